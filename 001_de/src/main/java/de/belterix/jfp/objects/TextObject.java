/*
 * Represents a text field on a form page. Its content is either a plain static string or, for the
 * cluster subtype, the ATOM children of its own XML node. load reads font, line height, alignment,
 * angle and text from the node and may attach a ValidatorChain that transforms what is shown; it
 * then calls rescale, which clears the cached layout. update paints on screen with a lazily built,
 * cached TextAtomizer layout, while print builds a fresh layout on each call; both draw rotated
 * when the angle is 90. Text and font changes arrive through setValue or the message switch, which
 * drop the cached layout and invalidate the object so the next paint rebuilds it.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.fonts.PageUnits;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.xml.DomCursor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/*package*/ class TextObject extends ObjectGenobj implements Refreshable
    {
    /**
     * Subtype values given to the constructor. A static field keeps its own text string and can be
     * edited. A cluster field's text is read from ATOM child elements, and the text and font
     * setters refuse to change it.
     */
    public static final int CONTENT_STATIC = 0x01;
    public static final int CONTENT_CLUSTER = 0x02;

    /**
     * Default value for the "VISIBLE" property: The element is 'visible' by default.
     */
    public static final boolean VISIBLE_DEFAULT = true;

    static de.belterix.util2.Reporter LOG = de.belterix.util2.Reporter.create(TextObject.class.getName());

    /**
     * Font face, size and underline flag; the size feeds rescale, and the underline flag decides
     * whether a stroke is set before painting.
     */
    de.belterix.xml.FontStyle fontStyle = new de.belterix.xml.FontStyle();
    double lineHeight = 1.0;
    /**
     * Alignment code handed to the layout painter; load maps left to 1, right to 2, justify to 3
     * and center to 4.
     */
    int alignment = 1;
    /**
     * Degrees read from the angle attribute and truncated to an int; only exactly 90 selects the
     * rotated drawing path.
     */
    int angle;
    String text;

    /**
     * Cached layout, created on demand and reset to null whenever
     * the text or the font changes.
     */
    de.belterix.jfp.fonts.TextAtomizer textLayout = null;
    /**
     * Font size scaled by the form's physical zoom factor; it is set in rescale and used as the
     * underline stroke width.
     */
    double fontSize;

    Stroke borderStroke = null; // The stroke used to draw the underline-border
    /**
     * The Graphics2D stroke as it was before update or print replaced it; the finally blocks put
     * it back when it is non-null.
     */
    Stroke savedStroke = null;

    /**
     * Optional filter chain built from the node's config in load. When present, it transforms the
     * shown text, supplies calculated values on TRIGGER and is fired on destruct.
     */
    private ValidatorChain textFilter = null;

    /**
     * Returns false for empty or whitespace-only content, such as three spaces, so blank fields
     * count as not printed; otherwise the field must not be hidden and must have its print flag
     * set.
     */
    public boolean isVisibleWithPrinting()
        {
        String actContent = getValue("");
        if(0 == actContent.trim().length())
            return false;

        return (!this.xmlHidden) && (this.xmlPrint);
        }

    /**
     * Fixes the object type to TEXT and stores the content subtype, CONTENT_STATIC or
     * CONTENT_CLUSTER, which the content methods branch on.
     */
    public TextObject (int contType)
        {
        super();
        this.xmlType = JfpObjectType.TEXT.getTypeID();
        this.xmlSubtype = contType;
        }

    public JComponent getComponent()
        {
        // Returns no Swing component; the text is drawn directly by update and print.
        return null;
        }

    /**
     * Wraps the generic cursor in a DomCursor and delegates to load.
     */
    public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP) { load(new DomCursor(c), uidP); }

    /** the object's own node (xmlCursor) as a 001 DomCursor */
    DomCursor dataCursor() { return new DomCursor(xmlCursor); }

    public void load(DomCursor c, int parseMode)
        {
        fontStyle.loadFrom(c);
        lineHeight = c.getAttribute("lineheight", 1.0);
        String tmpAlignment = c.getAttribute("align", "left");
        // Any align value other than the four known words keeps alignment 1, the same as left; for
        // example, "center" gives 4.
        alignment = 1;
        if (tmpAlignment.equals("left"))
            {
            alignment = 1;
            }
        if (tmpAlignment.equals("center"))
            {
            alignment = 4;
            }
        if (tmpAlignment.equals("right"))
            {
            alignment = 2;
            }
        if (tmpAlignment.equals("justify"))
           {
           alignment = 3;
           }


        angle = (int) c.getAttribute("angle", 0.0);
        text = c.getText("");
        // The filter chain is built only when the form enables validators at setup time; otherwise
        // textFilter keeps its current value, which is null for a fresh object.
        if (form.isValidatorSet2BeExecutedInPrvSetup())
          {
          textFilter = ValidatorChain.createFromConfig(c, xmlName);
          }
        if (null != textFilter)
          {
          // With a filter, text holds the display form the filter produces from the raw node text,
          // not the raw text itself.
          text = textFilter.transformDisplay(c.getText(""));
          }
        // Runs last so fontSize and the cleared layout reflect the font style just loaded.
        rescale(false);
        }

    public void refresh()
        {
        // Re-runs the filter's init step on the current text; without a filter nothing changes.
        if(null != this.textFilter)
          this.text = textFilter.applyInit(text, this);
        }

    public String httpDataCollect(String httpData)
        {
        // Unnamed fields, and names the form reports as hash-prefixed system fields, add nothing,
        // so httpData is returned unchanged.
        if (0 == this.xmlName.length())
            return httpData;

        // don't collect data from system fields
        if (form.hasHashPrefix(this.xmlName))
            return httpData;

        // Appends "&", the encoded name, "=" and the encoded trimmed value; a field named city
        // with value " Bonn " adds a pair for city and Bonn.
        String out = getValue("").trim();
        LOG.info(logName() + "httpDataCollect Name: '" + this.xmlName + "' value: '" + out + "'");
        return httpData + "&" + de.belterix.util.LinkUrl.urlEncode(this.xmlName) + "=" + de.belterix.util.LinkUrl.urlEncode(out);
        }

    public void update(Graphics2D g)
        {
        try
            {
            // Antialiasing is switched on for this paint and switched off again in finally, even
            // after an exception.
            form.payAttention2AntialiasingON(g);

            savedStroke = null;
            // For underlined fonts, the current stroke is saved and a stroke as wide as fontSize
            // is set; that stroke is created once and reused until rescale clears it.
            if ((null != fontStyle) && fontStyle.underline)
                {
                savedStroke = g.getStroke();
                if(null == borderStroke)
                    borderStroke = new BasicStroke((float)fontSize, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
                g.setStroke(borderStroke);
                }

            // angle is an int, so this test is true only for exactly 90.
            if (Math.abs(angle - 90) < 1.0)
                {
                // The text must be drawn rotated.
                AffineTransform oldAf = g.getTransform();
                AffineTransform configuredAf = new AffineTransform(oldAf);
                // Rotates by 360 - 90 = 270 degrees about the box's bottom-left corner, then
                // translates by the box height in the rotated frame.
                configuredAf.concatenate(AffineTransform.getRotateInstance((360 - angle) * Math.PI / 180.0, loc.uLeft, loc.uBottom));
                configuredAf.concatenate(AffineTransform.getTranslateInstance(0.0, loc.uHeight));
                g.setTransform(configuredAf);

                // The cached layout is built only when it is null; anything that changes the text,
                // font or scale sets it to null so it is rebuilt here. In the rotated frame, lines
                // wrap to the box height instead of its width.
                if (textLayout == null)
                    {
                    this.textLayout = new de.belterix.jfp.fonts.TextAtomizer();

                    if(this.xmlSubtype == CONTENT_CLUSTER)
                      {
                      // Cluster content is atomized from the node's DOM, static content from text
                      // with fontStyle; a true result is reported to the form as new fonts
                      // created.
                      if(textLayout.atomizeDom(this.form.getBean().getFontcreator(), dataCursor(), form.textMeasurer, form.getZoomFactorsPhysicalValue(), false))
                          form.setNewFontsCreated(true);
                      }
                    else
                      {
                      if (true == textLayout.atomizeText(form.getBean().getFontcreator(), this.text, fontStyle, form.textMeasurer, form.getZoomFactorsPhysicalValue(), false))
                          form.setNewFontsCreated(true);
                      }
                    textLayout.layoutScaled(loc.wHeight, lineHeight);
                    }
                de.belterix.commons.genrenderer.Location drawBox = new de.belterix.commons.genrenderer.Location(loc);
                // Width and height are swapped so the box matches the rotated frame; a field 20
                // wide and 80 high becomes a draw box 80 wide and 20 high.
                drawBox.set(loc.wLeft, loc.wTop, loc.wHeight, loc.wWidth);
                // Converts the swapped box to user coordinates for the object's page, using the
                // current zoom and the form's page height.
                drawBox.transformToUser(loc.curzoom, this.xmlPage, form.getWorldSpace_PageHeight_mm());

                textLayout.paint(
                    g,
                    TextAreaField.deviceBox(drawBox),
                    alignment,
                    lineHeight,
                    false, form.getZoomFactorsPhysicalValue(),
                    CONTENT_CLUSTER == xmlSubtype, true);
                // restore the old transformation
                g.setTransform(oldAf);
                }
            else
                {
                if (textLayout == null)
                    {
                    this.textLayout = new de.belterix.jfp.fonts.TextAtomizer();
                    if(this.xmlSubtype == CONTENT_CLUSTER)
                        textLayout.atomizeDom(this.form.getBean().getFontcreator(), dataCursor(), form.textMeasurer, form.getZoomFactorsPhysicalValue(), true);
                    else
                        textLayout.atomizeText(form.getBean().getFontcreator(), this.text, fontStyle, form.textMeasurer, form.getZoomFactorsPhysicalValue(), true);

                    // Unrotated text wraps to the box width.
                    textLayout.layoutScaled(loc.wWidth, lineHeight);
                    }
                // Unrotated text is drawn here.
                textLayout.paintWithMetrics(
                    g,
                    TextAreaField.deviceBox(loc),
                    alignment,
                    lineHeight,
                    false, form.getZoomFactorsPhysicalValue(),
                    CONTENT_CLUSTER == xmlSubtype, true);
                }
            }
        catch (RuntimeException e)
            {
            // A runtime failure while painting is logged and the method returns; the finally block
            // still restores the stroke and switches antialiasing off.
            LOG.error(logName());
            e.printStackTrace();
            return;
            }
            finally
            {
            if(null != savedStroke)
                g.setStroke(savedStroke);

            form.payAttention2AntialiasingOFF(g);
            }
        }

    public void print(Graphics2D g)
        {
        try
            {
            // Each print builds a temporary layout and never reads or fills the cached textLayout,
            // so printing leaves the on-screen cache untouched. The underline stroke is handled as
            // in update, but antialiasing is not toggled here.
            savedStroke = null;
            if ((null != fontStyle) && fontStyle.underline)
                {
                savedStroke = g.getStroke();
                if(null == borderStroke)
                    borderStroke = new BasicStroke((float)fontSize, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
                g.setStroke(borderStroke);
                }

            if (Math.abs(angle - 90) < 1.0)
                {
                // The text must be drawn rotated.
                AffineTransform oldAf = g.getTransform();
                AffineTransform configuredAf = new AffineTransform(oldAf);
                configuredAf.concatenate(AffineTransform.getRotateInstance((360 - angle) * Math.PI / 180.0, loc.uLeft, loc.uBottom));
                configuredAf.concatenate(AffineTransform.getTranslateInstance(0.0, loc.uHeight));
                g.setTransform(configuredAf);

                de.belterix.jfp.fonts.TextAtomizer tempLayout = new de.belterix.jfp.fonts.TextAtomizer();
                if(this.xmlSubtype == CONTENT_CLUSTER)
                    {
                    if(true == tempLayout.atomizeDom(this.form.getBean().getFontcreator(), dataCursor(), form.textMeasurer, form.getZoomFactorsPhysicalValue(), true))
                        LOG.debug(logName() + "one or more new Fonts created during printing process.");
                    }
                else
                    {
                    if (true == tempLayout.atomizeText(form.getBean().getFontcreator(), this.text, fontStyle, form.textMeasurer, form.getZoomFactorsPhysicalValue(), true))
                        LOG.debug(logName() + "one or more new Fonts created during printing process.");
                    }
                tempLayout.layoutScaled(loc.wHeight, lineHeight);
                de.belterix.commons.genrenderer.Location drawBox = new de.belterix.commons.genrenderer.Location(loc);
                drawBox.set(loc.wLeft, loc.wTop, loc.wHeight, loc.wWidth);
                // This box is converted with the physical zoom factor and 0.0 as the last
                // argument, instead of the current zoom and page height used on screen.
                drawBox.transformToUser(form.getZoomFactorsPhysicalValue(), this.xmlPage, 0.0);

                tempLayout.paintWithMetrics(
                    g,
                    TextAreaField.deviceBox(drawBox),
                    alignment,
                    lineHeight,
                    false, form.getZoomFactorsPhysicalValue(),
                    CONTENT_CLUSTER == xmlSubtype, true);
                // restore the old transformation
                g.setTransform(oldAf);
                }
            else
                {
                de.belterix.jfp.fonts.TextAtomizer tempLayout = new de.belterix.jfp.fonts.TextAtomizer();
                if(this.xmlSubtype == CONTENT_CLUSTER)
                    tempLayout.atomizeDom(this.form.getBean().getFontcreator(), dataCursor(), this.form.textMeasurer, this.form.getZoomFactorsPhysicalValue(), true);
                else
                    tempLayout.atomizeText(this.form.getBean().getFontcreator(), this.text, fontStyle, this.form.textMeasurer, this.form.getZoomFactorsPhysicalValue(), true);

                tempLayout.layoutScaled(loc.wWidth, lineHeight);

                // Unrotated text is drawn here.
                tempLayout.paintWithMetrics(
                    g,
                    TextAreaField.deviceBox(loc),
                    alignment,
                    lineHeight,
                    false, form.getZoomFactorsPhysicalValue(),
                    CONTENT_CLUSTER == xmlSubtype, true);
                }
            }
        catch (RuntimeException e)
            {
            // The error is logged with the exception text and this object's print is skipped; the
            // saved stroke is still restored in finally.
            LOG.error(logName() + "" + e);
            e.printStackTrace();
            return;
            }
            finally
            {
            if(null != savedStroke)
                g.setStroke(savedStroke);
            }
        }

    /**
     * this method saves a text (can be more than one line) to the node data.
     * @param newText     the text which will be displayed by the component and
     *                    finally saved.
     */
    public boolean setValue(String newText)
        {
        // Cluster fields refuse new text and return false. Static fields store the text, turning
        // null into an empty string, and drop the cached layout.
        if(this.xmlSubtype == CONTENT_CLUSTER)
            return false; // a cluster field's text can't be set !!!
        text = (newText == null) ? "" : newText;
        this.textLayout = null;
        invalidate(); // next update the font layout also has to be refreshed.
        return true;
        }

    public String getValue(String defaultText)
        {
          // For a cluster node tagged TEXTCLUSTER, the text of each ATOM child is joined in
          // document order, so atoms "Hello " and "World" give "Hello World". With no ATOM child,
          // or with a node of another tag, the default is returned.
          if(xmlSubtype == CONTENT_CLUSTER)
            {
            DomCursor dc = dataCursor();
            if(null != dc && dc.getTagName().equals("TEXTCLUSTER"))
              {
              // let's collect the elements from this text cluster
              String text = "";
              DomCursor atomCursor = dc.getChild("ATOM");
              if(!atomCursor.hasElement())
                return defaultText;
              while(atomCursor.hasElement())
                {
                text += atomCursor.getText("");
                atomCursor.moveToNextSameName();
                }
              return text;
              }
            else
              return defaultText;
            }
          else
            return text==null ? defaultText : text;
        }

    /**
     * Drops the cached layout and recomputes the underline stroke width
     * from the current font size.
     */
    public void rescale(boolean scaleChanged)
        {
        textLayout = null;

        // Scales the style's font size by the form's physical zoom factor so the stroke width and
        // layout follow the current zoom; the stroke is nulled so it is recreated at the new
        // width.
        fontSize = PageUnits.computeSize(fontStyle.fontSize, form.getZoomFactorsPhysicalValue());
        borderStroke = null;
        }

    /**
     * Cluster text already lives in the node's ATOM children, which getValue reads directly, so
     * only static text is copied into the node before saving.
     */
    public void prepareSerialize()
        {
        if(this.xmlSubtype == CONTENT_STATIC) // only static field's contents will be saved !!!
            {
            this.xmlCursor.setValue(this.text);
            }
        }

    /**
     * this method is used to force a filter refresh from the current form record.
     */
    public void destruct()
        {
        // Fires only when a filter exists; ObjectList.remove and ObjectList.clear call this before
        // dropping the object.
        if(null != textFilter)
            {
            textFilter.fire(form.getAWTContainer());
            }
        }

    /**
     * The command event pump.
     */
    public boolean message(de.belterix.jfp.message.Message command)
        {
        // Returns true for handled commands, and false for unknown commands or for commands
        // refused for cluster fields.
        switch (command.cmd)
            {
            case Message.SETVALUE: // set text
                {
                if(this.xmlSubtype == CONTENT_CLUSTER)
                    return false; // this is a cluster field, don't change its contents!!!
                String newText = command.spar1;
                // Only a real change resets the layout, repaints and notifies the form, so setting
                // the same text twice raises a single change notice.
                if (false == text.equals(newText))
                    {
                    text = newText;
                    textLayout = null;
                    invalidate();
                    form.objectValueChanged(this);
                    }
                return true;
                }
            case Message.GETVALUE: // get text of a static field
                // Cluster fields answer false, since their text is not kept in text.
                if(this.xmlSubtype == CONTENT_STATIC)
                    {
                    command.spar1 = this.text;
                    return true;
                    }
                return false;
            case Message.SHOW:
                // Show and hide only flip the hidden flag and request a repaint.
                this.xmlHidden = false;
                invalidate();
                return true;
            case Message.HIDE:
                this.xmlHidden = true;
                invalidate();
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
                command.ipar1 = xmlGroup;
                return true;
            case Message.GETPAGE:
                command.ipar1 = xmlPage;
                return true;
            case Message.GETTYPE:
                command.ipar1 = this.xmlType;
                return true;
            case Message.GETSUBTYPE:
                command.ipar1 = this.xmlSubtype;
                return true;

            case Message.TRIGGER: // publish the filter's calculated value
                if(this.textFilter != null)
                {
                  // The calculated value is not stored here; it is posted back to this object as a
                  // SETVALUE message, which applies it through the change check above.
                  String newView = textFilter.transformCalculated("", this);
                  new MessageId(this.uid, Message.SETVALUE, newView, form);
                }
                return true;

            case Message.GLOBVAR_IN: // refresh from global calculated values
                {
                if(this.xmlSubtype == CONTENT_CLUSTER)
                    return false; // this is a cluster not a static field !!!
                JfpGlobVarReadInterface jgvri = null;
                if(null != command.obj1 && command.obj1 instanceof JfpGlobVarReadInterface)
                  jgvri = (JfpGlobVarReadInterface) command.obj1;

                // A field whose name is a key in the global values takes that value; it is posted
                // as SETVALUE only when it differs from the current text.
                if(this.xmlName.length() > 0 && null != jgvri && true == jgvri.contains(this.xmlName))
                    {
                    // a field named like a global calculation shows that calculated value
                    String newCalcValue = jgvri.getValue(this.xmlName, "");
                    if(false == this.text.equals(newCalcValue))
                      {
                      new MessageId(this.uid, Message.SETVALUE, newCalcValue, form);
                      }
                    } // if

                // Separately, a filter whose check accepts the command posts command.spar1 as the
                // new value, so one message can cause both posts.
                if (this.textFilter != null && true == this.textFilter.check(command, form))
                    {
                    new MessageId(this.uid, Message.SETVALUE, command.spar1, form);
                    }
                return true;
                }

            case Message.GETATTRIBUTE: // read a property
                {
                boolean consumed = true;
                // Unknown attribute ids set consumed to false, so the message is reported as
                // unhandled.
                switch (command.ipar1)
                    {
                    case AttributeNames.X_POSITION:
                        command.spar1 = "" + loc.wLeft;
                        break;
                    case AttributeNames.FONT:
                        // The font is reported as face and size separated by a space, such as
                        // "Serif 10.0", the same form that SETATTRIBUTE FONT parses.
                        command.spar1 = "" + fontStyle.fontFace + " " + fontStyle.fontSize;
                        break;
                    case AttributeNames.VAL_PARAM_1:
                        command.spar1 = "";
                        // Reports the stored value of the first validator when it is a
                        // ValidatorBase; otherwise the empty string set above remains.
                        if(null != textFilter && textFilter.validators.size() > 0)
                            {
                            Object v1 = textFilter.validators.get(0);
                            if (v1 instanceof ValidatorBase)
                                {
                                command.spar1 = ((ValidatorBase) v1).getStoredValue();
                                }
                            }
                        break;
                    case AttributeNames.XML_NAME:
                        command.spar1 = "" + this.xmlName;
                        break;
                    case AttributeNames.ACTIVE:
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
                    case AttributeNames.FONT_FORMAT:
                        command.obj1 = this.fontStyle;
                        break;
                    case AttributeNames.HEIGHT:
                        command.spar1 = "" + loc.wHeight;
                        break;
                    case AttributeNames.BASELINE: // baseline of the first line
                        // Builds and caches the unrotated layout if none exists, so asking for the
                        // baseline fills the same cache a paint would.
                        if (textLayout == null)
                            {
                            this.textLayout = new de.belterix.jfp.fonts.TextAtomizer();
                            if(this.xmlSubtype == CONTENT_CLUSTER)
                                textLayout.atomizeDom(this.form.getBean().getFontcreator(), dataCursor(), form.textMeasurer, form.getZoomFactorsPhysicalValue(), true);
                            else
                                textLayout.atomizeText(form.getBean().getFontcreator(), this.text, fontStyle, form.textMeasurer, form.getZoomFactorsPhysicalValue(), true);

                            textLayout.layoutScaled(loc.wWidth, lineHeight);
                            }

                        if(null != textLayout && null != textLayout.getLine(0) && textLayout.getLine(0).countPrimaryWords() > 0)
                          {
                          de.belterix.jfp.fonts.TextToken tok = (de.belterix.jfp.fonts.TextToken) textLayout.getLine(0).words.get(0);
                          double topGap = (tok.font.getAscent()) /  PageUnits.UNITS_PER_MM;
                          double bottomGap = tok.font.getDescent() / PageUnits.UNITS_PER_MM;
                          double baseLinePos = (loc.wTop + topGap - bottomGap);
                          command.spar1 = "" + baseLinePos;
                          }
                        break;
                    default:
                        consumed = false;
                        break;
                    }
                return consumed;
                }

            case Message.SETATTRIBUTE: // write a property
                {
                boolean consumed = true;
                switch (command.ipar1)
                    {
                    case AttributeNames.CONTENT:
                        {
                        // Same rules as SETVALUE: refused for clusters, and only a differing
                        // string resets the layout and notifies the form.
                        if(this.xmlSubtype == CONTENT_CLUSTER)
                            return false; // this is a cluster field, don't change its contents!!!
                        String newString = command.spar1;
                        if(false == text.equals(newString))
                            {
                            text = newString;
                            textLayout = null;
                            invalidate();
                            form.objectValueChanged(this);
                            }
                        }
                        break;
                    case AttributeNames.FONT:
                        {
                        if(this.xmlSubtype == CONTENT_CLUSTER)
                            return false; // this is a cluster field, don't change its contents!!!
                        String newString = command.spar1;
                        // Expects face and size separated by a space; "Serif 12" gives face Serif
                        // and size 12.0. A non-numeric size makes Double.parseDouble throw
                        // NumberFormatException. rescale then recomputes the scaled size and the
                        // stroke.
                        fontStyle.fontFace = de.belterix.util2.AppUtils.fieldAt(newString, 0, " ");
                        fontStyle.fontSize = Double.parseDouble(de.belterix.util2.AppUtils.fieldAt(newString, 1, " "));
                        rescale(false);
                        invalidate();
                        }
                        break;
                    case AttributeNames.ACTIVE:
                        // Flags are converted with BooleanFlags in both directions, so
                        // GETATTRIBUTE and SETATTRIBUTE use the same string form.
                        this.xmlActive = de.belterix.util2.BooleanFlags.fromFlag(command.spar1);
                        break;
                    case AttributeNames.HIDDEN:
                        this.xmlHidden = de.belterix.util2.BooleanFlags.fromFlag(command.spar1);
                        break;
                    case AttributeNames.VIEW:
                        this.xmlView = de.belterix.util2.BooleanFlags.fromFlag(command.spar1);
                        break;
                    case AttributeNames.PRINT:
                        this.xmlPrint = de.belterix.util2.BooleanFlags.fromFlag(command.spar1);
                        break;
                    case AttributeNames.TAB:
                        this.xmlTab = de.belterix.util2.BooleanFlags.fromFlag(command.spar1);
                        break;
                    case AttributeNames.FONT_FORMAT:
                        if(this.xmlSubtype == CONTENT_CLUSTER)
                            return false; // this is a cluster field, don't change its contents!!!
                        // command.payload will be a fontstyle object
                        if(null != command.obj1 && command.obj1 instanceof de.belterix.xml.FontStyle)
                          {
                          de.belterix.xml.FontStyle newFontStyle = (de.belterix.xml.FontStyle) command.obj1;
                          // The check compares references, so passing the same FontStyle object
                          // back skips rescale and repaint even if it was modified in place.
                          if(newFontStyle != this.fontStyle)
                              {
                              this.fontStyle = newFontStyle;
                              rescale(false);
                              invalidate();
                              }
                          }
                        break;
                    default:
                        consumed = false;
                        break;
                    }
                return consumed;
                }

            case Message.GET_OBJECT_TYPE:
                // Answers the fixed TEXT type id, whatever the subtype.
                command.ipar1 = JfpObjectType.TEXT.getTypeID();
                return true;

            case Message.CENTER_IF_GONE:
                centerIfGone();
                return true;

            default:
                return false;
            }
        }
    }
