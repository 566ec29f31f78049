/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.graphApi;

import tree.model.TreeInstance;

/** A node of a graph, named by its instance's id in decimal and carrying the instance. */
public class Node implements Element {

    Node(TreeInstance instance) {
        this.instance = instance;
        this.label = instance.getLabel();
    }

    public int getElementType() {
        return NODE_ELEMENT;
    }

    public String getName() {
        return Integer.toString(instance.getId());
    }

    public TreeInstance getInstance() {
        return instance;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private final TreeInstance instance;
    private String label;
}
