/*
 * Static accessor returning the ejector interface from JfpEjectorOSCI.getJfpEjectorInterface().
 */
package de.belterix.ejector;

public class JfpEjectorOSCIProxy 
{       
	public JfpEjectorOSCIProxy() 
  {
	}

  static public JfpEjectorInterface getJfpEjectorInterface()
  {
    return JfpEjectorOSCI.getJfpEjectorInterface();
	}
}
