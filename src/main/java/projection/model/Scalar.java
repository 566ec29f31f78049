/*
 * A named key; it has no equals or hashCode of its own, so two Scalars with equal names are still
 * different keys.
 */
package projection.model;

/**
 * A named value that each instance of a model has.
 */
public class Scalar {

    public Scalar(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    private final String name;
}
