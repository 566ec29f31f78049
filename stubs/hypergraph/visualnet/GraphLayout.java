/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.visualnet;

/** The layout of a graph panel: nodes stay at their instances' places. */
public class GraphLayout {

    GraphLayout(GraphPanel panel) {
        this.panel = panel;
        this.layoutModel = new GraphLayoutModel(panel);
    }

    /** Nothing to compute: the places are the model's own, so laying out redraws them. */
    public void layout() {
        panel.repaint();
    }

    public GraphLayoutModel getGraphLayoutModel() {
        return layoutModel;
    }

    private final GraphPanel panel;
    private final GraphLayoutModel layoutModel;
}
