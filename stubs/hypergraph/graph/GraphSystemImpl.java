/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.graph;

import hypergraph.graphApi.Graph;
import hypergraph.graphApi.GraphSystem;

public class GraphSystemImpl implements GraphSystem {

    public Graph createGraph() {
        return new Graph();
    }
}
