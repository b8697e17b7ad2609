/*
 * Shows a web page in a read-only pane and loads each activated link in the same pane. After each
 * load it tells the listener the new URL and then the page title.
 */
package de.belterix.jfp.dlg;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Zeigt eine HTML-Seite an (Swing JEditorPane), folgt ihren Links und meldet dem Listener
 * die neue URL und den Titel der Seite.
 */
class CtrlHtmlBrowser extends JScrollPane implements HyperlinkListener
{
	private final JEditorPane pane = new JEditorPane();
	private final CtrlHtmlBrowserListener listener;

	CtrlHtmlBrowser( String strURL, CtrlHtmlBrowserListener listener )
	{
		this.listener = listener;
		pane.setEditable( false );
		pane.addHyperlinkListener( this );
		setViewportView( pane );
		// The first page loads during construction, so the listener is called before the
		// constructor returns.
		show( strURL );
	}

	private void show( String strURL )
	{
		try
		{
			pane.setPage( strURL );
			listener.changedURL2( strURL );
			Object title = pane.getDocument().getProperty( "title" );
			// If the page has no title property, the URL is passed as the title.
			listener.changedTitle( null == title ? strURL : title.toString() );
		}
		catch( IOException e )
		{
			// When a load fails, the listener is not called at all.
			DlgHtmlBrowser.logger.error( "Die Seite '" + strURL + "' konnte nicht geladen werden: " + e.getMessage() );
		}
	}

	public void hyperlinkUpdate( HyperlinkEvent e )
	{
		if( HyperlinkEvent.EventType.ACTIVATED == e.getEventType() )
			show( e.getURL().toString() );
	}
}
