/*
 * Maps each form object type to a numeric ID and an XML tag name. Every tag equals the constant's
 * own name.
 */
package de.belterix.jfp.interfaces;

/**
 * Die Objekttypen eines Formulars: die Typnummer (xmlType, Nachrichten) und der XML-Tagname.
 */
public enum JfpObjectType
{
	TEXT( 1, "TEXT" ),
	LINE( 2, "LINE" ),
	RECTANGLE( 3, "RECTANGLE" ),
	CHECKBOX( 4, "CHECKBOX" ),
	TEXTFIELD( 5, "TEXTFIELD" ),
	CONTAINER( 6, "CONTAINER" ),
	INFO( 7, "INFO" ),
	IMAGE( 8, "IMAGE" ),
	TEXTAREA( 9, "TEXTAREA" ),
	FRAME( 10, "FRAME" ),
	DROPDOWN( 11, "DROPDOWN" ),
	BUTTON( 12, "BUTTON" ),
	HOTSPOT( 13, "HOTSPOT" ),
	BARCODE( 14, "BARCODE" ),
	MATRIXCODE( 15, "MATRIXCODE" );

	/**
	 * IDs run from 1 to 15 in declaration order. They are written out rather than taken from
	 * ordinal(), so reordering the constants keeps each ID.
	 */
	private final int typeID;
	private final String xmlTagname;

	JfpObjectType( int typeID, String xmlTagname )
	{
		this.typeID = typeID;
		this.xmlTagname = xmlTagname;
	}

	public int getTypeID()
	{
		return typeID;
	}

	public String getXMLTagname()
	{
		return xmlTagname;
	}
}
