// Stand-in for the Windows look and feel's combo box UI, which this JDK does not export:
// hands on to Swing's BasicComboBoxUI.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {
}
