/*
 * Captures the state at the moment a context menu is requested on an object: its field name,
 * current value, screen position, the mouse event, and the host frame and dialog. These are
 * exposed read-only through JfpContextMenuable. The constructor is private, so instances come only
 * from getInstance. toString returns a summary built once, at construction.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpContextMenuable;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

public class JfpContextMenuCallback implements JfpContextMenuable {

	@Override
	public String toString() {
		return this.asString;
	}

	private MouseEvent mouseEvent;

	private Frame frame;

	private String fieldname;

	private String content;

	private Point location;

	private JDialog dialog;

	private String asString;

	private JfpContextMenuCallback(String fieldname, String content, Point location,
			MouseEvent mouseEvent, Frame frame, JDialog dialog) {
		this.asString = "";
		this.fieldname = fieldname;
		this.content = content;
		this.location = location;
		this.mouseEvent = mouseEvent;
		this.frame = frame;
		this.dialog = dialog;

		// The summary has one labelled line per captured value and is stored as a finished string,
		// so toString does no further work.
		StringBuffer buff = new StringBuffer();
		buff.append("Feldname: " + fieldname + "\n");
		buff.append("Inhalt: " + content + "\n");
		buff.append("Location: " + location + "\n");
		buff.append("Mausevent: " + mouseEvent + "\n");
		buff.append("Frame: " + frame + "\n");
		buff.append("Dialog: " + dialog + "\n");

		this.asString = buff.toString();
	}

	/**
	 * The frame and dialog come from the form's container. For a JfpDialogPane, getFrame returns
	 * null, so getParentFrame is null there and only getParentDialog is set.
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
		return this.content;
	}

	public MouseEvent getMouseEvent() {
		return this.mouseEvent;
	}

	public Point getLocation() {
		return this.location;
	}
}
