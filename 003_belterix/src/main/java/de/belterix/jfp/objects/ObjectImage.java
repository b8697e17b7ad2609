package de.belterix.jfp.objects;

import de.belterix.commons.core.Base64;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.DefinerLocal;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * <P>
 * Form object showing an image. The image data is taken from the base64
 * encoded value of the form, from the melted jar or from the given url.
 * </P>
 */
class ObjectImage extends ObjectGenobj implements ImageObserver
{
   /** Buddy for all classes which reside in one namespace */
   static Logger logger = Logger.getLogger(ObjectImage.class.getName());

   /** The image.
    * <p>This thing needs to be handled *VERY* CAREFULLY - if we get a big
    * image and do not flush it, we will have a growing consumption of memory.
    * </p>
    */
   Image image = null;
   // zugrdunliegende daten, die beim abspeichern anfallen
   /** URL der Bilddatei. Bei Dateien im jar File steht hier der Dateiname (JfpMeltedJar) */
   String xmlUrl = null;
   /** diverse mimetypen */
   String xmlMimetype = "";
   /** Darstellung */
   int xmlSizetype = PROPORTIONAL;
   /** image size used for the proportional scaling */
   int imageheight = -1;
   int imagewidth = -1;
   /** Anzahl der Bytes des Bildes (interne Variable !) */
   long xmlDecodedlength = 0;
   /** der value ist der base64-codierte byte-stream */
   String xmlValue = null;

   /** sizetypes */
   public static final int FIXED = 0;
   public static final int PROPORTIONAL = 1;
   public static final int NONPROPORTIONAL = 2;

   /** rescaling proportional-images	*/
   int x_neu = 0;
   int y_neu = 0;
   int w_neu = 0;
   int h_neu = 0;

   /**
    * Constructor
    */
   public ObjectImage()
   {
      xmlType = JfpObjectType.IMAGE.getTypeID();
   } // ObjectImage()
   //----------------------------------------------------------------------------
   public javax.swing.JComponent getComponent()
   {
      return null;
   }

   /**
    * Loads the image from the form data, the melted jar or the url.
    */
   public void prvsetup(de.belterix.commons.xml.XmlCursor cursor, int uidP)
   {
      // Without a container nothing is loaded, and the image field keeps its previous value
      // because the reset below is not reached.
      if (null == form.getBean().getContainerEx())
      {
         return;
      }

      URL url = null;
      // The sources are tried in order: form data, then melted jar, then URL. Each later step runs
      // only while image is still null.
      image = null;
      // first try the base64 encoded data within the form
      try
      {
         // An unrecognised sizetype string leaves xmlSizetype unchanged, which is PROPORTIONAL on
         // a fresh object.
         String tmp = cursor.getStringAttribute("sizetype", "proportional");
         if (tmp.equals("fixed"))
            xmlSizetype = FIXED;
         if (tmp.equals("proportional"))
            xmlSizetype = PROPORTIONAL;
         if (tmp.equals("nonproportional"))
            xmlSizetype = NONPROPORTIONAL;

         xmlMimetype = cursor.getStringAttribute("mimetype", "");
         xmlDecodedlength = cursor.getIntAttribute("decodedlength", 0);

         xmlValue = cursor.getValue("");
         // An empty value skips decoding, so the jar and URL fallbacks get their turn.
         if (xmlValue.length() > 0)
         {
            byte[] theBytes = xmlValue.getBytes();
            if (theBytes.length > 0)
            {
               theBytes = Base64.decodeBase64(theBytes, true);
               image = form.getImage(theBytes);
            }
         } //if (xmlValue.length() > 0)

      } catch (Exception ex)
      {
         // Any failure here, including bad base64, is only logged at debug level, and loading
         // falls through to the jar.
         logger.debug("The imagadata could not be loaded from within the form.");
         logger.debug(ex.getMessage());
      } // catch (Exception ex)

      try
      {
         if (null == image)
         {
            // For the jar, the url attribute is used as an entry name, and the lookup runs only
            // when a melted jar is attached.
            xmlUrl = cursor.getStringAttribute("url", "");
            if (xmlUrl.length() > 0 && null != form.m_JfpMeltedJar)
            {
               byte[] theBytes = form.m_JfpMeltedJar.getImage(xmlUrl);
               if ((null != theBytes) && (theBytes.length > 0))
                  image = form.getImage(theBytes);
            }
         } // try
      } catch (Exception ex)
      {
         logger.error("The imagedata could not be loaded from within the jar-file.");
         logger.error(ex);
      } // catch (Exception ex)  

      // finally try to load the image from the url
      try
      {
         if (null == image)
         {
            xmlUrl = cursor.getStringAttribute("url", "");
            // A string that is not a valid URL throws MalformedURLException, which is only logged
            // at debug level.
            if (xmlUrl.length() > 0 && null != (url = new URL(xmlUrl)))
            {
               image = form.getBean().getImage(url);
            }
         } // try
      } catch (MalformedURLException e)
      {
         logger.debug(logName() + " Die Bilddaten konnten nicht von der URL: '"
            + xmlUrl + "' geladen werden.");
      } // catch (MalformedURLException e)    

      if (null == image)
      {
         logger.error(logName() + " Die Bilddaten konnten nicht gefunden/geladen werden.");
      }
      else
      {
         // start loading the image data
         form.getBean().prepareImage(image, this);
      }
   } // public void prvsetup(de.belterix.commons.xml.XmlCursor cursor)
   public void destruct()
   {
      // Flushing releases the pixel data held by the image. Without it, large images keep their
      // memory after the object is gone.
      if (null != image)
      {
         image.flush();
         image = null;
      }
      super.destruct();
   }
   public void update(Graphics2D g)
   {
      // wait for completely loading the image ... 
      int maxSleeploops = 30;     // for example
      // Painting blocks for at most 30 x 50 ms = 1.5 s while polling checkImage for ALLBITS.
      int remainingLoops = maxSleeploops;
      // The counter is decremented only while the image is still incomplete. After 30 sleeps
      // without ALLBITS it ends at -1.
      while (!(ImageObserver.ALLBITS == (ImageObserver.ALLBITS & form.getBean().checkImage(image, this))) && (remainingLoops-- > 0))
      {
         try
         {
            logger.debug("i need another break of 50[ms] in order to load the picture data ....");
            Thread.sleep(50);
         } catch (InterruptedException ex)
         {
            // An interrupt only cuts the current pause short; polling continues.
            logger.error(ex);
         }
      }

      // load watchdog
      if (remainingLoops <= 0)
      {
         logger.error("waiting " + maxSleeploops + " x " + 50
            + "[ms] was NOT enough. Time is over!!!");
      }

      // do the stuff to render the image
      if ((null != image) &&
         (-1 != image.getHeight(form.getAWTContainer())))
      {
         // The image is drawn only once AWT knows its height, because getHeight returns -1 while
         // it is unknown.
         switch (xmlSizetype)
         {
            case PROPORTIONAL:
               // The fitted rectangle is computed once and cached until rescale sets imagewidth
               // back to -1.
               if (-1 == imagewidth)
               {
                  // calculate proportional scalings ...
                  ImageIcon icon = new ImageIcon(image);
                  imagewidth = icon.getIconWidth();
                  imageheight = icon.getIconHeight();

                  // The image is fitted inside loc keeping its aspect ratio and centred on the
                  // free axis. Example: box 200x100, image 100x200 gives scale_y 0.5, width 50, x
                  // offset 75. Image 400x100 gives scale_x 0.5, height 50, y offset 25.
                  double scale_x = (double) loc.uiWidth / (double) imagewidth;
                  double scale_y = (double) loc.uiHeight / (double) imageheight;

                  if (scale_y * imagewidth <= loc.uiWidth)
                  {
                     double newWidth = scale_y * imagewidth;
                     double delta = loc.uiWidth - newWidth;
                     x_neu = loc.uiLeft + (int) (delta * 0.5);
                     y_neu = loc.uiTop;
                     w_neu = (int) (newWidth);
                     h_neu = loc.uiHeight;
                  }
                  else
                  {
                     double newHeight = scale_x * imageheight;
                     double delta = loc.uiHeight - newHeight;
                     x_neu = loc.uiLeft;
                     y_neu = loc.uiTop + (int) (delta * 0.5);
                     w_neu = loc.uiWidth;
                     h_neu = (int) (newHeight);
                  }
               } // if (-1 == imagewidth)

               // scaling within the form rect
               if (-1 != imagewidth)
               {
                  // ImageIcon reports -1 while the width is unknown. In that case nothing is
                  // drawn, and the fit is retried on the next update.
                  g.drawImage(image, x_neu, y_neu, w_neu, h_neu, this);
               }
               break;

            // FIXED is drawn the same way as NONPROPORTIONAL: stretched to the whole object rect.
            case FIXED:
            case NONPROPORTIONAL:
            default:
               g.drawImage(image, loc.uiLeft, loc.uiTop, loc.uiWidth,
                  loc.uiHeight, this);
            break;
         } // switch (xmlSizetype)
      } // if (null != image)
      else // no image
         if (DefinerLocal.isDebugMode())
         {
            // In debug mode a missing image is marked with a frame instead of being left blank.
            showRect(g, DefinerLocal.theImageNotFound_FrameColor, 5);
         }
   }


   public void print(Graphics2D g)
   {
      // Printing goes through the same wait and draw as screen painting.
      update(g);
   }
   /**
    * Every progress notification invalidates the object so it is repainted. Returning false once
    * ALLBITS is set stops further notifications.
    */
   public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h)
   {
      // we regard the image on any change as invalid - imagedata has to be reloaded on any change  
      invalidate();

      // stopp laden der bilddaten, sobald das bild vollstaendig ist.
      return (0 == (flags & ImageObserver.ALLBITS)) ? true : false;
   } // public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h)
   /**
    * Only the cached fit is discarded; the next update recomputes it from the current loc.
    */
   public void rescale(boolean withcomponents)
   {
      // invalidate scaling level
      imagewidth = -1;
   } // public void rescale(boolean withcomponents)
   public void prepareSerialize()
   {
   }
   public boolean message(Message msg)
   {
      // Commands not listed here return false so the caller knows they were not handled.
      switch (msg.cmd)
      {
         case Message.GETFLAGPRINT: // query print
            msg.bpar1 = xmlPrint;
            return true;

         case Message.GETFLAGVIEW: // query view
            msg.bpar1 = xmlView;
            return true;

         case Message.GETFLAGACTIVE: // query active
            msg.bpar1 = xmlActive;
            return true;

         case Message.GETFLAGHIDDEN: // query hidden
            msg.bpar1 = xmlHidden;
            return true;

         case Message.GETGROUP: // query group
            msg.ipar1 = xmlGroup;
            return true;

         case Message.GETPAGE: // query page
            msg.ipar1 = xmlPage;
            return true;

         case Message.GETTYPE: // query type
            msg.ipar1 = xmlType;
            return true;

         case Message.GETSUBTYPE: // query subtype
            msg.ipar1 = xmlSubtype;
            return true;

         case Message.GETATTRIBUTE: // query attribute
            {
               boolean bRetVal = true;
               switch (msg.ipar1)
               {
                  case ObjectAttribute.ATT_XML_ACTIVE:
                     msg.spar1 = FjdBoolean.getValueAsString(xmlActive);
                  break;

                  case ObjectAttribute.ATT_XML_HIDDEN:
                     msg.spar1 = FjdBoolean.getValueAsString(xmlHidden);
                  break;

                  case ObjectAttribute.ATT_XML_VIEW:
                     msg.spar1 = FjdBoolean.getValueAsString(xmlView);
                  break;

                  case ObjectAttribute.ATT_XML_PRINT:
                     msg.spar1 = FjdBoolean.getValueAsString(xmlPrint);
                  break;

                  case ObjectAttribute.ATT_XML_TAB:
                     msg.spar1 = FjdBoolean.getValueAsString(xmlTab);
                  break;

                  default:
                     bRetVal = false;
                  break;
               } // switch (msg.ipar1)
               // Attribute ids not listed here report false and leave spar1 untouched.
               return bRetVal;
            } // case 50

         // Hiding and unhiding invalidate the object so the change is repainted.
         case Message.SHOW: // unset hidden
            xmlHidden = false;
            invalidate();
            return true;

         case Message.HIDE: // set hidden
            xmlHidden = true;
            invalidate();
            return true;

         case Message.GET_OBJECT_TYPE: // query object type
            msg.ipar1 = JfpObjectType.IMAGE.getTypeID();
            return true;

         case Message.CENTER_IF_GONE: // center if gone
            centerIfGone();
            return true;

         default:
            return false;
      } // switch (msg.cmd)
   } // public boolean message(Message msg)
} // class ObjectImage extends ObjectGenobj
