/*
 * Builds the coordinated selection tool for a frame; each call returns a new
 * TreeCoordinationSelection, which sets the frame's own selection before passing it to the
 * coordinator.
 */
package projection.view.selection.coordination;

import tree.view.HyperFrame;
import tree.view.interaction.TreeCoordinationSelection;
import visualizationbasics.coordination.AbstractCoordinator;
import visualizationbasics.view.selection.AbstractSelection;

public class CoordinationSelectionFactory {

    /** The tool that selects in the frame and hands the selection to the coordinator. */
    public static AbstractSelection getInstance(AbstractCoordinator coordinator, HyperFrame frame) {
        return new TreeCoordinationSelection(frame, coordinator);
    }
}
