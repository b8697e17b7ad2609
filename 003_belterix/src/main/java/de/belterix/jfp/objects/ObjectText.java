/*
 * Represents a text element of a form. It reads font, line height, alignment, angle and value from
 * the XML cursor, can pass the value through a validator set, and draws the text on screen or on a
 * printer. Line breaking and glyph measuring are handed to a JfpTextmetricsTextAtomizer. The
 * screen path keeps one in a field and reuses it until a value, font or zoom change clears it,
 * while printing builds a fresh one on every call. Plain text keeps its content in xmlValue; the
 * cluster subtype reads it from ATOM children of its XML cursor and refuses value and font
 * changes.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.textmetrics.LayoutUnits;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtom;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtomizer;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

class ObjectText extends ObjectGenobj implements GenobjLateConstruct {

    /** Dieses Ciralitype wird normalerweise verwendet <br> */
    public final static int CIRALITYPE_TEXT = 1;
    /** Dieses Ciralitype wird verwendet, wenn dieses Objekt verschiedenfärbigen Text enthält <br> */
    public final static int CIRALITYPE_TEXTCLUSTER = 2;

    public final static boolean OBJECTTEXTS_PRECISE_FONT_VALUE = true;
    static Logger logger = Logger.getLogger(ObjectText.class.getName());

    /**
     * Font of the whole text; the cluster subtype does not render with it, but its underline flag
     * and size still decide the underline stroke for every subtype.
     */
    CiraliFont xmlFont = new CiraliFont();
    /**
     * Line height factor passed to both line assembly and rendering; prvsetup defaults it to 1.0
     * when the attribute is absent.
     */
    double xmlLineheight = 1;
    // 1 = left, 2 = right, 3 = justify, 4 = center
    int xmlAlign = 1;
    /**
     * Whole degrees, truncated from the XML double in prvsetup. Only a value whose distance from
     * 90 is under 1 selects the rotated drawing path, so with an int this means exactly 90.
     */
    int xmlAngle;
    /**
     * Content of a plain text object; it can be replaced by the validator set during prvsetup and
     * late_construct.
     */
    String xmlValue;
    /**
     * Cached line layout for screen drawing and for the baseline query. Setting it to null forces
     * the next update or ATT_BASELINE request to atomize and assemble lines again.
     */
    JfpTextmetricsTextAtomizer atomizer = null;
    
    /**
     * Underline width scaled to the current physical zoom, recomputed in rescale.
     */
    double scaled_underline_linesize;
    /**
     * Lazily built from scaled_underline_linesize on first draw; rescale clears it so a zoom or
     * font change yields a new stroke.
     */
    Stroke scaled_underline_stroke = null;
    /**
     * Graphics stroke saved before the underline stroke is set, so the finally blocks of update
     * and print can restore it. It is reset to null at the start of each call, so only a stroke
     * replaced in that same call gets restored.
     */
    Stroke oldstroke = null;
    
    /**
     * Stays null unless the form asks for validators to be run in prvsetup; every validator step
     * in this class is skipped while it is null.
     */
    private ValidatorSet vset = null;
    
    /**
     * Uses getValue, so a cluster counts as empty only when its ATOM values joined together are
     * blank. A value of only spaces, such as "   ", trims to length 0 and suppresses printing
     * regardless of the flags.
     */
    @Override
    public boolean isVisibleWithPrinting() {
        // if value of textelement is empty do not print it
        if ( 0 == getValue("").trim().length()) return false;
        return !xmlHidden && xmlPrint;
    }
    
    /**
     * Marks the object as a TEXT type and stores CIRALITYPE_TEXT or CIRALITYPE_TEXTCLUSTER as
     * subtype, which later selects between the xmlValue path and the ATOM cursor path.
     */
    public ObjectText ( int ciralitype ) {
        xmlType = JfpObjectType.TEXT.getTypeID();
        xmlSubtype = ciralitype;        
    }
    
    /**
     * Returns no Swing component; the text is painted directly through update and print.
     */
    @Override
    public JComponent getComponent() {
        return null;
    }
    
    /** ParseAttributes. Parsed die Attribute des ObjektPackets */
    @Override
    public void prvsetup(XmlCursor cursor, int uidP) {
        // The font parses its own attributes from the same cursor before the other attributes are
        // read.
        xmlFont.xmlParseAttributes(cursor);

        xmlLineheight = cursor.getDoubleAttribute("lineheight", 1.0);
        
        // Any align string other than the four known words, including a different case such as
        // "Center", leaves xmlAlign at 1, which means left.
        String tmp = cursor.getStringAttribute("align","left");
        xmlAlign = 1;
        if ( tmp.equals("left")   ) xmlAlign = 1;
        if ( tmp.equals("center") ) xmlAlign = 4;
        if ( tmp.equals("right")  ) xmlAlign = 2;
        if ( tmp.equals("justify")) xmlAlign = 3;
        
        // An angle of 89.7 becomes 89 here and is then drawn horizontally, because only exactly 90
        // passes the rotation test.
        xmlAngle = (int) cursor.getDoubleAttribute("angle",0.0);
        xmlValue = cursor.getValue(""); // das wird vielleicht noch von der VSET überschrieben

        // v-set lesen....
        if (form.isValidatorSet2BeExecutedInPrvSetup())
            vset = ValidatorSet.parse( cursor, xmlName);

        // The validator set builds the value from the raw cursor text, not from xmlValue, so the
        // earlier assignment only survives when there is no vset.
        if ( null != vset )
            xmlValue = vset.construct(cursor.getValue(""));

        // Drops any cached atomizer and computes the underline width for the font size that was
        // just parsed; this must run after xmlFont has been filled.
        rescale(false);
    }

    /**
     * wird ganz am Ende aller Chieldren ausgeführt
     * - gut um Kommunikationen innerhalb der Einheit zu starten, z.B. Bereitstellung der Endwerte für Validatoren bei übergreifenden Validatoren
     */
    @Override
    public void late_construct() {
        // Feeds the current value, possibly already built by vset.construct, to the validator set,
        // which may return a different value. Without a vset the value stays unchanged.
        if ( null != vset )
            xmlValue = vset.late_construct( xmlValue, this);
    }
    
    /**
     * wird von der http-Darstellung aufgerufen, um das Objekt in dortige URL-Zeile einzufügen.
     */
    @Override
    public String httpDataCollect( String str) {
        // Unnamed objects contribute nothing to the URL data.
        if ( xmlName.length() == 0 ) return str;
        
        // do nothing for pseudo-subobjects 
        if ( form.hasHashPrefix( xmlName) )
            return str;
        
        {
            // Both name and trimmed value are URL-encoded and appended as one more "&name=value"
            // pair. With str "a=1", name "city" and value " Bonn " the pair is built from "city"
            // and "Bonn" before encoding.
            String strValue = getValue("").trim();
            logger.info( logName() + "httpDataCollect Name: '"+xmlName + "' value: '" + strValue + "'");
            return str + "&" + JfpUrlRef.encode4URL( xmlName ) + "=" + JfpUrlRef.encode4URL( strValue );
        }
    }
    
    /** draws Object */
    @Override
    public void update(Graphics2D g) {
        try {
            // Antialiasing is switched on for this draw only; the finally block switches it off
            // again even when rendering throws.
            form.payAttention2AntialiasingON(g);
            
            oldstroke = null;
            
            // The underline stroke replaces the graphics stroke for the whole draw, presumably so
            // the atomizer's underline lines use the scaled width; the old stroke is restored in
            // finally.
            if ( null != xmlFont && xmlFont.underline ) {
                oldstroke = g.getStroke(); 
                if (null == scaled_underline_stroke)
                    scaled_underline_stroke = new BasicStroke( (float) scaled_underline_linesize, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                g.setStroke( scaled_underline_stroke );
            }
            
            // vertical text
            if ( Math.abs( xmlAngle - 90 ) < 1.0 ) {
                // Saved so the rotated transform can be undone after rendering; the restore is not
                // in finally, so an exception during rendering leaves the rotated transform on g.
                AffineTransform old_at = g.getTransform();
                AffineTransform at2 = new AffineTransform( old_at);
                
                // get angle
                AffineTransform atRotate = AffineTransform.getRotateInstance( (360-xmlAngle)*Math.PI/180, loc.uLeft, loc.uBottom);
                at2.concatenate( atRotate);
                
                AffineTransform atTranslate = AffineTransform.getTranslateInstance( 0.0, loc.uHeight);
                at2.concatenate( atTranslate);
                
                g.setTransform( at2);
                
                //------------------------------------------------------------
                // rendering
                if ( atomizer == null ) {
                    atomizer = new JfpTextmetricsTextAtomizer();
                    
                    if ( xmlSubtype == CIRALITYPE_TEXTCLUSTER) {
                        // When atomizing creates new fonts the form is told via
                        // setNewFontsCreated; the horizontal branch ignores this return value.
                        if ( atomizer.atomizeCluster( form.getBean().getFontcreator(), xmlCursor.copy(), form.textmetrics, form.getZoomFactorsPhysicalValue(), false))
                            form.setNewFontsCreated( true);
                    } else {
                        if (true == atomizer.atomize( form.getBean().getFontcreator(), xmlValue, xmlFont, form.textmetrics, form.getZoomFactorsPhysicalValue(), false))
                            form.setNewFontsCreated( true);
                    }
                    
                    atomizer.lineAssemblerMm( loc.wHeight, xmlLineheight);
                }

                // A copy of the location is given wHeight and wWidth in that order, matching the
                // line length of wHeight used above, and is then converted to user space with the
                // current zoom and the page height.
                Location rotated = new Location( loc);
                rotated.set( loc.wLeft, loc.wTop, loc.wHeight, loc.wWidth);
                rotated.transformToUser( loc.curzoom, xmlPage, form.getWorldSpace_PageHeight_mm());
                
                // The rotated screen path uses renderFrameFast, while the horizontal path and both
                // printing paths use renderFramePrecise.
                atomizer.renderFrameFast( g, rotated, xmlAlign, xmlLineheight, false, form.getZoomFactorsPhysicalValue(), 
                        CIRALITYPE_TEXTCLUSTER == xmlSubtype, true);
                //-------------------------------------------------------------------
                g.setTransform( old_at);
            } else {
                // A cached atomizer may also have been built by the ATT_BASELINE attribute
                // request, which uses the same wWidth and the same last atomize flag as this
                // branch.
                if ( atomizer == null ) {
                    atomizer = new JfpTextmetricsTextAtomizer();
                    
                    if ( xmlSubtype == CIRALITYPE_TEXTCLUSTER)
                        atomizer.atomizeCluster( form.getBean().getFontcreator(), xmlCursor.copy(), form.textmetrics, form.getZoomFactorsPhysicalValue(), true);
                    else
                        atomizer.atomize( form.getBean().getFontcreator(), xmlValue, xmlFont, form.textmetrics, form.getZoomFactorsPhysicalValue(), true);
                    
                    atomizer.lineAssemblerMm( loc.wWidth, xmlLineheight);
                }
                
                atomizer.renderFramePrecise( g, loc, xmlAlign, xmlLineheight, false, form.getZoomFactorsPhysicalValue(), 
                        CIRALITYPE_TEXTCLUSTER == xmlSubtype, true);
                //-------------------------------------------------------------------
            }
        } catch( RuntimeException ex) {
            logger.error( logName());
            ex.printStackTrace();
        } finally {
            if ( null != oldstroke )
                g.setStroke( oldstroke );
            form.payAttention2AntialiasingOFF(g);
        }
    }
  
    /** print object (sollte in irgendwas abgeändert sein, wenns nicht der Bildschirmdarstellung entspricht ) */
    @Override
    public void print( Graphics2D g) {
        // Printing never touches the cached atomizer: each branch builds its own myatomizer, so
        // layouts for screen zoom and printer zoom never mix.
        try {
            oldstroke = null;
            
            if ( null != xmlFont && xmlFont.underline ) {
                oldstroke = g.getStroke(); 
                if (null == scaled_underline_stroke)
                    scaled_underline_stroke = new BasicStroke( (float) scaled_underline_linesize, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND );
                g.setStroke( scaled_underline_stroke );
            }
            
            // vertical text
            if ( Math.abs( xmlAngle - 90 ) < 1.0 ) {
                AffineTransform old_at = g.getTransform();
                AffineTransform at2 = new AffineTransform( old_at);
                
                // get angle
                AffineTransform atRotate = AffineTransform.getRotateInstance( (360-xmlAngle)*Math.PI/180, loc.uLeft, loc.uBottom);
                at2.concatenate( atRotate);
                
                AffineTransform atTranslate = AffineTransform.getTranslateInstance( 0.0, loc.uHeight);
                at2.concatenate( atTranslate);
                g.setTransform( at2);
                
                //------------------------------------------------------------
                // rendering
                JfpTextmetricsTextAtomizer myatomizer = new JfpTextmetricsTextAtomizer();
                
                if ( xmlSubtype == CIRALITYPE_TEXTCLUSTER) {
                    if ( true == myatomizer.atomizeCluster( form.getBean().getFontcreator(), xmlCursor.copy(), form.textmetrics, form.getZoomFactorsPhysicalValue(), true))
                        logger.debug( logName() + "one or more new Fonts created during printing process.");
                } else {
                    if ( true == myatomizer.atomize( form.getBean().getFontcreator(), xmlValue, xmlFont, form.textmetrics, form.getZoomFactorsPhysicalValue(), true))
                        logger.debug( logName() + "one or more new Fonts created during printing process.");
                }
                        
                myatomizer.lineAssemblerMm( loc.wHeight, xmlLineheight);
                
                Location rotated = new Location( loc);
                rotated.set( loc.wLeft, loc.wTop, loc.wHeight, loc.wWidth);
                // Unlike update, the rotated location is converted with the physical zoom and a
                // page height of 0.0.
                rotated.transformToUser( form.getZoomFactorsPhysicalValue(), xmlPage, 0.0);

                // The printed rotated text uses renderFramePrecise, whereas the screen uses
                // renderFrameFast for the same case.
                myatomizer.renderFramePrecise( g, rotated, xmlAlign, xmlLineheight, false, form.getZoomFactorsPhysicalValue(), 
                        CIRALITYPE_TEXTCLUSTER == xmlSubtype, true);
                //-------------------------------------------------------------------
                g.setTransform( old_at);
            } else {
                JfpTextmetricsTextAtomizer myatomizer = new JfpTextmetricsTextAtomizer();
                
                if ( xmlSubtype == CIRALITYPE_TEXTCLUSTER)
                    myatomizer.atomizeCluster( form.getBean().getFontcreator(), xmlCursor.copy(), form.textmetrics, form.getZoomFactorsPhysicalValue(), true);
                else
                    myatomizer.atomize( form.getBean().getFontcreator(), xmlValue, xmlFont, form.textmetrics, form.getZoomFactorsPhysicalValue(), true);
                
                myatomizer.lineAssemblerMm( loc.wWidth, xmlLineheight);
                
                myatomizer.renderFramePrecise( g, loc, xmlAlign, xmlLineheight, false, form.getZoomFactorsPhysicalValue(), 
                        CIRALITYPE_TEXTCLUSTER == xmlSubtype, true);
                //-------------------------------------------------------------------
            }                
        } catch( RuntimeException ex) {
            // Unlike update, print does not switch antialiasing on or off; it only restores the
            // stroke in finally.
            logger.error( logName() + "" + ex );
            ex.printStackTrace();
        } finally {
            if ( null != oldstroke )
                g.setStroke( oldstroke );
        }
    }

    /**
     * Returns false without any change for a cluster. A null argument is stored as an empty
     * string, so later equals calls on xmlValue get a value. Unlike the SETVALUE message, this
     * path does not call form.objectValueChanged.
     */
    @Override
    public boolean setValue( String newValue) {
        if ( xmlSubtype == CIRALITYPE_TEXTCLUSTER ) return false;
        
        xmlValue = newValue==null?"":newValue;
        atomizer = null;
        invalidate();
        return true;
    }
    
    @Override
    public String getValue(String def) {
        // Clusters have no single value field; their text is the joined values of the ATOM
        // children of the TEXTCLUSTER element. ATOM values "Ab" and "cd" give "Abcd".
        if ( xmlSubtype == CIRALITYPE_TEXTCLUSTER ) {
            XmlCursor cursor = xmlCursor.copy();
            if ( null != cursor && cursor.getName().equals("TEXTCLUSTER")) {
                String value = "";
                cursor = cursor.locate("ATOM");
                // A TEXTCLUSTER with no ATOM child returns the caller's default rather than an
                // empty string.
                if ( ! cursor.isValid()) 
                    return def;
                while ( cursor.isValid()) {
                    value = value + cursor.getValue("");
                    cursor.nextEqual();
                }
                return value;
            }
            // A cursor named anything other than TEXTCLUSTER also falls back to the default.
            return def;
        } else {
            // For plain text the default is used only when xmlValue is null; an empty string is
            // returned as it is.
            return xmlValue ==null ? def : xmlValue;
        }
    }


    /** Drops the cached text layout and recomputes the scaled underline stroke width. */
    @Override
    public void rescale( boolean withcomponents) {
        // Nulling the atomizer makes the next screen draw or baseline query rebuild the layout at
        // the new zoom.
        atomizer = null;
        scaled_underline_linesize = LayoutUnits.scaledLineSize( xmlFont.size, form.getZoomFactorsPhysicalValue());
        scaled_underline_stroke = null;
    }

    /** post-Tun des xmlCursor bei Veranlassung durch das Speichersystem. Erzeugt Inhalte, die für einen verlustarmen Ladevorgang unbedingt benötigt werden. */
    @Override
    public void prepareSerialize() {
        // Only plain text copies its value back into the cursor; a cluster's content already lives
        // in its ATOM children.
        if ( xmlSubtype == CIRALITYPE_TEXT )
            xmlCursor.setValue( xmlValue);
    }

    @Override
    public void destruct() {
        // The validator set gets the form's AWT container so it can release whatever it attached
        // there.
        if ( null != vset )
            vset.destruct( form.getAWTContainer());
    }

    /**
     Message wird für den Verkehr mit den Objekten im file verwendet.
     Als Rückgabe wird TRUE geliefert, wenn das Kommando verarbeitet werden konnte.
     */
    @Override
    public boolean message( Message msg) {
        // Returns true only for the commands this object handles; the other switch cases return
        // false so the caller can tell the command was not understood.
        switch ( msg.cmd ) {
            case Message.SETVALUE: { // set value
                // Only changes the value when it really differs, so repeating the same SETVALUE
                // neither rebuilds the layout nor notifies the form again.
                if ( xmlSubtype == CIRALITYPE_TEXTCLUSTER ) return false;
                if ( false == xmlValue.equals( msg.spar1 )) {
                    xmlValue = msg.spar1;
                    atomizer = null; // zwingt den atomizer, ein neues Zeug zu produziern
                    invalidate();
                
                    // notify form that the textObject has a new value!
                    form.objectValueChanged( this);
                }
                return true;
            }
            case Message.GETVALUE: { // get value
                // Clusters answer false because their text is not held in xmlValue.
                if ( xmlSubtype == CIRALITYPE_TEXT ) {
                    msg.spar1 = xmlValue;
                    return true;
                }
                return false;
            }
            // SHOW and HIDE change the flag and call invalidate so the object is repainted; the
            // other flag getters only copy a field into the message.
            case Message.SHOW: xmlHidden = false; invalidate(); return true;
            case Message.HIDE: xmlHidden = true; invalidate(); return true;
            case Message.GETFLAGPRINT: msg.bpar1 = xmlPrint; return true;
            case Message.GETFLAGVIEW: msg.bpar1 = xmlView; return true;
            case Message.GETFLAGACTIVE: msg.bpar1 = xmlActive; return true;
            case Message.GETFLAGHIDDEN: msg.bpar1 = xmlHidden; return true;
            case Message.GETGROUP: msg.ipar1 = xmlGroup; return true;
            case Message.GETPAGE: msg.ipar1 = xmlPage; return true;
            case Message.GETTYPE: msg.ipar1 = xmlType; return true;
            case Message.GETSUBTYPE: msg.ipar1 = xmlSubtype; return true;
            
            // Returns true even when there is no validator set and nothing happens.
            case Message.TRIGGER: { // revalidate
                if ( null != vset ) {
                    // The new value is routed through a SETVALUE message rather than assigned
                    // directly, so the change check, layout reset and form notification of the
                    // SETVALUE case all apply.
                    String newval = vset.contentFeeder( "", this);
                    // auch wenns nicht anders ist, die View-Funktionalität muss benachrichtigt werden
                    new MessageId( uid, Message.SETVALUE, newval, form );
                }
                return true;
            }
            
            // Handles a pool of global variables carried in msg.obj1; a missing or wrong-typed
            // obj1 leaves the pool null and skips the name lookup, while the validator step below
            // still runs.
            case Message.GLOBVAR_IN: { // jfp message receptor
                if ( xmlSubtype == CIRALITYPE_TEXTCLUSTER ) return false;
                
                JfpGlobVarReadInterface globVarPool = null;
                if ( null != msg.obj1 && msg.obj1 instanceof JfpGlobVarReadInterface ) {
                    globVarPool = (JfpGlobVarReadInterface) msg.obj1;
                }
                
                // GLOBALELEMENT
                if ( xmlName.length() > 0) { // dann ist das hier ein GLOBALELEMENT....
                    // A named object takes the pool value stored under its own name, and sends
                    // SETVALUE only when that value differs from xmlValue.
                    if ( null != globVarPool && true == globVarPool.contains( xmlName)) {
                        String strNewValue = globVarPool.getValue( xmlName, "");
                        if ( false == xmlValue.equals( strNewValue )) {
                            new MessageId( uid, Message.SETVALUE, strNewValue, form );
                        }
                    }
                }
                
                if ( null != vset) {
                    // When the validator set reports a change it has written the new value into
                    // msg.spar1, which is then sent as a SETVALUE to this object.
                    if ( true == vset.messageRezeptor( msg, form )) {
                        // geändert, nachdem es von der VSET zurückkam...
                        new MessageId( uid, Message.SETVALUE, msg.spar1, form);
                    }
                }
                return true;
            }

            //
            // Property get
            //
            case Message.GETATTRIBUTE: {
                boolean bRetVal = true;
                switch ( msg.ipar1 ) {
                    case ObjectAttribute.ATT_X_POS_WORLD:  msg.spar1 = "" + loc.wLeft; break;
                    case ObjectAttribute.ATT_FONT_FACE_AND_SIZE:  msg.spar1 = "" + xmlFont.face + " " + xmlFont.size; break;
                    // Returns the parameters of the first validator in the set, or an empty string
                    // when there is no set, the list is empty, or the first entry is not a
                    // ValidatorBaseclass.
                    case ObjectAttribute.ATT_VALPARAMS_1:
                        msg.spar1 = "";
                        if ( null != vset )
                            if ( vset.list.size()>0) {
                                Object obj = vset.list.get(0);
                                if ( obj instanceof ValidatorBaseclass)
                                    msg.spar1 = ((ValidatorBaseclass) obj).getParams();
                            }
                        break;
                    case ObjectAttribute.ATT_XML_NAME:  msg.spar1 = "" + xmlName; break;
                    case ObjectAttribute.ATT_XML_ACTIVE:  msg.spar1 = FjdBoolean.getValueAsString( xmlActive ); break;
                    case ObjectAttribute.ATT_XML_HIDDEN:  msg.spar1 = FjdBoolean.getValueAsString( xmlHidden ); break;
                    case ObjectAttribute.ATT_XML_VIEW: msg.spar1 = FjdBoolean.getValueAsString( xmlView ); break;
                    case ObjectAttribute.ATT_XML_PRINT: msg.spar1 = FjdBoolean.getValueAsString( xmlPrint ); break;
                    case ObjectAttribute.ATT_XML_TAB: msg.spar1 = FjdBoolean.getValueAsString( xmlTab ); break;
                    case ObjectAttribute.ATT_FONT_FORMAT: msg.obj1 = xmlFont; break;
                    case ObjectAttribute.ATT_HEIGHT: msg.spar1 = "" + loc.wHeight; break;
                    // Builds the layout when none is cached, so the answer matches what the
                    // horizontal screen path would draw, and leaves it cached for later draws.
                    case ObjectAttribute.ATT_BASELINE: // vertical position of the text top
                        if ( atomizer == null ) {
                            atomizer = new JfpTextmetricsTextAtomizer();
                            if ( xmlSubtype == ObjectText.CIRALITYPE_TEXTCLUSTER)
                                atomizer.atomizeCluster( form.getBean().getFontcreator(), xmlCursor.copy(), form.textmetrics, form.getZoomFactorsPhysicalValue(), true);
                            else
                                atomizer.atomize( form.getBean().getFontcreator(), xmlValue, xmlFont, form.textmetrics, form.getZoomFactorsPhysicalValue(), true);
                            atomizer.lineAssemblerMm( loc.wWidth, xmlLineheight);
                        }
                        // When the first line is missing or has no atoms, msg.spar1 is left as it
                        // came in, yet the request still returns true.
                        if ( atomizer != null && null != atomizer.getLine( 0) &&  atomizer.getLine( 0).getNumTextAtoms() > 0) {
                            JfpTextmetricsTextAtom atom = (JfpTextmetricsTextAtom ) atomizer.getLine( 0).atoms.get( 0);
                            // Font height and base offset of the first atom are both divided by
                            // the same constant 2.84495. With wTop 10, height 28.4495 and base
                            // offset 5.6899 the result is 10 + 10 - 2 = 18.
                            double fontheight = atom.fontData.height() / 2.84495; 
                            
                            double baseoffset = atom.fontData.baseOffset() / 2.84495;
                            double newValue = loc.wTop + fontheight - baseoffset;
                            
                            msg.spar1 = "" + newValue;
                        }
                        break;
                    default: bRetVal = false; break;
                }
                return bRetVal;
            }
            
            //
            // Property set
            //
            case Message.SETATTRIBUTE: {
                boolean bRetVal = true;
                switch ( msg.ipar1 ) {
                    // Same change check, layout reset and form notification as the SETVALUE
                    // command; a cluster returns false.
                    case ObjectAttribute.ATT_INHALT:
                        if ( xmlSubtype == ObjectText.CIRALITYPE_TEXTCLUSTER) return false;
                        if ( false == xmlValue.equals( msg.spar1 )) {
                            xmlValue = msg.spar1;
                            atomizer = null; // zwinge den atomizer, ein neues Zeug zu produziern
                            invalidate();
                            
                            // notify form that the textObject has a new value!
                            form.objectValueChanged( this);
                        }
                        break;
                    case ObjectAttribute.ATT_FONT_FACE_AND_SIZE:
                        if ( xmlSubtype == ObjectText.CIRALITYPE_TEXTCLUSTER) return false;
                        // The string is split at spaces: entry 0 is the face and entry 1 the size,
                        // so "Arial 12" gives face "Arial" and size 12.0. A size that does not
                        // parse throws NumberFormatException, which is not caught here.
                        xmlFont.face = Jre131.parseEntry( msg.spar1, 0, " ");
                        xmlFont.size = Double.parseDouble( Jre131.parseEntry( msg.spar1, 1, " "));
                        // The size change must go through rescale, not only a layout reset,
                        // because the underline width depends on the font size.
                        rescale( false); // zwinge den atomizer, ein neues Zeug zu produziern
                        invalidate();
                        break;
                    // These setters only change the flag and do not call invalidate, unlike SHOW
                    // and HIDE.
                    case ObjectAttribute.ATT_XML_ACTIVE:  xmlActive = FjdBoolean.string2Boolean( msg.spar1 ); break;
                    case ObjectAttribute.ATT_XML_HIDDEN:  xmlHidden = FjdBoolean.string2Boolean( msg.spar1 ); break;
                    case ObjectAttribute.ATT_XML_VIEW: xmlView = FjdBoolean.string2Boolean( msg.spar1 ); break;
                    case ObjectAttribute.ATT_XML_PRINT: xmlPrint = FjdBoolean.string2Boolean( msg.spar1 ); break;
                    case ObjectAttribute.ATT_XML_TAB: xmlTab = FjdBoolean.string2Boolean( msg.spar1 ); break;
                    case ObjectAttribute.ATT_FONT_FORMAT: {
                        if ( xmlSubtype == ObjectText.CIRALITYPE_TEXTCLUSTER) return false;
                        // A missing or non-font obj1 is ignored and still reported as handled.
                        if ( null != msg.obj1 && msg.obj1 instanceof CiraliFont ) {
                            CiraliFont newFont = (CiraliFont) msg.obj1;
                            // Compares by reference, so handing back the same font object after
                            // changing it in place does not trigger a rescale or repaint.
                            if ( newFont != xmlFont) { 
                                xmlFont = newFont;
                                rescale( false); // zwinge den atomizer, ein neues Zeug zu produziern 
                                invalidate();
                            }
                        }
                        break;
                    }
                    default:
                        bRetVal = false;
                        break;
                }
                return bRetVal;
            }
            // Reports the TEXT type ID directly rather than xmlType, so the answer is the same for
            // both subtypes.
            case Message.GET_OBJECT_TYPE: msg.ipar1 = JfpObjectType.TEXT.getTypeID(); return true;
            case Message.CENTER_IF_GONE: centerIfGone(); return true;
            default:
                return false;
        }
    }
}
