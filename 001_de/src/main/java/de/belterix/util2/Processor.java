package de.belterix.util2;

/**
 * <p>
 * Interface für generische Liste-Prozessoren.
 * </p>
 * <hr/>
 */
public interface Processor
{

    public void			process();

    /**
     * What the two strings and the result mean is left to implementors.
     */
    public boolean		accept(String par1, String par2);

}
