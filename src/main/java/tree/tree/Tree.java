/*
 * Stores a rooted tree of Node values and walks it depth-first in preorder, printing each value or
 * gathering nodes into a list that find scans.
 */
package tree.tree;

import java.util.ArrayList;

public class Tree {
    private Node root;

    public Tree(int data) {
        this.root = new Node(data);
    }

    public Tree(Node root) {
        this.root = root;
    }

    public Node getRoot() {
        return this.root;
    }

    public void traversal() {
        this.traversal(this.root);
    }

    /**
     * Prints a node before its subtrees, children in getChildren order.
     */
    private void traversal(Node node) {
        System.out.println(node.getData());
        if (node.getNumOfChildren() > 0) {
            for (Node nodeChildren : node.getChildren()) {
                this.traversal(nodeChildren);
            }
        }
    }

    private void traversal(Node node, ArrayList<Node> list) {
        list.add(node);
        if (node.getNumOfChildren() > 0) {
            for (Node nodeChildren : node.getChildren()) {
                this.traversal(nodeChildren, list);
            }
        }
    }

    /**
     * Returns the first preorder match or null; the whole tree is listed before scanning, even
     * when the root matches.
     */
    public Node find(int data) {
        ArrayList<Node> list = new ArrayList<>();
        this.traversal(this.root, list);
        for (Node node : list) {
            if (node.getData() == data) {
                return node;
            }
        }
        return null;
    }
}
