/*
 * Shared base for edit managers that draw rubber-band feedback over a form's bean. The constructor
 * binds to the form, takes the bean's graphics in XOR mode and records the bean's top-left and
 * bottom-right corners. A drag runs startDragOperation, then moveObjectShadow for each new
 * position, which erases the previous shadow by drawing it again before drawing the new one.
 * cancelDragOperation or endEditMode ends it. The static activeManager holds the current manager;
 * endEditMode disposes it and announces the mode change.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.JfpBean;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;
import de.belterix.util2.Reporter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

 /**
  * Helper Class for common edit operations.
  */
 abstract class EditManagerBase 
         implements JfpEditManagerInterface {
   private static Reporter log = Reporter.create(EditManagerBase.class.getName());
  
   /**
    * Shared by all subclasses; endEditMode disposes it and sets it to null.
    */
   static EditManagerBase activeManager = null;      
   
   Graphics graphics;
   JfpForm panel;
   JfpBean bean;
    
   int handlePos = 5;
   /**
    * Last drawn shadow position, -1 when none is drawn, so removeObjectShadow knows what to erase.
    */
   int shadowX = -1;
   int shadowY = -1;
   /**
    * Set by onComponentResized to the bean's new location; when non-null, guides and shadow
    * offsets are measured from it instead of memorizedTopLeft.
    */
   Point anchor;
   Point memorizedTopLeft;
   Point memorizedRightBottom;
   public int dragStartX = -1;
   public int dragStartY = -1;
   int targetX;
   int targetY;

   /**
    * Any earlier graphics is disposed before a new one is taken. XOR mode against the background
    * makes a second identical drawing remove the first, which is how shadows are erased.
    */
   private void attachToPanel(JfpForm p) {
     panel = p;
     bean = p.getBean();
     if (null != graphics)
       graphics.dispose();
     graphics = bean.getGraphics();
     graphics.setColor(Color.RED);
     graphics.setXORMode(bean.getBackground());      
     bean.grabFocus();  
   }
 
   public void dispose() {
     removeObjectShadow();
     graphics.dispose();
   }
 
   EditManagerBase(JfpForm p) {
     attachToPanel(p);
     memorizedTopLeft = bean.getLocation();
     memorizedRightBottom = bean.getLocation();
     // Location plus size gives the far corner: a bean at (10,20) sized 100x50 yields (110,70).
     memorizedRightBottom.x = Math.abs(memorizedRightBottom.x) + bean.getSize().width;
     memorizedRightBottom.y = Math.abs(memorizedRightBottom.y) + bean.getSize().height;
     log.info("memorizedTopLeftOnDragStart is: " + memorizedTopLeft);
     log.info("memorizedRightBottom is: " + memorizedRightBottom);
     anchor = null;
   }
 
   public int get_DragStart_x() {
     return dragStartX;
   }
 
   public int get_DragStart_y() {
     return dragStartY;
   }
 
   /**
    * Draws two sides of a rectangle, the vertical edge at windowStartX and the horizontal edge at
    * windowStartY, meeting at the start corner.
    */
   protected void drawBracket(int windowStartX, int windowStartY, int windowEndX, int windowEndY) {
      graphics.drawLine(windowStartX, windowEndY, windowStartX, windowStartY);
      graphics.drawLine(windowStartX, windowStartY, windowEndX, windowStartY);
   }
 
   /**
    * A negative coordinate skips that guide, so the -1 "no shadow" value draws no guides.
    */
   protected void drawGuides(int x, int y) {
      if (y >= 0) {
         if (null != anchor)
           graphics.drawLine(anchor.x,y,memorizedRightBottom.x,y);
         else 
           graphics.drawLine(memorizedTopLeft.x,y,memorizedRightBottom.x,y);
      }
      if (x >= 0) {
         if (null != anchor)
           graphics.drawLine(x,anchor.y,x,memorizedRightBottom.y);
         else
           graphics.drawLine(x,memorizedTopLeft.y,x,memorizedRightBottom.y);
      }
   }
 
   /**
    * These locals hide the fields, which keep the requested position. With anchor (30,40) and
    * top-left (10,20), a call at (5,5) draws at (25,25).
    */
   protected void drawShadowAt(int x, int y) {
      int shadowX = x;
      int shadowY = y;
 
      if (null != anchor) {
        shadowY += (anchor.y - memorizedTopLeft.y);
        shadowX += (anchor.x - memorizedTopLeft.x);
      }
 
      drawGuides(shadowX, shadowY);
      
      // The bracket is drawn only once startDragOperation has set a start point.
      if (-1 != dragStartX || -1 != dragStartY)
      drawBracket (dragStartX, dragStartY, shadowX, shadowY);      
   }
 
   /**
    * The old shadow is erased with the old coordinates before the fields are overwritten;
    * otherwise its XOR lines would stay on screen.
    */
   public void moveObjectShadow(int x, int y) {
      targetX = x;
      targetY = y;
      removeObjectShadow();
      drawShadowAt(targetX, targetY);
      shadowX = targetX;
      shadowY = targetY;
   }
 
   public void removeObjectShadow() {
     drawShadowAt(shadowX, shadowY);
     shadowY = -1;
     shadowX = -1;
   }
 
   public void startDragOperation(int cursorX, int cursorY) {
     dragStartX = cursorX;
     dragStartY = cursorY;
   }
 
   public void cancelDragOperation(int cursorX, int cursorY) {
   removeObjectShadow();
      dragStartX = -1;
      dragStartY = -1;
      memorizedTopLeft = null;
      anchor = null;
      endEditMode();
   }
 
   public static JfpEditManagerInterface getActiveManager() {
     return activeManager;
   }
 
   /**
    * Disposes the static active manager, which need not be this instance, and posts
    * EDIT_MODE_CHANGED for the panel when a bean is attached.
    */
   public void endEditMode() {
    log.debug("endEditMode()");
    if (null != activeManager)
      activeManager.dispose();
    activeManager = null;
     if (null != bean)
      new MessageGlobal(Message.EDIT_MODE_CHANGED, 0, panel);
   }
 
   /**
    * The shadow is erased before the anchor moves, because erasing must use the same anchor that
    * was used to draw it.
    */
   public void onComponentResized() {
     removeObjectShadow();
     anchor = bean.getLocation();
     memorizedRightBottom = bean.getLocation();
     memorizedRightBottom.x = Math.abs(memorizedRightBottom.x) + bean.getSize().width;
     memorizedRightBottom.y = Math.abs(memorizedRightBottom.y) + bean.getSize().height;
     log.info("memorizedTopLeftOnComponentResized is: " + anchor);
     log.info("memorizedRightBottom is: " + memorizedRightBottom);
   }
 
   public void paint (Graphics2D g) {
   }
 
   public void setHandlePos(int position) {
     handlePos = position;
   }  
 
   /**
    * Falls back to the ObjectFactory singleton when the container is null or is not itself a
    * factory.
    */
   protected JfpObjectsFactoryInterface getObjectsFactory(JfpBeanContainerInterface bc) {
     if (null == bc || !(bc instanceof JfpObjectsFactoryInterface))
       return ObjectFactory.getInstance();
     else
       return (JfpObjectsFactoryInterface)bc;
   }  

  } // class_EditManagerBase
