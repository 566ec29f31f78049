/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.visualnet;

import hypergraph.graphApi.Node;

import java.awt.Point;

/** Gives where each node is drawn on its panel. */
public class GraphLayoutModel {

    GraphLayoutModel(GraphPanel panel) {
        this.panel = panel;
    }

    public Point getNodePosition(Node node) {
        return panel.getPosition(node);
    }

    private final GraphPanel panel;
}
