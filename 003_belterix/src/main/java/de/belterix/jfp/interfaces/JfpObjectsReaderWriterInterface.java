package de.belterix.jfp.interfaces;

public interface JfpObjectsReaderWriterInterface
{
}
