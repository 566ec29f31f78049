/*
 * Builds a DOM document from a TreeModel and writes it, indented, to a file, in the element layout
 * shown in the reader's class comment; input and setFilename must be called before execute. Each
 * instance gets a value element for every scalar, so a value it never had is written as 0.0 and
 * reads back as a stored 0.
 */
package tree.model.xml;

import graph.model.Connectivity;
import graph.model.Edge;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import projection.model.Scalar;
import tree.model.TreeInstance;
import tree.model.TreeModel;
import visualizationbasics.model.AbstractInstance;

/**
 * Writes a tree model in the form that XMLTreeModelReaderComp reads.
 */
public class XMLTreeModelWriterComp {

    public void execute() throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("tree");
            root.setAttribute("type", model.getType());
            doc.appendChild(root);

            for (Scalar scalar : model.getScalars()) {
                child(root, "scalar").setAttribute("name", scalar.getName());
            }

            // Every instance is written, inner nodes included, and the valid attribute records
            // which kind each one is.
            for (AbstractInstance ai : model.getInstances()) {
                TreeInstance ti = (TreeInstance) ai;
                Element e = child(root, "instance");
                e.setAttribute("id", Integer.toString(ti.getId()));
                e.setAttribute("label", ti.getLabel());
                // Float.toString gives the shortest decimal that parses back to the same float, so
                // places survive a round trip.
                e.setAttribute("x", Float.toString(ti.getX()));
                e.setAttribute("y", Float.toString(ti.getY()));
                e.setAttribute("valid", Boolean.toString(ti.isValid()));
                for (Scalar scalar : model.getScalars()) {
                    Element v = child(e, "value");
                    v.setAttribute("scalar", scalar.getName());
                    v.setTextContent(Float.toString(ti.getScalarValue(scalar)));
                }
            }

            for (Connectivity conn : model.getConnectivities()) {
                Element c = child(root, "connectivity");
                c.setAttribute("name", conn.getName());
                for (Edge edge : conn.getEdges()) {
                    Element e = child(c, "edge");
                    e.setAttribute("source", Integer.toString(edge.getSource()));
                    e.setAttribute("target", Integer.toString(edge.getTarget()));
                    e.setAttribute("length", Float.toString(edge.getLength()));
                }
            }

            Transformer t = TransformerFactory.newInstance().newTransformer();
            // Indentation adds only whitespace between elements, and the reader trims value text,
            // so the output still parses.
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // The transformer writes the file itself; its failures come back as
            // TransformerException and are rethrown below as IOException.
            t.transform(new DOMSource(doc), new StreamResult(new File(filename)));
        } catch (ParserConfigurationException | TransformerException ex) {
            throw new IOException("cannot write " + filename + ": " + ex.getMessage(), ex);
        }
    }

    public void input(TreeModel model) {
        this.model = model;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    private static Element child(Element parent, String name) {
        // Creates the element in the parent's own document and appends it, then returns it so that
        // attributes can be set on it.
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    private String filename;
    private TreeModel model;
}
