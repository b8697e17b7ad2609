package de.belterix.engine;

import de.belterix.xml.FormDocument2;
import de.belterix.xml.XmlCursor2;

import java.sql.Connection;

/**
 * Liefert das Formulardokument, das ein Tag des Steuerdokuments beschreibt (url, file oder
 * name/id in einer Tabelle), oder null.
 */
public interface DocumentSource
{
	public FormDocument2 fetchDocument(XmlCursor2 fragment, Connection conn, String table);
}
