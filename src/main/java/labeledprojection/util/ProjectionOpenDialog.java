/*
 * Helpers that load a ZIP of images and test whether it covers a tree model's data instances.
 */
package labeledprojection.util;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JFileChooser;

import tree.model.TreeModel;
import visualizationbasics.model.AbstractInstance;
import visualizationbasics.model.AbstractModel;
import visualizationbasics.util.OpenDialog;
import visualizationbasics.util.PropertiesManager;
import visualizationbasics.util.filter.ZIPFilter;

public class ProjectionOpenDialog {

    /** True when the collection has an image for each valid instance of the model. */
    public static boolean checkImages(ImageCollection images, AbstractModel model) {
        // The model must be a TreeModel; names are matched against each instance's toString, which
        // is its label, and inner nodes are skipped, so an empty model passes.
        for (AbstractInstance ai : ((TreeModel) model).getValidInstances()) {
            if (!images.contains(ai.toString())) {
                return false;
            }
        }
        return true;
    }

    /** Asks for a ZIP of images; null when the dialog is cancelled. */
    public static ImageCollection openImages(PropertiesManager spm, ZIPFilter filter,
            Component parent) throws IOException {
        if (OpenDialog.showOpenDialog(spm, filter, parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        // OpenDialog keeps the chosen file name, which is read here only after approval.
        return new ImageCollection(OpenDialog.getFilename());
    }
}
