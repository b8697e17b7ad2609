/*
 * Base for font creators that wrap another font creator: subclasses pass the wrapped creator to
 * the public constructor and share one static logger.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.Logger;

abstract class AbstractDecorator implements FjdCreatesFonts {

	protected static Logger logger = Logger
			.getLogger(AbstractDecorator.class.getName());

	private AbstractDecorator() {};	
	public AbstractDecorator( FjdCreatesFonts decoratedFontcreator ) {

		this.decoratedFontcreator = decoratedFontcreator;
	}
	
	protected FjdCreatesFonts decoratedFontcreator = null;
}
