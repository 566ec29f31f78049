/*
 * Base of a viewer's selection tools: each keeps the frame it acts on and supplies the icon and
 * name its tool button shows.
 */
package visualizationbasics.view.selection;

import javax.swing.ImageIcon;

import visualizationbasics.view.JFrameModelViewer;

/**
 * A selection tool of a viewer; its frame shows it as a tool button.
 */
public abstract class AbstractSelection {

    public AbstractSelection(JFrameModelViewer viewer) {
        this.viewer = viewer;
    }

    /** The tool button's icon: the same object at every call. */
    public abstract ImageIcon getIcon();

    /** The tool's name, shown as the button's tooltip. */
    @Override
    public abstract String toString();

    protected JFrameModelViewer viewer;
}
