/*
 * Opens a new non-modal dialog for each non-empty choice, listing the instances one per row in a
 * scrolling panel.
 */
package tree.view.interaction;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import tree.model.TreeInstance;
import tree.view.HyperFrame;
import visualizationbasics.model.AbstractInstance;

/**
 * Shows in a dialog the content of the chosen instances: each one's label and, where it has one,
 * its image.
 */
public class TreeViewContentSelection extends TreeAbstractSelection {

    public TreeViewContentSelection(HyperFrame frame) {
        super(frame, "Zoom16.gif", "View Content");
    }

    @Override
    public void selected(ArrayList<AbstractInstance> selinst) {
        // Nothing is shown for a null or empty choice, such as a click that misses every node.
        if (selinst == null || selinst.isEmpty()) {
            return;
        }
        JPanel content = new JPanel(new GridLayout(0, 1));
        for (AbstractInstance ai : selinst) {
            TreeInstance ti = (TreeInstance) ai;
            JLabel label = new JLabel(ti.getLabel());
            // Instances without an image show only the label; images are shown at their full size.
            if (ti.getImage() != null) {
                label.setIcon(new ImageIcon(ti.getImage()));
            }
            content.add(label);
        }
        // The dialog is owned by the frame and is not modal, so several can stay open at once.
        JDialog dialog = new JDialog(frame, "Content of the Selection", false);
        dialog.add(new JScrollPane(content));
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}
