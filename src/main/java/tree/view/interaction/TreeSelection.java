/*
 * The default tool, with the edit icon; it makes the chosen instances the model's selection.
 */
package tree.view.interaction;

import java.util.ArrayList;

import tree.view.HyperFrame;
import visualizationbasics.model.AbstractInstance;

/**
 * The chosen instances become the model's selection.
 */
public class TreeSelection extends TreeAbstractSelection {

    public TreeSelection(HyperFrame frame) {
        this(frame, "Edit16.gif", "Instance Selection");
    }

    protected TreeSelection(HyperFrame frame, String icon, String name) {
        super(frame, icon, name);
    }

    @Override
    public void selected(ArrayList<AbstractInstance> selinst) {
        // Without a model the choice is dropped; an empty list is passed on as it is.
        if (getModel() != null) {
            getModel().setSelectedInstances(selinst);
        }
    }
}
