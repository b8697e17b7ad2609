package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Content feeder that moves a start date by a number of working days. Subclasses decide through
 * isFeiertag which days are skipped.
 */
abstract class ValidatorDatumBerechnetWerktage extends ValidatorDatum implements ValidatorInterfaceContentFeeder
 {
 static Logger logger = Logger.getLogger("ValidatorDatumBerechnetWerktage");
 String m_RAWParams;
 boolean m_bParam1StartsWithDigit = false;
 String m_param1 = null;
 //Stringformat: "<Datum>,anzahlWerktage"
 // das "Datum" kann entweder ein Stichtagsdatum Sein ("DD.MM.YYYY") oder
 // die Angabe eines beweglichen Tages sein ("A_NAME_EINES_ANDEREN_FELDBUTTONS") ohne die Anführungszeichen.
 int m_dDeltaTAGE = 1;
 int m_dDeltaWERKTAGE = 0;
 String m_strRetVal = null;
 GregorianCalendar m_dasAusgangsdatum = null;
 /**
  * Return true for every day that must not count as a working day. contentFeeder keeps stepping
  * past a day as long as this returns true.
  */
 abstract boolean isFeiertag(GregorianCalendar zuUntersuchendesDatum,JfpForm form);

 /**
  * The raw params are kept so contentFeeder can parse them again with a form. No form exists here,
  * so a field name as start date is accepted without being looked up.
  */
 public final boolean setParams(String params)
  {
  super.setParams(params);
  m_RAWParams = params;
  return checkParametrisierung(m_RAWParams,null);
  }



/**
 * The start date is reset first, so after any false return m_dasAusgangsdatum is null.
 */
protected final boolean getAusgangsdatum(String strStichtag)
 {
 m_dasAusgangsdatum = null;
 if(null == strStichtag)
  return false;
 strStichtag = strStichtag.trim();
 if(0 == strStichtag.length())
  {
  logger.debug("Ausgangsdatum is empty");
  return false;
  }
 if(false == isDateSyntacticallyValid(strStichtag))
  {
  logger.debug("Das Ausgangsdatum: " + strStichtag + " ist ungültig.");
  return false;
  }
 JfpDate aDatum = getDatum(strStichtag);
 if(false == isDateExisting(aDatum))
  {
  logger.debug("Das Ausgangsdatum: " + strStichtag + " existiert nicht.");
  return false;
  }
 m_dasAusgangsdatum = getInputDate(aDatum);
 return true;
 }


/**
 * Entry 1 (the working-day count) is parsed before entry 0. A non-numeric count throws
 * NumberFormatException, which the catch turns into false. Example: "DD.MM.YYYY,-2" moves two
 * working days back.
 */
protected final boolean checkParametrisierung(String params, ObjectGenobj source_obj)
 {
 boolean m_bRetVal = true;
 logger.debug("checkResults: " + params);
 try
 {
 // checke param2:
 String strDelta = Jre131.parseEntry(params,1,",");
 if(null != strDelta && (strDelta.length() > 0 ))
  m_dDeltaWERKTAGE = Integer.parseInt(strDelta) ;
 else
  m_bRetVal = false;

 // checke param1:
 m_param1 = Jre131.parseEntry(params,0,",");
 if(null != m_param1 && (m_param1.length() > 0))
  {
  // A leading digit means a date literal; anything else is taken as the name of another field.
  m_bParam1StartsWithDigit = Character.isDigit(m_param1.charAt(0));
  if(m_bParam1StartsWithDigit) // parsed parameter was a dateValue
   {
   if(false == getAusgangsdatum(m_param1))
    m_bRetVal = false;
   }
  else  // b_param1StartsWithDigit = false;
   {
   if(source_obj != null)
    {
    // When retval is true, spar1 holds the content of the named field.
    MessageName m = new MessageName(m_param1,Message.GETVALUE,0,source_obj.getForm());
    if(m.msg.retval)
     {
     String strDatumsangabe = m.msg.spar1 ;
     logger.error("Content string is: " + strDatumsangabe);
     if((null != strDatumsangabe) && (strDatumsangabe.length() > 0))
      {
      if(!getAusgangsdatum(strDatumsangabe))
       m_bRetVal = false;
      }
     else m_bRetVal = false;
     }
    }
    else
     m_bRetVal = true;
     // bei einer constructor-aufgerufenen Übergabe wird das feld, aus dem eigtl das Datum gelesen werden soll natürlch noch nicht exsitieren.

   }
  }
 else m_bRetVal = false;
 }
 catch(RuntimeException ex) {m_bRetVal=false; return m_bRetVal;}
 finally
  {
  if(false == m_bRetVal)
   {
   logger.error("as the validators configuration contains errors the empty string is returned.");
   logger.error("the validators params are: " + m_RAWParams);
   logger.debug("as the validators configuration contains errors the empty string is returned.");
   }
  }
 return m_bRetVal;
 }

final public String contentFeeder(String in, ObjectGenobj source_obj)
 {
 logger.debug("Trigger-Request received-.");
 if(false == checkParametrisierung(m_RAWParams,source_obj))
  {
  logger.error("as the validators configuration contains errors the vali is not going to work regularily.");
  logger.error("the validators params are: " + m_RAWParams);
  String strRetVal = in ;
  logger.debug("returning: " + strRetVal);
  return strRetVal;
  }
 int ctr = 0 ;
 // A negative count steps backwards. The loop always runs |count| times, and a count of 0 returns
 // the start date unchanged.
 if(m_dDeltaWERKTAGE < 0)
  m_dDeltaTAGE = -1 ;
 for(ctr=0;ctr< Math.abs(m_dDeltaWERKTAGE);ctr++)
  {
  // Each round moves at least one calendar day and then skips every flagged day. If isFeiertag
  // flags weekends, 1 from a Friday lands on Monday.
  m_dasAusgangsdatum.add(Calendar.DATE,m_dDeltaTAGE);
  while(isFeiertag(m_dasAusgangsdatum,source_obj.getForm()))
   {
   m_dasAusgangsdatum.add(Calendar.DATE,m_dDeltaTAGE);
   }
  }
 m_strRetVal = getFormattedDateString(m_dasAusgangsdatum);
 // If formatting gives null, the original input is returned.
 String strRetVal = null != m_strRetVal ? m_strRetVal : in;
 logger.debug("returning: " + strRetVal);
 return strRetVal;
 }
 }
