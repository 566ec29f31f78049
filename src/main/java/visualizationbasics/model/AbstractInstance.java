/*
 * Stores an instance's id and, when given a model, adds the instance to it at once, so
 * constructing one is enough to register it.
 */
package visualizationbasics.model;

/**
 * An element of a model, known by its id.
 */
public abstract class AbstractInstance {

    public AbstractInstance(AbstractModel model, int id) {
        this.id = id;
        if (model != null) {
            model.addInstance(this);
        }
    }

    public int getId() {
        return id;
    }

    protected int id;
}
