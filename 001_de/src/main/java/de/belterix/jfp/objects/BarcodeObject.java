/*
 * A form field that shows a barcode. Its data string, angle and drawing live in a render-core
 * barcode object that is configured from XML. load may also build a ValidatorChain, which shapes
 * the data on load, on refresh and on trigger messages. Screen and print output both go through a
 * RenderingTrafo set to the field's world rectangle, page and angle. message answers flag, type
 * and attribute queries directly. New values from global variables, the formatter's check and
 * triggers are posted as SETVALUE messages instead of being set in place.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.fonts.TextMetrics;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.render.core.ZeroScaleGraphics2DRenderer;
import de.belterix.commons.genrenderer.GenericRendererObjectData;
import de.belterix.render.core.RenderingTrafo;
import de.belterix.render.core.Graphics2DRenderer;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.util.LinkUrl;

import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.JComponent;

class BarcodeObject extends ObjectGenobj implements Refreshable {

    static Reporter LOG = Reporter.create(BarcodeObject.class.getName());

    /**
     * Stays null unless load built a chain; every use checks for null first.
     */
    private ValidatorChain formatter  = null;

    /**
     * Holds the barcode data, read and written through content.data, along with the angle used for
     * drawing.
     */
    de.belterix.render.core.BarcodeObject content = new de.belterix.render.core.BarcodeObject();

    public BarcodeObject() {
        xmlType = JfpObjectType.BARCODE.getTypeID();;
    }


    public JComponent getComponent() {
        return null;
    }


    /** true if field should be printed */
    public boolean isVisibleWithPrinting() {
        // getValue("") trims the data, so blank or whitespace-only data is never printed, whatever
        // the flags say.
        if (0 == getValue("").trim().length())
            return false;
        return   ( (false == xmlHidden) && xmlPrint);
    }


    public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP) { load(new DomCursor(c), uidP); }

    public void load(DomCursor n, int pageNumber) {
        content.configure(n);
        // The chain is built only when the form asks for validators at setup; otherwise any chain
        // that already exists is kept.
        if (form.isValidatorSet2BeExecutedInPrvSetup()) {
            formatter = ValidatorChain.createFromConfig(n, xmlName);
        }
        // Loaded data is passed through the chain's display transform once.
        if (formatter != null)
            content.data = formatter.transformDisplay(content.data);
    }


    /**
     * set the content of the field
     * @return true if value is acceptable
     */
    public boolean setValue(String content_p) {

        // The value before the change is compared in trimmed-blank form. Example: stored "" and
        // new "  " differ, so the field is invalidated even though getValue("") returns "" both
        // times.
        String oldValue = getValue("");
        if (null == content_p) {
            content.data = "";
        } else {
            content.data = content_p;
        }
        // The field is redrawn only when the stored string changes; the method accepts every value
        // and always returns true.
        if (false == content.data.equals(oldValue)) {
            LOG.debug(logName() + " new value is: " + content_p);
            invalidate();
        }
        return true;
    }


    /**
     * Get the content of the field
     * @return The content of the field
     */
    public String getValue(String errorValue) {
        String result = errorValue;
        if (null != content.data) {
            // Returns a copy of the data when it holds non-blank text. Otherwise errorValue is
            // returned, e.g. "-" for data "  ".
            result = new String(content.data);
            if (result.trim().length() <= 0)
                result = errorValue;
        }
        return result;
    }


    public void prepareSerialize() {
        // The raw, untrimmed data is what gets written back to XML.
        xmlCursor.setValue(content.data);
    }


    /**
     * add a query parameter for the field to the given URL
     */
    public String httpDataCollect(String targetURL) {
        // Nameless fields, and names the form flags with its hash prefix, add nothing to the URL.
        if (xmlName.length() == 0)
            return targetURL;
        if (form.hasHashPrefix(xmlName))
            return targetURL;

        // Example: name "code" and data " 123 " append "&code=123"; the name and the trimmed value
        // are both URL-encoded.
        return targetURL + "&" + LinkUrl.urlEncode(xmlName) + "=" + LinkUrl.urlEncode(content.data.trim());
    }


    /** print yourself */
    public void print(Graphics2D g2) {
        // Printing uses the zero-scale renderer and draws with a null font; screen drawing below
        // uses getFont.
        ZeroScaleGraphics2DRenderer target = new ZeroScaleGraphics2DRenderer(g2, form.getZoomFactorsPhysicalValue(),
                form.getWorldSpace_PageHeight_mm());

        RenderingTrafo renderer = new RenderingTrafo(target, target);

        // Both outputs place the barcode by its world left-top corner, with the page number and
        // rotation angle.
        renderer.setState(new GenericRendererObjectData(loc.wLeft, loc.wTop, loc.wRight,
                loc.wBottom, xmlPage, content.angle, GenericRendererObjectData.FIX_POINT_LT));
        content.draw(renderer, null);
    }


    /** draw yourself */
    public void update(Graphics2D g2) {
        Graphics2DRenderer target = new Graphics2DRenderer(g2, form.getZoomFactorsPhysicalValue(),
                form.getWorldSpace_PageHeight_mm());
        RenderingTrafo renderer = new RenderingTrafo(target, target);

        renderer.setState(new GenericRendererObjectData(loc.wLeft, loc.wTop, loc.wRight,
                loc.wBottom, xmlPage, content.angle, GenericRendererObjectData.FIX_POINT_LT));

        content.draw(renderer, getFont());
    }


    /** get new field data */
    public void refresh()
    {
        // A refresh replaces the data with the chain's init result; without a chain it does
        // nothing.
        if (formatter != null)
            content.data = formatter.applyInit(content.data,this);
    }


    /**
     * Method handleMessage
     */
    public boolean message(Message msg) {
        boolean rval = true;
        // dispatch on the message code
        switch (msg.cmd) {
        // Codes not listed here return false so the caller knows the message was not handled.
        default:
            return false;
        case Message.SETVALUE:
            setValue(msg.spar1);
            return true;
        case Message.GETFLAGPRINT:
            msg.bpar1 = xmlPrint;
            return true;
        case Message.GETFLAGVIEW:
            msg.bpar1 = xmlView;
            return true;
        case Message.GETFLAGACTIVE:
            msg.bpar1 = xmlActive;
            return true;
        case Message.GETFLAGHIDDEN:
            msg.bpar1 = xmlHidden;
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
        case Message.GETATTRIBUTE:
            switch (msg.ipar1) {
            case AttributeNames.ACTIVE:
                msg.spar1 = BooleanFlags.toFlag(xmlActive);
                break;
            case AttributeNames.HIDDEN:
                msg.spar1 = BooleanFlags.toFlag(xmlHidden);
                break;
            case AttributeNames.VIEW:
                msg.spar1 = BooleanFlags.toFlag( xmlView);
                break;
            case AttributeNames.PRINT:
                msg.spar1 = BooleanFlags.toFlag(xmlPrint);
                break;
            case AttributeNames.TAB:
                msg.spar1 = BooleanFlags.toFlag(xmlTab);
                break;
            case AttributeNames.XML_NAME:
                msg.spar1 = "" + xmlName;
                break;
            case AttributeNames.X_POSITION:
                msg.spar1 = "" + loc.wLeft;
                break;
            // Only the first validator's stored value is reported, and only when it is a
            // ValidatorBase; otherwise the answer is "".
            case AttributeNames.VAL_PARAM_1:
                msg.spar1 = "";
                if (null != formatter) {
                    if (formatter.validators.size() > 0) {
                        Object currentValidrObj = formatter.validators.get(0);
                        if (currentValidrObj instanceof ValidatorBase) {
                            msg.spar1 = ((ValidatorBase) currentValidrObj).getStoredValue();
                        }
                    }
                }
                LOG.debug(logName()
                        + "Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'" + msg.spar1
                        + "'");
                break;
            default:
                rval = false;
            }
            // false only for attribute ids this field does not report.
            return rval;
        case Message.GLOBVAR_IN:
            {
                // A new value is not set directly. It is posted as a MessageId with code 3, the
                // code case 3 answers with setValue.
                JfpGlobVarReadInterface values = null;
                // Values are read only from an obj1 that implements JfpGlobVarReadInterface; any
                // other payload leaves the value untouched.
                if (null != msg.obj1) {
                    if (msg.obj1 instanceof JfpGlobVarReadInterface) {
                        values = (JfpGlobVarReadInterface) msg.obj1;
                    }
                }

                if (xmlName.length() > 0) // do not touch fields without name
                    if (null != values)
                        if (true == values.contains(xmlName)) // only forward for known property
                        {

                            String newcontent = values.getValue(
                                    xmlName, "");
                            // A new value is posted only when it differs from the current data, to
                            // avoid a needless redraw.
                            if (false == content.data.equals(newcontent)) // only set if content has changed
                            {
                                new MessageId(uid,
                                        Message.SETVALUE, newcontent, form);
                            }

                        }
                // If the chain's check passes, msg.spar1 is posted as the new value, even after a
                // global value was posted above.
                if (formatter != null) {
                    if (true == formatter.check(msg, form)) {
                        new MessageId(uid,
                                Message.SETVALUE, msg.spar1, form);
                    }
                }

            }
            // GLOBVAR_IN always counts as handled, whether or not anything was posted.
            return true;
        case Message.TRIGGER:
            if (formatter != null) {
                // A trigger recalculates the value from an empty input through the chain and posts
                // the result.
                String output = formatter.transformCalculated("", this);
                new MessageId(uid, Message.SETVALUE,
                        output, form);
            }
            return true;
        case Message.GET_OBJECT_TYPE:
            msg.ipar1 = JfpObjectType.BARCODE.getTypeID();
            return true;
        case Message.CENTER_IF_GONE:
            centerIfGone();
            return true;
        }
    }


    /** calculate a font for drawing */
    TextMetrics getFont() {

        // Without the static strict flag no font is built, and the barcode draws with a null font.
        if (false == de.belterix.render.core.BarcodeObject.strict)
            return null;

        // The zoom factor is rounded half up, e.g. 2.6 gives 3. That size goes to the metrics
        // factory together with plain Courier 10.
        double sold = (1) * form.getZoomFactorsPhysicalValue();
        int s = (int) (sold + 0.5);
        return form.textMeasurer.createMetrics(
                form.getBean().getFontcreator(), "Courier", Font.PLAIN, 10, s,
                false);
    }
}
