/*
 * Swaps a component's cursor for the wait cursor and later restores the saved one. The started
 * flag makes a repeated start or stop a no-op.
 */
package de.belterix.cirali.core;

import java.awt.Component;
import java.awt.Cursor;

public class JfpEieruhr
{
	Component theComponent = null;
	Cursor oldCursor = null;
	boolean started = false;
	
	
	public JfpEieruhr(Component theComponent,boolean autostart)
	{
		this.theComponent =theComponent;
		if(true == autostart)
		{
			start();
		}
	}
	
	public void start()
	{
		if(true == started)
		{
			return;
		}							
		// With a null component nothing changes and started stays false, so a later stop also does
		// nothing.
		if(null != theComponent)
		{
			oldCursor = theComponent.getCursor();
			theComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			started = true;
		}
	}
	
	public void stop()
	{
		if(false == started)
		{
			return;
		}							

		if(null != theComponent && null != oldCursor)
		{
			theComponent.setCursor(oldCursor);
			started = false;
		}				
	}		
}
