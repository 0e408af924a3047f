/*
 * Builds a tree for one district: the district is the root, each location is a node whose first
 * child is its base level and whose second child is its logger when it has one, and the district's
 * loggers without a location there hang directly under the root. A custom renderer colours
 * location rows, and drag-source and drop-target helpers are attached to the tree. getLogger walks
 * the whole model to find a logger node by serial number, and the two type tests tell location and
 * logger nodes apart by their user objects.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.AcousticLogger;
import Model.District;
import Model.Location;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Der Baum eines Bezirks: der Bezirk als Wurzel, darunter seine Standorte (Kind 0 der Grundpegel,
 * Kind 1 der Logger, wenn er einen hat) und die noch nicht platzierten Logger. Logger werden per
 * Drag and Drop auf einen Standort gezogen, ein Standort als Text in andere Komponenten.
 */
public class DistrictTree2 extends JTree {

    private District district;

    public DistrictTree2(District district) {
        this.district = district;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(district);
        for (Location loc : district.getLocations()) {
            DefaultMutableTreeNode locNode = new DefaultMutableTreeNode(loc);
            // Wrapping the base level as an Integer makes the node show the number, and neither
            // isLocation nor isAcousticLogger matches it.
            locNode.add(new DefaultMutableTreeNode(Integer.valueOf(loc.getBaseLevel())));
            if (loc.hasAcousticLogger()) {
                locNode.add(new DefaultMutableTreeNode(loc.getAcousticLogger()));
            }
            root.add(locNode);
        }
        for (AcousticLogger log : district.getAcousticLoggers()) {
            // Loggers already placed at one of this district's locations appear under that
            // location, so only the unplaced ones go under the root.
            if (!log.hasLocation(district)) {
                root.add(new DefaultMutableTreeNode(log));
            }
        }
        setModel(new DefaultTreeModel(root));
        // Standorte in ihrer Zustandsfarbe
        setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                // Selected rows keep the default selection text colour; only unselected location
                // rows take the location's own colour.
                if (!sel && isLocation((DefaultMutableTreeNode) value)) {
                    setForeground(((Location) ((DefaultMutableTreeNode) value).getUserObject()).getColor());
                }
                return this;
            }
        });
        // The helper instances are not stored here; the tree only keeps whatever they attach to
        // it.
        new TreeDragSource2(this, DnDConstants.ACTION_COPY_OR_MOVE);
        new TreeDropTarget2(this);
    }

    public District getDistrict() {
        return district;
    }

    public boolean isLocation(DefaultMutableTreeNode node) {
        return node != null && node.getUserObject() instanceof Location;
    }

    public boolean isAcousticLogger(DefaultMutableTreeNode node) {
        return node != null && node.getUserObject() instanceof AcousticLogger;
    }

    public DefaultMutableTreeNode getLogger(Integer serialNumber) {
        // Breadth-first order from the root covers loggers under locations as well as unplaced
        // ones; the first match wins, and null means no such logger is in the tree.
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (isAcousticLogger(node) && ((AcousticLogger) node.getUserObject()).getSerialNumber() == serialNumber) {
                return node;
            }
        }
        return null;
    }
}
