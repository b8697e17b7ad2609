package de.belterix.jfp.interfaces;

public interface JfpBeanContainerCallbackOnBeanInit
{
}
