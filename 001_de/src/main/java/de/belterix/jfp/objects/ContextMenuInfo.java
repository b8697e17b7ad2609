/*
 * Carries what a context menu needs to know about a form field: its name, current content, screen
 * position, the mouse event that triggered it, and the frame and dialog of its form. Instances
 * come only from create, which reads these values from an ObjectGenobj. toString returns a text
 * built once in the constructor.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.interfaces.JfpContextMenuable;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

public class ContextMenuInfo implements JfpContextMenuable {
	
	private String description = ""; // just for convenient toString() output
	private String fieldname;
	private String content;
	private Point location;
	private MouseEvent mouseEvent;
	private Frame parentFrame;
	private JDialog parentDialog;
	
	public String toString() {
		return description;
	}

	private ContextMenuInfo(String fieldname, String content, Point location, MouseEvent event, Frame parentFrame, JDialog parentDialog) {
		this.fieldname = fieldname;
		this.content = content;
		this.location = location;
		this.mouseEvent = event;
		this.parentFrame = parentFrame;
		this.parentDialog = parentDialog;
		
		// The description is built here with German labels, so toString shows the values as they
		// were at construction.
		StringBuffer info = new StringBuffer();
		info.append("Feldname: "+fieldname+"\n");
		info.append("Inhalt: "+content+"\n");
		info.append("Location: "+location+"\n");
		info.append("Mausevent: "+event+"\n");
		info.append("Frame: "+parentFrame+"\n");
		info.append("Dialog: "+parentDialog+"\n");
		
		this.description = info.toString();
	}
	
	public static JfpContextMenuable create(MouseEvent e, ObjectGenobj o) {
		JfpForm form = o.getForm();
		// Content is read with the empty string as default, and the frame and dialog both come
		// from the form's AWT container.
		return new ContextMenuInfo(o.xmlName, o.getValue(""), o.getScreenPosLT(), e, form.getAWTContainer().getFrame(), form.getAWTContainer().getDialog());
	}

	public JDialog getParentDialog() {
		return parentDialog;
	}
	public String getFieldname() {
		return fieldname;
	}
	public Frame getParentFrame() {
		return parentFrame;
	}
	public String getContent() {
		return content;
	}
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}
	public Point getLocation() {
		return location;
	}
}
