/*
 * Stand-in for the hyperbolic graph renderer: plain drawing, no hyperbolic geometry.
 */
package hypergraph.graphApi;

/** A drawn element of a graph. */
public interface Element {

    int NODE_ELEMENT = 1;

    int getElementType();

    String getName();
}
