package de.belterix.ejector;

public class EjectorFactory
{
    public static Ejector getEjector()
    {
       // The choice of ejector is left entirely to JfpEjectorOSCI.getInstance().
       return JfpEjectorOSCI.getInstance();
    }
}
/* EOF */
