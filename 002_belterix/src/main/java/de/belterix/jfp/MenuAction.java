/*
 * Pairs a Swing Action with a name, a help text and an optional toolbar button, and builds menus
 * from arrays of these. The constructor's action does nothing when fired, so menu items get their
 * behaviour from the listener that addToMenu attaches. setEnabledState keeps the action and any
 * button enabled or disabled together.
 */
package de.belterix.jfp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

class MenuAction
{

    private Action action;
    public String  actionName;
    public String  helpText;
    private JButton button = null;
    
    public Action getAction()
    {   
        return action;
    }
    public void setAction(Action newAction)
    {
        action = newAction; 
    }
    
    
    public void setEnabledState(boolean bNewValue)
    {
        if (null != action)
            action.setEnabled( bNewValue);
        if (null != button)
        {
            // invalidate and repaint ask Swing to lay out and redraw the button so its new state
            // is shown.
            button.setEnabled( bNewValue);
            button.invalidate();
            button.repaint();                
        }
    }
    
    
    public void setButton( JButton aBtn)
    {
        button = aBtn;
    }
    
    public MenuAction (String _strAction, String _strHelp)
    {
        helpText    = _strHelp;
        actionName  = _strAction;
        action      = new AbstractAction (_strAction)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                ;
            }
        };
    }
    
    
    
    /** helper for concatenating two option arrays.
     * If one of them is null, the first one is returned unchanged.
     * 
     * @param   oben 		first array
     * @param   unten 		second array
     */
    public static MenuAction[] concat(MenuAction[] oben, MenuAction[] unten)
    {
        MenuAction[] retVal = oben;
        if (null != oben && null != unten)
        {
            // Example: arrays of length 2 and 3 give a new array of 5, with the first array's
            // entries at 0 and 1 and the second's at 2 to 4.
            retVal = new MenuAction[oben.length + unten.length];
            int count = 0;
            for (int idx = 0; idx < oben.length; idx++)
                retVal[count++] = oben[idx];
            for (int idx = 0; idx < unten.length; idx++)
                retVal[count++] = unten[idx];
        }
        return retVal;
    }

    public static void addToMenu( JMenu menu, MenuAction[] items, ActionListener l)
    {
        for (int i = 0; i < items.length; i++)
        {
            // A null entry becomes a separator, so {a, null, b} gives item, separator, item.
            if (null == items [i])
                menu.addSeparator();
            else
            {
                // The menu text comes from the action, which the constructor names after
                // actionName unless setAction replaced it.
                JMenuItem menuitem = new JMenuItem(items[i].getAction());
                if (null !=  items[i].helpText)
                    menuitem.setToolTipText( items[i].helpText);
                if (null != l)
                    menuitem.addActionListener(l);
                menu.add(menuitem);
            }
        }
    }

}
