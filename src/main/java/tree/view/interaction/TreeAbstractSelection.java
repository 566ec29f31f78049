/*
 * The base for the selection tools; it turns a click into a list of instances and leaves what to
 * do with them to the subclasses.
 */
package tree.view.interaction;

import hypergraph.graphApi.Element;
import hypergraph.graphApi.Node;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import tree.model.TreeModel;
import tree.view.HyperFrame;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.view.selection.AbstractSelection;

/**
 * A selection tool of a HyperFrame, with its icon from the toolbar graphics and its name.
 */
public abstract class TreeAbstractSelection extends AbstractSelection {

    protected TreeAbstractSelection(HyperFrame frame, String icon, String name) {
        super(frame);
        this.frame = frame;
        // The icon file name is looked up as a class-path resource under the toolbar graphics
        // folder.
        this.icon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/" + icon));
        this.name = name;
    }

    /** Applies the tool to the chosen instances. */
    public abstract void selected(ArrayList<AbstractInstance> selinst);

    /** Applies the tool to the instance drawn at the point, if any. */
    public void selected(int x, int y) {
        ArrayList<AbstractInstance> selinst = new ArrayList<AbstractInstance>();
        Element element = frame.getView().getGraphPanel().getElement(new Point(x, y));
        // Only a node that carries an instance counts; a click on an edge, on an empty spot or on
        // a node without an instance passes an empty list, which TreeSelection passes on as the
        // new selection.
        if (element instanceof Node && ((Node) element).getInstance() != null) {
            selinst.add(((Node) element).getInstance());
        }
        selected(selinst);
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return name;
    }

    protected TreeModel getModel() {
        // Casts the frame's model; subclasses check for null before using it.
        return (TreeModel) frame.getModel();
    }

    protected final HyperFrame frame;
    private final ImageIcon icon;
    private final String name;
}
