/*
 * A frame bound to at most one model as its observer; setModel moves the observer registration
 * from the old model to the new one, and addCoordinator hands the current model to a coordinator,
 * so it has to come after setModel.
 */
package visualizationbasics.view;

import java.awt.Dimension;
import java.util.Observer;

import javax.swing.JFrame;

import visualizationbasics.coordination.AbstractCoordinator;
import visualizationbasics.model.AbstractModel;

/**
 * A frame that shows a model and observes it.
 */
public abstract class JFrameModelViewer extends JFrame implements Observer {

    public JFrameModelViewer() {
        super();
        // pack() gives the frame this size
        setPreferredSize(new Dimension(800, 600));
    }

    public AbstractModel getModel() {
        return model;
    }

    /** Shows the given model: the frame stops observing the old one and observes this one. */
    public void setModel(AbstractModel model) {
        if (this.model != null) {
            this.model.deleteObserver(this);
        }
        this.model = model;
        if (model != null) {
            model.addObserver(this);
        }
    }

    /** Links this frame's model with the other models of the coordinator. */
    public void addCoordinator(AbstractCoordinator coordinator) {
        // A null model passed on here is ignored by addModel, so calling this before setModel
        // links nothing.
        if (coordinator != null) {
            coordinator.addModel(model);
        }
    }

    protected AbstractModel model;
}
