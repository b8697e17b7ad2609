package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpContextMenuable;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

/**
 * Snapshot of a field's context for a context menu. The text form is built once in the constructor
 * and never refreshed.
 */
public class JfpContextMenuCallback implements JfpContextMenuable {

	@Override
	public String toString() {
		return this.asString;
	}

	private MouseEvent e;

	private Frame frame;

	private String fieldname;

	private String cont;

	private Point p;

	private JDialog dialog;

	private String asString;

	private JfpContextMenuCallback(String fieldname, String cont, Point p,
			MouseEvent e, Frame frame, JDialog dialog) {
		this.asString = "";
		this.fieldname = fieldname;
		this.cont = cont;
		this.p = p;
		this.e = e;
		this.frame = frame;
		this.dialog = dialog;

		StringBuffer buff = new StringBuffer();
		buff.append("Feldname: " + fieldname + "\n");
		buff.append("Inhalt: " + cont + "\n");
		buff.append("Location: " + p + "\n");
		buff.append("Mausevent: " + e + "\n");
		buff.append("Frame: " + frame + "\n");
		buff.append("Dialog: " + dialog + "\n");

		this.asString = buff.toString();
	}

	/**
	 * Reads the field's value, its screen position, and the owner frame and dialog of its form.
	 * Either owner may be null, since a dialog pane returns no frame.
	 */
	public static JfpContextMenuable getInstance(MouseEvent e,
			ObjectGenobj genObj) {
		JfpForm form = genObj.getForm();

		return new JfpContextMenuCallback(genObj.xmlName, genObj
				.getValue( ""
		), genObj.getScreenPosLT(), e, form.getAWTContainer()
				.getFrame(), form.getAWTContainer().getDialog());
	}

	public JDialog getParentDialog() {
		return this.dialog;
	}

	public String getFieldname() {
		return this.fieldname;
	}

	public Frame getParentFrame() {
		return this.frame;
	}

	public String getContent() {
		return this.cont;
	}

	public MouseEvent getMouseEvent() {
		return this.e;
	}

	public Point getLocation() {
		return this.p;
	}
}
