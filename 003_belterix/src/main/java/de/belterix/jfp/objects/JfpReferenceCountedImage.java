/*
 * Shares one loaded image among several users by counting them. Each load call that ends with an
 * image raises the count, and each unload lowers it. Once the count reaches zero, the image is
 * flushed and dropped, so a later load fetches it from the bean environment again.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.JfpBean;

import java.awt.Image;

/**
 * Verwaltung einer Grafik, LoadUnload via reference counting ...
 * 
 * 
 */
class JfpReferenceCountedImage
{
	private static Logger logger = Logger.getLogger(JfpReferenceCountedImage.class.getName());

	String strImage;

	public JfpReferenceCountedImage(String strImage)
	{
		this.strImage = strImage;
	}

	public Image image=null;
	public long ReferenceCount=0;


	// ---------------------------------------------------------------------
	// Lädt das Image aus der Bean-Umgebung in den Speicher
	// ---------------------------------------------------------------------
	public void payAttention2ImageLoad(JfpBean aJfpBean)
	{
		if(null == aJfpBean)
		{
			logger.error("as the bean reference is null we are unable to laod any images from the beans environment.");
			return;
		}


		// Only the first load, or the first load after a release, fetches the image; a null result
		// leaves the count unchanged.
		if (null == image ) {
			image = aJfpBean.getImageFromEnvironment(strImage);
		}
		if( null != image ) ++ReferenceCount;
	}

	// ---------------------------------------------------------------------
	// Image 'freigeben'
	// ---------------------------------------------------------------------
	public void payAttention2ImageUnload()
	{
		// The guard keeps the count from going below zero when unload is called more often than
		// load.
		if( ReferenceCount > 0 )
		{
			--ReferenceCount;
		}

		if ( 0 == ReferenceCount )
		{
			if( null != image )
			{
				image.flush();
				image = null;

				if ( Logger.info ) logger.info("systemresource released for image : " + strImage);
			}
		}
	}
}
