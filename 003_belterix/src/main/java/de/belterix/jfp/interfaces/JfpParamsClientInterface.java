package de.belterix.jfp.interfaces;

public interface JfpParamsClientInterface
{
}
