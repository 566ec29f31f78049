/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.visualnet;

import hypergraph.graphApi.Node;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JLabel;

/** A component placed where a node is drawn. */
public class NodeRenderer {

    public void configure(GraphPanel panel, Point position, Node node) {
        component.setText(node.getLabel());
        component.setLocation(position);
    }

    public Component getComponent() {
        return component;
    }

    private final JLabel component = new JLabel();
}
