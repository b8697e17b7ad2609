package de.belterix.ulupinar4;

import java.util.ArrayList;

/**
 * A table for Cluster.renderTable: its rows are placed at x/y (fixed) or flow below a top
 * margin of tmargin.
 */
class EngineTable
{
  double x = 0;
  double y = 0;
  double tmargin = 0;
  int rowsigma = 0;
  ArrayList<EngineTableRow> rows = new ArrayList<EngineTableRow>();
}
