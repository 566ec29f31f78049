/*
 * Holds a name and an ordered list of edges that callers fill through addEdge; getEdges hands out
 * the live list, so changes made to it show here.
 */
package graph.model;

import java.util.ArrayList;

/**
 * A named list of edges.
 */
public class Connectivity {

    public Connectivity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Edge> getEdges() {
        return edges;
    }

    public void addEdge(Edge edge) {
        edges.add(edge);
    }

    @Override
    public String toString() {
        return name;
    }

    private final String name;
    private final ArrayList<Edge> edges = new ArrayList<Edge>();
}
