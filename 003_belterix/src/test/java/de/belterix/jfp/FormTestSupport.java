package de.belterix.jfp;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.print.Pageable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Loads a form into a bean as the application does, delivers focus events to its objects as
 * AWT does, and finds the program's components, fields and dialogs, and types into them.
 */
public class FormTestSupport {

	public static JfpBean load(String xml) throws IOException {
		File f = File.createTempFile("form", ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		JfpBean bean = JfpBean.getInstance();
		assertTrue(bean.formLoadFromFile(f.getAbsolutePath()));
		return bean;
	}

	/** the bean's form, which JfpBean hands out to its own package only */
	public static de.belterix.jfp.objects.JfpForm form(JfpBean bean) {
		return bean.getForm();
	}

	/** enter (gained) or exit (lost) of the named object, once the focus the form grabbed has arrived */
	public static void focus(JfpBean bean, String name, boolean gained) {
		bean.getForm().setGrabFocusObjectUID(-1);
		JComponent c = bean.getForm().findObjectByName(name).getComponent();
		FocusEvent e = new FocusEvent(c, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
		for (FocusListener l : c.getFocusListeners()) {
			if (gained) l.focusGained(e); else l.focusLost(e);
		}
	}

	/** every component of the type below c, in the order Swing holds them */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** the first component of the type below c, or null */
	public static <T extends Component> T find(Container c, Class<T> type) {
		List<T> found = all(c, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** the first component of the type that a shown window is or holds, waited for up to 10 s */
	public static <T extends Component> T shown(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (type.isInstance(w) || null != find(w, type)))
					return type.isInstance(w) ? type.cast(w) : find(w, type);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** types the text into the field key by key, on the event thread */
	public static void type(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (char c : text.toCharArray())
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
		});
	}

	/** writes c:/tmp/baum.xml (a folder under the working folder here), runs the developer main and returns the tree its XML browser shows */
	public static JTree baumTree(String xml, Runnable main) throws Exception {
		File baum = new File("c:/tmp/baum.xml");
		baum.getParentFile().mkdirs();
		Files.write(baum.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		JTree tree = null;
		try {
			main.run();
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && "The Understatement FJD XML Browser".equals(f.getTitle())) {
					tree = find(f, JTree.class);
					SwingUtilities.invokeAndWait(f::dispose);
				}
		} finally {
			baum.delete();
			baum.getParentFile().delete();
			new File("c:").delete();
		}
		return tree;
	}

	/**
	 * Waits until the focus that an opened window gives its first field has arrived (it comes from the
	 * X server at some later time, and scrolls the field into view), and the event thread has handled it.
	 */
	public static void initialFocus() throws Exception {
		for (int i = 0; i < 50 && null == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** what the test printer does with a printed book */
	public interface Printed {
		void accept(Pageable book) throws Exception;
	}

	/**
	 * Registers a printer "Bilddrucker" that the print dialog offers while {@code offered} says so
	 * (a registered printer can't be removed again) and that hands each printed book to {@code printed}.
	 */
	public static void registerPrinter(BooleanSupplier offered, Printed printed) {
		InvocationHandler[] printer = new InvocationHandler[1];
		printer[0] = (p, m, args) -> {
			switch (m.getName()) {
			case "getName": return "Bilddrucker";
			case "isDocFlavorSupported": return offered.getAsBoolean();
			case "equals": return p == args[0];
			case "hashCode": return 1;
			case "createPrintJob":
				return Proxy.newProxyInstance(FormTestSupport.class.getClassLoader(), new Class<?>[] { DocPrintJob.class }, printer[0]);
			case "print":
				printed.accept((Pageable) ((Doc) args[0]).getPrintData());
				return null;
			default: return boolean.class == m.getReturnType() ? false : null;
			}
		};
		PrintServiceLookup.registerService((PrintService) Proxy.newProxyInstance(FormTestSupport.class.getClassLoader(),
				new Class<?>[] { PrintService.class }, printer[0]));
	}
}
