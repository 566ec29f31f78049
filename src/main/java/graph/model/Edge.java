/*
 * An immutable edge record with two endpoint ids and a length, all fixed at construction; the
 * endpoints are ids, not objects, so callers resolve them through a lookup such as
 * TreeModel.getInstanceById.
 */
package graph.model;

/**
 * An edge between two instances, given by their ids; in a tree the source is the parent.
 */
public class Edge {

    public Edge(int source, int target, float length) {
        this.source = source;
        this.target = target;
        this.length = length;
    }

    public int getSource() {
        return source;
    }

    public int getTarget() {
        return target;
    }

    public float getLength() {
        return length;
    }

    private final int source;
    private final int target;
    private final float length;
}
