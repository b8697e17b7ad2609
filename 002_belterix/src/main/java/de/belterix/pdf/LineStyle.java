/*
 * Caches line width and dash pattern, and produces the line-cap, dash and width operators only
 * after a change; the dirty flag starts true, so the first call always emits them.
 */
package de.belterix.pdf;

 class LineStyle {
      double dashOn = 0;
      double dashOff = 0;
      double width = 1;

      boolean dirty = true;

      void setStyle(final double width, final double dashOn, final double dashOff)
      {
          // Setting the same values again leaves dirty unchanged, so no operators are repeated.
          if (this.dashOn!=dashOn || this.dashOff!=dashOff || this.width!=width)
          {
              dirty = true;
              this.dashOn = dashOn;
              this.dashOff = dashOff;
              this.width = width;
          }
      }

      String toOperators()
      {
          String ret = "";
          if (dirty)
          {
              if (dashOn == 0 && dashOff == 0)
              {

                  // No dash lengths give the solid pattern [] ; 3 and 2 give "2 J [3.0 2.0] 0 d".
                  ret += "2 J [] 0 d ";
              }
              else
              {
                  ret += "2 J [" + dashOn + " " + dashOff + "] 0 d ";
              }
              ret += width + " w ";

              dirty = false;
          }
          return ret;
      }
  }
