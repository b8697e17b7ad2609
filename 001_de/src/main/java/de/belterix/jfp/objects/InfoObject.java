/*
 * An info field on a form: an icon whose text is set as the component's tooltip and is shown in a
 * message dialog when the mouse is released on it. initialize creates and adds the component,
 * reads the text, icon size and an optional validator chain, and acquires the four shared icons.
 * destruct releases those icons and removes the component, so the two calls must come in pairs.
 * update draws the active or inactive icon in normal or small size, and message dispatches form
 * commands for flags, attributes, activation, visibility and plugin callbacks. Nothing is printed.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.FormConstants;
import de.belterix.jfp.FormPrinter;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

class InfoObject extends ObjectGenobj implements ImageObserver {
	static Reporter logger = Reporter.create(InfoObject.class.getName());

	private ValidatorChain textHandler = null;

	private ObjectComponent component;

	static final double POINTS_PER_INCH = 72.2617354;

	/** 
	 * Shared icons, indexed by the ICON_* constants.
	 */
	static ReferenceCountedImage[] icons = null;
	/**
	 * Creates the static icon array on the first call and returns that same array afterwards. The
	 * array is shared by all instances, which call acquire in initialize and release in destruct.
	 */
	ReferenceCountedImage[] loadIcons() {
		if (null == icons) {
			icons = new ReferenceCountedImage[4];

			icons[InfoObject.ICON_ACTIVE]
				= new ReferenceCountedImage("info_i_active.gif");
			icons[InfoObject.ICON_INACTIVE]
				= new ReferenceCountedImage("info_i_inactive.gif");
			icons[InfoObject.ICON_ACTIVE_SMALL]
				= new ReferenceCountedImage("info_i_active_s.gif");
			icons[InfoObject.ICON_INACTIVE_SMALL]
				= new ReferenceCountedImage("info_i_inactive_s.gif");
		}
		return icons;
	}

	/**
	 * Konstanten fÃ¼r Ansichtsmodus 
	 */
	static final int ICON_ACTIVE = 0;
	static final int ICON_INACTIVE = 1;
	static final int ICON_ACTIVE_SMALL = 2;
	static final int ICON_INACTIVE_SMALL = 3;

	/**
	 * Konstanten fÃ¼r die Ausrichtung 
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	/**
	 * Variablen fÃ¼r Icon-Placement
	 */
	static int defaultScale = 1;
	/**
	 * An iconWidth of -1 means the icon size has not been measured yet; rescale resets it so the
	 * next update measures again.
	 */
	int iconHeight = -1;
	int iconWidth = -1;
	int lastWidth = -1;
	int lastHeight = -1;
	int imageX = 0;
	int imageY = 0;
	int imageWidth = 0;
	int imageHeight = 0;

	/**
	 * Variablen fÃ¼r Events
	 */
	public int setFocusCallback = -1;
	public int killFocusCallback = -1;

	/**
	 * IntRep IconSize
	 */
	public static final int SIZE_NORMAL = 0;
	public static final int SIZE_SMALL = 1;
	int iconSize = SIZE_NORMAL;

	/**
	 * Der String, der angezeigt werden soll
	 */
	String tooltipText;

	/**
	 * Konstruktor
	 */
	public InfoObject() {
		super();

		// Zuweisung laut Enum - JfpObjectTypes der ID
		xmlType = JfpObjectType.INFO.getTypeID();
	}
	
	public JComponent getComponent() {
		return component;
	}

	/**
	 * Runs the tooltip text through the validator chain if initialize built one; without a chain
	 * the text stays as it is.
	 */
	public void refreshText() {
		if (textHandler != null)
			tooltipText = textHandler.applyInit(tooltipText, this);
	}

	public boolean isVisibleWithPrinting() {
		return false;
	}

	public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP) { initialize(new DomCursor(c), uidP); }

	/**
	 * Liest alle Daten aus dem Element aus und setzt damit
	 * den Objekt-Zustand.
	 */
	public void initialize(DomCursor cursor, int startpage) {
		// Tabbing is enabled only when the object has its tab flag and the form's bean allows
		// tabbing for info fields.
		component = new ObjectComponent(this, xmlTab &&
										form.getBean().getAttribute(AttrBoolean.INFO_TABBING));
		component.setFocusable(true);
		form.add(component);

		// The component must exist before rescale, which sets its bounds, and before setValue,
		// which puts the text on it as a tooltip.
		rescale(true);

		setValue (cursor.getText(""));

		iconSize = SIZE_NORMAL;
		if (cursor.getAttribute("iconsize", "").equalsIgnoreCase("small"))
			iconSize = SIZE_SMALL;

		// Sicherstellen, dass die Icon-Referenz-Map initialisiert wurde
		ReferenceCountedImage[] icons = loadIcons();
		if (null != icons) {
			for (int i = 0; i < icons.length; ++i)
				icons[i].acquire(form.getBean());
		}

		// Without this flag textHandler stays null, so refreshText and showInfo skip validation.
		if (form.isValidatorSet2BeExecutedInPrvSetup())
			textHandler = ValidatorChain.createFromConfig(cursor, xmlName);

		// setValue has just turned a null into the empty string, so tooltipText is non-null here.
		// Tooltips are switched on only when the text is not blank.
		activateToolTips(tooltipText.trim().length() > 0);
		updateVisibility();
	}

	public void updateVisibility() {
		JComponent comp = component;
		// The component is visible only when it is not hidden and is in view. It is enabled and
		// focusable only if it is also active and the form's container allows activation;
		// otherwise it is hidden, disabled and unfocusable.
		if (xmlHidden == false && xmlView == true) {
			comp.setVisible(true);
			boolean canEditThis = xmlActive && form.isContainerAllowingActivation();
			comp.setEnabled(canEditThis);
			FormPrinter.setFocusable(comp, canEditThis);
		} else {
			comp.setVisible(false);
			comp.setEnabled(false);
			FormPrinter.setFocusable(comp, false);
		}
	}

	/**
	 * Soll alle Komponenten des Objektes deregistrieren und damit
	 * vom Garbage Collector abholbar machen.
	 */
	public void destruct() {
		// Sicherstellen, dass die Icon-Referenz-Map freigegeben wurde
		ReferenceCountedImage[] icons = loadIcons();
		if (null != icons) {
			for (int i = 0; i < icons.length; ++i)
				icons[i].release();
		}

		super.destruct();

		if (null != component)
			form.remove(component);
	}

	public void prepareSerialize() {
	}

	public void update(Graphics2D g) {
		// Sicherstellen, dass die Icon-Referenz-Map initialisiert wurde
		ReferenceCountedImage[] icons = loadIcons();
		if (null == icons)
			return;
		Image icon = null;
		if (xmlActive) {
			icon = icons[ICON_ACTIVE].image;
		} else {
			icon = icons[ICON_INACTIVE].image;
		}

		switch  (iconSize) {
		case SIZE_SMALL:
			// At small size the normal icon choice is replaced by the small active or inactive
			// icon.
			icon = null;
			if (xmlActive) {
				icon = icons[ICON_ACTIVE_SMALL].image;
			} else {
				icon = icons[ICON_INACTIVE_SMALL].image;
			}
			break;
		}

		// A height of -1 means the image size is not known yet; this object is the observer, so
		// imageUpdate invalidates it as loading proceeds. In a dev version the bounds get a red
		// outline instead.
		if (null == icon || -1 == icon.getHeight(form.getBean())) {
			if (FormConstants.isDevVersion()) {
				showRect(g, FormConstants.redColor, 5.0);
			}
			return;
		}

		// The icon is measured once per rescale and then fitted into the bounds, keeping its
		// aspect ratio and centring the space left over.
		if (-1 == iconWidth) {
			ImageIcon iconTemp = new ImageIcon(icon);
			iconWidth = iconTemp.getIconWidth();
			iconHeight = iconTemp.getIconHeight();
			double iconWcm = ((double)iconWidth / (form.getZoomFactorsPhysicalValue() * POINTS_PER_INCH / FieldConstants.MM_PER_INCH));
			double iconHcm = ((double)iconHeight / (form.getZoomFactorsPhysicalValue() * POINTS_PER_INCH / FieldConstants.MM_PER_INCH));

			double faktNW = (double) loc.uiWidth / iconWidth;
			double faktNH = (double) loc.uiHeight / iconHeight;

			// Example: bounds of 100x40 and an icon of 20x20 give faktNH 2, and the scaled width
			// of 40 fits in 100. The 60 pixels left are split, so imageX is left plus 30 and the
			// size is 40x40. When height scaling comes out too wide, width scaling is used and the
			// icon is centred vertically.
			if (faktNH * iconWidth <= loc.uiWidth) {
				double scaledWidth = faktNH * iconWidth;
				double blankSpace = loc.uiWidth - scaledWidth;
				imageX = loc.uiLeft + (int) (0.5 * blankSpace);
				imageY = loc.uiTop;
				imageWidth = (int) scaledWidth;
				imageHeight = loc.uiHeight;
			} else {
				double scaledHeight = faktNW * iconHeight;
				double blankSpace = loc.uiHeight - scaledHeight;
				imageX = loc.uiLeft;
				imageY = loc.uiTop + (int) (0.5 * blankSpace);
				imageWidth = loc.uiWidth;
				imageHeight = (int) scaledHeight;
			}
		}

		if (-1 != iconWidth) {
			// The icon is drawn stretched to the full object bounds.
			g.drawImage(icon, loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight, this);
		}
	}

	public void print(Graphics2D g) {}

	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		invalidate();
		// Returning true asks for more updates until ALLBITS marks the image complete, and
		// returning false then stops them. Each call invalidates the object.
		if (0 == (flags & ImageObserver.ALLBITS)) return true;
		else return false;
	}

	public void rescale(boolean force) {
		iconWidth = -1;
		if (null != component) {
			component.setBounds(loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
		}
	}

	public boolean message(Message No) {
		switch (No.cmd) {
			case Message.GETFLAGPRINT: No.bpar1 = xmlPrint;              return true;
			case Message.GETFLAGVIEW: No.bpar1 = xmlView;                return true;
			case Message.GETFLAGACTIVE: No.bpar1 = xmlActive;             return true;
			case Message.GETFLAGHIDDEN: No.bpar1 = xmlHidden;            return true;
			case Message.GETGROUP: No.ipar1 = xmlGroup;            return true;

			case Message.GETPAGE: No.ipar1 = xmlPage;            return true;

			case Message.GETTYPE: No.ipar1 = xmlType;        return true;

			case Message.GETSUBTYPE: No.ipar1 = xmlSubtype;		return true;

			case Message.GETFOCUSSTATE: No.bpar1 = (null != component ? component.isFocusOwner() : false);  return true;

			case Message.GETATTRIBUTE:
				boolean res = true;
				// An unknown attribute id leaves spar1 unchanged and makes the message return
				// false.
				switch (No.ipar1) {
					case AttributeNames.ACTIVE: No.spar1 = BooleanFlags.toFlag(xmlActive);  break;
					case AttributeNames.HIDDEN: No.spar1 = BooleanFlags.toFlag(xmlHidden);  break;
					case AttributeNames.VIEW: No.spar1 = BooleanFlags.toFlag(xmlView);  break;
					case AttributeNames.PRINT: No.spar1 = BooleanFlags.toFlag(xmlPrint);  break;
					case AttributeNames.TAB: No.spar1 = BooleanFlags.toFlag(xmlTab);  break;
					case AttributeNames.X_POS_SCREEN: No.spar1 = "" + getScreenPosLT().x;       break;
					case AttributeNames.Y_POS_SCREEN: No.spar1 = "" + getScreenPosLT().y;       break;
					default: res = false; break;
				}
				return res;

			case Message.GET_OBJECT_TYPE: No.ipar1 = JfpObjectType.INFO.getTypeID();			     return true;

			case Message.PLUGIN_DISCONNECT: {
				// plugin function - remove callback functions
				if( Reporter.debugOn ) {
					// Both branches clear the two callbacks; with debugging on, only the callbacks
					// that were set are cleared and logged.
					if( -1 != setFocusCallback ) {
						setFocusCallback = -1;
						logger.info( logName() + " removed plugin_setfocus callback-method." );
					}
					if( -1 != killFocusCallback ) {
						killFocusCallback = -1;
						logger.info( logName() + " removed plugin_killfocus callback-method." );
					}
				} else {
					killFocusCallback = -1;
					setFocusCallback = -1;
				}

				return true;
			}

			case Message.CENTER_IF_GONE:  centerIfGone();         return true;

			// Sets retval to tell the sender the release was handled, even when showInfo skips the
			// dialog.
			case Message.MOUSERELEASED: showInfo();  No.retval = true; return true;

			case Message.DEACTIVATE: xmlActive = false;    updateVisibility();  invalidate();  return true;
			// Activation is refused silently when the container does not allow it, but the message
			// still counts as handled.
			case Message.ACTIVATE: if (form.isContainerAllowingActivation()) { xmlActive = true;     updateVisibility();  invalidate(); } return true;

			case Message.HIDE: xmlHidden = true;             updateVisibility();  invalidate();  return true;
			case Message.SHOW: xmlHidden = false;            updateVisibility();  invalidate();  return true;

			case Message.GETVALUE: No.spar1 = getValue("");                         return true;

			case Message.PLUGINKILLFOCUSMETHOD: killFocusCallback = No.ipar1;  return true;
			case Message.PLUGINSETFOCUSMETHOD: setFocusCallback = No.ipar1;  return true;

			default:  return false;
		}
	}

	/**
	 * Inhalt zurÃ¼ckgeben.
	 */
	public String getValue(String defaultValue) {
		// Returns a copy of the tooltip text, or defaultValue when the text is null or only white
		// space.
		String text = defaultValue;
		if (null != tooltipText) {
			text = new String(tooltipText);
			if (text.trim().length() <= 0)
				text = defaultValue;
		}
		return text;
	}

	/**
	 * Inhalt setzen.
	 */
	public boolean setValue(String message) {
		// A null message becomes the empty string, so tooltipText is non-null after this call.
		if (null == message)
			tooltipText = "";
		else
			tooltipText = message;
		if (null != component)
			component.setToolTipText(tooltipText);
		return true;
	}

	/**
	 * Shows the info text in a message dialog.
	 */
	public boolean showInfo() {
		// Inactive or hidden objects show no dialog but still report success.
		if (false == xmlActive)
			return true;
		if (true == xmlHidden)
			return true;

		FormPrinter.getFocusOwner2();

		// The validator chain's onRecord runs with the form before the dialog shows the current
		// text.
		if (textHandler != null)
			textHandler.onRecord(form);
		
		form.getBean().showMessage(form.getAWTContainer().getFrame(), "Information", tooltipText);
		return true;
	}
}
