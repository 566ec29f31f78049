/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.graphApi;

/** Creates graphs. */
public interface GraphSystem {

    Graph createGraph();
}
