package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.Location;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Serves as both the gesture listener and the drag source listener for one DistrictTree2. A logger
 * is dragged as a move by its serial number, and a location is dragged as a copy by its name.
 */
public class TreeDragSource2 implements DragSourceListener, DragGestureListener {

    DragSource source;

    DragGestureRecognizer recognizer;

    TransferableTreeNode2 transferable;

    DefaultMutableTreeNode oldNode;

    DistrictTree2 sourceTree;

    /**
     * Sets up the tree to be a drag source with a default.
     * This determines what recognizes a drag gesture to start a drag and what
     * types of data (Transferable) can be dragged: the serial number of a
     * logger or the name of a location.
     */
    public TreeDragSource2(DistrictTree2 tree, int actions) {
        sourceTree = tree;
        source = new DragSource();
        recognizer = source.createDefaultDragGestureRecognizer(sourceTree,
                actions, this);
    }

    /**
     * Called when the drag has ended, successfully or not.
     * Resets the cursor and forgets the dragged node.
     *
     * @see java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent)
     * @param dsde
     *                 the drop source event.
     */
    public void dragDropEnd(DragSourceDropEvent dsde) {

        // Runs whether the drop succeeded or failed, so the cursor is always restored.
        dsde.getDragSourceContext().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        oldNode = null;

    }

    /**
     * These concrete methods perform the semantics of entering and exiting a
     * drop target. The operation queries the DragSourceContext for the cursor and
     * sets the corresponding cursor.
     *
     * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
     * @param dsde
     *                 the drop source event.
     */
    public void dragEnter(DragSourceDragEvent dsde) {

        // Move cursors are used only when the last recognized drag was a logger. Every other case,
        // including a location drag, gets copy cursors.
        if (recognizer != null
                && recognizer.getSourceActions() == DnDConstants.ACTION_MOVE) {
            dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
        } else {
            dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
        }

    }

    /**
     * Queries the receipt of a drop that is out of the drop site, and resets
     * the cursor.
     *
     * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
     * @param dse
     *                    the drop source event.
     */
    public void dragExit(DragSourceEvent dse) {

        if (recognizer != null
                && recognizer.getSourceActions() == DnDConstants.ACTION_MOVE) {
            dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
        } else {
            dse.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
        }

    }

    /**
     * This concrete method recognizes the continuation of a drop operation.
     * Override to inquire about the state of a modifier (control or alt keys)
     * or the mouse button and specify the cursor for feedback about the drop.
     *
     * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
     * @param dsde
     *                 the drop source event.
     */
    public void dragOver(DragSourceDragEvent dsde) {
    }

    /**
     * This concrete method allows a change within the drop site. Override when
     * you wish to do a take action when the drop action changes, including the
     * mouse button or the keyboard's modifier keys.
     *
     * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
     * @param dsde
     *                 the drop source event.
     */
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    /**
     * This important callback method fires when the drag gesture is recognized.
     * It acquires the selection path (the drag item from the drag source) and
     * gets a user object for the last node. If there is a selection, the
     * transferable item is initialized with it.
     *
     * Loggers are moved by their serial number, locations are copied by their
     * name.
     *
     * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
     * @param dge
     *                  the drag gesture event fired from the tree.
     */
    public void dragGestureRecognized(DragGestureEvent dge) {

        // If the tree is being edited be careful we don't recognize
        // a drag gesture.
        TreePath path = sourceTree.getSelectionPath();

        // A path count of 1 means only the root is selected, so the root is never dragged. Without
        // a selection, or while a node is being edited, no drag starts.
        if (((path == null) || path.getPathCount() <= 1) || sourceTree.isEditing()) {
            // Only nodes below the root can be dragged, and not while editing.
            return;
        }

        Object selPath = sourceTree.getSelectionPath().getLastPathComponent();

        if ((selPath == null) || !(selPath instanceof DefaultMutableTreeNode)) {
            return;
        }

        // Kept only for the duration of one drag. dragDropEnd sets it back to null.
        oldNode = (DefaultMutableTreeNode) path.getLastPathComponent();

        if (sourceTree.isAcousticLogger((DefaultMutableTreeNode) selPath)) {
            AcousticLogger log = (AcousticLogger) oldNode.getUserObject();
            //Abfrage ob das CImponent schon irgendwo in der Liste ist
            if (log.hasLocation(sourceTree.getDistrict())) {
                return;
            }
            // The recognizer's actions are overwritten for every drag. dragEnter and dragExit read
            // them back to choose between move and copy cursors, so this must happen before
            // startDrag.
            recognizer.setSourceActions(DnDConstants.ACTION_MOVE);
            transferable =
                    new TransferableTreeNode2(
                            new Integer(log.getSerialNumber()));

            // The drag starts with the no-drop cursor. dragEnter switches it to a drop cursor only
            // once the drag is over a component.
            source.startDrag(dge, DragSource.DefaultMoveNoDrop,
                    transferable, this);
        } else {
            if (sourceTree.isLocation((DefaultMutableTreeNode) selPath)) {
                Location loc = (Location) ((DefaultMutableTreeNode) selPath).getUserObject();
                // A location node without a user object starts no drag.
                if (loc != null) {
                    recognizer.setSourceActions(DnDConstants.ACTION_COPY);
                    transferable =
                            new TransferableTreeNode2(loc.getName());

                    source.startDrag(dge,
                            DragSource.DefaultCopyNoDrop, transferable, this);
                }
            }
        }
    }
}
