/*
 * Keeps a list of the models to keep in step; viewers register their models through addModel, and
 * a concrete subclass's coordinate walks that list to pass a selection on. The list is shared with
 * subclasses and only grows: nothing here removes a model, and null or repeated models are never
 * added.
 */
package visualizationbasics.coordination;

import java.util.ArrayList;

import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;

/**
 * Links the models of several viewers: what is selected in one of them is handed to coordinate,
 * which reaches the other models. The caller of addCoordinator brings the concrete coordinator.
 */
public abstract class AbstractCoordinator {

    public void addModel(AbstractModel model) {
        if (model != null && !models.contains(model)) {
            models.add(model);
        }
    }

    /**
     * Hands the instances selected in one of the linked models to the others.
     *
     * @param selins the selected instances
     * @param parameter extra information of the selection, may be null
     */
    public abstract void coordinate(ArrayList<AbstractInstance> selins, Object parameter);

    protected ArrayList<AbstractModel> models = new ArrayList<AbstractModel>();
}
