package View.GuiProjekt.SelectetDistrict.DisTree;

import Model.District;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * SKELETON - to be written: the district tree with drag and drop.
 */
public class DistrictTree2 extends JTree {

    private District district;

    public DistrictTree2(District district) {
        this.district = district;
    }

    public District getDistrict() {
        return district;
    }

    public boolean isLocation(DefaultMutableTreeNode node) {
        return false;
    }

    public boolean isAcousticLogger(DefaultMutableTreeNode node) {
        return false;
    }

    public DefaultMutableTreeNode getLogger(Integer serialNumber) {
        return null;
    }
}
