package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;

import java.util.Calendar;
import java.util.GregorianCalendar;


/**
 * Computes a date from params of the form "start,days,months,years". The start is either a literal
 * date, when it begins with a digit, or the name of another object. setParams and every
 * contentFeeder call parse the params through checkResults. For a literal start the result is
 * stored there in m_strRetVal. For an object name, contentFeeder fetches that object's value with
 * a GETVALUE message and adds the deltas. On any failure the incoming content is returned
 * unchanged.
 */
class ValidatorDatumBerechnet extends ValidatorDatum implements ValidatorInterfaceContentFeeder
{
    static Logger logger = Logger.getLogger("ValidatorDatumBerechnet");


    /**
     * Chooses the path in contentFeeder: true means the start is a literal date, false means it is
     * an object name.
     */
    boolean m_bParam1StartsWithDigit=false;
    String m_param1=null;
    int    m_dDeltaTAGE=0;
    int    m_dDeltaMONATE=0;
    int    m_dDeltaJAHRE=0;


    String m_strRetVal=null;
    /**
     * Reset by getAusgangsdatum, then moved in place by the delta additions, so it holds the
     * target date after a successful calculation.
     */
    GregorianCalendar m_dasAusgangsdatum=null;



    public boolean setParams(String params)
    {
        super.setParams(params);
        m_params = params;
        return checkResults(m_params);
    }
    


    /**
     * Sets m_dasAusgangsdatum only on success and leaves it null otherwise. It returns false for
     * null, blank, unparsable or nonexistent input.
     */
    private boolean getAusgangsdatum( String strStichtag)
    {
        m_dasAusgangsdatum=null;
        
        if ( null == strStichtag)
        {
            return false;
        }
        strStichtag = strStichtag.trim();
        if (0 == strStichtag.length())
        {
            logger.debug("Ausgangsdatum is empty");
            return false;
        }
        if ( false == isDateSyntacticallyValid(strStichtag))
        {
            logger.debug("Das Ausgangsdatum: " + strStichtag + " ist ung\u00fcltig.");
            return false;
        }

        JfpDate aDatum = getDatum(strStichtag);

        if( false == isDateExisting(aDatum))
        {
            logger.debug("Das Ausgangsdatum: " + strStichtag + " existiert nicht.");
            return false;
        }
        m_dasAusgangsdatum = getInputDate(aDatum);
        return true;
    }

    private boolean bestimmeZielDatum()
    {
        boolean bSuccess=true;
        
        return bSuccess;
    }


    // params: start date or object name, then day, month and year deltas
    private boolean checkResults(String params)
    {
        // The local is returned at the end; the fields it sets along the way stay set even when
        // the result is false.
        boolean m_bRetVal=true;

        logger.debug("setParams: " + params);


        String strDelta        = null;
        try
        {
            // A missing or empty delta marks the setup invalid, but parsing goes on. Text that is
            // not a number throws NumberFormatException, which is caught below.
            strDelta        = Jre131.parseEntry(params,1,",");
            if ( null != strDelta && strDelta.length() > 0)
                m_dDeltaTAGE = Integer.parseInt(strDelta);
            else
                m_bRetVal=false;

            strDelta        = Jre131.parseEntry(params,2,",");
            if ( null != strDelta && strDelta.length() > 0)
                m_dDeltaMONATE = Integer.parseInt(strDelta);
            else
                m_bRetVal=false;

            strDelta        = Jre131.parseEntry(params,3,",");
            if ( null != strDelta && strDelta.length() > 0)
                m_dDeltaJAHRE = Integer.parseInt(strDelta);
            else
                m_bRetVal=false;

            m_param1 = Jre131.parseEntry(params,0,",");
            if ( null != m_param1 && m_param1.length() > 0)
            {
                // "01.01.2024,30,0,0" is treated as a literal date, while "Startfeld,30,0,0" names
                // an object.
                m_bParam1StartsWithDigit = Character.isDigit(m_param1.charAt(0));
                if ( m_bParam1StartsWithDigit)
                {
                    if ( getAusgangsdatum(m_param1))
                    {
                        // The order of the additions matters. With "30.01.2024,1,1,0", adding the
                        // day gives 31.01, and the month then clamps to 29.02.2024. Adding the
                        // month first would give 29.02 and then 01.03.
                        m_dasAusgangsdatum.add(Calendar.DAY_OF_MONTH,m_dDeltaTAGE);
                        m_dasAusgangsdatum.add(Calendar.MONTH, m_dDeltaMONATE);
                        m_dasAusgangsdatum.add(Calendar.YEAR, m_dDeltaJAHRE);
                        m_strRetVal = getFormattedDateString(m_dasAusgangsdatum);
                    }
                    else
                        m_bRetVal=false;
                }
            }
            else
            {
                // An empty first entry names no start date or object, so the setup is invalid.
                m_bRetVal = false;
            }
        }
        catch (RuntimeException ex)
        {
            m_bRetVal=false;
        }
        finally
        {
            // The finally block logs every failure, including one caused by an exception.
            if ( false == m_bRetVal)
            {
                logger.error("as the validators configuration contains errors the empty string is returned.");
                logger.error("the validators params are: " + m_params);
                logger.debug("as the validators configuration contains errors the empty string is returned.");
            }
        }
        return m_bRetVal;
    }


    /**
     * checkResults runs again on every call, so a literal start date is recomputed each time from
     * the current params.
     */
    public String contentFeeder(String in, ObjectGenobj source_obj)
    {
        logger.debug("Trigger-Request received-.");

        if (  false == checkResults( m_params))
        {
            logger.error("as the validators configuration contains errors the empty string is returned.");
            logger.error("the validators params are: " + m_params);
            logger.debug("as the validators configuration contains errors the empty string is returned.");
            String strRetVal=in;
            logger.debug("returning: " + strRetVal);
            return strRetVal;
        }

        if ( m_bParam1StartsWithDigit)
        {
            // If no result was computed, the incoming content is returned instead.
            String strRetVal=( (null != m_strRetVal) ? m_strRetVal : in);
            logger.debug("returning: " + strRetVal);
            return strRetVal;
        }

        try
        {
            logger.debug("Object name is: " + m_param1);
            
            MessageName m = new MessageName(m_param1,Message.GETVALUE,0,source_obj.getForm());
            // spar1 of the reply carries the named object's content. Empty content skips the
            // calculation.
            String strDatumsangabe = m.msg.spar1;
            logger.debug("Content string is: " + strDatumsangabe);
            if ( null != strDatumsangabe && strDatumsangabe.length() > 0)
            {
                if ( getAusgangsdatum(strDatumsangabe))
                {
                    m_dasAusgangsdatum.add(Calendar.DAY_OF_MONTH,m_dDeltaTAGE);
                    m_dasAusgangsdatum.add(Calendar.MONTH, m_dDeltaMONATE);
                    m_dasAusgangsdatum.add(Calendar.YEAR, m_dDeltaJAHRE);
                    String strRetVal = getFormattedDateString(m_dasAusgangsdatum);
                    logger.debug("returning: " + strRetVal);
                    return strRetVal;
                }
                else
                {
                    logger.debug("failed to get date from content string-.");
                }
            }
        }
        catch (RuntimeException ex)
        {
            logger.debug("caught exception: " + ex.getMessage());
        }
        String strRetVal = in;
        logger.debug("returning: " + strRetVal);
        return strRetVal;
    }
    

}
