/*
 * Opens a HyperFrame on the sample tree before each test and drives it with synthetic mouse
 * events, button clicks and real file choosers, then checks the model, the graph panel, the status
 * label and the files written. Everything that touches Swing runs on the event thread through edt,
 * which waits for the result; waitUntil polls for effects that arrive later, such as a dialog
 * opening or a file being written. Every window is disposed afterwards so dialogs and extra frames
 * do not reach the next test.
 */
package tree.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hypergraph.graphApi.Node;
import hypergraph.visualnet.GraphPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import projection.model.Scalar;
import tree.model.TreeInstance;
import tree.model.TreeModel;
import tree.model.xml.XMLTreeModelReaderComp;
import tree.view.interaction.TreeAbstractSelection;
import tree.view.interaction.TreeSplitSelection;
import tree.view.interaction.TreeViewContentSelection;
import visualizationbasics.coordination.AbstractCoordinator;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;

/** Drives the frame as a user does, under a display (Xvfb where there is none). */
class HyperFrameTest {

    /**
     * A fresh folder per test for written trees, images, zips and exports.
     */
    @TempDir
    Path dir;
    HyperFrame frame;
    /**
     * The frame's model; a test that opens another file has to read it again from the frame.
     */
    TreeModel model;
    ArrayList<Window> opened = new ArrayList<Window>();

    @BeforeEach
    void open() throws Exception {
        frame = openFrame("examples/tree.xml");
        model = (TreeModel) frame.getModel();
    }

    @AfterEach
    void close() throws Exception {
        // Disposes every window, so dialogs and the second frame of the coordination test go too.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /**
     * Runs the call on the event thread and waits; the one-element array carries the result out of
     * the lambda, and a checked exception is wrapped so invokeAndWait reports it as an
     * InvocationTargetException and the test fails.
     */
    static <T> T edt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return (T) result[0];
    }

    /**
     * The file is read on the test thread; only building and showing the frame happen on the event
     * thread.
     */
    static HyperFrame openFrame(String filename) throws Exception {
        XMLTreeModelReaderComp reader = new XMLTreeModelReaderComp();
        reader.setFilename(filename);
        reader.execute();
        return edt(() -> {
            HyperFrame f = new HyperFrame(reader.output());
            f.setVisible(true);
            return f;
        });
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        // Checks up to 100 times, 100 ms apart, so it waits about ten seconds; the final assertion
        // makes a timeout fail the test instead of passing silently.
        for (int i = 0; i < 100 && !edt(condition::getAsBoolean); i++) {
            Thread.sleep(100);
        }
        assertTrue(edt(condition::getAsBoolean));
    }

    /**
     * Depth first in component order: a child is tested before its own children and the first
     * match wins; null when none.
     */
    static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The component of that type in a showing dialog, waiting for the dialog to open. */
    static <T extends Component> T inDialog(Class<T> type) throws Exception {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // Only showing dialogs count, so the main frame and closed dialogs are skipped;
                // when several match, the last window scanned wins.
                T component = w instanceof JDialog && w.isShowing() ? find(w, type) : null;
                if (component != null) {
                    found[0] = component;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Starts an action that opens a file dialog, and chooses the file in it. */
    static void choose(Runnable action, File file) throws Exception {
        // invokeLater, not edt: the action opens a modal dialog that blocks until closed, so the
        // test thread has to stay free to find and drive the chooser.
        SwingUtilities.invokeLater(action);
        JFileChooser chooser = inDialog(JFileChooser.class);
        edt(() -> {
            // Approving closes the dialog with the approve result, so the action goes on as if the
            // user picked this file.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    GraphPanel panel() {
        return frame.getView().getGraphPanel();
    }

    /**
     * The node's drawn position in the first layout; graph nodes are named by the instance id as
     * text.
     */
    Point at(int id) throws Exception {
        return edt(() -> panel().getGraphLayout().get(0).getGraphLayoutModel()
                .getNodePosition((Node) panel().getGraph().getElement(Integer.toString(id))));
    }

    /**
     * dispatchEvent delivers the event at once on the event thread, with no modifier keys and no
     * popup flag, so the panel's listeners have run when this returns.
     */
    void mouse(int type, int button, Point p, int clicks) throws Exception {
        edt(() -> {
            panel().dispatchEvent(new MouseEvent(panel(), type, System.currentTimeMillis(),
                    0, p.x, p.y, clicks, false, button));
            return null;
        });
    }

    Set<Integer> selectedIds() throws Exception {
        return edt(() -> {
            Set<Integer> ids = new HashSet<Integer>();
            for (AbstractInstance ai : model.getSelectedInstances()) {
                ids.add(ai.getId());
            }
            return ids;
        });
    }

    @Test
    void startShowsTheTreeWithCombosAndTools() throws Exception {
        // The panel is the first child of the data panel, and the three tool buttons, two scalars
        // and two connectivities are in place.
        assertSame(panel(), edt(() -> frame.dataPanel.getComponent(0)));
        assertTrue(panel().isShowing());
        assertEquals(3, frame.selectionToolBar.getComponentCount());
        assertEquals(2, frame.scalarComboModel.getSize());
        assertEquals(2, frame.edgeComboModel.getSize());
        // Seven nodes joined by six edges, as a tree on seven nodes has.
        assertEquals(7, panel().getGraph().getNodes().size());
        assertEquals(6, panel().getGraph().getEdges().size());
        // Hit testing at node 3's own position finds node 3.
        assertSame(panel().getGraph().getElement("3"), panel().getElement(at(3)));
    }

    @Test
    void clickSelectsAndCentresAndStillRightClickClears() throws Exception {
        mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, at(3), 1);
        assertEquals(Set.of(3), selectedIds());
        // The percentage counts against the valid instances: 1 of 4 gives 25%.
        assertEquals("Number of Instances in Selection: 1(25%)", frame.status_jLabel.getText());
        assertTrue(panel().getGraph().isSelected((Node) panel().getGraph().getElement("3")));
        // The clicked node is moved to the centre of the panel.
        assertEquals(new Point(panel().getWidth() / 2, panel().getHeight() / 2), at(3));

        Point p = at(4);
        // A full right press, release and click with no drag clears the selection; with nothing
        // selected the label shows no percentage.
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, p, 1);
        mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, p, 1);
        mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3, p, 1);
        assertEquals(Set.of(), selectedIds());
        assertEquals("Number of Instances in Selection: 0", frame.status_jLabel.getText());
    }

    @Test
    void lassoSelectsTheNodesInside() throws Exception {
        Point a = at(3);
        Point b = at(4);
        // The right button traces a rectangle 10 px outside nodes 3 and 4, corner by corner, and
        // release closes it.
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, new Point(a.x - 10, a.y - 10), 1);
        mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON3, new Point(b.x + 10, a.y - 10), 0);
        mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON3, new Point(b.x + 10, b.y + 10), 0);
        mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON3, new Point(a.x - 10, b.y + 10), 0);
        mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, new Point(a.x - 10, b.y + 10), 1);
        assertEquals(Set.of(3, 4), selectedIds());
        assertEquals("Number of Instances in Selection: 2(50%)", frame.status_jLabel.getText());
        // The lasso outline is dropped once the selection is made.
        assertNull(panel().polygon);
    }

    @Test
    void splitToolSelectsTheBranchBelow() throws Exception {
        TreeSplitSelection split = new TreeSplitSelection(frame);
        edt(() -> {
            frame.addSelection(split, false);
            // setSelection makes the added tool the one the clicks go to.
            frame.setSelection(split);
            return null;
        });
        mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, at(2), 1);
        // Clicking node 2 selects it and the nodes below it, 5 and 6; the label counts only the
        // two valid ones, 2 of 4 or 50%.
        assertEquals(Set.of(2, 5, 6), selectedIds());
        assertEquals("Number of Instances in Selection: 2(50%)", frame.status_jLabel.getText());
    }

    @Test
    void viewContentToolShowsTheLabels() throws Exception {
        TreeAbstractSelection content = new TreeViewContentSelection(frame);
        edt(() -> {
            // selected is called directly, as after a selection with this tool, and opens a dialog
            // with one label per instance, the first for instance 5.
            content.selected(new ArrayList<AbstractInstance>(List.of(model.getInstanceById(5),
                    model.getInstanceById(6))));
            return null;
        });
        JLabel first = inDialog(JLabel.class);
        assertEquals("lemon", first.getText());
        assertEquals(2, first.getParent().getComponentCount());
    }

    @Test
    void cleanEmptiesTheSelectionAndDeleteRemovesThePoints() throws Exception {
        mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, at(5), 1);
        // the panel is asked to redraw without the highlight
        assertTrue(edt(() -> {
            frame.editClean.doClick();
            return !RepaintManager.currentManager(panel()).getDirtyRegion(panel()).isEmpty();
        }));
        assertEquals(Set.of(), selectedIds());
        assertFalse(panel().getGraph().isSelected((Node) panel().getGraph().getElement("5")));

        // Select 5 again and take its position after the click, since clicking moves the node to
        // the centre.
        mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, at(5), 1);
        Point p = at(5);
        edt(() -> { frame.editDelete.doClick(); return null; });
        assertNull(model.getInstanceById(5));
        assertEquals(6, model.getInstances().size());
        // After delete nothing is drawn at the spot node 5 had.
        assertNull(panel().getElement(p));
    }

    @Test
    void openShowsTheNewTree() throws Exception {
        // A two-instance tree with ids 7 and 8, so nodes of the old tree cannot satisfy the
        // checks.
        Files.writeString(dir.resolve("small.xml"), "<tree type=\"t\"><scalar name=\"s\"/>"
                + "<instance id=\"7\" label=\"top\" x=\"0\" y=\"0\" valid=\"true\"/>"
                + "<instance id=\"8\" label=\"low\" x=\"1\" y=\"1\" valid=\"true\"/>"
                + "<connectivity name=\"t\"><edge source=\"7\" target=\"8\" length=\"1\"/></connectivity></tree>");
        GraphPanel old = panel();
        choose(frame.fileOpen::doClick, dir.resolve("small.xml").toFile());
        // Opening builds a new panel, so waiting for a different, showing panel tells the load is
        // done.
        waitUntil(() -> panel() != old && panel().isShowing());
        // The frame now holds a new model, so the field is refreshed before clicking.
        model = (TreeModel) frame.getModel();
        assertEquals(2, model.getInstances().size());
        mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, at(8), 1);
        assertEquals(Set.of(8), selectedIds());
    }

    @Test
    void saveWritesTheModelAsXml() throws Exception {
        File file = dir.resolve("TreeModel.xml").toFile();
        choose(frame.fileSave::doClick, file);
        waitUntil(() -> file.length() > 0);
        // The file may turn non-empty while still being written, so a short pause follows before
        // reading it back.
        Thread.sleep(200);
        XMLTreeModelReaderComp reader = new XMLTreeModelReaderComp();
        reader.setFilename(file.getPath());
        reader.execute();
        assertEquals(7, reader.output().getInstances().size());
        assertEquals(model.getInstanceById(6).getX(), reader.output().getInstanceById(6).getX());
    }

    @Test
    void pngHoldsTheDrawnTree() throws Exception {
        File file = dir.resolve("image.png").toFile();
        choose(frame.fileExportToPng::doClick, file);
        waitUntil(() -> file.length() > 0);
        Thread.sleep(200);
        BufferedImage image = ImageIO.read(file);
        // The image is the model size plus a 5-pixel margin on each side, so 10 wider and 10
        // higher.
        assertEquals(model.getSize().width + 10, image.getWidth());
        assertEquals(model.getSize().height + 10, image.getHeight());
        // the tree fills the image but for a margin of 5 pixels
        TreeInstance lemon = model.getInstanceById(5);
        int x = Math.round(lemon.getX()) + 5;
        int y = Math.round(lemon.getY()) + 5;
        assertEquals(lemon.getColor().getRGB(), image.getRGB(x, y));
        // Thirty pixels above the node the background is white.
        assertEquals(0xFFFFFFFF, image.getRGB(x, y - 30));
    }

    @Test
    void export2DPointsWritesTheValidInstancesWithTheShownScalar() throws Exception {
        // Index 1 of the scalar combo is depth, which becomes the last column.
        edt(() -> { frame.scalarCombo.setSelectedIndex(1); return null; });
        File file = dir.resolve("projection.data").toFile();
        choose(frame.fileExportToProjection::doClick, file);
        waitUntil(() -> file.length() > 0);
        Thread.sleep(200);
        List<String> lines = Files.readAllLines(file.toPath());
        // A header and four lines, one per valid instance; pear, id 4, is the second and has depth
        // 2.0.
        assertEquals(5, lines.size());
        assertEquals("id;x;y;depth", lines.get(0));
        TreeInstance pear = model.getInstanceById(4);
        assertEquals("4;" + pear.getX() + ";" + pear.getY() + ";2.0", lines.get(2));
    }

    @Test
    void colorAndEdgeCombosChangeTheModel() throws Exception {
        Scalar depth = model.getScalars().get(1);
        edt(() -> { frame.scalarCombo.setSelectedItem(depth); return null; });
        assertSame(depth, model.getSelectedScalar());
        // Under depth, instances 3 and 6 share one colour.
        assertEquals(model.getInstanceById(3).getColor(), model.getInstanceById(6).getColor());
        edt(() -> { frame.edgeCombo.setSelectedIndex(1); return null; });
        // Index 1 of the edge combo selects the connectivity named Leaves.
        assertEquals("Leaves", model.getSelectedConnectivity().getName());
    }

    @Test
    void optionsShowPlainLabelsImagesAndFrames() throws Exception {
        HyperFrameOptions options = edt(() -> {
            HyperFrameOptions o = HyperFrameOptions.getInstance(frame);
            o.display();
            return o;
        });
        // showAs[0] turns labels off and drawFrame turns frame drawing on.
        edt(() -> { options.showAs[0].doClick(); options.drawFrame.doClick(); return null; });
        assertFalse(model.getInstanceById(3).isShowLabel());
        assertTrue(frame.isDrawFrame());
        edt(() -> { options.showAs[1].doClick(); return null; });
        assertTrue(model.getInstanceById(3).isShowLabel() && frame.isShowInstanceLabel());

        // A zip with images for only two labels is refused with an error; once it is confirmed,
        // the choice falls back to labels and images stay off.
        File mismatch = zip("apple", "pear");
        choose(options.showAs[2]::doClick, mismatch);
        JOptionPane error = inDialog(JOptionPane.class);
        assertTrue(error.getMessage().toString().contains("do not correspond"));
        edt(() -> { error.setValue(JOptionPane.OK_OPTION); return null; });
        waitUntil(() -> options.showAs[1].isSelected());
        assertFalse(frame.isShowInstanceImage());

        File match = zip("apple", "pear", "lemon", "orange");
        // With one image per label the images are shown, and instance 6's image comes back 40
        // pixels wide from a 4-pixel picture.
        choose(options.showAs[2]::doClick, match);
        waitUntil(() -> options.showAs[2].isSelected() && frame.isShowInstanceImage());
        assertTrue(model.getInstanceById(6).isShowImage());
        assertEquals(40, model.getInstanceById(6).getImage().getWidth(null));
    }

    File zip(String... labels) throws Exception {
        // Named by the label count, so the two zips of one test, 2.zip and 4.zip, do not overwrite
        // each other.
        File file = dir.resolve(labels.length + ".zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String label : labels) {
                out.putNextEntry(new ZipEntry(label + ".png"));
                // Each entry holds a 4 by 4 black PNG named after a label; ImageIO writes into the
                // open entry.
                ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
            }
        }
        return file;
    }

    @Test
    void coordinationToolReachesTheOtherFrame() throws Exception {
        HyperFrame other = openFrame("examples/tree.xml");
        // Maps the selection by id into every linked model, the source included, and notifies,
        // since setSelectedInstances only marks a model changed.
        AbstractCoordinator byId = new AbstractCoordinator() {
            public void coordinate(ArrayList<AbstractInstance> selins, Object parameter) {
                for (AbstractModel m : models) {
                    ArrayList<AbstractInstance> same = new ArrayList<AbstractInstance>();
                    for (AbstractInstance ai : selins) {
                        same.add(((TreeModel) m).getInstanceById(ai.getId()));
                    }
                    m.setSelectedInstances(same);
                    m.notifyObservers();
                }
            }
        };
        edt(() -> {
            frame.addCoordinator(byId);
            other.addCoordinator(byId);
            return null;
        });
        // Linking a coordinator adds a fourth tool button to the frame.
        assertEquals(4, frame.selectionToolBar.getComponentCount());
        edt(() -> {
            ((javax.swing.AbstractButton) frame.selectionToolBar.getComponent(3)).doClick();
            return null;
        });
        // With that tool current, clicking node 6 here has to select the other model's own
        // instance 6 and highlight it in the other panel.
        mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, at(6), 1);
        TreeModel otherModel = (TreeModel) other.getModel();
        assertNotSame(model, otherModel);
        assertEquals(List.of(otherModel.getInstanceById(6)), otherModel.getSelectedInstances());
        assertTrue(other.getView().getGraphPanel().getGraph().isSelected(
                (Node) other.getView().getGraphPanel().getGraph().getElement("6")));
    }
}
