package de.belterix.jfp.interfaces;

/**
 * Wird beim Oeffnen des Kontextmenues eines Feldes benachrichtigt.
 */
public interface JfpBeanContainerCallbackContextMenuListener
{
	public void onContextMenu(JfpContextMenuable contextMenuData);
}
