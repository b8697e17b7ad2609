package de.belterix.jfp;

/**
 * Die ToolbarOption(s) dienen der Steuerung der angezeigten Icons in den Toolbars. Jedem Icon ist ein Wertepaar aus
 * Index und Status zugeordnet.
 * 
 */
public final class ToolbarOption
{
    /**
     * Built on first request and shared afterwards. Every caller gets the same array, so changing
     * an entry affects all later callers.
     */
    private static ToolbarOption[] primaryOptions   = null;
    private static ToolbarOption[] secondaryOptions = null;

    private int optionIdx;
    private boolean stateUsed;

    /**
     * Private, so the two fixed vectors below are the only instances.
     */
    private ToolbarOption(int _OptionsIdx, boolean _bState2BeUsed)
    {
        optionIdx = _OptionsIdx;
        stateUsed = _bState2BeUsed;
    }

    public int getOptionIdx()
    {
        return optionIdx;
    }

    public boolean isStateUsed()
    {
        return stateUsed;
    }

    /**
     * Steuervektor fuer die Anzuzeigenden Icons in der primaeren Toolbar
     */
    public static ToolbarOption[] getPrimaryOptions()
    {
        if (null == primaryOptions)
        {
            // Each entry pairs an icon index with a state flag: five entries for the primary
            // toolbar.
            primaryOptions = new ToolbarOption[] { new ToolbarOption(1, false),
                new ToolbarOption(8, true),
                new ToolbarOption(2, false),
                new ToolbarOption(10, false),
                new ToolbarOption(11, true)
            };
        }
        return primaryOptions;
    }

    /**
     * Steuervektor fuer die Anzuzeigenden Icons in der sekundaeren Toolbar
     */
    public static ToolbarOption[] getSecondaryOptions()
    {
        if (null == secondaryOptions)
        {
            // Three entries for the secondary toolbar, with the state flags set differently than
            // in the primary one.
            secondaryOptions = new ToolbarOption[] { new ToolbarOption(1, true),
                new ToolbarOption(8, false),
                new ToolbarOption(2, false) };
        }
        return secondaryOptions;
    }
}
