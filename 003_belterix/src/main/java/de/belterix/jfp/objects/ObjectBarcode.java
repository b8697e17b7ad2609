/*
 * A barcode form object that keeps its content in a GenericObjectBarcode and has no Swing
 * component. Setup reads the XML node into that renderer object and may pass the value through a
 * validator set, which late_construct can adjust again. A real value change invalidates the
 * object. Screen drawing and printing both build a renderer transformation from the world frame,
 * but only printing supplies a font for the human-readable line. The message handler answers flag,
 * type and attribute queries, and it routes recomputed or global values back through SETVALUE
 * messages addressed to its own uid.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.GenericObjectBarcode;
import de.belterix.commons.genrenderer.GenericRendererGraphics2D;
import de.belterix.commons.genrenderer.GenericRendererGraphics2DPrinter;
import de.belterix.commons.genrenderer.GenericRendererObjectData;
import de.belterix.commons.genrenderer.GenericRendererTrafo;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.textmetrics.JfpTextmetricsFontData;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.awt.Graphics2D;

import javax.swing.JComponent;

class ObjectBarcode extends ObjectGenobj implements GenobjLateConstruct
{
	static Logger logger = Logger.getLogger(ObjectBarcode.class.getName());

	GenericObjectBarcode genBarcode = new GenericObjectBarcode();
	
	private ValidatorSet vset = null;		// zur Textmanipulation

	// =======================================================
	// CTOR
	// =======================================================
	public ObjectBarcode()
	{
		super();  
		// Fixes the object type to the barcode type id, which GETTYPE later reports.
		xmlType = JfpObjectType.BARCODE.getTypeID();
	}


	// Barcodes besitzen keine Swing-Komponente
	public JComponent getComponent()
	{
		// Returns null because the barcode is drawn only through update and print.
		return null;
	}


	public boolean isVisibleWithPrinting()
	{
		// An empty or whitespace-only value keeps the barcode out of print even when print is on
		// and hidden is off.
		if( 0 == getValue("").trim().length() ) return false;
		return !xmlHidden && xmlPrint;
	}	


	
	// =======================================================
	// Alles, was das Objekt aus dem XML-Dokument beziehen will, das tut es.
	// =======================================================
	public void prvsetup(XmlCursor cursor, int uidP)
	{
		genBarcode.prvsetup(cursor);

		// The validator set is parsed only when the form asks for it; otherwise vset stays null
		// and the XML value is used unchanged.
		if (form.isValidatorSet2BeExecutedInPrvSetup() )
		{						
		  vset = ValidatorSet.parse(cursor,xmlName);
		}
		
		if (vset!=null)
		{
			// construct rewrites the freshly read value, so the stored value is the validator's
			// output, not the raw XML text.
			genBarcode.xml_Value = vset.construct(genBarcode.xml_Value);
		}
	}	
	
	public boolean setValue(String newValue)
	{
		// The old value comes from getValue(""), which turns blank text into "". A change from "
		// " to "" therefore counts as no change and skips invalidate.
		String oldText = getValue("");
		if(null==newValue)
		{
			genBarcode.xml_Value = "";
		} else
		{
			genBarcode.xml_Value = newValue;
		}

		// Skip the invalidation if text has not changed
		if( false == genBarcode.xml_Value.equals(oldText) )
		{
		  logger.debug( logName() + " new value is: " + newValue );
		  invalidate();
		}
	
		return true;
	}

	public String getValue(String _defaultValue)
	{
		String RetVal = _defaultValue;
		if( null != genBarcode.xml_Value)
		{
			// A blank stored value falls back to the given default, so a caller passing "" gets ""
			// for whitespace-only content.
			RetVal = new String(genBarcode.xml_Value);
			if (RetVal.trim().length() <= 0) RetVal = _defaultValue;
		} 
		return RetVal;
	}

	
	public void prepareSerialize()
	{
		// Copies the current value into the object's XML node so that serialization writes it out.
		xmlCursor.setValue(genBarcode.xml_Value);  
	}

	// ---------------------------------------------------------------
	// Name=Wert-Paar an die URL-Daten anhängen
	// ---------------------------------------------------------------
	public String httpDataCollect(String str)
	{
	  // Objects without a name, or whose name has the form's hash prefix, add nothing. Otherwise
	  // the trimmed value is appended as &name=value, with both parts URL-encoded.
	  if ( xmlName.length() == 0 ) return str;

	  if ( form.hasHashPrefix(xmlName ) ) {
			return str;
		} else {
			return  str + "&" + JfpUrlRef.encode4URL(xmlName)
				   + "=" + JfpUrlRef.encode4URL(genBarcode.xml_Value.trim());
		}
	}

	// =======================================================
	// Objekt auf aktuellen Graphics context zeichnen
	// =======================================================
	public void update(Graphics2D g)
	{
		// The frame's world coordinates and the page are mapped through the zoom factor and the
		// page height. The screen path passes null where print passes getBarcodeFont().
		GenericRendererGraphics2D  g2D = new  GenericRendererGraphics2D(g,
				                form.getZoomFactorsPhysicalValue(), form.getWorldSpace_PageHeight_mm());
		GenericRendererTrafo trafo = new GenericRendererTrafo(g2D, g2D );
		trafo.beginObject( new GenericRendererObjectData(loc.wLeft, loc.wTop, loc.wRight, loc.wBottom,
				                                         xmlPage, genBarcode.xml_angle, GenericRendererObjectData.FIX_POINT_LT));
		genBarcode.update_Object( trafo, null);

	}

	// =======================================================
	// Objekt auf Druck-Graphics-Context zeichnen
	// =======================================================
	public void print(Graphics2D g) 
	{
		GenericRendererGraphics2DPrinter  g2D;
		g2D = new GenericRendererGraphics2DPrinter(
		                                  g, form.getZoomFactorsPhysicalValue(), form.getWorldSpace_PageHeight_mm());
		GenericRendererTrafo trafo = new GenericRendererTrafo(g2D, g2D );
		trafo.beginObject(  new GenericRendererObjectData( loc.wLeft, loc.wTop, loc.wRight, loc.wBottom,
		        				                           xmlPage, genBarcode.xml_angle, GenericRendererObjectData.FIX_POINT_LT));
		// Printing passes the Courier font from getBarcodeFont, which is null when the
		// human-readable line is switched off.
		genBarcode.update_Object( trafo, getBarcodeFont());
	}

	// ----------------------------------------------------------------------
	@Override
    public void late_construct()
	{
		if (vset!=null)
		{
			// Lets the validator set adjust the value a second time; without a validator set, the
			// value stays as set up.
			genBarcode.xml_Value = vset.late_construct(genBarcode.xml_Value, this);
		}
	}
	
	// ----------------------------------------------------------------------
	// Objekteigene Nachrichtenbearbeitung
	// ----------------------------------------------------------------------
	@Override
    public boolean message(Message msg)
	{ 
		switch(msg.cmd)
        {
		
	
        case Message.SETVALUE:
        {
        	// A direct SETVALUE calls setValue, which invalidates only on a real change.
        	setValue(msg.spar1);
        	return true;
        }

		case Message.GETFLAGPRINT:
			msg.bpar1= xmlPrint;
			return true;

		case Message.GETFLAGVIEW:
			msg.bpar1= xmlView;
			return true;

		case Message.GETFLAGACTIVE:
			msg.bpar1= xmlActive;
			return true;

		case Message.GETFLAGHIDDEN:
			msg.bpar1= xmlHidden;
			return true;

		case Message.GETGROUP:
			msg.ipar1 = xmlGroup;
			return true;

		case Message.GETPAGE:
			msg.ipar1 = xmlPage;
		return true;

		case Message.GETTYPE:
			msg.ipar1 = xmlType;
		return true;
	
		case Message.GETSUBTYPE:
			msg.ipar1 = xmlSubtype;
		return true;


		case Message.TRIGGER:
			// Inhalt über das ValidatorSet neu setzen
			if (vset!=null)
			{
				// The recomputed content goes out as a SETVALUE message to this object's own uid
				// instead of a direct setValue call, so it takes the same message path as any
				// other value change.
				String newval = vset.contentFeeder("", this);
				new MessageId(uid, Message.SETVALUE, newval, form);
			}
		return true;

		case Message.CENTER_IF_GONE:
     		// fnc not existing in this class
            centerIfGone();
    	return true;

		case Message.GET_OBJECT_TYPE:
			// a simple helper to make up that there is a 'type' flag at hand
			msg.ipar1 = JfpObjectType.BARCODE.getTypeID();      
		return true;

    	case Message.GLOBVAR_IN:
    	{
    		JfpGlobVarReadInterface globVarPool = null;

    		// A missing or wrongly typed pool leaves globVarPool null; that skips the
    		// global-variable update but not the validator step below.
    		if( null != msg.obj1 && msg.obj1 instanceof JfpGlobVarReadInterface )
    		{
    			globVarPool = (JfpGlobVarReadInterface) msg.obj1;
    		}

        	if( xmlName.length() > 0 && null != globVarPool && true == (globVarPool.contains(xmlName)) )
        	{
        		String strNewValue = globVarPool.getValue(xmlName, "");
				// Only a differing value is sent on, which saves a SETVALUE round trip when the
				// global is unchanged.
				if ( false == genBarcode.xml_Value.equals(strNewValue))
				{
					// nur neue Daten führen zu neuem setValue
					new MessageId(uid, Message.SETVALUE, strNewValue, form);
				}
        	}

        	// The validator set gets its own look at the message. When it returns true, its result
        	// in msg.spar1 is sent as a further SETVALUE, so one message can cause two sends.
        	if (vset != null && true == vset.messageRezeptor(msg, form ))
            {
             	new MessageId(uid, Message.SETVALUE,msg.spar1, form);
            }



    		return true;
    	}


		case Message.GETATTRIBUTE:
		{
			boolean bRetVal = true;

			switch(msg.ipar1)
			{

				case ObjectAttribute.ATT_VALPARAMS_1:

					// Defaults to "", so a missing validator set or an empty list still answers
					// true with an empty parameter string.
					msg.spar1 = "";
					
					if ( null != vset && vset.list.size() > 0 )
					{
						Object obj = vset.list.get(0);
						
						if ( obj instanceof ValidatorBaseclass )
						{
						    msg.spar1 = ((ValidatorBaseclass)obj).getParams();
						}
					}
					logger.debug(logName() + "Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'" + msg.spar1 + "'");
					break;

				case ObjectAttribute.ATT_X_POS_WORLD:
					msg.spar1 = "" + loc.wLeft; break;

				case ObjectAttribute.ATT_XML_NAME:
					msg.spar1 = "" + xmlName; break;

				case ObjectAttribute.ATT_XML_ACTIVE:
					msg.spar1 = FjdBoolean.getValueAsString(xmlActive); break;

				case ObjectAttribute.ATT_XML_HIDDEN:
					msg.spar1 = FjdBoolean.getValueAsString(xmlHidden); break;

				case ObjectAttribute.ATT_XML_PRINT:
					msg.spar1 = FjdBoolean.getValueAsString(xmlPrint); break;

				case ObjectAttribute.ATT_XML_VIEW:
					msg.spar1 = FjdBoolean.getValueAsString(xmlView); break;
					
				case ObjectAttribute.ATT_XML_TAB:
					msg.spar1 = FjdBoolean.getValueAsString(xmlTab); break;

				default:
					// Unsupported attribute indices return false, which tells the sender that the
					// query was not answered.
					bRetVal = false;
			}
			return bRetVal;
		}

		default:
        	// UNHANDLED MESSAGES
            return false;
        }
	}

	// --------------------------------------------------------------------------------	
	// Schrift für die Klarschriftzeile, null wenn keine angezeigt wird
	// --------------------------------------------------------------------------------	
	JfpTextmetricsFontData getBarcodeFont ()
	{
		// This static flag switches the human-readable line off for every barcode at once.
		if (false == GenericObjectBarcode.bIsHRChar2BeShown) return null;
	
		// The size 1 is scaled by the zoom factor and rounded half up: zoom 2.6 gives (int)(3.1) =
		// 3, and zoom 1.4 gives 1.
		int javasideFontsize = (int) ((1 * form.getZoomFactorsPhysicalValue())  + 0.5);
		JfpTextmetricsFontData aFontData;
		aFontData = form.textmetrics.registerFont(form.getBean().getFontcreator(), "Courier", 0, 10, javasideFontsize, false);
	
		return aFontData;
	}


}
