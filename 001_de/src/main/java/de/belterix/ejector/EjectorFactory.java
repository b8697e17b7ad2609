package de.belterix.ejector;

public class EjectorFactory
{
    public static JfpEjectorInterface getEjector()
    {
       // The choice of ejector is left entirely to JfpEjectorOSCIProxy.getJfpEjectorInterface().
       return JfpEjectorOSCIProxy.getJfpEjectorInterface();
    }
}
/* EOF */
