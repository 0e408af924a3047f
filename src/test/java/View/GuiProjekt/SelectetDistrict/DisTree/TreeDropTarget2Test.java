/*
 * Drives DistrictTree2's drop target with a hand-built DropTargetDropEvent instead of a real mouse
 * drag, so the drop handling can be checked without a drag gesture. storedTree persists a small
 * district through the program's shared PersistenceManager and builds the tree from it. Each test
 * drops logger 2001 onto a location node, then checks the tree, the location events fired and what
 * a fresh PersistenceManager reads from the database. The Drop subclass records acceptDrop,
 * dropComplete and rejectDrop calls in fields instead of handing them to AWT. The
 * PersistenceManager and the LocationEventMulticaster are singletons shared by all tests.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Model.AcousticLogger;
import Model.District;
import Model.Events.SelectedDistrict.LocationEventListener;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Location;
import Model.Properties.ProgramProperties;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * A logger dropped onto a location of the district tree: the drop as TreeDropTarget2 gets it from AWT.
 */
public class TreeDropTarget2Test {

    /** The drop event AWT hands over, carrying the serial number as TreeDragSource2 does. */
    private static class Drop extends DropTargetDropEvent {
        /**
         * The serial number getTransferable hands over, standing for the dragged logger.
         */
        Integer serial;
        /**
         * The value last passed to dropComplete; stays false if the drop never completes.
         */
        boolean completed;
        /**
         * Set once rejectDrop is called, the outcome the occupied and failing cases expect.
         */
        boolean rejected;

        Drop(DistrictTree2 tree, DefaultMutableTreeNode onto, Integer serial) {
            // The drop point is the centre of the target node's row, so a lookup of the path under
            // the point lands on that node. ACTION_MOVE is the chosen action and
            // ACTION_COPY_OR_MOVE the actions the source allows.
            super(tree.getDropTarget().getDropTargetContext(), center(tree, onto), DnDConstants.ACTION_MOVE,
                    DnDConstants.ACTION_COPY_OR_MOVE);
            this.serial = serial;
            // Selects the dragged logger's node, reproducing the tree state a drag from the tree
            // leaves behind when the mouse is released.
            tree.setSelectionPath(new TreePath(tree.getLogger(serial).getPath()));
        }

        static Point center(DistrictTree2 tree, DefaultMutableTreeNode node) {
            // getPathBounds returns null for a row that is not shown, and the next line would then
            // throw NullPointerException.
            Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
            return new Point((int) r.getCenterX(), (int) r.getCenterY());
        }

        public Transferable getTransferable() {
            // A new transferable is built on every call, always from the same serial.
            return new TransferableTreeNode2(serial);
        }

        /**
         * Empty, because no real drag session stands behind this event; only completion and
         * rejection are recorded.
         */
        public void acceptDrop(int action) {
        }

        public void dropComplete(boolean success) {
            completed = success;
        }

        public void rejectDrop() {
            rejected = true;
        }
    }

    /** Stores a district: location 0 free with a position, location 1 holding logger 2002, logger 2001 free. */
    private static DistrictTree2 storedTree() {
        District district = new District("Test", 3);
        Location free = new Location("Frei");
        // Only the free location gets a position; the occupied one is left without.
        free.setPosition(10, 10);
        district.addLocation(free);
        Location taken = new Location("Belegt");
        district.addLocation(taken);
        AcousticLogger log = new AcousticLogger(2001);
        // Base level 25 and level 30; the first test expects the 25 both on the stored location
        // and as the location node's first child.
        log.setBaseLevel(25);
        log.setLevel(30);
        district.getAcousticLoggers().add(log);
        AcousticLogger placed = new AcousticLogger(2002);
        district.getAcousticLoggers().add(placed);
        // Logger 2002 placed on location 1 makes that location occupied for the second test, while
        // 2001 stays unplaced.
        taken.setAcousticLogger(placed);
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        // Persisting in one committed transaction gives the district's objects database
        // identities, which the tests later fetch through getObjectId.
        pm.currentTransaction().begin();
        pm.makePersistent(district);
        pm.currentTransaction().commit();
        // The tree is built only after commit, from the now persistent district.
        return new DistrictTree2(district);
    }

    private static DefaultMutableTreeNode locationNode(DistrictTree2 tree, int index) {
        // The tests take root child 0 as the free location and child 1 as the occupied one, the
        // order they were added in.
        return (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(index);
    }

    @Test
    public void droppedLoggerIsStoredAtTheLocationWithBaseLevelAndColour() {
        DistrictTree2 tree = storedTree();
        DefaultMutableTreeNode locNode = locationNode(tree, 0);
        List<Location> events = new ArrayList<Location>();
        // Records the location of every event fired, so the test can count events per drop.
        LocationEventMulticaster.getInstance().add(e -> events.add(e.getLocation()));

        Drop drop = new Drop(tree, locNode, 2001);
        // drop is called directly on the tree's DropTarget, so no dragOver check runs before it.
        tree.getDropTarget().drop(drop);

        assertTrue(drop.completed);
        assertSame(tree.getLogger(2001), locNode.getChildAt(1));
        assertEquals(25, ((DefaultMutableTreeNode) locNode.getChildAt(0)).getUserObject());
        // One drop must fire exactly one location event.
        assertEquals(1, events.size());
        // read back from the database, past both caches
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        // The location node's user object is the persisted Location, so its object id can be
        // looked up again.
        Object id = pm.getObjectId(locNode.getUserObject());
        // evictAll empties the factory's shared cache, and a new PersistenceManager from the
        // factory starts with an empty cache of its own, so getObjectById loads the row from the
        // database.
        pm.getPersistenceManagerFactory().getDataStoreCache().evictAll();
        Location stored = (Location) pm.getPersistenceManagerFactory().getPersistenceManager().getObjectById(id);
        assertEquals(2001, stored.getAcousticLogger().getSerialNumber());
        assertEquals(25, stored.getBaseLevel());
        assertEquals(Color.red, stored.getColor());
    }

    /** A fast mouse lets go before dragOver refuses: drop() itself must refuse the occupied location. */
    @Test
    public void dropOntoAnOccupiedLocationIsRejected() {
        DistrictTree2 tree = storedTree();
        DefaultMutableTreeNode taken = locationNode(tree, 1);
        // Parent and child count are taken before the drop, so the test can show the tree
        // unchanged afterwards.
        Object loggerParent = tree.getLogger(2001).getParent();
        int children = taken.getChildCount();

        Drop drop = new Drop(tree, taken, 2001);
        tree.getDropTarget().drop(drop);

        // The drop must end in rejectDrop; dropComplete is not expected here.
        assertTrue(drop.rejected);
        assertEquals(children, taken.getChildCount());
        assertSame(loggerParent, tree.getLogger(2001).getParent());
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        Object id = pm.getObjectId(taken.getUserObject());
        pm.getPersistenceManagerFactory().getDataStoreCache().evictAll();
        Location stored = (Location) pm.getPersistenceManagerFactory().getPersistenceManager().getObjectById(id);
        // The database still holds logger 2002 on the occupied location, read back past both
        // caches as in the first test.
        assertEquals(2002, stored.getAcousticLogger().getSerialNumber());
    }

    /** A failure inside the store's transaction rolls it back, so the next drop can begin its own. */
    @Test
    public void failedDropLeavesNoTransactionOpen() {
        DistrictTree2 tree = storedTree();
        // Throwing from a location listener makes the drop fail after its store step has begun.
        LocationEventListener failing = e -> {
            throw new IllegalStateException("listener failed");
        };
        LocationEventMulticaster.getInstance().add(failing);
        try {
            Drop drop = new Drop(tree, locationNode(tree, 0), 2001);
            tree.getDropTarget().drop(drop);
            assertTrue(drop.rejected);
        } finally {
            // Removed in finally, so the throwing listener cannot reach later tests through the
            // shared multicaster.
            LocationEventMulticaster.getInstance().remove(failing);
        }
        // The shared PersistenceManager's transaction must be inactive; JDO refuses begin() on a
        // transaction that is already active.
        assertFalse(ProgramProperties.getInstance().getPersistenceManager().currentTransaction().isActive());
    }
}
