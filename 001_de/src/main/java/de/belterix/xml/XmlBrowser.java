/*
 * Shows a DOM document in a window, with a tree on the left and an HTML view of the selected node
 * on the right. The panel serves as its own TreeModel: the JTree asks it for the root, children,
 * counts and indexes, and it answers by delegating to NodeWrapper objects built around the
 * document element. show must run before the tree queries the model, because getRoot reads the
 * document field that show sets. show sets the shown flag to true, and BrowserWindowListener
 * clears it when the window closes. The fire methods pass change events to the registered
 * listeners.
 */
package de.belterix.xml;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;

	/**
		* Swing tree browser for an XML document.
		*/

	public class XmlBrowser extends JPanel implements TreeModel {

		static final int PANE_HEIGHT = 460;
		static final int TREE_WIDTH = 300;
		static final int HTML_WIDTH = 340;
		/**
		 * Comes to 640; the split pane and the frame each add 10 pixels to both sides, giving 650
		 * by 470.
		 */
		static final int FRAME_WIDTH = TREE_WIDTH + HTML_WIDTH;

		/**
		 * Set in show and cleared by BrowserWindowListener when the frame is closing.
		 */
		boolean shown = false;

		/** the document being shown */
		Document document;

		// Storage for our TreeModelListeners
		private Vector listeners = new Vector();
		/** Create a window showing the document */
		public void show(Document document) {
			shown = true;
			this.document = document;
			JEditorPane htmlPane;
			JTree tree;

			// Set up the tree, the views, and display it all
			setBorder(new EmptyBorder(5, 5, 5, 5));
			// We pick up the tree's model from this, our model
			tree = new JTree(this);
			JScrollPane treeView = new JScrollPane(tree);
			treeView.setPreferredSize( new Dimension( TREE_WIDTH, PANE_HEIGHT ));
			htmlPane = new JEditorPane("text/html", "");
			htmlPane.setEditable(false);
			JScrollPane htmlView = new JScrollPane(htmlPane);
			htmlView.setPreferredSize( new Dimension( HTML_WIDTH, PANE_HEIGHT ));
			// Each selection change renders the newly selected node as HTML. The path is null when
			// the selection is cleared, and the right pane then keeps its previous text.
			tree.addTreeSelectionListener( new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent ev) {
					TreePath path = ev.getNewLeadSelectionPath();
					if(path != null) {
						// The cast holds because getRoot and getChild are the only sources of tree
						// nodes.
						NodeWrapper node = (NodeWrapper)path.getLastPathComponent();
						htmlPane.setText(node.toHtml());
					}
				}
			});
			JSplitPane splitPane =
					new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView, htmlView);
			splitPane.setContinuousLayout(true);
			// The divider sits at 300 pixels, the same width as TREE_WIDTH, so the tree pane opens
			// at its preferred width.
			splitPane.setDividerLocation(300);
			splitPane.setPreferredSize(new Dimension(FRAME_WIDTH + 10, PANE_HEIGHT + 10));

			setLayout(new BorderLayout());
			add("Center", splitPane);

			JFrame f = new JFrame("The Understatement FJD XML Browser");
			f.addWindowListener(new BrowserWindowListener(this));
			f.getContentPane().add("Center", this);
			f.pack();
			{ // Place the frame at a third of the screen width, vertically centred
				Toolkit t = Toolkit.getDefaultToolkit();
				Dimension screenSize = t.getScreenSize();
				int formWidth = FRAME_WIDTH + 10;
				int formHeight = PANE_HEIGHT + 10;
				// With a 1920 by 1080 screen this gives x = 640 - 325 = 315 and y = 540 - 235 =
				// 305; setSize then overrides the size that pack chose.
				f.setLocation((screenSize.width/3)-(formWidth/2),(screenSize.height/2)-(formHeight/2));
				f.setSize(formWidth,formHeight);
			}
			f.setVisible(true);
		}// end show

		// TreeModel interface implementation
		// Just go after the interesting parts of this data structure.
		public Object getRoot() {
			// Builds a new NodeWrapper on every call; document must already be set by show, or
			// this throws NullPointerException.
			return (new NodeWrapper(document.getDocumentElement()));
		}

		/**
		 * A node is a leaf exactly when elementCount is zero, which matches getChildCount, so the
		 * tree never offers to expand a node with no children.
		 */
		public boolean isLeaf( Object node ) {
			if( ((NodeWrapper)node).elementCount() > 0)
				return false;
			else
				return true;
		}

		public int getChildCount(Object parent) {
			return( ((NodeWrapper)parent).elementCount() );
		}

		public Object getChild( Object parent, int index ) {
			return ( ((NodeWrapper)parent).childAt( index ) );
		}

		public int getIndexOfChild( Object parent, Object child ) {
			return ( ((NodeWrapper)parent).indexOf( (NodeWrapper)child ) );
		}

		/**
		 * Edits from the tree are ignored, so the model is read-only from the view's side.
		 */
		public void valueForPathChanged(TreePath path, Object newValue) {}

		/**
		 * Null listeners and duplicates are ignored, so each listener is notified at most once per
		 * event.
		 */
		public void addTreeModelListener( TreeModelListener listener ) {
			if ( listener != null &&
					!listeners.contains( listener ) ) {
						listeners.addElement( listener );
					}
		}

		public void removeTreeModelListener( TreeModelListener listener ) {
			if ( listener != null ) {
				listeners.removeElement( listener );
			}
		}

		// These methods are available should you need them for testing
		// purposes or for adding modification capabilities.
		public void fireTreeNodesChanged( TreeModelEvent ev ) {
			Enumeration listenerCount = listeners.elements();
			while ( listenerCount.hasMoreElements() ) {
				TreeModelListener listener =
						(TreeModelListener)listenerCount.nextElement();
				listener.treeNodesChanged( ev );
			}
		}

		public void fireTreeNodesInserted( TreeModelEvent ev ) {
			Enumeration listenerCount = listeners.elements();
			while ( listenerCount.hasMoreElements() ) {
				TreeModelListener listener =
						(TreeModelListener)listenerCount.nextElement();
				listener.treeNodesInserted( ev );
			}
		}

		public void fireTreeNodesRemoved( TreeModelEvent ev ) {
			Enumeration listenerCount = listeners.elements();
			while ( listenerCount.hasMoreElements() ) {
				TreeModelListener listener =
						(TreeModelListener)listenerCount.nextElement();
				listener.treeNodesRemoved( ev );
			}
		}

		public void fireTreeStructureChanged( TreeModelEvent ev ) {
			Enumeration listenerCount = listeners.elements();
			while ( listenerCount.hasMoreElements() ) {
				TreeModelListener listener =
						(TreeModelListener)listenerCount.nextElement();
				listener.treeStructureChanged( ev );
			}
		}

	}// end class XmlBrowser
