/*
 * Passes the given model straight to JComboBox and adds no behaviour.
 */
package projection.view;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box on a given model.
 */
public class JExtendedComboBox extends JComboBox {

    public JExtendedComboBox(ComboBoxModel model) {
        super(model);
    }
}
