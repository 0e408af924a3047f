package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Location;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.jdo.PersistenceManager;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Accepts only a logger node dropped onto a location node in the same DistrictTree2. It records
 * the assignment in the persistence store and recalculates the location's state.
 */
public class TreeDropTarget2 implements DropTargetListener {

    DropTarget target;

    DistrictTree2 targetTree;

    public TreeDropTarget2(DistrictTree2 tree) {
        targetTree = tree;
        target = new DropTarget(targetTree, this);
    }

    /*
     * Returns the node closest to the current drag location.
     */
    private DefaultMutableTreeNode getNewNodeForEvent(DropTargetDragEvent dtde) {

        Point p = dtde.getLocation();
        DropTargetContext dtc = dtde.getDropTargetContext();
        JTree tree = (JTree) dtc.getComponent();
        TreePath path = tree.getClosestPathForLocation(p.x, p.y);

        return (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    private DefaultMutableTreeNode getNewNodeForEvent(DropTargetDropEvent dtde) {

        Point pt = dtde.getLocation();
        DropTargetContext dtc = dtde.getDropTargetContext();
        JTree tree = (JTree) dtc.getComponent();
        TreePath path = tree.getClosestPathForLocation(pt.x, pt.y);

        return (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /**
     * The dragged node is taken from the tree's current selection, which is the same selection
     * TreeDragSource2 read when the drag started.
     */
    private DefaultMutableTreeNode getOldNodeForEvent(DropTargetDragEvent dtde) {

        DropTargetContext dtc = dtde.getDropTargetContext();
        JTree tree = (JTree) dtc.getComponent();
        // A drag from outside the tree may come while nothing is selected; there is no old node then.
        DefaultMutableTreeNode oldNode = tree.getSelectionPath() == null ? null : (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();

        return oldNode;
    }

    private DefaultMutableTreeNode getOldNodeForEvent(DropTargetDropEvent dtde) {
        DropTargetContext dtc = dtde.getDropTargetContext();
        JTree tree = (JTree) dtc.getComponent();
        // A drag from outside the tree may come while nothing is selected; there is no old node then.
        DefaultMutableTreeNode oldNode = tree.getSelectionPath() == null ? null : (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();

        return oldNode;
    }

    /**
     * These are the basic four methods from the DropTargetListener Interface.
     * For effective methods to use, override the <code>dragEnter</code>,
     * <code>dragOver</code>, <code>dragExit</code>, and
     * <code>dropActionChanged</code> methods.
     *
     * <code>dragEnter</code> is called when you initiate a drop operation on a
     * toolkit component while dragging the item. <code>dragOver</code> is called
     * while the cursor is over a component in focus. <code>dropActionChanged</code>
     * is called when the drop action changes.
     *
     * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
     * @param dtde
     *                 the drop target event.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    /**
     * These are the basic four methods from the DropTargetListener Interface.
     * For effective methods to use, override the dragEnter, dragOver, dragExit,
     * and dropActionChanged methods.
     *
     * dragEnter is called when you initiate a drop operation on a toolkit
     * component while dragging the item. dragOver is called while the cursor is
     * over a component in focus. dropActionChanged is called when the drop
     * action changes.
     *
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     * @param dte
     *                 the drop target event.
     */
    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * These are the basic four methods from the DropTargetListener Interface.
     * For effective methods to use, override the dragEnter, dragOver, dragExit,
     * and dropActionChanged methods.
     *
     * dragEnter is called when you initiate a drop operation on a toolkit
     * component while dragging the item. dragOver is called while the cursor is
     * over a component in focus. dropActionChanged is called when the drop
     * action changes.
     *
     * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
     * @param dtde
     *                 the drop target event.
     */
    public void dragOver(DropTargetDragEvent dtde) {

        DefaultMutableTreeNode newNode = getNewNodeForEvent(dtde);
        DefaultMutableTreeNode oldNode = getOldNodeForEvent(dtde);

        // only a logger dragged onto a location may be dropped
        if (targetTree.isLocation(newNode) && targetTree.isAcousticLogger(oldNode)) {
            Location loc = (Location) newNode.getUserObject();
            AcousticLogger log = (AcousticLogger) oldNode.getUserObject();
            // A location holds at most one logger, and a logger holds at most one location per
            // district. If either is already taken, the drag is refused.
            if (loc.hasAcousticLogger() || log.hasLocation(loc.getDistrict())) {
                dtde.rejectDrag();
            } else {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
            }
        } else {
            dtde.rejectDrag();
        }
    }

    /**
     * These are the basic four methods from the DropTargetListener Interface.
     * For effective methods to use, override the dragEnter, dragOver, dragExit,
     * and dropActionChanged methods.
     *
     * dragEnter is called when you initiate a drop operation on a toolkit
     * component while dragging the item. dragOver is called while the cursor is
     * over a component in focus. dropActionChanged is called when the drop
     * action changes.
     *
     * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
     * @param dtde
     *                 the drop target event.
     */
    public void drop(DropTargetDropEvent dtde) {
// Get the drop location node for this event.
        DefaultMutableTreeNode newNode = getNewNodeForEvent(dtde);
        DefaultMutableTreeNode oldNode = getOldNodeForEvent(dtde);


        if (!(targetTree.isLocation(newNode) && targetTree.isAcousticLogger(oldNode)) || ((Location) newNode.getUserObject()).hasAcousticLogger()
                || ((AcousticLogger) oldNode.getUserObject()).hasLocation(((Location) newNode.getUserObject()).getDistrict())) {
            dtde.rejectDrop();
            return;
        }



        try {
            Transferable tr = dtde.getTransferable();
            // Only serial-number transfers are handled here. A dragged location name ends the drop
            // at this point.
            if (!tr.isDataFlavorSupported(TransferableTreeNode2.LOGGER_SERIAL_NUMBER_FLAVOR)) {
                return;
            }

            // The drop is accepted before getTransferData is called, because DropTargetDropEvent
            // requires acceptance before the data is read.
            dtde.acceptDrop(dtde.getDropAction());

            Integer serialnumber = (Integer) tr.getTransferData(TransferableTreeNode2.LOGGER_SERIAL_NUMBER_FLAVOR);

            // The node is looked up again by serial number in this tree rather than taken from the
            // transferred data. The transfer carries only an Integer.
            DefaultMutableTreeNode node = targetTree.getLogger(serialnumber);


            // Remove node from old parent and insert into new parent.
            DefaultTreeModel model = (DefaultTreeModel) targetTree.getModel();
            model.removeNodeFromParent(node);
            // Index 1 keeps child 0 in front, and child 0 is read below as the base-level node.
            model.insertNodeInto(node, newNode, 1);
            //check hier auf Kolisionen liekt!
            if (!model.getRoot().equals(newNode)){
                Location loc = (Location)newNode.getUserObject();
                // Checked again here because the tree model has already moved the node. If the
                // location already has a logger, the node stays moved but the store is left
                // unchanged.
                if (!loc.hasAcousticLogger()){
                    PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
                    // The first transaction stores the logger assignment and base level. The
                    // second transaction stores the recalculated color.
                    pm.currentTransaction().begin();
                    AcousticLogger log = (AcousticLogger) node.getUserObject();
                    //zusätzliche Abfrage
                    if(!log.hasLocation(loc.getDistrict())){
                        loc.setAcousticLogger(log);
                        loc.setBaseLevel(log.getBaseLevel());
                        // Child 0 shows the base level. nodeChanged makes the tree repaint it with
                        // the copied value.
                        if(newNode.getChildCount()>=1){
                            DefaultMutableTreeNode baselev = (DefaultMutableTreeNode)newNode.getChildAt(0);
                            baselev.setUserObject(new Integer(loc.getBaseLevel()));
                            model.nodeChanged(baselev);
                        }
                    }
                    pm.currentTransaction().commit();
                    //berechnet Z
                    pm.currentTransaction().begin();
                    loc.setColor(new CalculateLocationState().
                            calculateState(loc, loc.getBaseLevel(),
                            loc.getDistrict().getEvaluationCorrection(), log.
                            getDayVersion()));

                    //tabelle neu laden
                    if(loc.hasPosition()){
                         LocationEventMulticaster.getInstance().calculateLocationState(new CalculateLocationStateEvent(this, 65978, loc));
                    }
                    pm.currentTransaction().commit();
                    //Objekte neu laden
                    pm.refresh(loc);
                    pm.refresh(log);
                }
            }
            dtde.dropComplete(true);
            targetTree.updateUI();
        } catch (Exception e) {
            // Any failure, including one from the store, is printed and the drop is rejected. A
            // transaction it left open is rolled back, so the next drop can begin one.
            e.printStackTrace();
            if (ProgramProperties.getInstance().getPersistenceManager().currentTransaction().isActive()) {
                ProgramProperties.getInstance().getPersistenceManager().currentTransaction().rollback();
            }
            dtde.rejectDrop();
        }
    }

    /**
     * These are the basic four methods from the DropTargetListener Interface.
     * For effective methods to use, override the dragEnter, dragOver, dragExit,
     * and dropActionChanged methods.
     *
     * dragEnter is called when you initiate a drop operation on a toolkit
     * component while dragging the item. dragOver is called while the cursor is
     * over a component in focus. dropActionChanged is called when the drop
     * action changes.
     *
     * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
     * @param dtde
     *                 the drop target event.
     */
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
}
