/*
 * Walks the selected connectivity breadth first, starting from the chosen instances.
 */
package tree.view.interaction;

import graph.model.Edge;

import java.util.ArrayList;

import tree.model.TreeInstance;
import tree.view.HyperFrame;
import visualizationbasics.model.AbstractInstance;

/**
 * Selects the chosen nodes together with the whole branch below each, following the selected
 * connectivity's edges from source to target.
 */
public class TreeSplitSelection extends TreeAbstractSelection {

    public TreeSplitSelection(HyperFrame frame) {
        super(frame, "Cut16.gif", "Split Selection");
    }

    @Override
    public void selected(ArrayList<AbstractInstance> selinst) {
        if (getModel() == null) {
            return;
        }
        ArrayList<AbstractInstance> branch = new ArrayList<AbstractInstance>();
        if (selinst != null) {
            branch.addAll(selinst);
        }
        // the list grows while it is walked: each node's children are added behind it
        for (int i = 0; i < branch.size(); i++) {
            for (Edge e : getModel().getSelectedConnectivity().getEdges()) {
                if (e.getSource() == branch.get(i).getId()) {
                    TreeInstance child = getModel().getInstanceById(e.getTarget());
                    // The contains check keeps each node only once and stops a cycle from looping,
                    // and targets with no instance of that id are skipped; with edges 1->2, 1->3
                    // and 2->4, choosing 1 gives 1, 2, 3, 4.
                    if (child != null && !branch.contains(child)) {
                        branch.add(child);
                    }
                }
            }
        }
        // Inner nodes reached along the way are selected too.
        getModel().setSelectedInstances(branch);
    }
}
