package de.belterix.jfp.objects;

import de.belterix.jfp.JfpBean;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * Handler für Dragevents in der JfpBean
 */
class DragAndDropHandler
	implements DragGestureListener, DragSourceListener,
						DropTargetListener, Transferable
{
	static DragAndDropHandler instance = null;
	static DragSource dragSource = null;

	// We support one DataFlavor: a local object reference.
	static final DataFlavor[] flavors = { null };
	static {
		try {
			// If this fails, flavors[0] stays null and only the stack trace is printed.
			flavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	// Instance fields
	Object transferData;  // Source of the last drag-over event

	// Return the singleton DragAndDrop instance.
	public static DragAndDropHandler getInstance(JfpBean bean) {
		// Only the bean of the first call gets a DropTarget; later beans reuse the instance
		// without one.
		if (null == instance) {
			instance = new DragAndDropHandler();
			// A single DropTarget that does everything
			new DropTarget(bean, // The Component
										 DnDConstants.ACTION_MOVE, // The drop actions we support
										 instance);     // The singleton DropTargetListener
		}
		return instance;
	}
	// Create and return the singleton DragSource.
	protected static DragSource getDragSource() {
		if (null == dragSource) {
			dragSource = new DragSource();
		}
		return dragSource;
	}

	// Add a Component to this DragAndDrop handler
	public static void register(JfpBean bean, Component c) {
		getDragSource().createDefaultDragGestureRecognizer(
			c,           // what component to monitor
			DnDConstants.ACTION_MOVE, // what drag types to recognize
			getInstance(bean)); // The DragGestureListener and DragSourceListener
	}


	public Object getTransferData(DataFlavor flavor)
	{
		// Other flavors return null instead of throwing UnsupportedFlavorException.
		if (flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref")) {
			return transferData;
		}
		return null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref");
	}


	public void dragGestureRecognized(DragGestureEvent e)
	{
		// A null cursor lets the drag source choose its default cursor.
		e.startDrag(null,
								this,
								this);
	}


	public void dragDropEnd(DragSourceDropEvent e) {}
	public void dragEnter(DragSourceDragEvent e) {}
	public void dragExit(DragSourceEvent e) {}

	public void dragOver(DragSourceDragEvent e) {
		// Stores the DragSourceContext, which drop casts back to reach the dragged component.
		transferData = e.getSource();
	}



	public void dropActionChanged(DragSourceDragEvent e) {}
	public void dragEnter(DropTargetDragEvent e) {}
	public void dragExit(DropTargetEvent e) {}

	public void dragOver(DropTargetDragEvent e)
	{
		acceptDragEvent(e);
	}


	public void dropActionChanged(DropTargetDragEvent e) {
		acceptDragEvent(e);
	}

	void acceptDragEvent(DropTargetDragEvent e) {
		e.acceptDrag(e.getDropAction());
	}


	public void drop(DropTargetDropEvent e)
	{
		// Accept the drop action.
		e.acceptDrop(e.getDropAction());

		// The drop is accepted before the data is read.
		try {

		// The DropTarget that received the drop
		Object target = e.getSource();

		// Now get the local object that was dragged inside us
		// This should be the dragged component.
		Component c = ((DragSourceContext) e.getTransferable().getTransferData(flavors[0])).getComponent();
		Container parent = c.getParent();

		Container dd = (Container)((DropTarget)target).getComponent();

		if (c instanceof PointTest) {
			((PointTest) c).containsPoint(e.getLocation());
		}
		else {
			// Moves the component to the drop point and keeps its size.
			c.setBounds(e.getLocation().x, e.getLocation().y,
									c.getWidth(), c.getHeight());
		}

		// Repaint the two containers

		parent.validate();
		// Both the old parent and the drop container are refreshed, since they may differ.
		parent.repaint();
		dd.validate();
		dd.repaint();

		}
		catch (Exception ex) { ex.printStackTrace(); e.dropComplete(false); return; }

		// Signal that the drag and drop is complete
		e.dropComplete(true);
	}

}
