/*
 * Starts JfpApplet in a visible JFrame, with page parameters served from a map through an inline
 * AppletStub, and records the documents the applet asks its AppletContext proxy to show. start
 * fills the map, builds the applet, frame and stub on the event thread, then runs init and start.
 * close stops, destroys and disposes them, so a second start can follow in the same test. The one
 * test opens a form with the zoom slider, types into its text field and checks the web-page call.
 * It then restarts read-only without the slider and checks that typing leaves the field empty.
 */
package de.belterix.jfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import de.belterix.cirali.core.JfpUrlRef;

/**
 * The applet start: a page's parameters, handed in by a small AppletStub, reach JfpApplet's own
 * init and start, which open the form.
 */
@SuppressWarnings({ "removal", "deprecation" })
public class JfpAppletStartTest {

  // Parameters the stub returns by name. start only adds or overwrites keys, so a key set by an
  // earlier start in the same test stays unless it is passed again.
  private final Map<String, String> params = new HashMap<String, String>();
  /** what the applet asked the page's context to show, as "url target" */
  private final List<String> shown = new ArrayList<String>();
  private JfpApplet applet;
  private JFrame page;

  // namesAndValues is read in pairs, name then value; an odd count makes the last name read past
  // the array end.
  private JfpBean start(String... namesAndValues) throws Exception {
    params.put("form", new File(getClass().getResource("/forms/einseitig.cirali").toURI()).getAbsolutePath());
    params.put("width", "800");
    params.put("height", "600");
    for (int i = 0; i < namesAndValues.length; i += 2)
      params.put(namesAndValues[i], namesAndValues[i + 1]);
    // The proxy answers every AppletContext call with null and records only showDocument calls, as
    // url, a space, then target.
    final AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { AppletContext.class }, (proxy, method, args) -> {
          if ("showDocument".equals(method.getName()))
            shown.add(args[0] + " " + args[1]);
          return null;
        });
    // All Swing work, init and start included, finishes on the event thread before invokeAndWait
    // returns, so the bean is read only after the form has been opened.
    SwingUtilities.invokeAndWait(() -> {
      applet = new JfpApplet();
      applet.setStub(new AppletStub() {
        public boolean isActive() { return true; }
        // Both bases are null, so the form reaches the applet only as the absolute file path in
        // the form parameter.
        public URL getDocumentBase() { return null; }
        public URL getCodeBase() { return null; }
        public String getParameter(String name) { return params.get(name); }
        public AppletContext getAppletContext() { return context; }
        public void appletResize(int width, int height) { }
      });
      page = new JFrame();
      page.add(applet);
      page.setSize(800, 600);
      page.setVisible(true);
      applet.init();
      applet.start();
    });
    return applet.getJfpBean();
  }

  // The test also calls this directly before its restart; JUnit then calls it again for the second
  // applet.
  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      applet.stop();
      applet.destroy();
      page.dispose();
    });
  }

  @Test
  public void opensTheFormParameterWithZoomSliderAndTakesTypedTextButNotWhenReadonly() throws Exception {
    JfpBean bean = start("zoomslider", "1");
    assertEquals(1, bean.getNumberOfPages());
    assertTrue(applet.isSliderVisible());

    FormTestSupport.type(FormTestSupport.find(bean, JTextField.class), "abc");
    // the field's validator "nurgroßschrift" turns every typed letter into a capital
    assertEquals("ABC", bean.formGetObjectValue("NAME", null));

    // a web page named by the form goes to the page's context, with the field's value appended
    bean.execValiWebSeiteAnzeigen(new JfpUrlRef("http://localhost/hilfe.html,_blank,NAME"));
    // The expected text is the list's toString: one entry, the url with ?NAME=ABC appended, then
    // the target.
    assertEquals("[http://localhost/hilfe.html?NAME=ABC _blank]", shown.toString());

    close();
    // readonly and zoomslider override the earlier values; form, width and height are put again
    // with the same values.
    bean = start("readonly", "1", "zoomslider", "0");
    assertFalse(applet.isSliderVisible());
    FormTestSupport.type(FormTestSupport.find(bean, JTextField.class), "abc");
    // Read-only, the typed keys change nothing, so the field stays empty.
    assertEquals("", bean.formGetObjectValue("NAME", null));
  }
}
