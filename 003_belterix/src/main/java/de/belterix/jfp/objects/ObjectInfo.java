package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.DefinerLocal;
import de.belterix.jfp.Jre131Focus;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.ValidatorSet;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Info object showing its value in a message box.
 *
 * The image/icon will be scaled to the full object-dim.
 */
//----------------------------------------------------------------------------
class ObjectInfo extends ObjectGenobj implements ImageObserver
{
   /**
    * Buddy for all classes which reside in one namespace
    */
   static Logger logger = Logger.getLogger(ObjectInfo.class.getName());
   private ValidatorSet vset = null;
   private ObjectInfoFocusableObject focusableInfo;

   static final double PICAPERINCH = 72.2617354;

   /**
    * This array is shared by every ObjectInfo and indexed by the IMAGE_* constants. Each image
    * counts its users through payAttention2ImageLoad and payAttention2ImageUnload.
    */
   static JfpReferenceCountedImage[] m_images = null;
   static final int IMAGE_ACTIVE = 0;
   static final int IMAGE_INACTIVE = 1;
   static final int IMAGE_ACTIVE_S = 2;
   static final int IMAGE_INACTIVE_S = 3;

   /**
    * Initierungsteil
    */
   //----------------------------------------------------------------------------
   public static final int FIXED = 0;
   //----------------------------------------------------------------------------
   public static final int PROPORTIONAL = 1;
   //----------------------------------------------------------------------------
   public static final int NONPROPORTIONAL = 2;

   /**
    * the shared images, created on first use
    */
   JfpReferenceCountedImage[] getRefCountedImages()
   {
      // The array is created on the first call; later calls return the same array.
      if (null == m_images)
      {
         m_images = new JfpReferenceCountedImage[4];
         m_images[IMAGE_ACTIVE] = new JfpReferenceCountedImage("info_i_active.gif");
         m_images[IMAGE_INACTIVE] = new JfpReferenceCountedImage("info_i_inactive.gif");
         m_images[IMAGE_ACTIVE_S] = new JfpReferenceCountedImage("info_i_active_s.gif");
         m_images[IMAGE_INACTIVE_S] = new JfpReferenceCountedImage("info_i_inactive_s.gif");
      }
      return m_images;
   } // JfpReferenceCountedImage[] getRefCountedImages()

   static int sizeType = PROPORTIONAL;

   //----------------------------------------------------------------------------
   // Buffer fuer die rescaling-funktionalitaet
   int imageheight = -1;
   int imagewidth = -1;
   int imageheight_s = -1;
   int imagewidth_s = -1;

   /**
    * rescaling - local variables
    */
   int x_neu = 0;
   int y_neu = 0;
   int w_neu = 0;
   int h_neu = 0;

   /**
    * -1 means no plugin callback is registered.
    */
   public int plugin_setfocus = -1;
   public int plugin_killfocus = -1;

   //----------------------------------------------------------------------------
   /**
    * Here come the iconsize constants
    */
   public static final int SIZE_DEFAULT = 0;
   public static final int SIZE_SMALL = 1;

   //----------------------------------------------------------------------------
   // defaults setzungen
   int xmlIconsize = SIZE_DEFAULT;
   // the text shown as tooltip and in the message box
   String xmlValue;

   /**
    * Konstruktor
    */
   //----------------------------------------------------------------------------
   public ObjectInfo()
   {
      xmlType = de.belterix.jfp.interfaces.JfpObjectType.INFO.getTypeID();
   } // public ObjectInfo()
   //----------------------------------------------------------------------------
   //----------------------------------------------------------------------------
   public javax.swing.JComponent getComponent()
   {
      return focusableInfo;
   } // public javax.swing.JComponent getComponent()
   //----------------------------------------------------------------------------
   public void late_construct()
   {
      if (null != vset)
      {
         xmlValue = vset.late_construct(xmlValue, this);
      }
   } // public void late_construct()
   public boolean isVisibleWithPrinting()
   {
      // Info symbols are never printed, and print is empty as well.
      boolean die_Info_I_Symbole_werden_generell_nicht_gedruckt = false;
      return die_Info_I_Symbole_werden_generell_nicht_gedruckt;
   } // public boolean isVisibleWithPrinting()
   //----------------------------------------------------------------------------

   /**
    * create the focusable component needed for keyboard
    */
   public void prvsetup(de.belterix.commons.xml.XmlCursor cursor, int uidP)
   {
      // Tabbing to the symbol needs both the object's tab flag and the bean's INFO_TABBING
      // attribute.
      focusableInfo = new ObjectInfoFocusableObject
         (this, xmlTab && form.getBean().getAttribute(de.belterix.jfp.interfaces.AttrBoolean.INFO_TABBING));
      focusableInfo.setFocusable(true);
      form.add(focusableInfo);
      // The component must exist before rescale, because rescale applies loc to its bounds and
      // skips that while it is null.
      this.rescale(true);  // init component size
      // setValue also sets the tooltip, so it has to come after the component is created.
      setValue(cursor.getValue(""));

      xmlIconsize = SIZE_DEFAULT;
      String strIconSize = cursor.getStringAttribute("iconsize", "");
      if (strIconSize.equalsIgnoreCase("small"))
         xmlIconsize = SIZE_SMALL;

      // register for loading the shared images
      JfpReferenceCountedImage[] images = getRefCountedImages();
      if (null != images)
      {
         for (int i = 0; i < images.length; i++)
         {
            images[i].payAttention2ImageLoad(form.getBean());
         }
      }
      // Validators are parsed only when the form asks for it. Otherwise vset stays null, and
      // late_construct and doIt skip them.
      if (form.isValidatorSet2BeExecutedInPrvSetup())
      {
         vset = ValidatorSet.parse(cursor, xmlName);
      }

      // interactive component => active/inactive properties
      this.activateToolTips(xmlValue.trim().length() > 0);

      // finally pay attention to the status ....
      payAttentionToComponentState();
   } // public void prvsetup(de.belterix.commons.xml.XmlCursor cursor)


   /**
    * sets visibility, enabled state and focusability of the component
    * according to the hidden, view and active state.
    */
   public void payAttentionToComponentState()
   {
      // This may only run after prvsetup has created the component.
      JComponent aC = focusableInfo;

      if (((false == xmlHidden) && (true == xmlView)))
      {
         aC.setVisible(true);
         // A visible symbol is enabled and focusable only when it is active and the container
         // allows activation. A hidden one is neither.
         boolean bActive = xmlActive && form.isContainerAllowingActivation();
         aC.setEnabled(bActive); // defaultfocus etc just for selected objects
         Jre131Focus.setFocusable(aC, bActive);
      }
      else
      {
         aC.setVisible(false);
         aC.setEnabled(false);
         Jre131Focus.setFocusable(aC, false);
      }
   } // public void payAttentionToComponentState()


   /**
    * releases the shared images and removes the component from the form
    */
   public void destruct()
   {
      // Every destructed object releases its hold on all four shared images, matching the
      // registration in prvsetup.
      JfpReferenceCountedImage[] images = getRefCountedImages();
      if (null != images)
      {
         for (int i = 0; i < images.length; i++)
         {
            images[i].payAttention2ImageUnload();
         }
      }
      super.destruct();
      if (null != focusableInfo)
         form.remove(focusableInfo);
   }
   //----------------------------------------------------------------------------
   public void prepareSerialize()
   {
   }
   /**
    * Paints the info image scaled to the object rect.
    */
   public void update(Graphics2D g)
   {
      Image image = null;

      JfpReferenceCountedImage[] images = getRefCountedImages();
      if (null == images)
         return;

      image = xmlActive ? images[IMAGE_ACTIVE].image : images[IMAGE_INACTIVE].image;

      // The small variants are used only for SIZE_SMALL; any other icon size uses the default
      // images. The active flag picks between the active and inactive image.
      switch (xmlIconsize)
      {
         case SIZE_SMALL:
            image = xmlActive ? images[IMAGE_ACTIVE_S].image : images[IMAGE_INACTIVE_S].image;
         break;

         default:
            image = xmlActive ? images[IMAGE_ACTIVE].image : images[IMAGE_INACTIVE].image;
         break;
      } // switch (xmlIconsize)


      // do the stuff to render the image ....
      if ((null != image) &&
         (-1 != image.getHeight(form.getBean())))
      {
         // imagewidth stays -1 until ImageIcon reports a width. While it is -1 nothing is drawn,
         // and the next update tries again.
         if (-1 == imagewidth)
         {
            // calculate proportional scalings ...
            ImageIcon icon = new ImageIcon(image);
            imagewidth = icon.getIconWidth();
            imageheight = icon.getIconHeight();

            double pixelsPerMillimetre = form.getZoomFactorsPhysicalValue() * PICAPERINCH / 25.4;
            // be aware of normalization
            double wWidth = imagewidth / pixelsPerMillimetre;
            double wHeight = imageheight / pixelsPerMillimetre;

            double scale_x = (double) loc.uiWidth / (double) imagewidth;
            double scale_y = (double) loc.uiHeight / (double) imageheight;

            if (scale_y * imagewidth <= loc.uiWidth)
            {
               // scale in y-direction
               double newWidth = scale_y * imagewidth;
               double delta = loc.uiWidth - newWidth;
               x_neu = loc.uiLeft + (int) (delta * 0.5);
               y_neu = loc.uiTop;
               w_neu = (int) (newWidth);
               h_neu = loc.uiHeight;
            }
            else
            {
               // scale in x-direction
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
            // The icon is stretched to the full object rect, as the class comment states.
            g.drawImage(image, loc.uiLeft, loc.uiTop, loc.uiWidth,
               loc.uiHeight, this);
         }

      } // if null != ...
      else if (DefinerLocal.isDebugMode())
      {
         // In debug mode a missing image is marked with a frame instead of being left blank.
         showRect(g, DefinerLocal.theImageNotFound_FrameColor, 5);
      }
   } // public void update(Graphics2D g)
   //----------------------------------------------------------------------------
   public void print(Graphics2D g)
   {
   } // public void print(Graphics g)
   //----------------------------------------------------------------------------

   public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h)
   {
      // we regard the image on any change as invalid - imagedata has to be reloaded on any change
      invalidate();

      // stopp laden der bilddaten, sobald das bild vollstaendig ist.
      return (0 == (flags & ImageObserver.ALLBITS)) ? true : false;
   } // public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h)
   //----------------------------------------------------------------------------
   /**
    * here we have to invalidate the scaling level
    */
   public void rescale(boolean withcomponents)
   {
      // invalidate scaling level
      imagewidth = -1;
      // Keeping the component bounds equal to loc makes the clickable and focusable area match the
      // painted icon. The component is null before prvsetup.
      if (null != focusableInfo)
         focusableInfo.setBounds(loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
   } // public void rescale(boolean withcomponents)
   //----------------------------------------------------------
   // --------------------------------------------------------------------------
   public boolean message(Message msg)
   {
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

         case Message.GETFOCUSSTATE: // query focus
            // Without a component this reports no focus.
            msg.bpar1 = (null != focusableInfo) ? focusableInfo.isFocusOwner() : false;
            return true;

         case Message.GETATTRIBUTE: // query attribute
            {
               boolean bRetVal = true;
               switch (msg.ipar1)
               {
                  case ObjectAttribute.ATT_XML_ACTIVE:
                     msg.spar1 = de.belterix.commons.core.FjdBoolean.getValueAsString(xmlActive);
                  break;

                  case ObjectAttribute.ATT_XML_HIDDEN:
                     msg.spar1 = de.belterix.commons.core.FjdBoolean.getValueAsString(xmlHidden);
                  break;

                  case ObjectAttribute.ATT_XML_VIEW:
                     msg.spar1 = de.belterix.commons.core.FjdBoolean.getValueAsString(xmlView);
                  break;

                  case ObjectAttribute.ATT_XML_PRINT:
                     msg.spar1 = de.belterix.commons.core.FjdBoolean.getValueAsString(xmlPrint);
                  break;

                  case ObjectAttribute.ATT_XML_TAB:
                     msg.spar1 = de.belterix.commons.core.FjdBoolean.getValueAsString(xmlTab);
                  break;

                  case ObjectAttribute.ATT_X_POS_SCREEN:
                     msg.spar1 = "" + getScreenPosLT().x;
                  break;

                  case ObjectAttribute.ATT_Y_POS_SCREEN:
                     msg.spar1 = "" + getScreenPosLT().y;
                  break;

                  default:
                     bRetVal = false;
                  break;
               } // switch (msg.ipar1)
               return bRetVal;
            } // case 50

         case Message.SHOW: // unset hidden
            xmlHidden = false;
            payAttentionToComponentState();
            invalidate();
            return true;

         case Message.HIDE: // set hidden
            xmlHidden = true;
            payAttentionToComponentState();
            invalidate();
            return true;

         case Message.GET_OBJECT_TYPE: // query object type
            msg.ipar1 = JfpObjectType.INFO.getTypeID();
            return true;

         case Message.ACTIVATE: // activate
            // Activation is ignored when the container does not allow it, but the command still
            // counts as handled.
            if (form.isContainerAllowingActivation())
            {
               xmlActive = true;
               payAttentionToComponentState();
               invalidate();
            }
            return true;

         case Message.DEACTIVATE: // deactivate
            // Deactivation always applies, regardless of the container.
            xmlActive = false;
            payAttentionToComponentState();
            invalidate();
            return true;

         case Message.GETVALUE: // query value
         {
            msg.spar1 = getValue("");
            return true;
         }

         case Message.MOUSERELEASED: // doit
            // doIt does nothing when the object is inactive or hidden, yet retval is still set to
            // true.
            doIt();
         msg.retval = true;
         return true;

         case Message.PLUGINSETFOCUSMETHOD: // plugin on setfocus
            plugin_setfocus = msg.ipar1;
         return true;

         case Message.PLUGINKILLFOCUSMETHOD: // plugin on killfocus
            plugin_killfocus = msg.ipar1;
         return true;

         case Message.CENTER_IF_GONE: // center if gone
            centerIfGone();
            return true;

         case Message.PLUGIN_DISCONNECT: // remove plugin callbacks
            // In debug builds only registered callbacks are cleared and logged. Otherwise both are
            // reset unconditionally. Either way both end at -1.
            if (Logger.debug)
            {
               if (-1 != plugin_setfocus)
               {
                  plugin_setfocus = -1;
                  logger.info(logName() + " removed plugin_setfocus callback-method.");
               }
               if (-1 != plugin_killfocus)
               {
                  plugin_killfocus = -1;
                  logger.info(logName() + " removed plugin_killfocus callback-method.");
               }
            }
            else
            {
               plugin_killfocus = -1;
               plugin_setfocus = -1;
            }
            return true;

         default:
            return false;
      } // switch (msg.cmd)
   } // public boolean message(Message msg)
   //----------------------------------------------------------

   /**
    * returns the value, or the default value if it is empty
    */
   public String getValue(String _defaultValue)
   {
      // Blank text counts as empty. For example, "  " with default "x" returns "x". A null value
      // also returns the default.
      String RetVal = _defaultValue;
      if (null != xmlValue)
      {
         RetVal = new String(xmlValue);
         if (RetVal.trim().length() <= 0)
            RetVal = _defaultValue;
      } // if (null != xmlValue)
      return RetVal;
   } // public String getValue(String _defaultValue)
   //----------------------------------------------------------------------------
   public boolean setValue(String newValue)
   {
      boolean RetVal = true;
      // null is stored as "", so xmlValue is never null after this call.
      if (null == newValue)
         xmlValue = "";
      else
         xmlValue = newValue;

      if (null != focusableInfo)
         focusableInfo.setToolTipText(xmlValue);
      return RetVal;
   } // public boolean setValue(String newValue)
   //----------------------------------------------------------------------------

   /**
    * Runs the validators and shows the value in a message box.
    */
   public boolean doIt()
   {
      // An inactive or hidden info reports success without showing anything.
      if (false == xmlActive)
         return true;

      if (true == xmlHidden)
         return true;

      Jre131Focus.getFocusOwner();

      // validatorset 
      if (null != vset)
      {
         vset.function_trigger(form);
      }

      // show the information
      form.getBean().showMessage(form.getAWTContainer().getFrame(),
         "Information", xmlValue);

      return true;
   } // public boolean doIt()
} // class ObjectInfo extends ObjectGenobj
