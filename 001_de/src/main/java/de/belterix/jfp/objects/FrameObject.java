/*
 * A form object of frame type that has no data and no component. It is hidden on screen and in
 * print, ignores setup and serialization, and answers only queries for its flags, group, page,
 * type and subtype.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.commons.xml.XmlCursor;

import javax.swing.JComponent;

/**
 * Frame Object of JFormPrinter, it does not contain any data.
 */
class FrameObject extends ObjectGenobj {

	public FrameObject() {
		super();
		// The type ID is set after super(), so this value holds once the base constructor has run.
		xmlType = JfpObjectType.FRAME.getTypeID();
	}

	public JComponent getComponent() {
		return null; // has no gui so...
	}

	public boolean isVisibleOnScreen() {
		return false;
	}

	public boolean isVisibleWithPrinting() {
		return false;
	}

	public void prvsetup(XmlCursor cursor, int uidP) {
		// do nothing
	}

	public void prepareSerialize() {
		// do nothing
	}

	/**
	 * Returns true only for the queries listed, writing the answer into the message; any other
	 * command returns false so the sender sees it as unhandled. GETTYPE and GET_OBJECT_TYPE both
	 * return xmlType.
	 */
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

		case Message.GET_OBJECT_TYPE: No.ipar1 = xmlType;			     return true;

		default: return false;
		}
	}
}
