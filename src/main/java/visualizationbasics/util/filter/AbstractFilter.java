/*
 * A file chooser filter that keeps folders visible so the user can move between them, plus files
 * whose lower-cased name ends in a dot and the given extension.
 */
package visualizationbasics.util.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files of one extension.
 */
public abstract class AbstractFilter extends FileFilter {

    protected AbstractFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        // Example: with extension zip, Tree.ZIP becomes tree.zip and passes; the extension itself
        // is not lower-cased, so it has to be given in lower case.
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension);
    }

    @Override
    public String getDescription() {
        return description;
    }

    private final String extension;
    private final String description;
}
