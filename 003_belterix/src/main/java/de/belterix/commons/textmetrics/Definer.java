package de.belterix.commons.textmetrics;

public class Definer {
  static final boolean Debug               = false;
  public static final boolean DebugAtomizer      = false;
  static final boolean MultifontDebug      = false;
  static final double TextMetricsResolutionFactor = 10; //internal scale factor for font sizes in text metrics

  // here the definition of the PICA
  public static final double PICAPERMM=2.84495;
  public static final double MMPERPICA=0.3515; //mm per PICA
}
