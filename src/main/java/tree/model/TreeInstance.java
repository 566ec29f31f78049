/*
 * Holds the per-node state that the tree views draw from: colour, label and image flags, a fixed
 * size and scalar values. The colour is set by TreeModel.setSelectedScalar, and the values are set
 * by the reader.
 */
package tree.model;

import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;

import labeledprojection.model.LabeledProjectionInstance;
import projection.model.Scalar;

/**
 * A node of a tree: valid when it is an element of the data, not valid when it is an inner node
 * that the tree added.
 */
public class TreeInstance extends LabeledProjectionInstance {

    public TreeInstance(TreeModel model, int id, String label, float x, float y, boolean valid) {
        super(model, id, label, x, y);
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public int getSize() {
        return size;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** The value of the scalar, 0 when it has none. */
    public float getScalarValue(Scalar scalar) {
        Float value = scalars.get(scalar);
        // Lookup is by Scalar identity, so a Scalar object other than the one the value was stored
        // under gives 0, even when it has the same name.
        return value == null ? 0 : value;
    }

    public void setScalarValue(Scalar scalar, float value) {
        // Storing again under the same Scalar replaces the earlier value.
        scalars.put(scalar, value);
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isDrawFrame() {
        return drawFrame;
    }

    public void setDrawFrame(boolean drawFrame) {
        this.drawFrame = drawFrame;
    }

    private final boolean valid;
    /**
     * Fixed at 8, with no setter.
     */
    private final int size = 8;
    /**
     * Gray until a scalar is selected on the model.
     */
    private Color color = Color.GRAY;
    private final HashMap<Scalar, Float> scalars = new HashMap<Scalar, Float>();
    private boolean showLabel = true;
    private boolean showImage = false;
    private Image image;
    private boolean drawFrame = false;
}
