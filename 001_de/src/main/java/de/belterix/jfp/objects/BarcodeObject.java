package de.belterix.jfp.objects;

import de.belterix.jfp.fonts.TextMetrics;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.jfp.validation.validators.ValidatorBase;
import de.belterix.lib.render.PrintTarget;
import de.belterix.lib.render.RenderState;
import de.belterix.render.core.RenderingTrafo;
import de.belterix.lib.render.ScreenTarget;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.util.LinkUrl;

import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Form field whose value is barcode data in content.data, drawn by the render library's
 * BarcodeObject. It has no inline editor.
 */
class BarcodeObject extends ObjectGenobj implements Refreshable {

    /**
     * Same lookup-and-cache pattern as classForName below. barcodeClass has no initializer, so the
     * cached class survives.
     */
    static Reporter LOG = Reporter.create((BarcodeObject.barcodeClass==null ? BarcodeObject.barcodeClass = classForName("de.belterix.jfp.F.y") : BarcodeObject.barcodeClass).getName());

    /**
     * Created only for writable forms. Every use checks for null.
     */
    private ValidatorChain formatter  = null;

    de.belterix.lib.render.BarcodeObject content = new de.belterix.lib.render.BarcodeObject();

    public BarcodeObject() {
        typeId = JfpObjectType.BARCODE.getTypeID();;
    }


    public JComponent getEditorComponent() {
        return null;
    }


    /** true if field should be printed */
    public boolean isPrintable() {
        // A blank or whitespace-only value never prints, whatever the flags say.
        if (0 == getValue("").trim().length())
            return false;
        return   ( (false == hidden) && print);
    }


    public void load(DomCursor n, int pageNumber) {
        // Must run first, because transformInput reads the data configure has just loaded.
        content.configure(n);
        if (form.isWritable()) {
            formatter = ValidatorChain.createFromConfig(n, fieldName);
        }
        if (formatter != null)
            content.data = formatter.transformInput(content.data);
    }


    /**
     * set the content of the field
     * @return true if value is acceptable
     */
    public boolean setValue(String content_p) {

        // Compared through getValue(""), so whitespace-only data counts as "". Replacing "  " with
        // "" does not mark the field changed.
        String oldValue = getValue("");
        // Null is stored as "", so data is non-null after any setValue. Every value is accepted.
        if (null == content_p) {
            content.data = "";
        } else {
            content.data = content_p;
        }
        if (false == content.data.equals(oldValue)) {
            LOG.debug(getName() + " new value is: " + content_p);
            markChanged();
        }
        return true;
    }


    /**
     * Get the content of the field
     * @return The content of the field
     */
    public String getValue(String errorValue) {
        // Null, empty or whitespace-only data gives errorValue. Otherwise the untrimmed data is
        // returned.
        String result = errorValue;
        if (null != content.data) {
            result = new String(content.data);
            if (result.trim().length() <= 0)
                result = errorValue;
        }
        return result;
    }


    public void copyValue() {
        clipboard.copyText(content.data);
    }


    /**
     * add a query parameter for the field to the given URL
     */
    public String appendQueryParam(String targetURL) {
        // Unnamed fields and system form fields add nothing. The value is trimmed, and the pair is
        // appended with "&", so targetURL is expected to already carry a query.
        if (fieldName.length() == 0)
            return targetURL;
        if (form.isSysFormField(fieldName))
            return targetURL;

        return targetURL + "&" + LinkUrl.urlEncode(fieldName) + "=" + LinkUrl.urlEncode(content.data.trim());
    }


    /** print yourself */
    public void paintForPrint(Graphics2D g2) {
        PrintTarget target = new PrintTarget(g2, form.getCurrentZoom(),
                form.getPageHeight());

        RenderingTrafo renderer = new RenderingTrafo(target, target);

        renderer.setState(new RenderState(bounds.x, bounds.y, bounds.width,
                bounds.height, layer, content.angle, 0));
        // Print rendering passes no font. Screen rendering passes getFont(), which is null unless
        // strict.
        content.draw(renderer, null);
    }


    /** draw yourself */
    public void paint(Graphics2D g2) {
        ScreenTarget target = new ScreenTarget(g2, form.getCurrentZoom(),
                form.getPageHeight());
        RenderingTrafo renderer = new RenderingTrafo(target, target);

        renderer.setState(new RenderState(bounds.x, bounds.y, bounds.width,
                bounds.height, layer, content.angle, 0));

        content.draw(renderer, getFont());
    }


    /** get new field data */
    public void refresh()
    {
        // No-op without a formatter.
        if (formatter != null)
            content.data = formatter.transformInit(content.data,this);
    }


    /**
     * Method handleMessage
     */
    public boolean handleMessage(Message msg) {
        // Returns true when the code is handled. Code 3 sets the value. 17 to 20 report print,
        // view, active and hidden. 21 to 24 and 59 report numbers in msg.value.
        boolean rval = true;
        // dispatch on the message code
        switch (msg.cmd) {
        default:
            return false;
        case 3:
            setValue(msg.spar1);
            return true;
        case 17:
            msg.bpar1 = print;
            return true;
        case 18:
            msg.bpar1 = view;
            return true;
        case 19:
            msg.bpar1 = active;
            return true;
        case 20:
            msg.bpar1 = hidden;
            return true;
        case 21:
            msg.spar1 = pageIndex;
            return true;
        case 22:
            msg.spar1 = layer;
            return true;
        case 23:
            msg.spar1 = typeId;
            return true;
        case 24:
            msg.spar1 = tabIndex;
            return true;
        case 50:
            // msg.value selects an AttributeNames ID and the answer goes into msg.text. Unlisted
            // IDs return false and leave msg.text as it was.
            switch (msg.spar1) {
            case AttributeNames.ACTIVE:
                msg.spar1 = BooleanFlags.toFlag(active);
                break;
            case AttributeNames.HIDDEN:
                msg.spar1 = BooleanFlags.toFlag(hidden);
                break;
            case AttributeNames.VIEW:
                msg.spar1 = BooleanFlags.toFlag( view);
                break;
            case AttributeNames.PRINT:
                msg.spar1 = BooleanFlags.toFlag(print);
                break;
            case AttributeNames.TAB:
                msg.spar1 = BooleanFlags.toFlag(tab);
                break;
            case AttributeNames.XML_NAME:
                msg.spar1 = "" + fieldName;
                break;
            case AttributeNames.X_POSITION:
                msg.spar1 = "" + bounds.x;
                break;
            case AttributeNames.VAL_PARAM_1:
                // Only the first validator is read. Text stays empty without a formatter, without
                // validators, or when the first one is not a ValidatorBase.
                msg.spar1 = "";
                if (null != formatter) {
                    if (formatter.validators.size() > 0) {
                        Object currentValidrObj = formatter.validators.get(0);
                        if (currentValidrObj instanceof ValidatorBase) {
                            msg.spar1 = ((ValidatorBase) currentValidrObj).getValParam1();
                        }
                    }
                }
                LOG.debug(getName()
                        + "Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'" + msg.spar1
                        + "'");
                break;
            default:
                rval = false;
            }
            return rval;
        case 34:
            {
                // A new value is not set directly. It is posted as a MessageId with code 3, the
                // code case 3 answers with setValue.
                JfpGlobVarReadInterface values = null;
                if (null != msg.obj1) {
                    if (msg.obj1 instanceof JfpGlobVarReadInterface) {
                        values = (JfpGlobVarReadInterface) msg.obj1;
                    }
                }

                // Skipped for unnamed fields and names absent from the values. An event is posted
                // only when the text differs.
                if (fieldName.length() > 0) // do not touch fields without name
                    if (null != values)
                        if (true == values.contains(fieldName)) // only forward for known property
                        {

                            String newcontent = values.getValue(
                                    fieldName, "");
                            if (false == content.data.equals(newcontent)) // only set if content has changed
                            {
                                new MessageId(objectId,
                                        3, newcontent, form);
                            }

                        }
                // Independent of the block above, so one message can post two events.
                if (formatter != null) {
                    if (true == formatter.checkRecord(msg, form)) {
                        new MessageId(objectId,
                                3, msg.spar1, form);
                    }
                }

            }
            return true;
        case 28:
            if (formatter != null) {
                // The calculated output is computed from an empty input.
                String output = formatter.transformCalculated("", this);
                new MessageId(objectId, 3,
                        output, form);
            }
            return true;
        case 59:
            // Always the BARCODE type id, independent of the typeId field.
            msg.spar1 = JfpObjectType.BARCODE.getTypeID();
            return true;
        case 70:
            openEditor();
            return true;
        }
    }


    /** calculate a font for drawing */
    TextMetrics getFont() {

        // Metrics exist only in strict mode.
        if (false == de.belterix.lib.render.BarcodeObject.strict)
            return null;

        double sold = (1) * form.getCurrentZoom();
        // The zoom is rounded half up: 1.5 gives 2 and 1.4 gives 1.
        int s = (int) (sold + 0.5);
        return form.fontFactory.createMetrics(
                form.getBean().getFontcreator(), "Courier", Font.PLAIN, 10, s,
                false);
    }

    static Class barcodeClass;


    /**
     * Unchecked, so it can be used in the LOG initializer.
     */
    static Class classForName(String s) {
        try
        {
            return Class.forName(s);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
