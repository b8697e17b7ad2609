package de.belterix.jfp.objects;

import de.belterix.commons.core.Base64;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.jfp.FormConstants;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.interfaces.JfpObjectType;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Draws an image read from the form as base64 text, or else loaded by name through the form's
 * resource loader, or else from a URL. It is its own ImageObserver, so every loading step triggers
 * a refresh().
 */
class ImageObject extends ObjectGenobj implements ImageObserver {

  /** logger-instance of leightweight logger */
  static Reporter LOG = Reporter.create(ImageObject.class.getName());

  /**
   * Constant: image will be drawn using the fixed size
   * defined from report designers.
   */
  public static final int SIZE_FIXED                 = 0x00;

  /**
   * Constant: image will be drawn using the proportinal size,
   * which will be calculated during the rendering process.
   */
  public static final int SIZE_PROPORTIONAL          = 0x01;

  /**
   * Constant: image will be drawn using the nonproportional size,
   * stretched to the bounds of the object.
   */
  public static final int SIZE_NONPROPORTIONAL        = 0x02;

  /** the loaded image */
  Image image = null;

  /** location of the image, used as resource name or as java.net.URL */
  String url = null;

  /** mime type of the embedded image data */
  String mimeType = "";

  /**
   * One of the SIZE_* constants. Unknown "sizetype" values leave the current value unchanged.
   */
  int sizeType = SIZE_PROPORTIONAL;

  /**
   * Together with imageWidth, -1 means the proportional layout has not been computed yet.
   */
  int imageHeight = -1;

  /**
   * -1 until paintImage() computes the proportional layout; resetSize() sets it back to -1 to
   * force a new computation.
   */
  int imageWidth = -1;

  long decodedLength = 0;

  /** the base64-encoded image data as read from the form */
  String imageData = null;

  /**
   * drawX, drawY, drawWidth and drawHeight cache the proportional layout. They are valid only
   * while imageWidth is not -1.
   */
  int drawX = 0;

  int drawY = 0;

  int drawWidth = 0;

  int drawHeight = 0;

  public ImageObject() {
    xmlType = JfpObjectType.IMAGE.getTypeID();
  }

  /**
   * get jfp-component.
   * @return always null, images have no jfp-component
   */
  public JComponent getComponent() {
    return null;
  }

  public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP) { setAttributes(new DomCursor(c), uidP); }

  /**
   * setAttributes() method to read all necessary parameters from the given xml-subtree.
   * Reads sizetype, mimetype and decodedlength and the base64-encoded image data from the
   * node's text. If no image could be built from that, the 'url' attribute is used.
   *
   * @param dc xpath-node inside xml-representation of phaselis-report-file
   * @param ser not used by images
   */
  public void setAttributes(final DomCursor dc, final int ser)  {
    // Returning here leaves the previous image and attributes untouched.
    if (null == form.getBean().getContainerEx()) {
      // without a container no image can be loaded.
      return;
    }

    Object is = null;

    // Each fallback below runs only while image is still null, so the image must be cleared first.
    image = null;

    // Read image-data from base64-encoded String inside the phaselis-file.
    try {
      String st = dc.getAttribute("sizetype", "proportional");
      if (st.equals("fixed")) {
        sizeType = SIZE_FIXED;
      }
      if (st.equals("proportional")) {
        sizeType = SIZE_PROPORTIONAL;
      }
      if (st.equals("nonproportional")) {
        sizeType = SIZE_NONPROPORTIONAL;
      }

      mimeType = dc.getAttribute("mimetype", "");

      decodedLength = dc.getAttribute("decodedlength", 0);

      imageData = dc.getText("");

      if (0 < imageData.length()) {
        byte[] imageDataRaw = imageData.getBytes();

        if (0 < imageDataRaw.length) {
          byte[] imageDataDecoded = Base64.decodeBase64( imageDataRaw, true);
          image = form.getImage(imageDataDecoded);
        }
      }
    } catch (Exception e) {
      // Failures are only logged, so the resource and URL fallbacks still get their turn.
      LOG.debug("The imagadata could not be loaded from within the form.");
      LOG.debug(e.getMessage());
    }

    // this is an attempt to load image-data as resource through the form's resource loader.
    try {
      // Second source: the "url" attribute is used as a resource name. An empty value or a missing
      // loader skips this step.
      if (null == image) {
        // use 'url' as resource name
        url = dc.getAttribute( "url", "" );

       if (0 < url.length()) {
         if (null != form.m_JfpMeltedJar) {
           byte[] buffer = form.m_JfpMeltedJar.getImage(url);
           if (null != buffer) {
             if (0 < buffer.length) {
                image = form.getImage(buffer);
             }
           }
         }
       }
      }
    } catch (Exception e) {
      LOG.error("The imagedata could not be loaded from within the jar-file.");
      LOG.logException(e);
    }

    // this is an attempt to load image-data from the url.
    try {
      // Third source: "url" is parsed as a java.net.URL. Only MalformedURLException is caught
      // here; other exceptions leave setAttributes().
      if (null == image) {
        url = dc.getAttribute( "url", "" );

        URL curURL = null;

       if (0 < url.length()) {
         curURL = new URL(url);
         if (null != curURL) {
           image = form.getBean().getImage(curURL);
         }
       }
      }
    } catch (MalformedURLException e) {
      LOG.debug(logName() + " Die Bilddaten konnten nicht von der URL: '" + url + "' geladen werden.");
    }

    // in case we ain't able to load the image -> drop out!
    if (null == image) {
      LOG.error(logName() + " Die Bilddaten konnten nicht gefunden/geladen werden.");
    } else {
      // let's start the loading ...
      form.getBean().prepareImage(image, this);
      // paintImage() waits for the loading to complete.
    }
  }

  /**
   * Release temporarly (calculated and cached) data from memory.
   * So keep memoryfootprint of active reports low.
   * This method must not release original content from e.g. the
   * phaselis-report-file.
   */
  public void destruct() {
    // Only the decoded image is dropped; imageData and the attributes stay, so setAttributes() can
    // rebuild it.
    if (null != image) {
      image.flush();
      image = null;
    }
    super.destruct();
  }

  /**
   * Do the technical work with Java2D/AWT to paint the image.
   *
   * @param g2 Java2D-graphics-object we can and will paint the image on
   */
  public void update(final Graphics2D g2) {
    // A large picture may take time to load, so we wait a little bit (at most 30 x 50 ms).

    int waitCount = 30;

    // Waits for ALLBITS. The loop sleeps at most 30 times 50 ms, about 1.5 s, on the painting
    // thread.
    while (ImageObserver.ALLBITS != (form.getBean().checkImage(image, this) & ImageObserver.ALLBITS)) {
      // Post-decrement: the values 30 down to 1 allow a sleep. At 0 the loop breaks and waitCount
      // ends at -1.
      if (0 >= waitCount--) {
        break;
      }
      try {
        LOG.debug("i need another break of 50[ms] in order to load the picture data ....");
        Thread.sleep(50);
      } catch (InterruptedException ie) {
        // An interrupt is only logged; the loop keeps waiting.
        LOG.logException(ie);
      }
    }
    // Painting continues after a timeout with whatever part of the image has loaded.
    if (0 >= waitCount) {
      LOG.error("waiting 30 x 50[ms] was NOT enough. Time is over!!!");
    }

    if (null != image) {
      // Image.getHeight() returns -1 while the height is not yet known. In that case only the
      // placeholder is drawn.
      if (-1 != image.getHeight(form.getAWTContainer())) {
        switch (sizeType) {
          case SIZE_PROPORTIONAL: {
            // this initialisation of the base-draw-point, -width and -height has to be done only once.
            if (-1 == imageWidth) { // only true until the size was computed or after resetSize()
              // Load image to get dimension.
              ImageIcon ii = new ImageIcon(image);
              // ImageIcon waits for the image to load, so these sizes are final.
              imageWidth = ii.getIconWidth();
              imageHeight = ii.getIconHeight();
              double factorX = (double) loc.uiWidth / (double) imageWidth;
              double factorY = (double) loc.uiHeight / (double) imageHeight;

              // This picks the smaller of the two scale factors, so the image fits both ways and
              // keeps its aspect ratio. Example: bounds 200x100, image 400x100 gives factorX 0.5
              // and factorY 1.0. 400 > 200, so width limits: height 50, drawY = top + 25.
              if (imageWidth * factorY <= loc.uiWidth) {
                // height is the limiting dimension.
                double imageDrawWidth = factorY * (double) imageWidth;
                // The int cast truncates, so an odd leftover pixel ends up right of the image.
                int imageDrawCenterPaddings = (int) ((loc.uiWidth - imageDrawWidth) * 0.50); // 50/50

                // the point where to begin drawing the image, centered horizontally.
                drawX = loc.uiLeft + imageDrawCenterPaddings;
                drawY = loc.uiTop;

                drawWidth = (int) imageDrawWidth;
                drawHeight = loc.uiHeight;
              } else {
                // compute draw parameters. width is the limiting dimension.
                double imageDrawHeight = factorX * (double) imageHeight;
                int imageDrawCenterPaddings = (int) ((loc.uiHeight - imageDrawHeight) * 0.50); // 50/50

                drawX = loc.uiLeft;
                drawY = loc.uiTop + imageDrawCenterPaddings;

                drawWidth = loc.uiWidth;
                drawHeight = (int) imageDrawHeight;
              }
            }
            // draw the picture for real. use earlier computed parameters.
            if (-1 != imageWidth) {
              // Uses the cached layout. Later bounds changes have no effect until resetSize().
              g2.drawImage( image, drawX, drawY, drawWidth, drawHeight, this);
            }
          }
        break;

        case SIZE_FIXED:
        case SIZE_NONPROPORTIONAL:
        default: {
          // Fixed and nonproportional both stretch to the object bounds. Unknown size types do the
          // same.
          g2.drawImage(image, loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight, this);
        }
       break;
      }
      } else {
        // the image is not available (yet): draw a placeholder in the development version.
        if (FormConstants.isDevVersion()) {
          // Release builds draw nothing for a missing image.
          showRect(g2, FormConstants.redColor, 5.0d);
        }
      }
    } else {
      // the image is not available: draw a placeholder in the development version.
      if( FormConstants.isDevVersion() ) {
        showRect(g2, FormConstants.redColor, 5.0d);
      }
    }
  }

  /**
   * Paint image into context.
   * @param g2 graphics-context
   */
  public void print( final Graphics2D g2 ) {
    update(g2);
  }

  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    invalidate();
    // Returns false once ALLBITS is reported, which ends further imageUpdate() calls for this
    // image.
    return !(0 != (ImageObserver.ALLBITS & infoflags));
  }

  /**
   * This method is needet for some objects resetting their size.
   * Sometimes the size changes or becomes very small. Then we need
   * a method of recovery or reinitialization.
   *
   * @param force if this is true, we simply forget what we've known before
   */
  public void rescale( final boolean force) {
    // force is ignored; the proportional layout is always recomputed on the next paint.
    imageWidth = -1;
  }


  /**
   * Clean up - remove all marks of this object gone through the pagewidth-calculations.
   * Release (expensive/calculated) variables.
   */
  public void prepareSerialize() {
  }

  /**
   * Here all messages are handled.
   * @param cmd command-object containing all necessary informations
   * @return true if the command was handled, otherwise false
   */
  public boolean message(final Message cmd) {
    // Commands 21 to 24 answer through valueType, 17 to 20 through value.
    switch (cmd.cmd) {
      case Message.GET_OBJECT_TYPE: { // report the object's type
        cmd.ipar1 = JfpObjectType.IMAGE.getTypeID();
        return true;
      }
      case Message.CENTER_IF_GONE: {
        centerIfGone();
        return true;
      }
      case Message.SHOW: { // show
        xmlHidden = false;
        invalidate();
        return true;
      }
      case Message.HIDE: { // hide
        xmlHidden = true;
        invalidate();
        return true;
      }
      // Report requests an attributes' value
      case Message.GETFLAGPRINT: {
        cmd.bpar1 = xmlPrint;
        return true;
      }
      case Message.GETFLAGVIEW: {
        cmd.bpar1 = xmlView;
        return true;
      }
      case Message.GETFLAGACTIVE: {
        cmd.bpar1 = xmlActive;
        return true;
      }
      case Message.GETFLAGHIDDEN: {
        cmd.bpar1 = xmlHidden;
        return true;
      }
      case Message.GETGROUP: {
        cmd.ipar1 = xmlGroup;
        return true;
      }
      case Message.GETPAGE: {
        cmd.ipar1 = xmlPage;
        return true;
      }
      case Message.GETTYPE: {
        cmd.ipar1 = xmlType;
        return true;
      }
      case Message.GETSUBTYPE: {
        cmd.ipar1 = xmlSubtype;
        return true;
      }
      case Message.GETATTRIBUTE: { // an attributes' value is requested as string
        boolean handled = true;
        switch (cmd.ipar1) {
          // Unknown valueType codes return false so the caller sees the request as unhandled.
          case AttributeNames.ACTIVE: {
            cmd.spar1 = BooleanFlags.toFlag(xmlActive);
            break;
          }
          case AttributeNames.HIDDEN: {
            cmd.spar1 = BooleanFlags.toFlag(xmlHidden);
            break;
          }
          case AttributeNames.VIEW: {
            cmd.spar1 = BooleanFlags.toFlag(xmlView);
            break;
          }
          case AttributeNames.PRINT: {
            cmd.spar1 = BooleanFlags.toFlag(xmlPrint);
            break;
          }
          case AttributeNames.TAB: {
            cmd.spar1 = BooleanFlags.toFlag(xmlTab);
            break;
          }
          default: {
            handled = false;
            break;
          }
        }
        return handled;
      }

      default: {
        return false;
      }
    }
  }
}
