/*
 * Wraps a JfpBean form in a JScrollPane whose scrollbars appear only when needed. The form gets
 * the pane's viewport and a container name, and is configured before the pane is handed back to it
 * through setContainer. The caller receives the configured pane to place in its own layout.
 */
package de.synevan.lal.ifk;

import de.belterix.jfp.JfpBean;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Erzeugt einen ScrollContainer fuer ein Formular
 *
 */
public class CiraliPanel{

  public CiraliPanel() {
  }

  /**
   * Initialisiert einen ScrollContainer mit dem Formular darin und setzt den Namen des Containers.
   */
   public JScrollPane createContent(JfpBean form,String panelName){
        
          JScrollPane container = new JScrollPane(form,
                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          
          // The form gets the viewport right after the pane is built, before any further form
          // setup runs.
          form.setViewport(container.getViewport());
          
          form.setContainerName(panelName);
          form.initBeanContainerProxy();
          form.setBorder(new EmptyBorder(10,50,10,10));
          form.setDebug(false);
          form.initalFocusAssignment();
          // Caps the pane at 400 by 700 pixels and centres it along the x axis in layouts that
          // honour alignment.
          container.setMaximumSize(new Dimension(400,700));
          container.setAlignmentX(Component.CENTER_ALIGNMENT);
          container.setWheelScrollingEnabled(true);
          // With unit and block increments both set to 30, an arrow click and a track click each
          // move a scrollbar by 30 pixels.
          container.getHorizontalScrollBar().setUnitIncrement(30);
          container.getHorizontalScrollBar().setBlockIncrement(30);
          container.getVerticalScrollBar().setUnitIncrement(30);
          container.getVerticalScrollBar().setBlockIncrement(30);
          
          // Zoom is reset to 100 percent before the pane is attached to the form.
          form.formZoom100();
          form.setContainer(container);      
          
          return container;
      
   }

}
