/*
 * Uses OpenDialog's chooser and choice helpers, so saving stores its folder under the same key and
 * the next open starts there too; only the preset file name and the save-style dialog differ.
 */
package visualizationbasics.util;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Asks for a file to save to, starting in the last folder used with the given default name.
 */
public class SaveDialog {

    public static int showSaveDialog(PropertiesManager spm, FileFilter filter, Component parent,
            String defaultName) throws IOException {
        JFileChooser chooser = OpenDialog.createChooser(spm, filter);
        // getCurrentDirectory is the stored folder the chooser opened in, so the default name is
        // proposed inside it.
        chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), defaultName));
        int result = chooser.showSaveDialog(parent);
        filename = OpenDialog.chooseFile(spm, chooser, result);
        return result;
    }

    public static String getFilename() {
        return filename;
    }

    private static String filename;
}
