package de.belterix.ulupinar4;

import java.util.ArrayList;

/**
 * A row of an EngineTable: one frame per cell, placed from left to right.
 */
class EngineTableRow
{
  ArrayList<Frame> cells = new ArrayList<Frame>();
  Cluster cluster;

  EngineTableRow(Cluster cluster)
    { this.cluster = cluster; }

  /**
   * The cells side by side from xstart, moved down by ystart; width and height include the start
   * offsets.
   */
  Frame render(double xstart, double ystart)
    {
      Frame row = new Frame(cluster);
      row.width = xstart;
      for (int ctr = 0; ctr < cells.size(); ctr++) row.mergeRight(cells.get(ctr));

      Frame frame = new Frame(cluster);
      frame.height = ystart;
      frame.merge(row);
      frame.width = row.width;
      frame.isvalid = true;
      return frame;
    }
}
