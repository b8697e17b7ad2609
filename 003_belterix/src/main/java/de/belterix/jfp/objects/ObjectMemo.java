/*
 * Shows a memo (note) object on a form as an icon, and lets the user edit its text in a multiline
 * dialog. prvsetup builds a focusable Swing helper component, adds it to the form, loads the value
 * from the XML cursor and registers the shared active/inactive images. update draws the matching
 * image scaled to fit the object's bounds. message answers the form's command protocol. doIt opens
 * the editor and, on OK, stores the text, marks the form changed, runs validators and notifies a
 * plugin. dragObject2 moves the object, accepting the drop only if it stays within one page.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.dlg.DlgMultilineField;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.validation.ValidatorSet;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToolTip;

class ObjectMemo extends ObjectGenobj implements ImageObserver, FjdDnDObject
{
	static Logger logger = Logger.getLogger(ObjectMemo.class.getName());

	/**
	 * Set only when the form asks for validators during prvsetup; while null, late_construct and
	 * doIt skip validation.
	 */
	private ValidatorSet				vset = null;

	/**
	 * Created in prvsetup; until then rescale, setValue and destruct skip any work on it.
	 */
	private ObjectMemoFocusableObject   focusableHelperObject = null;

	public JComponent getComponent() { return focusableHelperObject; };

	/**
	 * Lets the validator set replace the stored text after construction, for example with a
	 * computed initial value.
	 */
	public void late_construct()
	{
		if(null!=vset)
		{
			xmlValue = vset.late_construct(xmlValue,this);
		}
	}

	
	public boolean isVisibleWithPrinting() { return(false); };
	
	static final double 	PICAPERINCH			= 72.2617354;
	
	public static final int FIXED				= 0;
	public static final int PROPORTIONAL		= 1;
	public static final int NONPROPORTIONAL		= 2;
	static int sizeType = PROPORTIONAL;
	
	
	/**
	 * A width of -1 means the scaled draw rectangle below is stale; update recomputes it and
	 * rescale resets it.
	 */
	int	imageheight				= -1;
	int imagewidth				= -1;
	int imageheight_s			= -1;
	int imagewidth_s			= -1;
	
	int	x_neu			= 0;
	int y_neu			= 0;
	int	w_neu			= 0;
	int h_neu			= 0;
	
	/**
	 * Plugin callback ids assigned through message(); -1 means no callback is registered.
	 */
	private int plugin_change = -1;
	public  int plugin_setfocus  = -1;
	public  int plugin_killfocus = -1;
	public static final int SIZE_DEFAULT		= 0;
	public static final int SIZE_SMALL			= 1;
	
	int     xmlIconsize     = SIZE_DEFAULT;
	String	xmlValue;
	
	public ObjectMemo()
	{
		xmlType = JfpObjectType.INFO.getTypeID();
	}

	/**
	 * Static, so every memo on every form shares one pair of images, created on first use.
	 */
	static JfpReferenceCountedImage[] m_images = null;
	static final int IMAGE_ACTIVE = 0;
	static final int IMAGE_INACTIVE = 1;
	JfpReferenceCountedImage[] getRefCountedImages()		
	{
		if (null==m_images)
		{
			m_images = new JfpReferenceCountedImage[2];
			m_images[IMAGE_ACTIVE] = new JfpReferenceCountedImage("memo_active.gif");
			m_images[IMAGE_INACTIVE] = new JfpReferenceCountedImage("memo_inactive.gif");
		}
		return(m_images);
	};

	/**
	 * The helper component must exist before rescale and setValue, because both push bounds and
	 * tooltip text into it.
	 */
	public void prvsetup(final XmlCursor cursor, final int uidP)
	{
		//-------------- the core component  --------------------------
		focusableHelperObject = new ObjectMemoFocusableObject(this)
		{
			public JToolTip createToolTip()
			{
				return new ObjectToolTip();
			}
		};
		focusableHelperObject.setFocusable(true);
		// Registers with the form's bean to receive image-load notifications; destruct makes the
		// matching unload calls.
		form.add(focusableHelperObject);
		DragAndDropHandler.register(form.getBean(), focusableHelperObject);
		
		rescale(true);
		setValue(cursor.getValue(""));
		xmlIconsize      = SIZE_DEFAULT;
		JfpReferenceCountedImage[] _images = getRefCountedImages();			
		if (null != _images)
		{
			for (int i = 0; i < _images.length; i++) {
				_images[i].payAttention2ImageLoad(form.getBean());
			}
		}
		if(form.isValidatorSet2BeExecutedInPrvSetup())
		{	
			vset  = ValidatorSet.parse(cursor,xmlName);
		}
		// Tooltips are enabled only when the memo holds non-blank text.
		activateToolTips(getValue("").trim().length() > 0);
	};

	/**
	 * Image unloads run only when prvsetup created the helper component, so they pair with the
	 * loads made there.
	 */
	public void destruct()
	{
		JfpReferenceCountedImage[] _images = getRefCountedImages();			
		if (null != _images && null != focusableHelperObject)
		{
			for (int i = 0; i < _images.length; i++) {
				_images[i].payAttention2ImageUnload();
			}
		}
		super.destruct();
		if(null!=focusableHelperObject)
		{
			form.remove(focusableHelperObject);
		}
	}

	public void prepareSerialize()
	{
		xmlCursor.setValue(getValue(""));
	}

	public void update(Graphics2D g)
	{
		JfpReferenceCountedImage[] _images = getRefCountedImages();			
		if (null == _images){ return; };
		// Active objects show the active image and inactive ones the other image. Nothing is drawn
		// until the image reports a height.
		Image image = xmlActive ? _images[IMAGE_ACTIVE].image : _images[IMAGE_INACTIVE].image;
		if (null == image) { return; };
		if (-1 == image.getHeight(form.getBean())) { return; };
		// Fits the image into loc while keeping its aspect ratio, centering it along the spare
		// axis. Example: box 100x50 and image 20x20 give w1=5 and h1=2.5. 2.5*20=50 <= 100, so
		// width 50 and height 50 are drawn at x offset (100-50)/2=25.
		if (-1 == imagewidth)
		{
			ImageIcon icon = new ImageIcon(image);
			
			imagewidth = icon.getIconWidth();
			imageheight = icon.getIconHeight();

			double w1 = (double)loc.uiWidth / (double)imagewidth;
			double h1 = (double)loc.uiHeight / (double)imageheight;

			// Proportionale Größe berechnen!!!	
			{
				if (h1 * (double)imagewidth <= (double)loc.uiWidth)
				{
					double tmp = (double)loc.uiWidth -(h1 * (double)imagewidth);
					x_neu = loc.uiLeft + (int)(tmp * 0.5);
					y_neu = loc.uiTop;
					w_neu = (int)(h1 * (double)imagewidth);
					h_neu = loc.uiHeight;
				}
				else
				{
					double tmp = (double)loc.uiHeight -(w1 * (double)imageheight);
					x_neu = loc.uiLeft;
					y_neu = loc.uiTop+(int)(tmp * 0.5);
					w_neu = loc.uiWidth;
					h_neu = (int)(w1 * (double)imageheight);
				}
	
			}
		}
		if (-1 != imagewidth)
			g.drawImage(image, x_neu, y_neu, w_neu, h_neu,this);
	}

	public void print(final Graphics2D g)
	{
		// Drucken ist nicht implementiert.
	}

	/**
	 * Each image update triggers a repaint. Returning true while ALLBITS is unset keeps further
	 * updates coming until the image is complete.
	 */
	public boolean imageUpdate(
		Image image,
		int flags,
		int x,
		int y,
		int w,
		int h)
	{
		invalidate();
		if (0 == (flags & ALLBITS))
		return true;
		return false;
	}

	public void rescale(boolean withcomponents)
	{
		// Resets the cached draw rectangle so the next update refits the image to the new
		// location.
		imagewidth = -1;
		if(null != focusableHelperObject)
		{
			focusableHelperObject.setBounds(loc.uiLeft,loc.uiTop,loc.uiWidth,loc.uiHeight);
		}
	};


	/**
	 * Returns true for every command it handles and false otherwise. GETATTRIBUTE also returns
	 * false for attribute ids outside the five boolean flags.
	 */
	public boolean message(Message msg)
	{
		switch (msg.cmd)
		{
			case Message.MOUSERELEASED: // do it
			{
				doIt();
				msg.retval = true;
			};
			return(true);
			
			case Message.GETVALUE: // get value
			{
				msg.spar1 = getValue("");
			};
			return(true);
			
			case Message.ACTIVATE: // activate
			{
				// Activation is ignored when the containing form does not allow it.
				if(form.isContainerAllowingActivation())
				{
					xmlActive = true;
					invalidate();
				}
			};
			return(true);

			case Message.DEACTIVATE: // deactivate
			{
				xmlActive = false;
				invalidate();
				
			}
			return(true);

			case 11 + 1: // show
			{
				xmlHidden = false;
				invalidate();
			}
			return(true);

			case Message.HIDE: // hide
			{
				xmlHidden = true;
				invalidate();
				
			} return(true);
			
			case Message.PLUGINKILLFOCUSMETHOD: // kill focus callback
			{
				plugin_killfocus = msg.ipar1;
			}return(true);

			case Message.PLUGINSETFOCUSMETHOD: // set focus callback
			{
				plugin_setfocus = msg.ipar1;
			}return(true);

			case Message.PLUGINCHANGEMETHOD: // plugin change callback
			{
				logger.info(logName() + " PLUGINCHANGEMETHOD assigned: " + msg.ipar1);
				plugin_change = msg.ipar1;
			}return(true);


			case Message.GETFLAGPRINT: // print
			{
				msg.bpar1 = xmlPrint;
			};
			return(true);
			
			case Message.GETFLAGVIEW: // view
			{
				msg.bpar1 = xmlView;
			};
			return(true);
			
			case Message.GETFLAGACTIVE: // active
			{
				msg.bpar1 = xmlActive;
			};
			return(true);
			
			case Message.GETFLAGHIDDEN: // hidden
			{
				msg.bpar1 = xmlHidden;
			};
			return(true);

			case Message.GETGROUP: // group
			{
				msg.ipar1 = xmlGroup;
			};
			return(true);
			
			case Message.GETPAGE: // page
			{
				msg.ipar1 = xmlPage;
			};
			return(true);
			
			case Message.GETTYPE: // type
			{
				msg.ipar1 = xmlType;
			};
			return(true);
			
			case Message.GETSUBTYPE: // subtype
			{
				msg.ipar1 = xmlSubtype;
			};
			return(true);
			
			case Message.GETATTRIBUTE: // get value from type
			{
				boolean bMsgHandled = true;
				switch (msg.ipar1)
				{
					case ObjectAttribute.ATT_XML_ACTIVE: 	msg.spar1       = FjdBoolean.getValueAsString(xmlActive); 			break;
					case ObjectAttribute.ATT_XML_HIDDEN: 	msg.spar1      	= FjdBoolean.getValueAsString(xmlHidden); 			break;
					case ObjectAttribute.ATT_XML_VIEW: 	msg.spar1     	= FjdBoolean.getValueAsString(xmlView); 			break;
					case ObjectAttribute.ATT_XML_PRINT: 	msg.spar1   	= FjdBoolean.getValueAsString(xmlPrint); 			break;
					case ObjectAttribute.ATT_XML_TAB: 	msg.spar1		= FjdBoolean.getValueAsString(xmlTab); 				break;
					default : bMsgHandled = false;
				}
				return(bMsgHandled);
			}

			
			case Message.GET_OBJECT_TYPE: // object type info
			{
				msg.ipar1 = JfpObjectType.INFO.getTypeID();
			}
			return(true);
			
			// Both branches reset all three callbacks to -1; the debug branch also logs each one
			// that was set.
			case Message.PLUGIN_DISCONNECT: // undeclare plugin callbacks
			{
				if(Logger.debug)
				{
					if(-1!=plugin_change)
					{
						plugin_change=-1;
						logger.info(logName() + " removed plugin_change callback-method.");
					}
					if(-1!=plugin_setfocus)
					{
						plugin_setfocus=-1;
						logger.info(logName() + " removed plugin_setfocus callback-method.");
					}
					if(-1!=plugin_killfocus)
					{
						plugin_killfocus=-1;
						logger.info(logName() + " removed plugin_killfocus callback-method.");
					}
				}else
				{
					plugin_change = plugin_setfocus = plugin_killfocus = -1;
				}
			}
			return(true);

			case Message.CENTER_IF_GONE: // center if gone
			{
				centerIfGone();
			}
			return(true);
		}
		return(false);
	}

	/**
	 * Whitespace-only text counts as empty. For example, "  " returns _defaultValue, not the
	 * stored blanks.
	 */
	public String getValue(String _defaultValue)
	{
		String RetVal = _defaultValue;
		if(null!=xmlValue)
		{
			RetVal = xmlValue;
			if(0 >= RetVal.trim().length())
			{
				RetVal = _defaultValue;
			}
		}
		return(RetVal);
	};

	/**
	 * A null value is stored as the empty string, and the tooltip always mirrors the stored text.
	 */
	public boolean setValue(String newValue)
	{
		boolean RetVal = true;
		if(null==newValue)
		{
			xmlValue="";
		}else
		{
			xmlValue=newValue;
		}
		if(null!=focusableHelperObject)
		{
			focusableHelperObject.setToolTipText(xmlValue);
		}
		return(RetVal);
	};
	/**
	 * Opens the memo dialog and stores the edited text.
	 * @return always true
	 */
	public boolean doIt()
	{
		logger.debug("doIt");
		boolean RetVal = true;
		final DlgMultilineField aDlg = new DlgMultilineField(form.getBean().getOwnerFrame(),"Notiz",getValue(""));
		
		form.getBean().center(aDlg,form.getBean().getFrame());
		
		aDlg.setModal(true);
		aDlg.show(true);
		// Only RESULT_OK stores the text. It then marks the form changed, runs the validators
		// and notifies the plugin, in that order.
		if(DlgMultilineField.RESULT_OK==aDlg.m_RetVal)
		{
			setValue(aDlg.m_RetText);
			form.setIsFormChanged(true);
			if(null!=vset) 
			{
				vset.function_trigger(form);
			}
			if (-1 != plugin_change)
			{
				new MessagePlugin(plugin_change, true, form);
			}
		}
		return(RetVal);
	}

	/**
	 * The dragged object keeps its size. Only its top-left corner moves to uiPt, and the candidate
	 * location is converted to world millimetres on the page under uiPt.y.
	 */
	@Override
	public boolean dragObject2(final Point uiPt)
	{
		/** move the object to the given point.
		 *  -> check the borders.
		 */
		Location _m_newloc = new Location(loc);
		_m_newloc.uLeft=uiPt.x;
		_m_newloc.uRight=uiPt.x+loc.uWidth;
		_m_newloc.uTop=uiPt.y;
		_m_newloc.uBottom=uiPt.y+loc.uHeight;
		_m_newloc.uWidth=loc.uWidth;
		_m_newloc.uHeight=loc.uHeight;
		
		Location world_loc = new Location(_m_newloc);
	    int nPage = world_loc.calcPageIdx(uiPt.y,form.getZoomFactorsPhysicalValue(),form.getWorldSpace_PageHeight_mm());
		logger.debug("endDragOperation : m_newloc.uiTop is:" + _m_newloc.uiTop + "form.getWorldSpace_PageHeight_mm() is: " + form.getWorldSpace_PageHeight_mm() + " page is: " + nPage);
		world_loc.transformToWorld(form.getZoomFactorsPhysicalValue(),nPage,form.getWorldSpace_PageHeight_mm());
		
		// Accepts the move only when top and bottom fall on the same page, left and right lie
		// within the page width, and the bottom stays above the end of page nPage.
		if(((int)(world_loc.wTop/form.getWorldSpace_PageHeight_mm())) == ((int)(world_loc.wBottom/form.getWorldSpace_PageHeight_mm())) && // top and bottom object locations are in the same page
			0<=world_loc.wLeft && world_loc.wRight<form.getWorldSpace_PageWidth_mm() && // the left and right object locations are within the page borders
			0<=world_loc.wTop && world_loc.wBottom<(nPage+1)*form.getWorldSpace_PageHeight_mm())
		{
			loc = world_loc;
			// The new location and page go into the XML cursor, so serialization keeps the move.
			// rescale then repositions the helper component.
			world_loc.xmlWriteAttributes(xmlCursor);
			xmlPage = nPage;					
			xmlCursor.setAttribute("page",nPage);
			getForm().setIsFormChanged(true);
			rescale(true);
		}else
		{
			form.getBean().showMessage("Feld einfügen","Die Objektränder dürfen nicht über die Seitenränder hinausragen.\nBitte wiederholen Sie den Vorgang.");
		}
		// Repaints and returns true whether or not the move was accepted.
		getComponent().repaint();
		return(true);
	}
};
