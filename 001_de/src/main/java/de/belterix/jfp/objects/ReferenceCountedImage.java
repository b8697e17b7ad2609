/*
 * Shares one image among its holders: acquire loads it from the bean's environment on first use
 * and counts the holder, and release uncounts it and flushes the image once the count reaches
 * zero, after which a later acquire reloads it.
 */
package de.belterix.jfp.objects;

import de.belterix.util2.Reporter;
import de.belterix.jfp.JfpBean;

import java.awt.Image;

/**
 * helperclass for images that are loaded from the bean's environment and
 * released when their reference count drops to zero.
 */
class ReferenceCountedImage {

  private static Reporter LOG = Reporter.create(ReferenceCountedImage.class.getName());
  String imageName;
  public Image image = null;
  public long refCount = 0;

  public ReferenceCountedImage(String imageName) {
    this.imageName = imageName;
  }

  public void acquire(JfpBean bean) {

    if (null == bean) {
      LOG.error("as the bean reference is null we are unable to laod any images from the beans environment.");
      return;
    }

    // The count rises only if an image was obtained, so a failed load leaves refCount at 0.
    if (null == image)
      this.image = bean.getImageFromEnvironment(this.imageName);
    if (null != image)
      refCount++;
  }

  public void release() {
    if (this.refCount > 0)
      this.refCount--;

    if (0 == refCount && null != this.image) {
      this.image.flush();
      this.image = null;

      if (Reporter.infoOn)
        LOG.info("systemresource released for image : " + this.imageName);
    }
  }
};
