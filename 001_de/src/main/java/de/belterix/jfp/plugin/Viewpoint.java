/*
 * Holds a page number and x and y positions, which toString labels in millimetres; the no-argument
 * constructor sets all three to zero.
 */
package de.belterix.jfp.plugin;

public class Viewpoint{
	public int page = 0;
	public double xpos = 0;
	public double ypos = 0;
	public Viewpoint(int page, double xpos, double ypos) {
		this.page = page;
		this.xpos = xpos;
		this.ypos = ypos;
	}
	public Viewpoint() {
		this.page = 0;
		this.xpos = 0;
		this.ypos = 0;
	}
	public String toString() {
		return "page: "+page+" ,xpos: "+xpos+" [mm], ypos="+ypos+" [mm]";
	}
}
