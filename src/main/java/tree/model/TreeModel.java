/*
 * Owns the tree's scalars and connectivities and the current choice of each, and works on the
 * inherited instance lists to recolour, rescale and query them. Every instance is cast to
 * TreeInstance, so the model must hold only those. Places are in model coordinates: fitToSize maps
 * them onto a target size, zoom scales them about the origin, and getSize reports the extent that
 * results. Each call that changes places, colours or choices ends with setChanged.
 */
package tree.model;

import graph.model.Connectivity;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import labeledprojection.util.ImageCollection;
import projection.model.Scalar;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;

/**
 * A tree: its instances with their places, the scalars that colour them and the connectivities
 * that join them.
 */
public class TreeModel extends AbstractModel {

    public TreeModel(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Scalar> getScalars() {
        return scalars;
    }

    public void addScalar(Scalar scalar) {
        scalars.add(scalar);
    }

    public Scalar getSelectedScalar() {
        return selectedScalar;
    }

    /** Colours every instance by its value of the scalar, from blue at the lowest to red at the highest. */
    public void setSelectedScalar(Scalar scalar) {
        selectedScalar = scalar;
        // The range is taken over all instances, valid or not, before any colour is set, so every
        // colour uses the same min and max.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (AbstractInstance ai : instances) {
            float value = ((TreeInstance) ai).getScalarValue(scalar);
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (AbstractInstance ai : instances) {
            TreeInstance ti = (TreeInstance) ai;
            // The hue runs from 0.66 (blue) at the lowest value to 0 (red) at the highest; for
            // values 2, 4 and 6, the value 4 gives rate 0.5 and hue 0.33, which is green. When all
            // values are equal, or there are none, rate is 0 and everything is blue.
            float rate = max > min ? (ti.getScalarValue(scalar) - min) / (max - min) : 0;
            ti.setColor(Color.getHSBColor(0.66f * (1 - rate), 1, 1));
        }
        setChanged();
    }

    public ArrayList<Connectivity> getConnectivities() {
        return connectivities;
    }

    public void addConnectivity(TreeConnectivity connectivity) {
        connectivities.add(connectivity);
    }

    public TreeConnectivity getSelectedConnectivity() {
        return selectedConnectivity;
    }

    public void setSelectedConnectivity(Connectivity connectivity) {
        selectedConnectivity = (TreeConnectivity) connectivity;
        setChanged();
    }

    public Connectivity getConnectivityByName(String name) {
        // Returns the first match in list order, or null when no connectivity has that name.
        for (Connectivity c : connectivities) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** Scales the places of the instances so that they fill the given size from (0, 0). */
    public void fitToSize(Dimension size) {
        // The bounds are taken once, before any place moves, so every instance is scaled against
        // the original extent.
        float[] bounds = getBounds();
        for (AbstractInstance ai : instances) {
            TreeInstance ti = (TreeInstance) ai;
            // For x between 10 and 30 and width 200, x = 20 becomes (20 - 10) / 20 * 200 = 100; if
            // all x are equal, scale returns 0 for each.
            ti.setX(scale(ti.getX(), bounds[0], bounds[2], size.width));
            ti.setY(scale(ti.getY(), bounds[1], bounds[3], size.height));
        }
        setChanged();
    }

    /** Multiplies the places of the instances by the rate. */
    public void zoom(float rate) {
        // Scales about (0, 0), so after fitToSize a rate of 2 doubles the extent that getSize
        // reports.
        for (AbstractInstance ai : instances) {
            TreeInstance ti = (TreeInstance) ai;
            ti.setX(ti.getX() * rate);
            ti.setY(ti.getY() * rate);
        }
        setChanged();
    }

    /** The size that the places take up, from (0, 0) to the furthest place. */
    public Dimension getSize() {
        float[] bounds = getBounds();
        // Clamped at 0 so that an empty model, whose bounds stay at -Float.MAX_VALUE, gives 0 by
        // 0; a furthest x of 199.2 gives a width of 200.
        return new Dimension((int) Math.ceil(Math.max(bounds[2], 0)),
                (int) Math.ceil(Math.max(bounds[3], 0)));
    }

    public ArrayList<AbstractInstance> getValidInstances() {
        return valid(instances);
    }

    public ArrayList<AbstractInstance> getValidSelectedInstances() {
        return valid(selinstances);
    }

    public TreeInstance getInstanceById(int id) {
        // A linear search in list order; null when no instance has that id.
        for (AbstractInstance ai : instances) {
            if (ai.getId() == id) {
                return (TreeInstance) ai;
            }
        }
        return null;
    }

    public ImageCollection getImageCollection() {
        return imageCollection;
    }

    public void setImageCollection(ImageCollection imageCollection) {
        this.imageCollection = imageCollection;
    }

    /**
     * Builds a new list on each call, keeping the order, so callers can change it without touching
     * the model.
     */
    private static ArrayList<AbstractInstance> valid(ArrayList<AbstractInstance> list) {
        ArrayList<AbstractInstance> valid = new ArrayList<AbstractInstance>();
        for (AbstractInstance ai : list) {
            if (((TreeInstance) ai).isValid()) {
                valid.add(ai);
            }
        }
        return valid;
    }

    private static float scale(float value, float min, float max, int size) {
        return max > min ? (value - min) / (max - min) * size : 0;
    }

    /** The lowest x and y, then the highest x and y, of the places. */
    private float[] getBounds() {
        // Starts from the extreme floats so that any place replaces them; with no instances they
        // are returned unchanged.
        float[] bounds = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (AbstractInstance ai : instances) {
            TreeInstance ti = (TreeInstance) ai;
            bounds[0] = Math.min(bounds[0], ti.getX());
            bounds[1] = Math.min(bounds[1], ti.getY());
            bounds[2] = Math.max(bounds[2], ti.getX());
            bounds[3] = Math.max(bounds[3], ti.getY());
        }
        return bounds;
    }

    private final String type;
    private final ArrayList<Scalar> scalars = new ArrayList<Scalar>();
    private Scalar selectedScalar;
    private final ArrayList<Connectivity> connectivities = new ArrayList<Connectivity>();
    private TreeConnectivity selectedConnectivity;
    private ImageCollection imageCollection;
}
