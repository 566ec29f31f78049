/*
 * Parses a tree file with the JDK DOM parser into a TreeModel: scalars first, so that instance
 * values can refer to them by name, then instances, then connectivities and their edges. Call
 * setFilename, then execute, then output. output gives null until an execute succeeds, because the
 * model is cleared at the start and set only after every check passes. Malformed XML and bad
 * numbers surface as IOException.
 */
package tree.model.xml;

import graph.model.Edge;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import projection.model.Scalar;
import tree.model.TreeConnectivity;
import tree.model.TreeInstance;
import tree.model.TreeModel;

/**
 * Reads a tree file:
 * <pre>
 * &lt;tree type="..."&gt;
 *   &lt;scalar name="..."/&gt;
 *   &lt;instance id="0" label="..." x="0.0" y="0.0" valid="true"&gt;
 *     &lt;value scalar="..."&gt;1.0&lt;/value&gt;
 *   &lt;/instance&gt;
 *   &lt;connectivity name="..."&gt;
 *     &lt;edge source="0" target="1" length="1.0"/&gt;
 *   &lt;/connectivity&gt;
 * &lt;/tree&gt;
 * </pre>
 * A tree has a type, at least one scalar and at least one connectivity.
 */
public class XMLTreeModelReaderComp {

    public void execute() throws IOException {
        // Cleared first so that a failed run leaves no model from an earlier file.
        model = null;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(null); // the error is reported by the exception alone
            Element root = builder.parse(new File(filename)).getDocumentElement();
            if (!root.getTagName().equals("tree") || root.getAttribute("type").isEmpty()) {
                throw new IOException("not a tree file (a <tree type=\"...\"> root is needed)");
            }
            TreeModel tree = new TreeModel(root.getAttribute("type"));

            HashMap<String, Scalar> scalars = new HashMap<String, Scalar>();
            // getElementsByTagName finds matches at any depth, in document order, not only among
            // the root's direct children.
            NodeList list = root.getElementsByTagName("scalar");
            for (int i = 0; i < list.getLength(); i++) {
                Scalar scalar = new Scalar(((Element) list.item(i)).getAttribute("name"));
                // Two scalars with the same name are both added to the tree, but values resolve to
                // the later one.
                scalars.put(scalar.getName(), scalar);
                tree.addScalar(scalar);
            }

            list = root.getElementsByTagName("instance");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                // A missing or non-numeric id, x or y throws NumberFormatException, which is
                // reported below as an IOException; valid is true only for "true" in any case, so
                // a missing attribute gives false.
                TreeInstance ti = new TreeInstance(tree, Integer.parseInt(e.getAttribute("id")),
                        e.getAttribute("label"), Float.parseFloat(e.getAttribute("x")),
                        Float.parseFloat(e.getAttribute("y")),
                        Boolean.parseBoolean(e.getAttribute("valid")));
                NodeList values = e.getElementsByTagName("value");
                for (int j = 0; j < values.getLength(); j++) {
                    Element v = (Element) values.item(j);
                    Scalar scalar = scalars.get(v.getAttribute("scalar"));
                    if (scalar == null) {
                        throw new IOException("value of an unknown scalar: " + v.getAttribute("scalar"));
                    }
                    // The text is trimmed, so whitespace around the number is allowed; a second
                    // value for the same scalar replaces the first.
                    ti.setScalarValue(scalar, Float.parseFloat(v.getTextContent().trim()));
                }
            }

            list = root.getElementsByTagName("connectivity");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                TreeConnectivity conn = new TreeConnectivity(e.getAttribute("name"));
                NodeList edges = e.getElementsByTagName("edge");
                for (int j = 0; j < edges.getLength(); j++) {
                    Element edge = (Element) edges.item(j);
                    conn.addEdge(new Edge(Integer.parseInt(edge.getAttribute("source")),
                            Integer.parseInt(edge.getAttribute("target")),
                            Float.parseFloat(edge.getAttribute("length"))));
                }
                tree.addConnectivity(conn);
            }

            // Checked after parsing, so a file that has instances but no connectivity still fails.
            if (tree.getScalars().isEmpty() || tree.getConnectivities().isEmpty()) {
                throw new IOException("a tree needs at least one scalar and one connectivity");
            }
            model = tree;
        } catch (ParserConfigurationException | SAXException | NumberFormatException ex) {
            // Wraps every parse and number error with the file name and keeps the cause.
            throw new IOException(filename + " is not a tree file: " + ex.getMessage(), ex);
        }
    }

    public TreeModel output() {
        return model;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    private String filename;
    private TreeModel model;
}
