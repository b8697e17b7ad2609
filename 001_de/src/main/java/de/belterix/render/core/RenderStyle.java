package de.belterix.render.core;

import java.awt.Color;
import java.awt.Font;

public interface RenderStyle {
	/** sets the font to draw text with upon a Renderer's drawString invocation */
	public void setFont(Font f);

	/** sets the color to draw ink with upon a Renderer's drawing invocation */
	public void setColor(Color c);
	
	/** retrieves the current color */
	public Color getColor();
};
