/*
 * Builds a FormDocument from object nodes, a database connection and a table name.
 */
package de.belterix.report;

import de.belterix.xml.DomCursor;
import de.belterix.xml.FormDocument;

import java.sql.Connection;

/**
 * Resolver class to load templates
 * 
 */
public interface TemplateLoader
{
  public FormDocument load(DomCursor objects, Connection dbConn, String tableName);
}
