package de.belterix.jfp;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpReadAttributeString;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util.LinkUrl;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuBar;
import javax.swing.JViewport;

/** 
 * this class only forces the deterministic behaviour of the bean-fragment a
 * container has to implement.
 */
class NullBeanContainer implements JfpBeanContainerInterface
{

	public void execMailto(String cmd2Execute) {	}
	public void execValiWebSeiteAbsolut(JfpUrlRef f2Execute) {	}
	public void onValidated(LinkUrl field) {}
	public void onFormChanged(JfpForm f) {}

	// --------------------------------------------------------------------------

	public Component getDisplayComponent() { return null; }	
	/**
	 * Reports the runtime class, so a subclass reports its own name.
	 */
	public String getClassName() { return this.getClass().getName(); }	
	/**
	 * The key is ignored and the default returned, e.g. getDefParameter("x", "a") gives "a".
	 */
	public String getDefParameter(String key, String def) { return def; }
	/**
	 * Likewise getDefParameter("x", 7) gives 7.
	 */
	public int getDefParameter(String key, int def) { return def; }
	public JMenuBar getMenuBar() { return null; }
	/**
	 * No bean is held, so callers must handle null.
	 */
	public JfpBean getBean() { return null; }
	/**
	 * Fixed jar name, independent of any deployment.
	 */
	public String getJarName() { return "jfp.jar"; }
	public JViewport getViewport() { return null; }
	public void reset() {}
	public void init() { /* we're done. isReady() returns true */}
	public boolean isDirty() { return false; }
	/**
	 * Every command is reported as disabled.
	 */
	public boolean isCommandEnabled(Message cmd) { return false; }
	public boolean isReady() { return true; }	

	// --------------------------------------------------------------------------
	
	public void onMessage(String msg) { }
	public void onWarning(String msg) { }
	public void refresh() {	}
	public void setFieldState(LinkUrl f2Execute, boolean b) { }
	public void onAction(ActionEvent cmd) { }
	public void regenMenuBar() { }
	public void onActionWithAttribute(ActionEvent e, JfpReadAttributeString a) { }

}
