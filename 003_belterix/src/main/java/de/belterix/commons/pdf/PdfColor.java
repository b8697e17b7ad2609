package de.belterix.commons.pdf;

/**
 * Tracks a stroke colour and a fill colour that set() always moves together, and get() returns the
 * RG and rg operators only for a colour whose value changed since the previous get, then clears
 * that flag. Both flags start true, so the first get() emits black for both; setChanged forces the
 * next get to emit both again.
 */
class PdfColor {

    double s_r = 0;
    double s_g = 0;
    double s_b = 0;
    boolean s_changed = true;
    double f_r = 0;
    double f_g = 0;
    double f_b = 0;
    boolean f_changed = true;
    
    void setChanged() {
    	f_changed = true;
    	s_changed = true;
    }

    void set(double r, double g, double b) {
        if ((s_r != r) || (s_g != g) || (s_b != b)) {
            s_changed = true;
            s_r = r;
            s_g = g;
            s_b = b;
        }
        if ((f_r != r) || (f_g != g) || (f_b != b)) {
            f_changed = true;
            f_r = r;
            f_g = g;
            f_b = b;
        }
    }

    /** Form.Appearance: Output number with a certain precision */
    private double round(double in) {
    	return (int)(in*100+0.5)/(double)100;
    }

    String get() {
        String ret = "";
        if (s_changed) {
        	ret+= round(s_r) + " " + round(s_g) + " " + round(s_b) + " RG ";
            s_changed = false;
        }
        if (f_changed) {
        	ret+= round(f_r) + " " + round(f_g) + " " + round(f_b) + " rg ";
            f_changed = false;
        }
        return ret;
    }
}
