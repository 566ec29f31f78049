/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.graphApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import tree.model.TreeInstance;
import tree.model.TreeModel;
import visualizationbasics.model.AbstractInstance;

/** The nodes and edges of a tree model, and the list of instances to highlight. */
public class Graph {

    public Node createNode(TreeInstance instance, TreeModel model) {
        this.model = model;
        Node node = new Node(instance);
        nodes.put(node.getName(), node);
        return node;
    }

    public void createEdge(Node source, Node target) {
        edges.add(new Node[] {source, target});
    }

    public Element getElement(String name) {
        return nodes.get(name);
    }

    public boolean nodeExist(String name) {
        return nodes.containsKey(name);
    }

    public Collection<Node> getNodes() {
        return nodes.values();
    }

    public TreeModel getModel() {
        return model;
    }

    public ArrayList<Node[]> getEdges() {
        return edges;
    }

    /** The node's instance while the model still holds it, else null. */
    public TreeInstance getInstanceByNode(Node node) {
        return model.getInstances().contains(node.getInstance()) ? node.getInstance() : null;
    }

    /** Keeps the given list (null for none) and highlights what it holds. */
    public void setSelectedInstances(ArrayList<AbstractInstance> selected) {
        this.selected = selected;
    }

    public boolean isSelected(Node node) {
        return selected != null && selected.contains(node.getInstance());
    }

    private final LinkedHashMap<String, Node> nodes = new LinkedHashMap<String, Node>();
    private final ArrayList<Node[]> edges = new ArrayList<Node[]>();
    private TreeModel model;
    private ArrayList<AbstractInstance> selected;
}
