/*
 * Shares one AWT image per name among its users by counting loads and releases, and frees the
 * image when the count returns to zero.
 */
package de.belterix.jfp.html;

import de.belterix.jfp.JfpBean;
import de.belterix.util.DebugLog;

import java.awt.Image;

/**
 * Reference-counted holder for an image loaded from the bean's environment.
 */
class ImageCache {
  private static DebugLog LOG = DebugLog.create(ImageCache.class.getName() );

  String imageName;

  public ImageCache (String imageName){
    this.imageName = imageName;
  }
  
  public Image image=null;
  public long refCount=0;
  
  /**
   * Fetches the image only if none is held, and counts a load only when an image is present, so a
   * failed fetch leaves the count unchanged.
   */
  public void loadImage(JfpBean aJfpBean){
    if (null==aJfpBean){
      LOG.error("as the bean reference is null we are "+
      		"unable to laod any images from the beans environment.");
      return;
    }
    if (null == image){
      this.image=aJfpBean.getImageFromEnvironment(imageName);
    }
    if (null!=image){
      refCount+=1;
    }
  }
  
  /**
   * The count never drops below zero; at zero the image is flushed and cleared, so the next load
   * fetches it again.
   */
  public void releaseImage(){
    if (refCount > 0)
      refCount-=1;
    if (0==refCount && null!=image){
      image.flush();
      image=null;
      if (DebugLog.ioEnabled){
        LOG.info("systemresource released for image : "+imageName);
      }
    }
  }
}
