package de.belterix.jfp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Ein ToolbarItem ist ein Bestandteil einer ToolBar bzw. eines (Pop-Up)Menus.
 */
class ToolbarItem {
    private Action action;

    public Action getAction() {
        return action;
    }

    public void setAction(final Action action) {
        this.action = action;
    }

    /**
     * The action or the button may be unset. Each one that is present gets updated, and the button
     * is repainted at once.
     */
    public void setEnabled(final boolean bEnabled) {
        if (null != action)
        {
            action.setEnabled(bEnabled);
        }
        if (null != button)
        {
            button.setEnabled(bEnabled);
            button.invalidate();
            button.repaint();

        }
    }
    private JButton button = null;

    public void setButton(JButton button) {
        this.button = button;
    }
    public String name;

    /**
     * Ein kurzer Erklaerungstext zum Button, wenn der Mauszeiger darueber geschwebt wird.
     */
    public String tooltip;

    /**
     * Erzeugt ein neues Toolbar Item.
     * Die erzeugte Action hat kein eigenes actionPerformed-Verhalten.
     * @param strName Der Name des Items, wird als Menuetext verwendet.
     * @param strTooltip Kurze Erklaerung die bei Mouse Over erscheint, wird als Hilfe verwendet.
     */
    public ToolbarItem(final String strName,
                       final String strTooltip) {
        tooltip = strTooltip;
        name = strName;

        // The action itself does nothing. Behaviour comes from listeners added in addToMenu or
        // from a later setAction.
        action = new AbstractAction(strName) {
            public void actionPerformed(ActionEvent e) {


            }
        };
    }

    /**
     * Fuegt 2 Toolbar-Arrays zu einem neuen Array zusammen.
     * @param itemsA Array1
     * @param itemsB Array2
     * @return Ergebnisarray.
     */
    public static ToolbarItem[] concat(
            final ToolbarItem[] itemsA,
            final ToolbarItem[] itemsB) {
        // If either array is null, itemsA itself is returned rather than a copy, and it may be
        // null.
        ToolbarItem[] result = itemsA;

        if ((null != itemsA) && (null != itemsB)) {
            // For example, lengths 2 and 3 give a new array of 5 with itemsA first. Null entries
            // are copied too, so separators survive.
            result = new ToolbarItem[itemsA.length + itemsB.length];

            int i = 0;
            for (int n = 0; n < itemsA.length; n++) {
                result[i++] = itemsA[n];
            }

            for (int n = 0; n < itemsB.length; n++) {
                result[i++] = itemsB[n];
            }
        }
        return result;
    }

    /**
     * Fuegt ein JMenu eine Reihe von Items hinzu.
     * Ein TollbarItem woe items[i] == null wird bei dieser Gelegenheit noch zusaetzlich als
     * Seperator in einem (Pop-Up)Menu uebernommen.
     * @param menu Menu, in das die Items eingetragen werden sollen
     * @param items Items, die in das Menu eingetragen werden sollen.
     * @param listener ActionListener, in einem (Pop-Up)Menu.
     */
    public static void addToMenu(JMenu menu, ToolbarItem[] items,
                                 ActionListener listener) {
        // A null items array throws NullPointerException. The listener is added alongside the
        // action, so both receive a click.
        for (int i = 0; i < items.length; i++) {
            if (null == items[i]) {
                menu.addSeparator();
            } else {
                JMenuItem item = new JMenuItem(items[i].getAction());

                if (null != items[i].tooltip) {
                    item.setToolTipText(items[i].tooltip);
                }
                if (null != listener) {
                    item.addActionListener(listener);
                }
                menu.add(item);
            }
        }
    }


}
