/*
 * Shows a value as a matrix code on a form. GenericObjectMatrixcode holds the configuration and
 * the encoded value and does the drawing; this class feeds it values and routes messages to it.
 * Values arrive through prvsetup, setValue, late_construct and the SETVALUE, TRIGGER and
 * GLOBVAR_IN messages, and may first pass through an optional ValidatorSet. setValue re-encodes
 * only when something changed and reports content that does not fit. update and print render the
 * same way through a GenericRendererTrafo and differ only in the screen or printer Graphics2D
 * wrapper.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.GenericObjectMatrixcode;
import de.belterix.commons.genrenderer.GenericRendererGraphics2D;
import de.belterix.commons.genrenderer.GenericRendererGraphics2DPrinter;
import de.belterix.commons.genrenderer.GenericRendererObjectData;
import de.belterix.commons.genrenderer.GenericRendererTrafo;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.awt.Graphics2D;

import javax.swing.JComponent;

class ObjectMatrixcode extends ObjectGenobj implements GenobjLateConstruct
{
  static Logger logger = Logger.getLogger(ObjectMatrixcode.class.getName());
	
  GenericObjectMatrixcode genMatrixcode = new GenericObjectMatrixcode();
  /**
   * Parsed in prvsetup only when the form asks for it. While it is null, construct,
   * late_construct, TRIGGER and the validator part of GLOBVAR_IN do nothing.
   */
  private ValidatorSet vset =  null;

	public ObjectMatrixcode()
	{
		  super();
		  xmlType = JfpObjectType.MATRIXCODE.getTypeID();
	}

  public JComponent getComponent() {return null;}

  /**
   * A blank or whitespace-only value is never printed, whatever the flags say. Otherwise the
   * object prints when it is not hidden and its print flag is set.
   */
  public boolean isVisibleWithPrinting() {
    if(0 == this.getValue("").trim().length()) return false;
    return (!xmlHidden)&&xmlPrint;
  }

  public void prvsetup(XmlCursor cursor, int uidP) 
  {
    // The generic object reads its settings and initial value from the cursor first. The validator
    // set may then rewrite that value before setValue encodes it.
    genMatrixcode.prvsetup(cursor);
    if(form.isValidatorSet2BeExecutedInPrvSetup()) vset =  ValidatorSet.parse(cursor, xmlName);
    
    String value2BeEncoded = genMatrixcode.getValue();
    if(null != vset) value2BeEncoded = vset.construct(value2BeEncoded);
    this.setValue(value2BeEncoded);
  }

  public boolean setValue(String newValue) 
  {
	String value2BeEncoded = ""; 
	// null is treated as the empty string.
	if (null == newValue) value2BeEncoded = ""; 
	else
		value2BeEncoded = newValue;

    // Encoding is skipped when the value equals the current one and the matrix is already built.
    // Because getValue("") reads a blank stored value as "", a stored "  " followed by a new ""
    // counts as unchanged.
    if(false==value2BeEncoded.equals(getValue(""))  || false == genMatrixcode.isMatrixReady())
    {
      genMatrixcode.setValue(value2BeEncoded);
      
      // When the content does not fit, the user gets a decoupled message and an error log entry.
      // The text depends on whether the generic object substituted its error text, and
      // @FORMULAROBJEKT@ is replaced by a phrase that names the object or says it has no name.
      if(genMatrixcode.bFired_MatrixcodeIsOutOfSpace)
      {
    	  String errMsg = "Für die Darstellung des Inhaltes:\n'"+ genMatrixcode.getValue()
    			  + "'\n@FORMULAROBJEKT@ steht zu wenig Fläche zur Verfügung.";
    	  if(genMatrixcode.bFired_ErrorcodeMatrixGenerated)
    	  {
    		  errMsg = "Für die Darstellung des Inhaltes:\n'"+ genMatrixcode.getValue()
  	    			  + "'\n@FORMULAROBJEKT@ steht zu wenig Fläche zur Verfügung.\n"
  	    			  + "Ersatzweise wird der Fehlertext:\n'"+ genMatrixcode.getErrorText()+"'\n"
  	    			  + "ausgegeben.";  		  
    	  }
    	  else
    	  {
    		  errMsg = "Für die Darstellung des Inhaltes:\n'"+ genMatrixcode.getValue()
  	    			  + "'\n@FORMULAROBJEKT@ steht zu wenig Fläche zur Verfügung.\n"
  	    			  + "Da kein Fehlertext gesetzt wurde, entfällt die Darstellung des Matrixcodes vollständig.";  		  
    	  }

    	  if(genMatrixcode.getXmlName().length()>0)
    	  {
    		  errMsg = Ct.replace(errMsg, "@FORMULAROBJEKT@", "im Matrixcodeobjekt: '"+genMatrixcode.getXmlName()+"'");
    	  }
    	  else
    	  {
    		  errMsg = Ct.replace(errMsg, "@FORMULAROBJEKT@", "in einem Matrixcodeobjekt, für das kein Objektnamen vergeben wurde,");    			  
    	  }
   		  form.getBean().showDecoupledMessage("Matrixcode", errMsg);
    	  logger.error("Matrixcode - " + errMsg);
      }
      else
      {
          logger.debug(logName() + " new value is: " + newValue);        	  
      }
      // invalidate runs after every re-encode, including the out-of-space case, so the object is
      // redrawn.
      invalidate();
    }
    // Always returns true, even when the content did not fit.
    return true;
  }

  public String getValue(java.lang.String _defaultValue) 
  {
	// Returns a new String with the stored value, or _defaultValue when the stored value is null
	// or blank.
	String RetVal = _defaultValue;  
	if(null != genMatrixcode.getValue()) 
	{
		RetVal = new String(genMatrixcode.getValue());
		if( RetVal.trim().length() <= 0) 
		{
			RetVal = _defaultValue;
		}
	}
	return RetVal;
  }

  public void prepareSerialize() 
  {
	  // Writes the current value back into the object's XML element before serialization.
	  xmlCursor.setValue(genMatrixcode.getValue());
  }
  
  @Override
  public String httpDataCollect(String httpData)
  {
	  // Unnamed objects and names the form reports as hash-prefixed contribute nothing. Otherwise
	  // one "&name=value" pair is appended, with both parts URL-encoded and the value trimmed; for
	  // example, " 42 " is sent as the encoded "42".
	  if(0 == xmlName.length()) return httpData;
	  if(form.hasHashPrefix(xmlName)) return httpData;
	  else return (httpData + "&"
          + JfpUrlRef.encode4URL(xmlName)
          + "="
          + JfpUrlRef.encode4URL(genMatrixcode.getValue().trim())
          );
  }

  public void update(Graphics2D g) 
  {
	// Angabe in mm wird vom wrapper korrekt verarbeitet
	GenericRendererGraphics2D g2D = new GenericRendererGraphics2D(g, form.getZoomFactorsPhysicalValue(), form.getWorldSpace_PageHeight_mm());
    // The same wrapper serves as both arguments of the trafo. The object box is passed in world
    // millimetres with the left-top corner as the fix point, and zoom and page height come from
    // the form.
    GenericRendererTrafo trafo = new GenericRendererTrafo(g2D, g2D);
	trafo.beginObject(new GenericRendererObjectData( loc.wLeft, loc.wTop, loc.wRight, loc.wBottom, xmlPage, 0, GenericRendererObjectData.FIX_POINT_LT));

    genMatrixcode.update_Object(trafo);
  }

  public void print(Graphics2D g) 
  {
	  // Angabe in mm wird vom wrapper korrekt verarbeitet
	  GenericRendererGraphics2DPrinter g2D = new GenericRendererGraphics2DPrinter(g,form.getZoomFactorsPhysicalValue(), form.getWorldSpace_PageHeight_mm());
      // Identical to update, except that the printer variant of the Graphics2D wrapper is used.
      GenericRendererTrafo trafo = new GenericRendererTrafo(g2D, g2D);
	  trafo.beginObject(new GenericRendererObjectData( loc.wLeft, loc.wTop, loc.wRight, loc.wBottom, xmlPage, 0, GenericRendererObjectData.FIX_POINT_LT));

      genMatrixcode.update_Object(trafo);
  }

  @Override
  public void late_construct() 
  {
	// The validator set computes a value from the current one. The result goes through setValue,
	// so an unchanged value with a ready matrix is not re-encoded.
	if(null != vset) {setValue(vset.late_construct(genMatrixcode.getValue(),this));}
  }

  public boolean message(Message msg) 
  {
    switch (msg.cmd) 
      {
      	case Message.SETVALUE                         : 
		      // neuen Inhalt uebernehmen
		      {setValue(msg.spar1);
		       return true;
		      }
		
      	case Message.GETFLAGPRINT                        : msg.bpar1 = xmlPrint;        return true;
      	case Message.GETFLAGVIEW                        : msg.bpar1 = xmlView;         return true;
      	case Message.GETFLAGACTIVE                        : msg.bpar1 = xmlActive;       return true;
      	case Message.GETFLAGHIDDEN                        : msg.bpar1 = xmlHidden;       return true;
      	case Message.GETGROUP                        : msg.ipar1 = xmlGroup;        return true;
      	case Message.GETPAGE                        : msg.ipar1 = xmlPage;         return true;
      	case Message.GETTYPE                        : msg.ipar1 = xmlType;         return true;
      	case Message.GETSUBTYPE                        : msg.ipar1 = xmlSubtype;      return true;
    	  
      	case Message.TRIGGER                        : {
    	  // TRIGGER does nothing without a validator set. Otherwise, the content feeder's result
    	  // is handed to a new MessageId for this object's uid with SETVALUE instead of calling
    	  // setValue directly; the MessageId instance is not kept.
    	  if(null != vset) {String newval = vset.contentFeeder("",this);
      		new MessageId(uid, Message.SETVALUE, newval , form);
      	  }
      	  return true;
      	}

	  	case Message.GLOBVAR_IN: 
                   {
                     // Pipeline
       				JfpGlobVarReadInterface globVarPool = null;
       				// The pool is used only when obj1 implements JfpGlobVarReadInterface. Any
       				// other payload leaves it null and skips the name lookup.
       				if((null != msg.obj1)&&(msg.obj1 instanceof JfpGlobVarReadInterface)) globVarPool = (JfpGlobVarReadInterface) msg.obj1;
                     
                     // spezielles Objekt
                     if((xmlName.length() > 0) && (null != globVarPool) && (true == globVarPool.contains(xmlName)))
                     {
                       // Feld-Objekt hat passenden Namen
                       String strNewValue = globVarPool.getValue(xmlName, "");
                       
                       // A SETVALUE is issued only when the global variable differs from the
                       // current value, so equal values cause no re-encode.
                       if(false == genMatrixcode.getValue().equals(strNewValue))
                       {
                         new MessageId(uid, Message.SETVALUE, strNewValue , form);
                       }
                   	}
                     
                   	// Independently of the name match, the validator set may claim the message; if
                   	// it returns true, msg.spar1 becomes the new value. GLOBVAR_IN always reports
                   	// true.
                   	if(null != vset) {if(true == vset.messageRezeptor(msg, form))  new MessageId(uid, Message.SETVALUE, msg.spar1 , form);}
                   	return true;
                   }		
		      
		      case Message.GETATTRIBUTE                        : 
		        {
		          boolean bRetVal = true;
		          switch(msg.ipar1)
		          {
		            // The X position is reported in world units as a plain double string.
		            case ObjectAttribute.ATT_X_POS_WORLD   : msg.spar1 = ""+loc.wLeft;  break;
		            
		            case ObjectAttribute.ATT_XML_NAME      : msg.spar1 = ""+this.xmlName;  break;           
		            case ObjectAttribute.ATT_XML_ACTIVE    : msg.spar1 = FjdBoolean.getValueAsString(xmlActive); break;
		            case ObjectAttribute.ATT_XML_HIDDEN    : msg.spar1 = FjdBoolean.getValueAsString(xmlHidden); break;
		            case ObjectAttribute.ATT_XML_VIEW      : msg.spar1 = FjdBoolean.getValueAsString(xmlView); break;
		            case ObjectAttribute.ATT_XML_PRINT     : msg.spar1 = FjdBoolean.getValueAsString(xmlPrint); break;
		            case ObjectAttribute.ATT_XML_TAB       : msg.spar1 = FjdBoolean.getValueAsString(xmlTab); break;
		            
		            // Returns the parameters of the first validator only when it is a
		            // ValidatorBaseclass. No validators, or a first entry of another type, yields
		            // an empty string.
		            case ObjectAttribute.ATT_VALPARAMS_1 : msg.spar1 = "";
		            												  if((null != vset) && (0 < vset.list.size()))
		            												  {
		            													Object obj = vset.list.get(0);
		            													if(obj instanceof ValidatorBaseclass)
		            													{
		            													  msg.spar1 = ((ValidatorBaseclass) obj).getParams();
		            													}
		            												  }
		            												  logger.debug(logName() + "Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'"+ msg.spar1+"'");   
		            												  break;

		            
		            default : bRetVal = false; break;
		          }; // -- switch
		          return bRetVal;
		        }
		            
     	case Message.CENTER_IF_GONE                          : centerIfGone(); return true;
      	// Like GETTYPE, but answers with the MATRIXCODE constant instead of the xmlType field.
      	case Message.GET_OBJECT_TYPE                          : msg.ipar1 = JfpObjectType.MATRIXCODE.getTypeID(); return true; 	  
      	default:return false;
      } // -- switch
    }; // -- message()
}
