/*
 * Focus traversal in container order that also skips any WantsTabReturnable component whose
 * wantsTab returns false.
 */
package de.belterix.jfp;

import de.belterix.jfp.objects.WantsTabReturnable;

import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;

public class JfpContainerOrderFocusTraversalPolicy
		extends
			ContainerOrderFocusTraversalPolicy
{
	@Override
	protected boolean accept( Component aComponent )
	{

		// The base checks for a visible, displayable, enabled and focusable component run first,
		// and a rejection there is final.
		if ( false == super.accept( aComponent ) )
			return false;

		// Components that do not implement the interface are accepted whenever the base policy
		// accepts them.
		if ( aComponent instanceof WantsTabReturnable )
		{
			return ( ( WantsTabReturnable ) aComponent )
					.wantsTab();
		}
		else
			return true;
	}
}
