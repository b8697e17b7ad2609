package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.xml.DomCursor;

import javax.swing.JComponent;

/**
 * Frame Object of JFormPrinter, it does not contain any data.
 */
class FrameObject extends ObjectGenobj {

	/**
	 * A frame has no component and can be neither selected nor focused.
	 */
	public FrameObject() {
		super();
		objectType = JfpObjectType.FRAME.getTypeID();
	}

	public JComponent getComponent() {
		return null; // has no gui so...
	}

	public boolean isSelectable() {
		return false;
	}

	public boolean isFocusable() {
		return false;
	}

	public void initialize(DomCursor cursor, int startpage) {
		// do nothing
	}

	public void release() {
		// do nothing
	}

	/**
	 * Only answers state queries; any other command returns false so the caller treats it as
	 * unhandled. Commands 23 and 59 both report objectType.
	 */
	public boolean handleEvent(Message No) {
		switch (No.cmd) {
		case  17: No.bpar1 = flagged;              return true;
		case  18: No.bpar1 = visible;                return true;
		case  19: No.bpar1 = active;             return true;
		case  20: No.bpar1 = hidden;            return true;
		case  21: No.ipar1 = groupId;            return true;

		case  22: No.ipar1 = descriptionId;            return true;

		case  23: No.ipar1 = objectType;        return true;

		case  24: No.ipar1 = objectId;		return true;

		case 59: No.ipar1 = objectType;			     return true;

		default: return false;
		}
	}
}
