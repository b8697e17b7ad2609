/*
 * Declares one getter supplying the OSCI ejector as a JfpEjectorInterface.
 */
package de.belterix.ejector;

public interface JfpGetOSCIEjectorInterface {
	
	public JfpEjectorInterface getOSCI_Ejector();

}
