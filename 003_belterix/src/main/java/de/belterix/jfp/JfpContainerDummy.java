/*
 * No-op implementation of JfpBeanContainerInterface. Its void methods do nothing, the component,
 * viewport, menu bar and bean getters return null, and the parameter lookups hand back the
 * supplied default, so callers get neutral answers without a real window.
 */
package de.belterix.jfp;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpReadAttributeString;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.objects.JfpForm;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuBar;
import javax.swing.JViewport;

class JfpContainerDummy implements JfpBeanContainerInterface
{
	public void showURL( final JfpUrlRef params,
	                     final boolean  bDoItTheNewWay
	                   )
	{}

	@Override
	public void execMailto( final String strExecString )
	{}

	public void execValiWebSeiteAnzeigen( final JfpUrlRef params )
	{}

	@Override
	public void execValiWebSeiteAbsolut( final JfpUrlRef params )
	{}

	public JViewport getViewPort()
	{
		// Callers receive null here and from the other Swing getters, so they must cope with a
		// missing viewport, component or menu bar.
		return null;
	}

	public Component getComponent()
	{
		return null;
	}

	public boolean onClosingForm()
	{
		// Returns true, while the toolbar and message queries return false.
		return true;
	}

	public String getModulename()
	{
		return "jfp.jar";
	}

	@Override
	public String getDefParameter( String strKey,
	                               String strDefault
	                             )
	{
		// The key is ignored, so getDefParameter("x", "a") gives "a", and the int overload
		// likewise returns its nDefault unchanged.
		return strDefault;
	}

	@Override
	public int getDefParameter( String strKey,
	                            int    nDefault
	                          )
	{
		return nDefault;
	}

	public void showStatus( final String strText )
	{}

	public void formStateChanged( final JfpForm form )
	{}

	public String getContainerName()
	{
		// Gives the runtime class's fully qualified name, which is this class's own name unless it
		// is subclassed.
		return this.getClass().getName();
	}

	public boolean messageRezeptor( final Message msg )
	{
		// Returns false for every message, whatever it holds.
		return false;
	}

	public JfpBean getJfpBean()
	{
		return null;
	}

	public void actionPerformed( final ActionEvent e )
	{}

	public void actionPerformedEx( final ActionEvent           e,
	                               final JfpReadAttributeString UrlRefContext
	                             )
	{}

	public boolean isToolbarVisible()
	{
		return false;
	}

	public void hideToolbar()
	{}

	public void showToolbar()
	{}

	public void setTitle( final String theNewTitleText )
	{}

	@Override
	public void regenMenuBar()
	{}

	public JMenuBar getJMenuBar()
	{
		return null;
	}

	public void grabFocus()
	{}
}
