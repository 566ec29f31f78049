/*
 * Keeps a single non-modal options dialog whose radio buttons and check box write straight to the
 * HyperFrame; display reloads their state from the frame before showing the dialog.
 */
package tree.view;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The options of a HyperFrame: how instances are shown (plain, with labels or with images) and
 * whether a frame is drawn around them.
 */
public class HyperFrameOptions extends JDialog {

    private HyperFrameOptions(HyperFrame frame) {
        super(frame, "Tool Options", false);
        this.frame = frame;
        JPanel panel = new JPanel(new GridLayout(0, 1));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < showAs.length; i++) {
            final int option = i;
            showAs[i] = new JRadioButton(NAMES[i]);
            showAs[i].addActionListener(evt -> {
                // The button selected afterwards is the index that setlabelType returns, so the
                // frame decides which option stands; updateImage then redraws the view.
                showAs[frame.setlabelType(option)].setSelected(true);
                frame.updateImage();
            });
            group.add(showAs[i]);
            panel.add(showAs[i]);
        }
        drawFrame.addActionListener(evt -> frame.setDrawFrame(drawFrame.isSelected()));
        panel.add(drawFrame);
        add(panel);
        pack();
    }

    public static HyperFrameOptions getInstance(HyperFrame frame) {
        // Only the latest frame's dialog is kept; asking for another frame replaces it.
        if (instance == null || instance.frame != frame) {
            instance = new HyperFrameOptions(frame);
        }
        return instance;
    }

    /** Shows the dialog with the frame's current choices. */
    public void display() {
        // Images take precedence over labels, following the order of NAMES: 2 for images, 1 for
        // labels, otherwise 0 for plain.
        showAs[frame.isShowInstanceImage() ? 2 : frame.isShowInstanceLabel() ? 1 : 0].setSelected(true);
        drawFrame.setSelected(frame.isDrawFrame());
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    private static final String[] NAMES = {"Show instances plain", "Show instance labels",
        "Show instance images"};
    private static HyperFrameOptions instance;
    private final HyperFrame frame;
    final JRadioButton[] showAs = new JRadioButton[NAMES.length];
    final JCheckBox drawFrame = new JCheckBox("Draw a frame around each instance");
}
