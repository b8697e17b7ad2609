/*
 * Constant XML tag names of the form objects; as interface fields they are implicitly public
 * static final. Each value equals the tag of the JfpObjectType constant of the same name, so the
 * two must change together.
 */
package de.belterix.jfp.interfaces;

/**
 * Die XML-Tagnamen der Formularobjekte.
 */
public interface JfpObjectsReaderWriterInterface
{
	String strTEXT = "TEXT";
	String strLINE = "LINE";
	String strRECTANGLE = "RECTANGLE";
	String strCHECKBOX = "CHECKBOX";
	String strTEXTFIELD = "TEXTFIELD";
	String strCONTAINER = "CONTAINER";
	String strINFO = "INFO";
	String strIMAGE = "IMAGE";
	String strTEXTAREA = "TEXTAREA";
	String strFRAME = "FRAME";
	String strDROPDOWN = "DROPDOWN";
	String strBUTTON = "BUTTON";
	String strHOTSPOT = "HOTSPOT";
	String strBARCODE = "BARCODE";
	String strMATRIXCODE = "MATRIXCODE";
}
