/*
 * Loads a table layout from an XML element into column and row objects that Cluster.addTable later
 * renders. The style is built from a named format in the styles map first, then from the table
 * element's own attributes. Leading colinfo children define the columns. Every later row child
 * becomes a Row filled against those columns and the cluster's font registry and object tree.
 */
package de.belterix.report;

import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * EngineTable
 */
public class Table
{
  static Reporter log = Reporter.create("EngineTable");

  double left;
  double top;
  double width;

  /**
   * Cluster.addTable adds this offset to the page cursor in flowing mode.
   */
  double topMargin = 0;

  TextStyle style;

  Row columns;
  ArrayList rows;

  int columnCount;
  int rowCount;

  Cluster cluster;

  /**
   * @param cluster a {@link de.belterix.report.Cluster} object.
   */
  Table(Cluster cluster)
  {
    this.cluster = cluster;
  }

  /**
   * @return a boolean.
   * @param table a {@link de.belterix.xml.DomCursor} object.
   * @param styles a {@link java.util.Hashtable} object.
   * @param atomizer a {@link de.belterix.commons.core.FjdCreatesFonts} object.
   */
  public boolean load(
    DomCursor table,
    Hashtable styles,
    FjdCreatesFonts atomizer)
  {
    rows = new ArrayList();
    columns = new Row(cluster);
    rowCount = 0;
    columnCount = 0;

    style = new TextStyle();

    // get table specific stuff

    if (table.getAttribute("format", "").length() != 0)
    {
      // An unknown format name leaves the default style unchanged.
      DomCursor style2 =
        (DomCursor) styles.get(table.getAttribute("format", ""));

      if (style2 != null)
      {
        style.apply(style2);
      }
    }

    left = table.getAttribute("x", 0.00D);
    top = table.getAttribute("y", 0.00D);

    width = table.getAttribute("width", 100.00D);

    topMargin = table.getAttribute("tmargin", 0.00D);

    // Applied after the named format, so the table's own attributes override it.
    style.apply(table);

    // traverse content, the rows ...

    DomCursor rowDom = table.duplicate();
    rowDom.moveToFirstChild();

    // columns first

    while (rowDom.hasElement() && rowDom.getTagName().equals("colinfo"))
    {
      // Columns are only recognised before the first other tag. A colinfo after a row is logged as
      // unexpected.
      columns.addCell(rowDom, style, styles);
      rowDom.moveToNextSibling();
    }

    while (rowDom.hasElement())
    {
      if (rowDom.getTagName().equals("row"))
      {
        Row row = new Row(cluster);
        row.fill(
          rowDom.duplicate(),
          atomizer,
          columns,
          cluster.fontRegistry,
          cluster.objectTree,
          styles);
        rows.add(row);
        // Kept equal to rows.size(), since addTable loops up to rowCount.
        rowCount++;
      }
      else
      {
        log.error(
          "tag '"
            + rowDom.getTagName()
            + "' found in Table whilst 'row' was expected");
      }
      rowDom.moveToNextSibling();
    }

    return false;
  }

}
