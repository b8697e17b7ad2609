/*
 * Holds the size parameters of one barcode cell and derives its overall extent from an orientation
 * code from 0 to 8. The fields are public and set by the constructor. getWidth and getHeight read
 * them independently. The orientation's remainder modulo 3 picks the width rule, and its quotient
 * by 3 picks the height rule, so the nine codes cover every pairing of three width choices with
 * three height choices.
 */
package de.belterix.render.core;

public class BarcodeGeometry {

    public static final int ORIENTATION_0 = 0;

    public static final int ORIENTATION_1 = 1;

    public static final int ORIENTATION_2 = 2;

    public static final int ORIENTATION_3 = 3;

    public static final int ORIENTATION_4 = 4;

    public static final int ORIENTATION_5 = 5;

    public static final int ORIENTATION_6 = 6;

    public static final int ORIENTATION_7 = 7;

    public static final int ORIENTATION_8 = 8;

    public double cellWidth = 10.0;

    public double cellHeight = 10.0;

    public double gapWidth = 20.0;

    public double gapHeight = 20.0;

    public int shape = 0;

    public double margin = 0.0;

    public int orientation = 0;

    public BarcodeGeometry(double p_cellWidth, double p_cellHeight, double p_gapWidth, double p_gapHeight, int p_shape, double p_margin, int p_orientation) {
        this.cellWidth = p_cellWidth;
        this.cellHeight = p_cellHeight;
        this.gapWidth = p_gapWidth;
        this.gapHeight = p_gapHeight;
        this.shape = p_shape;
        this.margin = p_margin;
        this.orientation = p_orientation;
    }

    /**
     * Width depends on orientation modulo 3. Remainder 0 gives cellWidth, remainder 1 gives five
     * cell-plus-gap widths, and remainder 2 gives gapWidth. Codes outside 0 to 8 fall back to
     * cellWidth. With widths 10 and 20, orientation 4 gives (10 + 20) * 5 = 150.
     */
    public double getWidth() {
        double ret;
        switch (orientation) {
            case ORIENTATION_0:
                ret = cellWidth;
                break;
            case ORIENTATION_1:
                ret = (cellWidth + gapWidth) * 5.0;
                break;
            case ORIENTATION_2:
                ret = gapWidth;
                break;
            case ORIENTATION_3:
                ret = cellWidth;
                break;
            case ORIENTATION_4:
                ret = (cellWidth + gapWidth) * 5.0;
                break;
            case ORIENTATION_5:
                ret = gapWidth;
                break;
            case ORIENTATION_6:
                ret = cellWidth;
                break;
            case ORIENTATION_7:
                ret = (cellWidth + gapWidth) * 5.0;
                break;
            case ORIENTATION_8:
                ret = gapWidth;
                break;
            default:
                ret = cellWidth;
                break;
        }
        return ret;
    }

    /**
     * Height depends on orientation divided by 3. Codes 0 to 2 give cellHeight, 3 to 5 give five
     * cell-plus-gap heights, and 6 to 8 give gapHeight; other codes fall back to cellHeight. With
     * cells of 10 and gaps of 20, orientation 7 yields a 150 by 20 extent and orientation 5 a 20
     * by 150 one.
     */
    public double getHeight() {
        double ret;
        switch (orientation) {
            case ORIENTATION_0:
                ret = cellHeight;
                break;
            case ORIENTATION_1:
                ret = cellHeight;
                break;
            case ORIENTATION_2:
                ret = cellHeight;
                break;
            case ORIENTATION_3:
                ret = (cellHeight + gapHeight) * 5.0;
                break;
            case ORIENTATION_4:
                ret = (cellHeight + gapHeight) * 5.0;
                break;
            case ORIENTATION_5:
                ret = (cellHeight + gapHeight) * 5.0;
                break;
            case ORIENTATION_6:
                ret = gapHeight;
                break;
            case ORIENTATION_7:
                ret = gapHeight;
                break;
            case ORIENTATION_8:
                ret = gapHeight;
                break;
            default:
                ret = cellHeight;
                break;
        }
        return ret;
    }

}
