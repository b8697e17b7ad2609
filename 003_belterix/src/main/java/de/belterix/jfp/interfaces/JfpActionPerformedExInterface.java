package de.belterix.jfp.interfaces;

public interface JfpActionPerformedExInterface
{
}
