package de.belterix.render.core;

/** a Renderer that is a RenderStyle as well. */
public interface RenderTarget extends Renderer, RenderStyle {
	;
};
