/*
 * Marks a connectivity as a tree's; TreeModel accepts and selects only this type.
 */
package tree.model;

import graph.model.Connectivity;

/**
 * The edges of a tree, each from a parent to a child.
 */
public class TreeConnectivity extends Connectivity {

    public TreeConnectivity(String name) {
        super(name);
    }
}
