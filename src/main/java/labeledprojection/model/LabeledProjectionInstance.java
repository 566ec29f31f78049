/*
 * A base instance that adds a label, a changeable x/y place and a shape code to the model's
 * instance; toString returns the label, which is the name that image lookup matches against.
 */
package labeledprojection.model;

import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;

/**
 * An instance with a label and a place, drawn in one of the shapes below.
 */
public abstract class LabeledProjectionInstance extends AbstractInstance {

    /**
     * Shape codes for drawAs; setDrawAs stores any int without checking it against these two.
     */
    public static final int CIRCLE = 0;
    public static final int SQUARE = 1;

    public LabeledProjectionInstance(AbstractModel model, int id, String label, float x, float y) {
        super(model, id);
        this.label = label;
        this.x = x;
        this.y = y;
    }

    public String getLabel() {
        return label;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getDrawAs() {
        return drawAs;
    }

    public void setDrawAs(int drawAs) {
        this.drawAs = drawAs;
    }

    @Override
    public String toString() {
        return label;
    }

    protected String label;
    protected float x;
    protected float y;
    /**
     * Every instance starts as a circle until setDrawAs changes it.
     */
    protected int drawAs = CIRCLE;
}
