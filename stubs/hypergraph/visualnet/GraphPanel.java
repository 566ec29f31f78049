/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.visualnet;

import hypergraph.graphApi.Element;
import hypergraph.graphApi.Graph;
import hypergraph.graphApi.Node;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JComponent;

import labeledprojection.model.LabeledProjectionInstance;
import tree.model.TreeInstance;

/**
 * Draws a graph: each edge as a line, each node at its instance's place, shifted so that the
 * centred node sits in the middle of the panel. Instances that the model no longer holds are not
 * drawn.
 */
public class GraphPanel extends JComponent {

    /** The lasso, drawn while it is not null. */
    public Polygon polygon;

    /** The stand-in does not use the value. */
    public GraphPanel(Graph graph, double value) {
        this.graph = graph;
        layouts.add(new GraphLayout(this));
    }

    public Graph getGraph() {
        return graph;
    }

    public ArrayList<GraphLayout> getGraphLayout() {
        return layouts;
    }

    public NodeRenderer getNodeRenderer() {
        return nodeRenderer;
    }

    public void centerNode(Node node) {
        center = node;
        repaint();
    }

    /** The node drawn under the point, or null. */
    public Element getElement(Point point) {
        Point offset = getOffset();
        for (Node node : graph.getNodes()) {
            if (graph.getInstanceByNode(node) != null && getBounds(node, offset).contains(point)) {
                return node;
            }
        }
        return null;
    }

    /** Where the node is drawn on the panel. */
    Point getPosition(Node node) {
        return getPosition(node, getOffset());
    }

    /** The shift that puts the tree, or else the centred node, in the middle of the panel. */
    private Point getOffset() {
        if (center != null) {
            return new Point(getWidth() / 2 - Math.round(center.getInstance().getX()),
                    getHeight() / 2 - Math.round(center.getInstance().getY()));
        }
        Dimension size = graph.getModel().getSize();
        return new Point((getWidth() - size.width) / 2, (getHeight() - size.height) / 2);
    }

    private static Point getPosition(Node node, Point offset) {
        return new Point(Math.round(node.getInstance().getX()) + offset.x,
                Math.round(node.getInstance().getY()) + offset.y);
    }

    /** The box the node is drawn in: its size, or five times its size for an image. */
    private static Rectangle getBounds(Node node, Point offset) {
        TreeInstance ti = node.getInstance();
        int side = ti.isShowImage() && ti.getImage() != null ? ti.getSize() * 5 : ti.getSize();
        Point p = getPosition(node, offset);
        return new Rectangle(p.x - side / 2, p.y - side / 2, side, side);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.GRAY);
        Point offset = getOffset();
        for (Node[] edge : graph.getEdges()) {
            if (graph.getInstanceByNode(edge[0]) != null && graph.getInstanceByNode(edge[1]) != null) {
                Point s = getPosition(edge[0], offset);
                Point t = getPosition(edge[1], offset);
                g2.drawLine(s.x, s.y, t.x, t.y);
            }
        }
        for (Node node : graph.getNodes()) {
            TreeInstance ti = graph.getInstanceByNode(node);
            if (ti == null) {
                continue;
            }
            Rectangle r = getBounds(node, offset);
            if (ti.isShowImage() && ti.getImage() != null) {
                g2.drawImage(ti.getImage(), r.x, r.y, r.width, r.height, this);
            } else {
                g2.setColor(ti.getColor());
                if (ti.getDrawAs() == LabeledProjectionInstance.SQUARE) {
                    g2.fill(r);
                } else {
                    g2.fillOval(r.x, r.y, r.width, r.height);
                }
            }
            if (ti.isDrawFrame()) {
                g2.setColor(Color.BLACK);
                g2.draw(r);
            }
            if (graph.isSelected(node)) {
                g2.setColor(Color.RED);
                g2.setStroke(new BasicStroke(2));
                g2.drawRect(r.x - 3, r.y - 3, r.width + 6, r.height + 6);
                g2.setStroke(new BasicStroke(1));
            }
            if (ti.isShowLabel() && node.getLabel() != null) {
                // right of the node, or left of it where the panel ends
                int width = g2.getFontMetrics().stringWidth(node.getLabel());
                int x = r.x + r.width + 3 + width > getWidth() ? r.x - 3 - width : r.x + r.width + 3;
                g2.setColor(Color.BLACK);
                g2.drawString(node.getLabel(), x, r.y + r.height);
            }
        }
        if (polygon != null) {
            g2.setColor(Color.BLUE);
            g2.drawPolygon(polygon);
        }
        g2.dispose();
    }

    private final Graph graph;
    private final ArrayList<GraphLayout> layouts = new ArrayList<GraphLayout>();
    private final NodeRenderer nodeRenderer = new NodeRenderer();
    private Node center;
}
