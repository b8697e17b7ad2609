/*
 * Tracks dash pattern and line width, emitting the PDF operators only after a change; identical
 * settings write nothing.
 */
package de.belterix.pdf.form;

class LineStyle {
  double dashOff=0;
  double dashOn=0;
  double lineWidth=1;
  boolean dirty=true;
  void set(double width,double on,double off) {
    if(dashOn==on && dashOff==off && lineWidth==width ) return;
    dirty=true;
    dashOn=on;
    dashOff=off;
    lineWidth=width;
    
  }

  String toPdf() {
    String ret="";
    if(dirty) {
      // Zero on and off gives an empty dash array, a solid line.
      if(dashOn==0&&dashOff==0) ret+="2 J [] 0 d ";
      else ret+="2 J ["+dashOn+" "+dashOff+"] 0 d ";
      ret+=lineWidth+" w ";
      dirty=false;
    }
    return ret;
  }
}
