package de.belterix.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** the report engine lays text out: a wrapped text box is as tall as its lines, and the frame grows with its boxes */
public class Frame2Test {

    @Test
    public void wrappedTextGrowsTheFrame() {
        Frame2 frame = new Frame2(new Cluster());
        TextStyle style = new TextStyle();
        frame.addWrappedText(0, 0, 40, "kurz", style, "kurz", null);
        double oneLine = frame.height;
        assertTrue(oneLine > 0);
        assertEquals(40.0, frame.width, 0.0);
        Frame2 longer = new Frame2(new Cluster());
        longer.addWrappedText(0, 0, 40, "lang", style,
                "ein deutlich laengerer Text, der in einem vierzig Millimeter breiten Kasten umbrochen wird", null);
        assertTrue(longer.height > 2 * oneLine);
        // a box below the current height extends the frame, one inside it does not
        frame.addBox(0, 50, 10, 5, "Helvetica", 10, "left", "x", "");
        assertEquals(55.0, frame.height, 0.0);
        frame.addBox(0, 0, 10, 5, "Helvetica", 10, "left", "y", "");
        assertEquals(55.0, frame.height, 0.0);
    }
}
