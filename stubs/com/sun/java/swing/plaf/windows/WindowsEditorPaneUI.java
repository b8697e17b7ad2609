// Stand-in for the Windows look and feel's editor pane UI, which this JDK does not export:
// hands on to Swing's BasicEditorPaneUI.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicEditorPaneUI;

public class WindowsEditorPaneUI extends BasicEditorPaneUI {
}
