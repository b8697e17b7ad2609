package de.synevan.lal.ifk;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Legt die Komponenten eines Containers mit {@link SpringLayout} als Gitter an:
 * jede Spalte so breit wie ihre breiteste Zelle, jede Zeile so hoch wie ihre hoechste.
 */
public final class SpringUtilities {

    private SpringUtilities() {
    }

    /**
     * @param parent Container mit SpringLayout und rows * cols Komponenten (zeilenweise)
     * @param rows Zeilen
     * @param cols Spalten
     * @param initialX Abstand links
     * @param initialY Abstand oben
     * @param xPad Abstand zwischen den Spalten
     * @param yPad Abstand zwischen den Zeilen
     */
    public static void makeCompactGrid(Container parent, int rows, int cols,
            int initialX, int initialY, int xPad, int yPad) {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring breite = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                breite = Spring.max(breite, zelle(parent, layout, r, c, cols).getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints z = zelle(parent, layout, r, c, cols);
                z.setX(x);
                z.setWidth(breite);
            }
            x = Spring.sum(x, Spring.sum(breite, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring hoehe = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                hoehe = Spring.max(hoehe, zelle(parent, layout, r, c, cols).getHeight());
            }
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints z = zelle(parent, layout, r, c, cols);
                z.setY(y);
                z.setHeight(hoehe);
            }
            y = Spring.sum(y, Spring.sum(hoehe, Spring.constant(yPad)));
        }
        SpringLayout.Constraints p = layout.getConstraints(parent);
        p.setConstraint(SpringLayout.SOUTH, y);
        p.setConstraint(SpringLayout.EAST, x);
    }

    private static SpringLayout.Constraints zelle(Container parent, SpringLayout layout, int r, int c, int cols) {
        Component comp = parent.getComponent(r * cols + c);
        return layout.getConstraints(comp);
    }
}
