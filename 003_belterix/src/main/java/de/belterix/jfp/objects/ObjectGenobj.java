package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.interfaces.JfpGlobVarWriteInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.textmetrics.JfpTextmetricsFontData;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtom;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtomizer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

/**
 * eine Abstraktion für <b>sichtbare</b> Objekte der GUI.
 *
 */
public abstract class ObjectGenobj {
    /**
     * Hilfsobjekt zur Produktion von Log-Meldungen
     */
    static Logger genlogger = Logger.getLogger(ObjectGenobj.class.getName());
    /**
     * Type ids are read from JfpObjectType so the codes used in messages and in xmlType come from
     * one place.
     */
    public static final int TEXT = JfpObjectType.TEXT.getTypeID();
    public static final int LINE = JfpObjectType.LINE.getTypeID();
    public static final int RECTANGLE = JfpObjectType.RECTANGLE.getTypeID();
    public static final int CHECKBOX = JfpObjectType.CHECKBOX.getTypeID();
    public static final int TEXTFIELD = JfpObjectType.TEXTFIELD.getTypeID();
    public static final int CONTAINER = JfpObjectType.CONTAINER.getTypeID();
    public static final int INFO = JfpObjectType.INFO.getTypeID();
    public static final int IMAGE = JfpObjectType.IMAGE.getTypeID();
    public static final int TEXTAREA = JfpObjectType.TEXTAREA.getTypeID();
    public static final int FRAME = JfpObjectType.FRAME.getTypeID();
    public static final int DROPDOWN = JfpObjectType.DROPDOWN.getTypeID();
    public static final int BUTTON = JfpObjectType.BUTTON.getTypeID();
    public static final int HOTSPOT = JfpObjectType.HOTSPOT.getTypeID();
    public static final int BARCODE = JfpObjectType.BARCODE.getTypeID();
    public static final int MATRIXCODE = JfpObjectType.MATRIXCODE.getTypeID();
    /**
     * These are bit flags for getCorrespondingBorder and are combined with OR. For example,
     * IS_MUSTFILL | IS_FILLED | IS_ENABLED = 7.
     */
    public static final int IS_MUSTFILL = 1;

    public static final int IS_FILLED = 2;

    public static final int IS_ENABLED = 4;

    public static final int IS_IN_FOCUS = 8;

    /**
     * getScreenPosLT returns this shared, mutable instance when the component is not showing, so
     * callers must not change it.
     */
    public static Point screenPosNullObject = new Point(-1,-1);
    /**
     * Hauptformular, dem dieses Objekt-Darstellers zugeordnet ist.
     */
    protected JfpForm form = null;
    /**
     * innere JProvencal-UID des Objekts. Diese eindeutige
     * Identifikationsnummer wird von Nachrichten-Argumenten untermauert.
     */
    protected int uid = 0;

    protected boolean xmlTab = true;
    protected XmlCursor xmlCursor = null;
    /**
     * flache Kopie des XML-Attributs 'name'. 'name' ist fakultativ; sofern ohne Bezeichner
     * verwendet, wird ''-string belassen.
     */
    protected String xmlName = "";
    protected int xmlGroup = 0;
    /** die Seite, auf der das Objekt liegt.*/
    protected int xmlPage;
    /** Objekt-Typ-Bezeichner */
    protected int xmlType;
    /** Untertyp-Bezeichner */
    protected int xmlSubtype;
    /** eigene Kopie des XML-Attributs 'view'
     * HINWEIS: sofern hier _true_ steht ist nicht garantiert, daß 'this' wirklich
     * aktiv und sichtbar sein MUSS; aber wenn _false_, dann IST es auch definitiv deaktiv!
     */
    boolean xmlView = true;
    /** eigene Kopie des XML-Attributs 'print' */
    boolean xmlPrint = true;
    /** eigene Kopie des XML-Attributs 'hidden'. Ein 'hidden' Objekt ist definitiv nicht aktivierbar
     * und SICHER deaktiviert.
     */
    boolean xmlHidden = false;
    /** eigene Kopie des XML-Attributs 'active'.
     */
    boolean xmlActive = true;

    protected boolean dirty = false;
    /**
     * Lage und Ausmaße des Objekts
     */
    Location loc;
    /**
     * Diese Methode verarbeitet eine an dieses Objekt gerichtete Nachricht.
     *
     * @param msg peer-Objekt
     * @return true, wenn die Nachricht behandelt wurde
     */
    public boolean message(Message msg) {
        return false;
    }
    public String getValue (String def) {
        return def;
    }
    public boolean setValue (String newValue) {
         return false;
    }
    /**
     * Wenn eine Form ihre WeltKoordinaten in Bezug
     * auf die Anzigefläche (Bildschirm, Papier, Viewer)
     * ändert, müssen alle sichtbare Objekte reskaliert werden.
     * @param withcomponents Wenn false kommt nur eine Verschiebung des Koordinaten-Ursprungs.
     */
    public void rescale(boolean withcomponents) {
    }
    /**
     * Wenn eine Form erstellt wurde, kann dieses Objekt sich zu visueller Abbildung
     * auf dem Monitor vorbereiten. Wird von den abgeleiteten Klassen implementiert.
     *
     * @param cursor
     * @param uidP
     */
    public abstract void prvsetup(XmlCursor cursor, int uidP);
    /**
     * Diese Methode bereitet das Objekt auf die Serialisierung vor.
     */
    public abstract void prepareSerialize();

    /**
     * Diese Methode liefert die eindeutige interne Identifikationsnummer dieses Objekts zurück.
     * @return
     */
    public int getUID() {
        return uid;
    }

    /**
     * Diese Methode setzt die eindeutige interne Identifikationsnummer dieses Objekts.
     *
     * @param newValue UID-Nummer, die diesem Objekt jetzt und hier zugewiesen wird.
     */
    public void setUID(int newValue) {
        uid = newValue;
    }

    public abstract JComponent getComponent();

    /**
     * Diese Methode liefert true, wenn das Objekt nicht 'hidden' ist und 'xmlView' gesetzt ist.
     *
     * @return
     */
    public boolean isVisibleOnScreen() {
        return (!xmlHidden && xmlView);
    }

    /**
     * Diese Methode liefert true, wenn das Objekt nicht 'hidden' ist und 'xmlPrint' gesetzt ist.
     *
     * @return
     */
    public boolean isVisibleWithPrinting() {
        return (!xmlHidden && xmlPrint);
    }

    /***
     * Diese Methode liefert das Formular, dem dieses Objekt zugeordnet ist.
     *
     * @return
     */
    public JfpForm getForm() {
        return form;
    }

    /***
     * Diese Methode liefert anhand der Statusbits die notwendige Border zurück,
     * die dann in den Benutzeroberflächen-Objekten wie 'Textfield' angezeigt wird.
     */

    Border getCorrespondingBorder(int mode) {
        // Later checks override earlier ones, so disabled wins over in-focus, which wins over the
        // plain must-fill state. For example, mode 11 (MUSTFILL | FILLED | IN_FOCUS, no ENABLED)
        // gets the deactivated satisfied border, not a focus border.
        Border retVal = form.bStandardBorder;

        if (IS_MUSTFILL == (mode & IS_MUSTFILL)) {
            retVal = form.bMustFill_UnSatisfied;
        }
        if ((IS_MUSTFILL == (mode & IS_MUSTFILL))
             && (IS_FILLED == (mode & IS_FILLED))) {
            retVal = form.bMustFill_Satisfied;
        }
        if (IS_IN_FOCUS == (mode & IS_IN_FOCUS)) {
            retVal = form.bInFocusBorder;
            if (IS_MUSTFILL == (mode & IS_MUSTFILL)) {
                retVal = form.bMustFill_UnSatisfied_InFocus;
            }
            if ((IS_MUSTFILL == (mode & IS_MUSTFILL))
                && (IS_FILLED == (mode & IS_FILLED))) {
                retVal = form.bMustFill_Satisfied_InFocus;
            }
        }
        if (IS_ENABLED != (mode & IS_ENABLED)) {
            retVal = form.bDeactivatedBorder;
            if (IS_MUSTFILL == (mode & IS_MUSTFILL)) {
                retVal = form.bDeactivatedBorder_UnSatisfied_InFocus;
            }
            if ((IS_MUSTFILL == (mode & IS_MUSTFILL))
                && (IS_FILLED == (mode & IS_FILLED))) {
                retVal = form.bDeactivatedBorder_Satisfied_InFocus;
            }
        }
        return retVal;
    }

    /***
     * Diese Methode füllt die Member-Variablen der konkreten Darstellerklassen,
     * indem die Daten aus dem XML-Cursor übernommen werden.
     *
     * @param formP
     * @param aBean
     * @param cursor
     * @param uidP
     */
    public void setup(JfpForm formP, JfpBean aBean, XmlCursor cursor, int uidP) {
        // Order matters here: form must be set before setBean, and xmlPage must be read before
        // transformToUser. xmlType must already be set by the subclass constructor, because the
        // Location constructor is told whether this is a LINE.
        form = formP;
        form.setBean(aBean);
        uid = uidP;
        // The object keeps its own cursor copy, and setXmlName and setDimension write attributes
        // back into it.
        xmlCursor = cursor.copy();
        xmlPage = cursor.getIntAttribute("page", 0);
        xmlName = cursor.getStringAttribute("name", "");
        loc = new Location(cursor, xmlType == JfpObjectType.LINE.getTypeID());
        loc.transformToUser(
            form.getZoomFactorsPhysicalValue(),
            xmlPage,
            formP.getWorldSpace_PageHeight_mm());
        // All flags are read before prvsetup, so subclasses can use xmlTab, xmlHidden and
        // xmlActive while building their components.
        xmlView = cursor.getBoolAttribute("view", true);
        xmlPrint = cursor.getBoolAttribute("print", true);
        xmlHidden = cursor.getBoolAttribute("hidden", false);
        xmlTab = cursor.getBoolAttribute("tab", true);
        xmlActive = cursor.getBoolAttribute("active", true);

        prvsetup(cursor, uidP);
    }
    /**
     * Diese Methode hängt die Daten dieses Objekts an den übergebenen Anfrage-String an.
     * In der Basisklasse bleibt der String unverändert.
     *
     * @param str
     * @return
     */
    public String httpDataCollect(String str) {
        return str;
    }
    /** Diese Methode bereitet den Abbau des Objekts vor. D.h. separat zu dem von JProvencal verwalteten
     *  Objekt erstellte Resourcen werden an dieser Stelle freigegeben. Bleibt ohne Wirkung in nicht ueberdefinierter
     *  abgeleiteter Klasse.*/

    public void destruct() {
    }

    /***
     * Diese Methode aktualisiert den darstellenden Teil des Objekts auf dem Bildschirm.
     * Bleibt ohne Wirkung in nicht ueberdefinierter abgeleiteter Klasse.
     *
     * @param g2d        pixelgetreuer Bildschirm-Kontext
     */
    public void update(Graphics2D g2d) {
    }

    /***
     * Diese Methode gibt den darstellenden Teil des Objekts auf dem Drucker aus.
     * Bleibt ohne Wirkung in nicht ueberdefinierter abgeleiteter Klasse.
     *
     * @param g2d        pixelgetreuer Druckerausgabe-Kontext
     */
    public void print(Graphics2D g2d) {
    }
    /***
     * Diese Methode zeichnet den Rahmen des Objekts in der angegebenen Farbe und Linienbreite.
     *
     * @param g
     * @param aColor
     * @param linewidth_in_pixels
     */
    void showRect(Graphics2D g, Color aColor, double linewidth_in_pixels) {
        Color oldcolor = g.getColor();
        Stroke oldStroke = g.getStroke();
        g.setColor(aColor);
        g.setStroke(new BasicStroke((float) linewidth_in_pixels, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
        // The cast binds before the division, so the width is truncated first: 3.0 gives 1 and 1.9
        // gives 0. The stroke is centred on each line, so shifting by half the width keeps the
        // frame inside the location rectangle.
        int compensation_delta = 0;
        compensation_delta = (int) linewidth_in_pixels / 2;

        g.drawLine(loc.uiLeft + compensation_delta, loc.uiTop, loc.uiLeft + compensation_delta, loc.uiBottom);
        g.drawLine(loc.uiRight - compensation_delta, loc.uiTop, loc.uiRight - compensation_delta, loc.uiBottom);

        g.drawLine(loc.uiLeft, loc.uiTop + compensation_delta, loc.uiRight, loc.uiTop +  compensation_delta);
        g.drawLine(loc.uiLeft, loc.uiBottom - compensation_delta, loc.uiRight, loc.uiBottom -  compensation_delta);

        // Restoring the stroke and colour leaves the caller's Graphics state as it was.
        if (null != oldStroke) {
            g.setStroke(oldStroke);
        }
        if (null != oldcolor) {
            g.setColor(oldcolor);
        }

    }

    /**
     * Diese statische Methode zeichnet hübsche Linien auf der Zeichenfläche 'g'.
     *
     * @param lb
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    static void myDrawLine(Graphics g, int lb, int x1, int y1, int x2, int y2) {
        Graphics2D g2D = (Graphics2D) g;
        int xl, xr, yt, yb;
        // Sorting x and y separately means a diagonal always runs from top-left to bottom-right.
        // myDrawLineFlipped draws the other diagonal.
        if (x2 >= x1) {
            xl = x1;
            xr = x2;
        } else {
            xl = x2;
            xr = x1;
        }
        if (y2 >= y1) {
            yt = y1;
            yb = y2;
        } else {
            yt = y2;
            yb = y1;
         }
        // Horizontal and vertical lines are drawn as filled rectangles that grow right and down
        // from the start point and extend by lb at the far end. For example, x from 10 to 20 with
        // lb 3 gives a 13 x 3 rectangle at (10, yt).
        if (yt == yb) {
            g.fillRect(xl, yt, xr - xl + lb, lb);
            return;
        }
        if (xl == xr) {
            g.fillRect(xl, yt, lb, yb - yt + lb);
            return;
        }
        // Only diagonals use a stroke. Widths of 1 or less use the plain one-pixel drawLine.
        if (lb <= 1) {
            g.drawLine(xl, yt, xr, yb);
        } else {
            Stroke oldStroke = g2D.getStroke();
            g2D.setStroke(new BasicStroke(lb));
            g2D.drawLine(xl, yt, xr, yb);
            if (null != oldStroke) {
                g2D.setStroke(oldStroke);
            }
        }
    }

    /**
     * Diese statische Methode zeichnet hübsche Linien auf der Zeichenfläche 'g'.
     *
     * @param lb
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    static void myDrawLineFlipped(Graphics g, int lb, int x1, int y1, int x2, int y2) {
        Graphics2D g2D = (Graphics2D) g;
        int xl, xr, yt, yb;
        if (x2 >= x1) {
            xl = x1;
            xr = x2;
        } else {
            xl = x2;
            xr = x1;
        }
        if (y2 >= y1) {
            yt = y1;
            yb = y2;
        } else {
            yt = y2;
            yb = y1;
        }
        // diese Funktion entsteht aus einer normalen Funktion, indem hier xl gegen xr vertauscht wird.
        int h = xl;
        xl = xr;
        xr = h;
        if (yt == yb) {
            g.fillRect(xr, yt, xl - xr + lb, lb);
            return;
        }
        if (xl == xr) {
            g.fillRect(xl, yt, lb, yb - yt + lb);
            return;
        }
        // After the swap xl is the right edge, so the diagonal runs from top-right to bottom-left.
        if (lb <= 1) {
            g.drawLine(xl, yt, xr, yb);
        } else {
            Stroke oldStroke = g2D.getStroke();
            g2D.setStroke(new BasicStroke(lb));
            g2D.drawLine(xl, yt, xr, yb);
            if (null != oldStroke) {
                g2D.setStroke(oldStroke);
            }
        }
    }

    /**
     * Diese Methode fordert ein Neuzeichnen des vom Objekt belegten Bereichs an.
     */
    public void invalidate() {
        // Setup must have run first, because form and loc are used here. Only the area this object
        // covers is repainted.
        form.getBean().repaint(0L, loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);

    }

    /**
     * Scales a line width, truncates it, and never returns less than 1, so thin lines stay
     * visible. With lbP 3, factor 0.5 gives 1.5, which becomes 1; factor 0.2 gives 0.6, which is
     * raised to 1.
     */
    static int flb(int lbP, double factor) {
        double lb = lbP * factor;
        if (lb < 1.0) {
            lb = 1.0;
        }
        return (int) lb;
    }

    void dumpstate(String strEvent, Component aComponent) {
        genlogger.info(strEvent + "\n");
        genlogger.info(
            "xmlActive: " + xmlActive + " xmlHidden:" + xmlHidden + "\n");
        genlogger.info(
            "isVisible(): "
                + aComponent.isVisible()
                + " isEnabled():"
                + aComponent.isEnabled()
                + " isFocusable():"
                + aComponent.isFocusable()
                + "\n");
    }

    /**
     * The XML flags are checked before the component state, and all five conditions must hold.
     */
    boolean isGrabFocusable(Component aComponent) {
        boolean bRetVal = true;
        if (false == xmlActive) {
            return false;
        }
        if (true == xmlHidden) {
            return false;
        }
        if (false == aComponent.isVisible()) {
            return false;
        }
        if (false == aComponent.isEnabled()) {
            return false;
        }
        if (false == aComponent.isFocusable()) {
            return false;
        }
        return bRetVal;
    }

    /**
     * Diese Methode liefert eine Zeichenkette, die geeignet ist, in Logbuecher eingetragen zu werden.
     * @return
     */
    protected String logName() {
        // A null or empty name is logged as unnamed; setup stores "" when the attribute is absent.
        if ((null == xmlName) || (xmlName.length() <= 0)) {
            return "'unnamed object' ";
        }
        return "OBJ: '" + xmlName + "' ";
    }

    protected void moveEditShadow(int x, int y) {
        JfpEditManagerInterface  aIF = form.getEditManagerInterface();
        if(null != aIF) {
            // x and y are offsets from the object's top-left corner. Without an edit manager
            // nothing moves.
            aIF.moveObjectShadow(loc.uiLeft + x, loc.uiTop + y);
        }
    }

    public boolean isXmlView() {
        return xmlView;
    }
    public boolean isXmlPrint() {
        return xmlPrint;
    }
    public boolean isXmlHidden() {
        return xmlHidden;
    }
    public boolean isXmlActive() {
        return xmlActive;
    }
    /** 
    * @effects retrieves xmlName.
    */
    public String getXmlName() {
        return xmlName;
    }
    /** 
	 * @modifies this.xmlCursor
     * @effects if xmlCursor is not null, sets this.xmlName to newName 
     * , Returns   true else false.
     */
    public boolean setXmlName(String newName) {
        // Before setup there is no cursor, so the name is rejected and the field stays unchanged.
        // After setup, the attribute and the field are changed together.
        if(null != xmlCursor) {
        	xmlCursor.setAttribute("name",newName);
        	xmlName = newName;
        	return true;
        }
    	return false;
    }
    
    /** 
     * @effects retrieves xmlPage.
     */
    public int getXmlPage() {
        return xmlPage;
    }
    public int getXmlType() {
        return xmlType;
    }
    /**
     * Diese Methode liefert die Lokationsdaten des Objekts.
     * @return
     */
    public Location getLocation() {
        return loc;
    }
    
    /**
     * Methode kann in abgeleiteten Objekten verwendet werden
     * @param obj1
     * @param xmlName
     * @param str2BeAdded
     * @return
     */
    protected boolean globVarOutWorker(Object obj1, String xmlName, String str2BeAdded) {
      // Returns true only when the name is non-empty and obj1 implements JfpGlobVarWriteInterface;
      // a null obj1 simply fails the type check. The parameter xmlName hides the field of the same
      // name.
      boolean bRetVal = false;
      JfpGlobVarWriteInterface globVarPool = null;
      if((null != obj1) && (obj1 instanceof JfpGlobVarWriteInterface)) {
          globVarPool = (JfpGlobVarWriteInterface)obj1;
      }
      
      if (xmlName.length() > 0) {
            if (null != globVarPool) {
              globVarPool.addValue(
                        xmlName,
                        str2BeAdded); 
              bRetVal = true;
        }
      }
      return bRetVal;
    }
    
    protected JfpTextmetricsFontData getFontDataFromAtomizer(CiraliFont aCiraliFont) {
        JfpTextmetricsTextAtomizer atomizer = new JfpTextmetricsTextAtomizer();
        // The fixed sample text "Test" is atomized only to obtain the font data for this font at
        // the current zoom.
        atomizer.atomize(form.getBean().getFontcreator(),"Test", 
                aCiraliFont, form.textmetrics, 
                form.getZoomFactorsPhysicalValue(), true);
        
        atomizer.lineAssemblerMm(loc.wHeight, 1.0);

        // If the atom list is empty, get(0) throws IndexOutOfBoundsException.
        ArrayList atoms = atomizer.getLine(0).getAtoms();
        JfpTextmetricsTextAtom atom = (JfpTextmetricsTextAtom)atoms.get(0);
        
        return atom.fontData;
    }

    protected double getBoxHeight2BeUsed(CiraliFont aFont) {
        JfpTextmetricsFontData metrics = getFontDataFromAtomizer(aFont);
        // The result equals 2 * static text height - text field height. For example, height()
        // 28.4495 and getHeight() 56.899 give 10 and 2, so the result is 2 * (10 - 1) = 18.
        double fontheightStaticText = metrics.height() / 2.84495;
        double fontheightTextField = metrics.fontmetrics.getHeight() / 28.4495;
        return 2.0*(fontheightStaticText-0.5*fontheightTextField);
    }

    /**
     * Diese Methode setzt die Dimensionen des Objektes neu.
     * @param x_mm
     * @param y_mm
     */
      public void setDimension(double x_mm, double y_mm) {
        loc.setDimension(x_mm,y_mm);
        // Writes the new size back into the cursor so the stored attributes match loc.
        loc.xmlWriteAttributes(xmlCursor);
    }

    /**
     * This is the base default: unless a subclass overrides it, an object never takes grabbed
     * focus.
     */
    public boolean isGrabFocusable() {
        return false;
    }

    /**
     * Diese Methode liefert die linke obere Ecke des dargestellten
     * Objekts in Bildschirmkoordinaten, sofern es angezeigt wird;
     * sonst <pre>screenPosNullObject</pre>
     *
     */
    public Point getScreenPosLT() {
    	Point retval = screenPosNullObject;
    	Component component = getComponent();
        // getLocationOnScreen throws IllegalComponentStateException when the component is not
        // showing, hence this check.
        if(null != component) {
        	if(component.isShowing()) {
        	    retval = component.getLocationOnScreen();
        	}
        }
        return retval;
    }


    public void centerIfGone() {
        // loc stays null until setup has run.
        if (null != loc) {
            form.centerIfGone(
                new Rectangle(
                    loc.uiLeft,
                    loc.uiTop,
                    loc.uiWidth,
                    loc.uiHeight));
        }
        else {
            genlogger.error("centerIfGone() can not be executed on a location of 'null'.");
        }

    }
    /**
     * Diese Methode aktiviert oder deaktiviert Tooltips auf den Kontrollen.
     * @param register
     */
    protected void activateToolTips(boolean register) {
        JComponent component = getComponent();
        // Objects without a Swing component are skipped.
        if (null != component) {
            ToolTipManager tooltipManager = ToolTipManager.sharedInstance();
            if(register) {
                tooltipManager.registerComponent(component);
            }
            else {
                tooltipManager.unregisterComponent(component);
            }
        }
    }

}
