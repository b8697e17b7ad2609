package de.belterix.jfp.interfaces;

public interface JfpDialogServicesInterface
{
}
