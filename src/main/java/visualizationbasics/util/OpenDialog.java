/*
 * Builds a file chooser opened in the folder stored under the directory key, or at the chooser's
 * default folder when none is stored, shows it, and on approval stores the chosen file's folder
 * back so the next open or save dialog starts there. The path of the last choice stays in a static
 * field, null after a cancel, and SaveDialog reuses the two package-level helpers.
 */
package visualizationbasics.util;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Asks for a file to open, starting in the last folder used.
 */
public class OpenDialog {

    public static int showOpenDialog(PropertiesManager spm, FileFilter filter, Component parent)
            throws IOException {
        JFileChooser chooser = createChooser(spm, filter);
        int result = chooser.showOpenDialog(parent);
        // If storing the folder throws, filename keeps the previous choice, since this assignment
        // is never reached.
        filename = chooseFile(spm, chooser, result);
        return result;
    }

    public static String getFilename() {
        return filename;
    }

    static JFileChooser createChooser(PropertiesManager spm, FileFilter filter) {
        JFileChooser chooser = new JFileChooser(spm.getProperty(DIRECTORY));
        chooser.setFileFilter(filter);
        return chooser;
    }

    /** The chosen file's path, remembering its folder; null unless the choice was approved. */
    static String chooseFile(PropertiesManager spm, JFileChooser chooser, int result)
            throws IOException {
        if (result != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        spm.setProperty(DIRECTORY, file.getAbsoluteFile().getParent());
        return file.getPath();
    }

    private static final String DIRECTORY = "directory";
    private static String filename;
}
