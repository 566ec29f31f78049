/*
 * Reads the sample tree through the XML reader component and checks the model built from it: a
 * write and read round trip, refusal of bad files, colouring by a scalar, sizing and the shared
 * selection list. read and describe are the helpers every test builds on, and describe turns a
 * model into text so two models compare with one assertEquals.
 */
package tree.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.model.Connectivity;
import graph.model.Edge;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import projection.model.Scalar;
import tree.model.xml.XMLTreeModelReaderComp;
import tree.model.xml.XMLTreeModelWriterComp;
import visualizationbasics.model.AbstractInstance;

class TreeModelTest {

    /**
     * The reader has to be given its file and executed before output returns the model.
     */
    static TreeModel read(String filename) throws IOException {
        XMLTreeModelReaderComp reader = new XMLTreeModelReaderComp();
        reader.setFilename(filename);
        reader.execute();
        return reader.output();
    }

    /** Everything the reader reads, as text, so that two models can be compared. */
    static String describe(TreeModel model) {
        // Order matters for the comparison: type and scalar names, then one line per instance with
        // its scalar values in scalar order, then each connectivity with its edges.
        StringBuilder text = new StringBuilder(model.getType());
        for (Scalar s : model.getScalars()) {
            text.append(' ').append(s.getName());
        }
        for (AbstractInstance ai : model.getInstances()) {
            TreeInstance ti = (TreeInstance) ai;
            text.append('\n').append(List.of(ti.getId(), ti.getLabel(), ti.getX(), ti.getY(), ti.isValid()));
            for (Scalar s : model.getScalars()) {
                text.append(' ').append(ti.getScalarValue(s));
            }
        }
        for (Connectivity c : model.getConnectivities()) {
            text.append('\n').append(c.getName());
            for (Edge e : c.getEdges()) {
                text.append(List.of(e.getSource(), e.getTarget(), e.getLength()));
            }
        }
        return text.toString();
    }

    @Test
    void aWrittenTreeReadsBackTheSame(@TempDir Path dir) throws IOException {
        TreeModel model = read("examples/tree.xml");
        XMLTreeModelWriterComp writer = new XMLTreeModelWriterComp();
        writer.input(model);
        writer.setFilename(dir.resolve("copy.xml").toString());
        writer.execute();

        TreeModel copy = read(dir.resolve("copy.xml").toString());
        // The sample holds seven instances; checking the count guards against two empty models
        // comparing equal.
        assertEquals(7, copy.getInstances().size());
        assertEquals(describe(model), describe(copy));
    }

    @Test
    void aFileThatIsNoTreeIsRefused(@TempDir Path dir) throws IOException {
        // Three files are readable but no tree: a wrong root element, a tree with only a scalar,
        // and text that is not XML; the fourth name does not exist.
        Files.writeString(dir.resolve("a.xml"), "<projection type=\"x\"/>");
        Files.writeString(dir.resolve("b.xml"), "<tree type=\"x\"><scalar name=\"s\"/></tree>");
        Files.writeString(dir.resolve("c.xml"), "not xml");
        for (String name : new String[] {"a.xml", "b.xml", "c.xml", "missing.xml"}) {
            IOException ex = assertThrows(IOException.class, () -> read(dir.resolve(name).toString()));
            // Each case has to fail with an IOException carrying a non-empty message.
            assertTrue(ex.getMessage() != null && !ex.getMessage().isEmpty());
        }
    }

    @Test
    void selectingAScalarColoursFromLowestToHighest() throws IOException {
        TreeModel model = read("examples/tree.xml");
        // The second scalar is depth; after selecting it, instance 0 gets hue 0.66 and instance 3
        // hue 0, the two ends of the range, and instance 1 neither.
        Scalar depth = model.getScalars().get(1);
        model.setSelectedScalar(depth);
        assertEquals(Color.getHSBColor(0.66f, 1, 1), model.getInstanceById(0).getColor());
        assertEquals(Color.getHSBColor(0, 1, 1), model.getInstanceById(3).getColor());
        Color middle = model.getInstanceById(1).getColor();
        assertTrue(!middle.equals(model.getInstanceById(0).getColor())
                && !middle.equals(model.getInstanceById(3).getColor()));
    }

    @Test
    void fitToSizeFillsTheSizeAndZoomScalesIt() throws IOException {
        TreeModel model = read("examples/tree.xml");
        model.fitToSize(new Dimension(100, 50));
        assertEquals(new Dimension(100, 50), model.getSize());
        // Within 100 by 50, instance 0 sits at x 50, the middle of the width, and instance 5 at x
        // 70; zoom(2) then doubles the size to 200 by 100.
        assertEquals(50, model.getInstanceById(0).getX(), 1e-4);
        assertEquals(70, model.getInstanceById(5).getX(), 1e-4);
        model.zoom(2);
        assertEquals(new Dimension(200, 100), model.getSize());
    }

    @Test
    void selectionCleanAndDeleteChangeTheOneSelectedList() throws IOException {
        TreeModel model = read("examples/tree.xml");
        // The list the model hands out, the same object any caller holds; the test watches it
        // rather than asking the model again.
        ArrayList<AbstractInstance> handedToGraph = model.getSelectedInstances();
        TreeInstance inner = model.getInstanceById(1);
        TreeInstance leaf = model.getInstanceById(3);

        model.setSelectedInstances(new ArrayList<AbstractInstance>(List.of(inner, leaf)));
        assertEquals(List.of(inner, leaf), handedToGraph);
        // Only leaf is valid, so the valid selection drops inner; four of the seven instances are
        // valid.
        assertEquals(List.of(leaf), model.getValidSelectedInstances());
        assertEquals(4, model.getValidInstances().size());

        model.cleanSelectedInstances();
        assertTrue(handedToGraph.isEmpty());

        model.setSelectedInstance(leaf);
        model.removeSelectedInstances();
        // After removal the model still holds the same list object, now empty, and instance 3 is
        // gone: seven instances become six and lookup by id gives null.
        assertSame(handedToGraph, model.getSelectedInstances());
        assertTrue(handedToGraph.isEmpty());
        assertEquals(6, model.getInstances().size());
        assertEquals(null, model.getInstanceById(3));
    }
}
