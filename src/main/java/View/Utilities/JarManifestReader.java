/*
 * Builds a panel with a tree of the jar libraries the program runs from, each listing its
 * manifest's main attributes, plus a close button. jbInit lays out the panel and fills the tree
 * once through getJarInfos. getJarInfos takes the files named on the class path, or, when the
 * class path has fewer than two entries, every jar found by recursively scanning the working
 * directory. addJarNodeToTree groups jars under one CategoryTreeNode per parent folder name,
 * looked up in treeNodes by equals, and adds one child per manifest attribute under each jar node.
 * The close button disposes the owning dialog, if there is one.
 */
package View.Utilities;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class JarManifestReader extends JPanel implements ActionListener {

    private JTree tree;
    /**
     * Folder nodes already under the root, searched by CategoryTreeNode.equals. They must be
     * cleared together with the root's children, as getJarInfos does, or stale nodes would be
     * reused.
     */
    private Vector<CategoryTreeNode> treeNodes;

    private JButton btClose;

    /**
     * Null for the two constructors without a dialog. In that case the close button does nothing.
     */
    private JDialog owner;

    public JarManifestReader() {
        super();
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("JarManifestReader JarManifestReader Methode", ex);
        }
    }

    public JarManifestReader(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("JarManifestReader JarManifestReader Methode", ex);
        }
    }

    public JarManifestReader(JDialog owner) {
        this.owner = owner;
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("JarManifestReader JarManifestReader Methode", ex);
        }
    }

    public JarManifestReader(boolean isDoubleBuffered, JDialog owner) {
        super(isDoubleBuffered);
        this.owner = owner;
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("JarManifestReader JarManifestReader Methode", ex);
        }
    }

    private void jbInit() throws Exception {
        treeNodes = new Vector<CategoryTreeNode>();
        this.setLayout(new BorderLayout());

        // The root label is fixed, unlike the button text, which goes through LocationTransform.
        this.tree = new JTree(new DefaultMutableTreeNode("Bibliotheken"));
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.tree.setRootVisible(true);
        this.tree.setShowsRootHandles(true);

        JScrollPane treeView = new JScrollPane(tree);

        JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
        String tmp = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseCloseButton", "Schlie\u00dfen");
        this.btClose = new JButton(tmp);
        this.btClose.addActionListener(this);
        buttonPan.add(btClose);

        this.add(treeView, BorderLayout.CENTER);
        this.add(buttonPan, BorderLayout.SOUTH);

        // The tree is filled once, during construction. It shows the jars as they were when the
        // panel was created.
        getJarInfos();

        // Expands only the root, so folder nodes are visible while their jars stay collapsed.
        this.tree.expandRow(0);
    }

    private void getJarInfos() {
        String classDir = System.getProperty("java.class.path");
        if (classDir != null) {
            // Splits on the platform's path separator, ';' on Windows and ':' elsewhere.
            StringTokenizer tok = new StringTokenizer(classDir, File.pathSeparator);
            int tokenCount = tok.countTokens();
            while (tok.hasMoreTokens()) {
                String path = tok.nextToken();

                try {
                    File file = new File(path);
                    // Directories and missing entries on the class path are skipped. A regular
                    // file that is not a jar makes JarFile throw, which is logged, and the loop
                    // moves on.
                    if (file.exists() && file.isFile()) {
                        addJarNodeToTree(file);
                    }
                } catch (Exception e) {
                    ProgramProperties.getInstance().loggException("getJarInfos getJarInfos Methode", e);
                }
            }

            // With a single class path entry, for example a program started from one jar,
            // everything added so far is discarded. The tree is rebuilt from the jars under the
            // working directory instead.
            if (tokenCount < 2) {
                DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
                rootNode.removeAllChildren();
                treeNodes.clear();
                String workDir = System.getProperty("user.dir");
                if (workDir != null) {
                    Vector<File> jarFiles = getFileList(workDir);
                    if (!jarFiles.isEmpty()) {
                        for (int i = 0; i < jarFiles.size(); i++) {
                            try {
                                File tmp = jarFiles.get(i);
                                addJarNodeToTree(tmp);
                            } catch (Exception e) {
                                ProgramProperties.getInstance().loggException("getJarInfos getJarInfos Methode", e);
                            }
                        }
                    }
                }

            }

        }

    }

    private void addJarNodeToTree(File file) throws Exception {
        if (file != null) {
            // The jar is closed also when reading its manifest throws.
            try (JarFile jarfile = new JarFile(file)) {
                // Jars without a manifest add no node at all.
                if (jarfile != null && jarfile.getManifest() != null) {
                    Manifest manifest = jarfile.getManifest();
                    Attributes map = manifest.getMainAttributes();
                    // Each main attribute becomes one "Name: value" line, for example
                    // "Manifest-Version: 1.0".
                    Iterator<Object> iter = map.keySet().iterator();
                    JarInfo jarInfo = new JarInfo(file);
                    while (iter.hasNext()) {
                        Object object = iter.next();
                        String key = object.toString();
                        String value = map.get(object).toString();
                        jarInfo.add(key + ": " + value);
                    }
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.tree.getModel().getRoot();
                    // Groups jars by the name of their parent folder only. /a/lib/x.jar and
                    // /b/lib/y.jar therefore share one "lib" node. Making the path absolute gives
                    // relative entries such as "app.jar" a parent.
                    CategoryTreeNode tempNode = new CategoryTreeNode(file.getAbsoluteFile().getParentFile().getName());
                    // contains and indexOf use CategoryTreeNode.equals, which compares folder
                    // names. On a match, the existing node replaces the new one so the jar joins
                    // it.
                    if (!treeNodes.contains(tempNode)) {
                        treeNodes.add(tempNode);
                        rootNode.add(tempNode);
                    } else {
                        int index = treeNodes.indexOf(tempNode);
                        tempNode = treeNodes.get(index);
                    }
                    // The jar node's label comes from JarInfo.toString, which is the file name.
                    // Its children are the attribute lines in the order they were collected.
                    DefaultMutableTreeNode chiledNode = new DefaultMutableTreeNode(jarInfo);
                    Enumeration<String> elements = jarInfo.getInfo().elements();
                    while (elements.hasMoreElements()) {
                        chiledNode.add(new DefaultMutableTreeNode(elements.nextElement()));
                    }
                    // Goes through CategoryTreeNode.add, so the folder's label count grows by one.
                    tempNode.add(chiledNode);
                }
            }
        }
    }

    /**
     * Returns every .jar file below path, found depth-first, with directories whose absolute path
     * contains "backup" left out.
     */
    private Vector<File> getFileList(String path) {
        Vector<File> jarFiles = new Vector<File>();
        File f = new File(path);
        File[] fileArray = f.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    // The test is case-sensitive and checks the whole absolute path. Under
                    // /opt/app, /opt/app/backup is skipped, and if the start folder's own path
                    // contains "backup", every subfolder is skipped too.
                    if (pathname.getAbsolutePath().contains("backup")) {
                        return false;
                    } else {
                        return true;
                    }

                } else {
                    // The suffix check ignores case, so "LIB.JAR" matches while "lib.zip" does
                    // not.
                    if (pathname.getName() != null && pathname.getName().toLowerCase().endsWith(".jar")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });

        // listFiles returns null when the path is not a readable directory. The result is then an
        // empty vector.
        if (fileArray != null) {
            for (int i = 0; i < fileArray.length; i++) {
                File subfile = fileArray[i];

                if (subfile.isDirectory()) {
                    try {
                        Vector<File> subJarFiles = getFileList(subfile.getPath());
                        jarFiles.addAll(subJarFiles);
                    } catch (Exception e) {
                        // Ordner wird übersprungen
                    }
                } else {
                    // The filter already limits entries to folders and .jar names. This check
                    // keeps only regular files among the latter.
                    if (subfile.isFile()) {
                        jarFiles.add(subfile);
                    }

                }
            }
        }
        return jarFiles;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.btClose) {
            // Only a dialog-owned panel can close; the panel does not remove itself.
            if (this.owner != null) {
                this.owner.dispose();
            }
        }
    }

    /**
     * A jar file together with its manifest lines. toString returns the file name, which JTree
     * uses as the node label. getInfo hands out the live vector, not a copy.
     */
    public class JarInfo {
        private File jarName;
        private Vector<String> info;

        public JarInfo(File jarName) {
            super();
            this.jarName = jarName;
            this.info = new Vector<String>();
        }

        public File getJarName() {
            return jarName;
        }

        public Vector<String> getInfo() {
            return info;
        }

        public boolean add(String e) {
            return info.add(e);
        }

        @Override
        public String toString() {
            return this.jarName.getName();
        }

    }

    /**
     * A folder node whose label counts the children added to it. Equality by folder name lets
     * treeNodes find an existing folder.
     */
    public class CategoryTreeNode extends DefaultMutableTreeNode {

        private String folderName;
        /**
         * Counts calls to add, not getChildCount. After three jars from "lib" the label reads "lib
         * / 3".
         */
        private int elementsCount;

        public CategoryTreeNode(Object userObject) {
            super(userObject);
            // userObject must not be null, since its toString becomes the folder name.
            this.folderName = userObject.toString();
        }

        @Override
        public void add(MutableTreeNode newChild) {
            super.add(newChild);
            elementsCount++;
        }

        @Override
        public String toString() {
            return this.folderName + " / " + elementsCount;
        }

        /**
         * Two nodes are equal when they have the same class, the same enclosing JarManifestReader
         * and the same folder name. User object, children and count are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            CategoryTreeNode other = (CategoryTreeNode) obj;
            // Nodes from different JarManifestReader panels are never equal, even for the same
            // folder.
            if (!getOuterType().equals(other.getOuterType())) {
                return false;
            }
            if (this.folderName == null) {
                if (other.folderName != null) {
                    return false;
                }
            } else if (!this.folderName.equals(other.folderName)) {
                return false;
            }
            return true;
        }

        private JarManifestReader getOuterType() {
            return JarManifestReader.this;
        }

    }
}
