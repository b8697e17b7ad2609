package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.menu.MenuCommand;
import de.belterix.xml.DomCursor;

import javax.swing.JComponent;

/**
 * Frame Object of JFormPrinter, it does not contain any data.
 */
class FrameObject extends JfpObject {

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
	public boolean handleEvent(MenuCommand No) {
		switch (No.command) {
		case  17: No.boolResult = flagged;              return true;
		case  18: No.boolResult = visible;                return true;
		case  19: No.boolResult = active;             return true;
		case  20: No.boolResult = hidden;            return true;
		case  21: No.intValue = groupId;            return true;

		case  22: No.intValue = descriptionId;            return true;

		case  23: No.intValue = objectType;        return true;

		case  24: No.intValue = objectId;		return true;

		case 59: No.intValue = objectType;			     return true;

		default: return false;
		}
	}
}
