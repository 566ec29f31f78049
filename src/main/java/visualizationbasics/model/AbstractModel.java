/*
 * Holds the instance list and the selected list, both changed in place; every mutator only marks
 * the model changed, so observers hear of it once someone calls notifyObservers. Removing the
 * selection also takes those instances out of the instance list.
 */
package visualizationbasics.model;

import java.util.ArrayList;
import java.util.Observable;

/**
 * A model keeps its instances and the selected ones; the viewers observe it. The selected list is
 * one list changed in place, so whoever was handed it sees every change.
 */
public abstract class AbstractModel extends Observable {

    public void addInstance(AbstractInstance instance) {
        instances.add(instance);
        setChanged();
    }

    public ArrayList<AbstractInstance> getInstances() {
        return instances;
    }

    public ArrayList<AbstractInstance> getSelectedInstances() {
        return selinstances;
    }

    /** Makes the given instance the only selected one; null empties the selection. */
    public void setSelectedInstance(AbstractInstance instance) {
        selinstances.clear();
        if (instance != null) {
            selinstances.add(instance);
        }
        setChanged();
    }

    /** Makes the given instances the selection; null empties it. */
    public void setSelectedInstances(ArrayList<AbstractInstance> selected) {
        // the given list may be the selected list itself
        ArrayList<AbstractInstance> copy = new ArrayList<AbstractInstance>();
        if (selected != null) {
            copy.addAll(selected);
        }
        // The copy is taken before this clear: were the argument the selected list itself,
        // clearing first would empty it and leave nothing to add back.
        selinstances.clear();
        selinstances.addAll(copy);
        setChanged();
    }

    public void cleanSelectedInstances() {
        selinstances.clear();
        setChanged();
    }

    /** Removes the selected instances from the model and empties the selection. */
    public void removeSelectedInstances() {
        // removeAll drops every occurrence of each selected instance, duplicates included.
        instances.removeAll(selinstances);
        selinstances.clear();
        setChanged();
    }

    /**
     * Widens the protected Observable method to public, so code outside the model's subclasses can
     * mark it changed before calling notifyObservers.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    protected ArrayList<AbstractInstance> instances = new ArrayList<AbstractInstance>();
    protected ArrayList<AbstractInstance> selinstances = new ArrayList<AbstractInstance>();
}
