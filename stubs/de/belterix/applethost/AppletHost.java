// Stand-in for the web browser's applet host (the Java Plug-in), which no registry serves. It does the
// host's part and no more: a frame gives the applet an AppletStub/AppletContext with the page's
// parameters, calls init and start, and stop and destroy on close. showDocument hands the URL on to
// java.awt.Desktop where that can browse, else logs it.
// Start: java -cp target/jfp.jar de.belterix.applethost.AppletHost form=f.xml zoomslider=1 readonly=1
// (the parameters as name=value; code= names the applet class, default de.belterix.jfp.JfpApplet).
package de.belterix.applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JLabel;

@SuppressWarnings({ "serial", "removal", "deprecation" })
public class AppletHost extends JFrame implements AppletStub, AppletContext {

    private final Applet applet;
    /** The page's parameters; like a browser's, their names ignore case. */
    private final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, InputStream> streams = new HashMap<String, InputStream>();
    private final JLabel status = new JLabel(" ");
    private boolean active;

    public AppletHost(Applet applet, Map<String, String> pageParams) {
        super(applet.getClass().getName());
        this.applet = applet;
        params.put("width", "800");
        params.put("height", "600");
        params.putAll(pageParams);
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height"))));
        getContentPane().add(applet, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
    }

    /** Shows the page and runs the applet's init and start. */
    public void open() {
        pack();
        setVisible(true);
        applet.init();
        applet.start();
        active = true;
        validate();
    }

    /** Leaves the page: stop and destroy. */
    public void close() {
        active = false;
        applet.stop();
        applet.destroy();
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        try {
            return new File("").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public String getParameter(String name) {
        return params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        pack();
    }

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return name.equals(params.get("name")) ? applet : null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singleton(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
                return;
            }
        } catch (Exception e) {
            System.err.println("AppletHost: " + e);
        }
        System.err.println("AppletHost: showDocument " + url + " target " + target);
    }

    public void showStatus(String msg) {
        status.setText(null == msg || msg.isEmpty() ? " " : msg);
    }

    public void setStream(String key, InputStream stream) {
        if (null == stream)
            streams.remove(key);
        else
            streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return streams.get(key);
    }

    public Iterator<String> getStreamKeys() {
        return streams.keySet().iterator();
    }

    /** Arguments are the page's parameters as name=value. */
    public static void main(String[] args) throws Exception {
        Map<String, String> pageParams = new HashMap<String, String>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq < 1)
                throw new IllegalArgumentException("parameter without name=value: " + arg);
            pageParams.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        String code = pageParams.containsKey("code") ? pageParams.get("code") : "de.belterix.jfp.JfpApplet";
        new AppletHost((Applet) Class.forName(code).getDeclaredConstructor().newInstance(), pageParams).open();
    }
}
