/*
 * Extends the plain selection with a hand-off to a coordinator.
 */
package tree.view.interaction;

import java.util.ArrayList;

import tree.view.HyperFrame;
import visualizationbasics.coordination.AbstractCoordinator;
import visualizationbasics.model.AbstractInstance;

/**
 * Selects the chosen instances in its own frame and hands them to the coordinator, which reaches
 * the other coordinated frames.
 */
public class TreeCoordinationSelection extends TreeSelection {

    public TreeCoordinationSelection(HyperFrame frame, AbstractCoordinator coordinator) {
        super(frame, "Export16.gif", "Coordination Selection");
        this.coordinator = coordinator;
    }

    @Override
    public void selected(ArrayList<AbstractInstance> selinst) {
        // The frame's own model gets the selection first, then the same list goes to the
        // coordinator with a null second argument.
        super.selected(selinst);
        coordinator.coordinate(selinst, null);
    }

    private final AbstractCoordinator coordinator;
}
