/*
 * Represents a note on a form: it stores the note text, draws a shared icon scaled to fit its box,
 * opens a modal text editor when the mouse is released on it, and answers the form's messages.
 * prvsetup hands the node to initialize. initialize builds the focusable panel, adds it to the
 * form, loads the text, acquires the shared images and, when the form allows, builds a validator
 * chain. update paints a draw rectangle that is worked out lazily, and rescale clears it so it is
 * recomputed. The static images array is shared by every instance: initialize acquires each image
 * and destruct releases it, so the two calls must stay paired.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.dialog.MultilineEditDialog;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.commons.genrenderer.Location;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToolTip;

/** Memo object implementation. */
class MemoObject extends ObjectGenobj implements ImageObserver, PointTest
{

    /** Local log.*/
    static Reporter log = Reporter.create(MemoObject.class.getName());

    /** Note context for validation. */
    private ValidatorChain noteHelper = null;

    /** GUI component. */
    private MemoComponent panel = null;

    /** Conversion factor. */
    static final double pointsPerInch = 72.2617354;

    // *********************** mode constants: ************************
    /** Invalid mode. */
    public static final int MODE_NONE = 0;

    /** SHow object mode. */
    public static final int MODE_SHOW = 1;

    /** Edit object mode. */
    public static final int MODE_EDIT = 2;

    /** Id counter.*/
    static int nextMemoId = 1;

    /** Prefered image height. */
    int imageHeight = -1;

    /** Prefered image width. */
    int imageWidth = -1;

    /** Actual page nr. */
    int pageNumber = -1;

    /** Draw flags. */
    int layoutFlag = -1;

    /** Draw rect left. */
    int drawX = 0;

    /** Draw rect top. */
    int drawY = 0;

    /** Draw rect width. */
    int drawWidth = 0;

    /** Draw rect height. */
    int drawHeight = 0;

    /** Callback handle. */
    private int changeCallbackId = -1;

    /** Callback handle. */
    public int focusCallbackId = -1;

    /** Callback handle. */
    public int killFocusCallbackId = -1;

    /** Painted background status mode. */
    public static final int STATE_OFF = 0;

    /** Painted background status mode. */
    public static final int STATE_ON = 1;

    /** Whether painted. */
    int paintState = STATE_OFF;

    /** Memo text. */
    String memoText;

    /** Set up the class. */
    public MemoObject()
    {

        // The same type id is reported again for GET_OBJECT_TYPE in message.
        this.xmlType = JfpObjectType.INFO.getTypeID();
    }

    /** Focusable component for the object.
    @return {@link JComponent} panel */
    public JComponent getComponent()
    {

        // Stays null until initialize has run.
        return panel;
    }

    /** Pass the memo text through the validator chain, if there is one. */
    public void commitText()
    {

        // With no chain (none was built, or initialize has not run), the text is left as it is.
        if (noteHelper != null)
        {
            memoText = noteHelper.applyInit(memoText, this);
        }
    }

    /** Always non-selectable. */
    public boolean isSelectable()
    {

        // Returns false whatever the object's state.
        return false;
    }

    /** Image stuff to speed up things... */
    static ReferenceCountedImage[] images = null;

    /** Index. */
    static final int ICON_ACTIVE = 0;

    /** Index. */
    static final int ICON_INACTIVE = 1;

    /** Load the images if necessary.*/
    ReferenceCountedImage[] loadImages()
    {

        // The array is created on the first call only, and later calls return the same static
        // array. After that first call the result is never null, so the null checks in callers do
        // not take effect.
        if (null == images)
        {
            images = new ReferenceCountedImage[2];
            // The slot numbers are the ones update picks from xmlActive: the first image when
            // active, the second otherwise.
            images[ICON_ACTIVE] = new ReferenceCountedImage("memo_active.gif");
            images[ICON_INACTIVE] = new ReferenceCountedImage("memo_inactive.gif");
        }
        return images;
    }

    /** Initialize the object from the node which represents it.
    @param m_doc a {@link DomCursor}
    @param num a int
    */
    public void initialize(DomCursor m_doc, int num)
    {

        // The anonymous subclass only swaps in ObjectToolTip as the tooltip for this panel.
        panel = new MemoComponent(this)
            {

                /** Use the object tool tip. */
                public JToolTip createToolTip()
                {

                    return new ObjectToolTip();
                }
            };
        panel.setFocusable(true);

        // The panel must exist before rescale, because rescale sets bounds only when panel is
        // non-null.
        form.add(panel);
        DragAndDropHandler.register(form.getBean(), panel);

        // Sets the panel bounds from loc and marks the cached draw rectangle stale, so the first
        // update computes it.
        rescale(true);

        String old = m_doc.getText("");
        // Called after the panel exists, so setValue also copies the node text into the tooltip.
        setValue(old);
        paintState = STATE_OFF;

        ReferenceCountedImage[] images = loadImages();
        if (null != images)
        {
            for (int i = 0; i < images.length; i++)
            {
                // Each initialize acquires both images once for the form bean. destruct releases
                // them again.
                images[i].acquire(form.getBean());
            }
        }

        // do not build chains and perform sanity checks in preview mode.
        if (form.isValidatorSet2BeExecutedInPrvSetup())
        {
            // In setups where the form does not run validators, noteHelper stays null, and
            // commitText and editNote skip the chain.
            noteHelper = ValidatorChain.createFromConfig(m_doc, xmlName);
        }

        // Tooltips turn on only when the text has a non-blank character. For example, "  " becomes
        // "" through getValue("") and leaves them off.
        activateToolTips(getValue("").trim().length() > 0);

    }

    /** {@inheritDoc} */
    public void destruct()
    {

        ReferenceCountedImage[] images = loadImages();
        // Release happens only when panel exists, which means initialize ran and acquired the
        // images. Calling destruct without initialize releases nothing.
        if (null != images && null != panel)
        {
            for (int i = 0; i < images.length; i++)
            {
                images[i].release();
            }
        }
        // The superclass is torn down first, and only then is the panel taken out of the form.
        super.destruct();

        if (null != panel)
        {
            this.form.remove(panel);
        }
    }

    /** Show the current text. */
    public void prepareSerialize()
    {

        // Uses getValue("") so that null or blank text is written to the node as "".
        this.xmlCursor.setValue(getValue(""));
    }

    /** Paint something.
    @param graphics a {@link Graphics2D}
     */
    public void update(Graphics2D graphics)
    {

        ReferenceCountedImage[] images = loadImages();
        if (null == images)
        {
            return;
        }

        // Which icon is used depends only on the active flag. The hidden flag is not checked here.
        Image image = (this.xmlActive) ? images[ICON_ACTIVE].image : images[ICON_INACTIVE].image;

        // bail out early if loading failed
        if (null == image || -1 == image.getHeight(form.getBean()))
        {
            // getHeight also returns -1 while the height is not yet known, so nothing is drawn
            // until the image reports its size.
            return;
        }

        // A width of -1 marks the cached draw rectangle as stale. The field starts that way and
        // rescale sets it again.
        if ((-1 == imageWidth))
        {

            ImageIcon icon = new ImageIcon(image);
            imageWidth = icon.getIconWidth();
            imageHeight = icon.getIconHeight();
            double scaleX = ((double) loc.uiWidth) / (double) imageWidth;
            double scaleY = ((double) loc.uiHeight) / (double) imageHeight;
            // The image keeps its aspect ratio. Example: with a 100x50 box and a 20x20 image,
            // scaleY is 2.5 and 2.5*20=50 fits in 100. The drawn image is then 50x50, with drawX =
            // uiLeft + 25 and drawY = uiTop.
            if ((scaleY * imageWidth) <= loc.uiWidth)
            {
                // scaling by height fits, center horizontally
                double destimagewidth = scaleY * imageWidth;
                double dx = loc.uiWidth - destimagewidth;
                drawX = (loc.uiLeft + (int) (dx * 0.5));
                drawY = loc.uiTop;
                drawWidth = (int) destimagewidth;
                drawHeight = loc.uiHeight;
            }
            else
            {
                // Scaling by height would overflow the width, so width is used and the image is
                // centred vertically. Example: with a 50x100 box and a 20x20 image, scaleX is 2.5.
                // That gives destImageHeight 50, dy 50, drawY = uiTop + 25, and a 50x50 drawn
                // image.
                double destImageHeight = scaleX * imageHeight;
                double dy = loc.uiHeight - destImageHeight;
                drawX = loc.uiLeft;
                drawY = loc.uiTop + (int) (dy * 0.5);
                drawWidth = loc.uiWidth;
                drawHeight = (int) destImageHeight;
            }
        } // if
        // If ImageIcon reported -1 as the width, nothing is drawn and the rectangle is computed
        // again on the next update.
        if (-1 != imageWidth)
        {
            // Passing this as the observer routes loading progress to imageUpdate.
            graphics.drawImage(image, drawX, drawY, drawWidth, drawHeight, this);
        }

    }

    /** Nothing to paint in the background. */
    public void paintBackground(Graphics2D graphics)
    {

    }

    /** Asynchronous image loader notifications. */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {

        // Every notification asks for a repaint, so partly loaded images are drawn as they arrive.
        invalidate();

        // release when done
        if (0 != (infoflags & ALLBITS))
        {
            // ALLBITS means the image is complete, so no more notifications are needed.
            return false; // false means release the observer
        }

        // request further updates
        return true;
    }

    /** Push changed dimensions to the GUI. May be called in non-edit mode, too.*/
    public void rescale(boolean forceRedraw)
    {

        // The cache is cleared whatever forceRedraw says, so the next update fits the icon to the
        // new box.
        this.imageWidth = -1; // force redraw since icon scaling may have 
        // changed
        if (null != panel)
        {
            // The panel follows loc in UI pixel coordinates.
            panel.setBounds(loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
        }
    }

    /** {@inheritDoc} */
    public boolean message(Message command)
    {

        // Returns true for handled commands. It returns false for unknown commands and for unknown
        // attribute ids in GETATTRIBUTE.
        switch (command.cmd)
        {
            case Message.MOUSERELEASED: // edit
                // Releasing the mouse opens the modal editor, and retval tells the sender the
                // event was used.
                editNote();
                command.retval = true;
                return true;

            case Message.GETVALUE: // get text
                command.spar1 = getValue("");
                return true;

            case Message.ACTIVATE: // set focus
                // When the container refuses activation, nothing changes, but the message still
                // counts as handled.
                if (this.form.isContainerAllowingActivation())
                {
                    this.xmlActive = true;
                    invalidate();
                }
                return true;

            case Message.DEACTIVATE: // kill focus
                this.xmlActive = false;
                invalidate();
                return true;

            case Message.SHOW: // show
                this.xmlHidden = false;
                invalidate();
                return true;

            case Message.HIDE: // hide
                this.xmlHidden = true;
                invalidate();
                return true;

            case Message.PLUGINKILLFOCUSMETHOD: // plugin_killfocus
                // Callback ids are kept as given. -1 means no callback is registered.
                killFocusCallbackId = command.ipar1;
                return true;

            case Message.PLUGINSETFOCUSMETHOD: // plugin_setfocus
                focusCallbackId = command.ipar1;
                return true;

            case Message.PLUGINCHANGEMETHOD: // plugin_change
                log.info(logName() + " PLUGINCHANGEMETHOD assigned: "
                        + command.ipar1);
                // editNote fires this callback after an edit is accepted.
                changeCallbackId = command.ipar1;
                return true;

            case Message.GETFLAGPRINT:
                command.bpar1 = this.xmlPrint;
                return true;

            case Message.GETFLAGVIEW:
                command.bpar1 = this.xmlView;
                return true;

            case Message.GETFLAGACTIVE:
                command.bpar1 = this.xmlActive;
                return true;

            case Message.GETFLAGHIDDEN:
                command.bpar1 = this.xmlHidden;
                return true;

            case Message.GETGROUP:
                command.ipar1 = this.xmlGroup;
                return true;

            case Message.GETPAGE:
                command.ipar1 = this.xmlPage;
                return true;

            case Message.GETTYPE:
                command.ipar1 = this.xmlType;
                return true;

            case Message.GETSUBTYPE:
                command.ipar1 = this.xmlSubtype;
                return true;

            case Message.GETATTRIBUTE: // property value as text
                // Despite its name, the flag records whether the attribute id was recognised. Ids
                // other than the five below make the message return false.
                boolean repainted = true;
                switch (command.ipar1)
                {
                    case AttributeNames.ACTIVE:
                        // Each recognised attribute is returned as text made from its boolean
                        // flag.
                        command.spar1 = de.belterix.util2.BooleanFlags.toFlag(this.xmlActive);
                        break;

                    case AttributeNames.HIDDEN:
                        command.spar1 = de.belterix.util2.BooleanFlags.toFlag(this.xmlHidden);
                        break;

                    case AttributeNames.VIEW:
                        command.spar1 = de.belterix.util2.BooleanFlags.toFlag(this.xmlView);
                        break;

                    case AttributeNames.PRINT:
                        command.spar1 = de.belterix.util2.BooleanFlags.toFlag(this.xmlPrint);
                        break;

                    case AttributeNames.TAB:
                        command.spar1 = de.belterix.util2.BooleanFlags.toFlag(this.xmlTab);
                        break;

                    default:
                        repainted = false;
                        break;
                }
                return repainted;

            case Message.GET_OBJECT_TYPE:
                // This is the same id the constructor puts into xmlType.
                command.ipar1 = JfpObjectType.INFO.getTypeID();
                return true;

            case Message.PLUGIN_DISCONNECT: // obj_unregisterall
                // Both branches leave all three ids at -1. In debug mode, only the ids that were
                // set get reset, and each one is logged.
                if (Reporter.debugOn)
                {

                    if (-1 != changeCallbackId)
                    {
                        changeCallbackId = -1;
                        log.info(logName()
                                + " removed plugin_change callback-method.");
                    }
                    if (-1 != focusCallbackId)
                    {
                        focusCallbackId = -1;
                        log
                                .info(logName()
                                        + " removed plugin_setfocus callback-method.");
                    }
                    if (-1 != killFocusCallbackId)
                    {
                        killFocusCallbackId = -1;
                        log
                                .info(logName()
                                        + " removed plugin_killfocus callback-method.");
                    }
                }
                else
                {
                    changeCallbackId = focusCallbackId = killFocusCallbackId = -1;
                }

                return true;

            case Message.CENTER_IF_GONE:
                this.centerIfGone();
                return true;

            default:
                return false;
        }
    }

    /** {@inheritDoc} */
    public String getValue(String returnMe)
    {

        // Falls back to returnMe when memoText is null or only whitespace. For example, memoText "
        // " with returnMe "" gives "".
        String result = returnMe;
        if (null != memoText)
        {
            result = memoText;
            if (result.trim().length() <= 0)
            {
                result = returnMe;
            }
        }

        return result;
    }

    /** {@inheritDoc} */
    public boolean setValue(String newText)
    {

        // Always true: every input is accepted.
        boolean ok = true;
        if (null == newText)
        {
            // A null input is stored as "", so memoText is non-null after any setValue.
            this.memoText = "";
        }
        else
        {
            this.memoText = newText;
        }

        if (null != panel)
        {
            // The tooltip mirrors the stored text, including "".
            panel.setToolTipText(memoText);
        }

        return ok;
    }

    /** Edit the note.
    @return success
     */
    public boolean editNote()
    {

        log.debug("doIt");
        // The dialog starts with the current text, where blank text shows as "".
        MultilineEditDialog noteDialog = new MultilineEditDialog(form.getBean().getOwnerFrame(), "Notiz", getValue(""));
        form.getBean().center(noteDialog, form.getBean().getFrame());
        noteDialog.setModal(true);

        // The dialog is modal, so this call returns only after it closes, and result and text can
        // then be read.
        noteDialog.show(true);
        // Only a result of 1 counts as accepted. Any other value leaves the text, the changed flag
        // and the callbacks untouched.
        if (1 == noteDialog.result)
        {
            setValue(noteDialog.text);
            form.setIsFormChanged(true);
            if (noteHelper != null)
            {
                // Runs after setValue, so the form already holds the new text when the chain
                // records it.
                noteHelper.onRecord(form);
            }

            if (changeCallbackId != -1)
            {
                // A plugin message is created only when a change callback was registered through
                // PLUGINCHANGEMETHOD.
                new MessagePlugin(changeCallbackId, true, form);
            }
        }
        // Returns true whether or not the edit was accepted.
        return true;
    }

    /** Move the object to the given device coordinates if it stays within the page borders.
     @param deviceCoord new top left corner in device coordinates
     @return true */
    public boolean containsPoint(Point deviceCoord)
    {

        // Despite the method name, this tries to move the object. The copy keeps the current size
        // and takes the point as its new top-left corner. Example: with uWidth 40 and the point
        // (100, 200), uLeft is 100 and uRight is 140.
        Location box = new Location(this.loc);
        box.uLeft = deviceCoord.x;
        box.uRight = deviceCoord.x + loc.uWidth;
        box.uTop = deviceCoord.y;
        box.uBottom = deviceCoord.y + loc.uHeight;
        box.uWidth = loc.uWidth;
        box.uHeight = loc.uHeight;

        Location newBox = new Location(box);

        // The target page is chosen from the device y coordinate at the current zoom.
        int pageIndex = newBox.calcPageIdx(deviceCoord.y, form.getZoomFactorsPhysicalValue(), form.getWorldSpace_PageHeight_mm());

        log.debug("endDragOperation : m_newloc.uiTop is:" + box.uiTop
                + "form.getWorldSpace_PageHeight_mm() is: " + form.getWorldSpace_PageHeight_mm() + " page is: " + pageIndex);

        // Converts the box to world millimetres on that page, so it can be compared with the page
        // size.
        newBox.transformToWorld(form.getZoomFactorsPhysicalValue(), pageIndex, form.getWorldSpace_PageHeight_mm());

        // The move is accepted only if the box lies inside one page. Its top and bottom must fall
        // in the same page band, its left must be at least 0, its right must be below the page
        // width, and its bottom must be above the end of page pageIndex. Example: with a page
        // height of 297, wTop 290 and wBottom 300 give bands 0 and 1, so the move is rejected.
        if ((int) (newBox.wTop / form.getWorldSpace_PageHeight_mm()) == (int) (newBox.wBottom / form.getWorldSpace_PageHeight_mm()) &&
                (newBox.wLeft >= 0.0) &&
                (newBox.wRight < form.getWorldSpace_PageWidth_mm()) &&
                (newBox.wTop >= 0.0) &&
                (newBox.wBottom < (pageIndex + 1) * form.getWorldSpace_PageHeight_mm()))
        {
            // On success, the new location and page are written to the node, the form is marked
            // changed, and rescale moves the panel.
            this.loc = newBox;
            newBox.xmlWriteAttributes(this.xmlCursor);
            this.xmlPage = pageIndex;
            this.xmlCursor.setAttribute("page", pageIndex);
            this.getForm().setIsFormChanged(true);
            rescale(true);
        }
        else
        {

            // On rejection, loc, the node and the page stay as they were, and only this message is
            // shown.
            form.getBean().showMessage("Feld einfügen", "Die Objektränder dürfen nicht über die Seitenränder hinausragen.\n" +
                    "Bitte wiederholen Sie den Vorgang.");

        }
        // Repaints in both cases, and the method returns true whether or not the move was
        // accepted.
        this.getComponent().repaint();
        return true;
    }


    /** Called by the form (ObjectGenobj.setup): the object's node goes on to initialize. */
    public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP)
    {
        // Wraps the generic cursor in a DomCursor so initialize can read the node.
        initialize(new DomCursor(c), uidP);
    }
}
