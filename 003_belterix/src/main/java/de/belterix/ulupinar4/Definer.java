/*
 * Shared constants: two unit-conversion factors and four spooler state codes, 0 to 3.
 */
package de.belterix.ulupinar4;

public class Definer

{
public final static double PICAPERMM = 2.84495;
public final static double MMPERPICA = 0.3515;

public final static int SPOOLER_OPEN = 0;
public final static int SPOOLER_CLOSED = 1;
public final static int SPOOLER_RELEASED = 2;
public final static int SPOOLER_UNLOADED = 3;

}
