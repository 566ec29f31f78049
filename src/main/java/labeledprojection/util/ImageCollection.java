/*
 * Indexes a ZIP archive once, at construction, and later reads single images from it on demand,
 * reopening the archive for each read so that no file handle is held between calls.
 */
package labeledprojection.util;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/**
 * The images of a ZIP file, each named by its entry's file name, with or without its extension.
 */
public class ImageCollection {

    public ImageCollection(String filename) throws IOException {
        this.filename = filename;
        try (ZipFile zip = new ZipFile(filename)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    // Strips folders, so "imgs/cat.png" gets the key "cat.png" and, from the line
                    // below, also "cat", both mapping to the full entry path; a later entry with
                    // the same key replaces an earlier one.
                    String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
                    names.put(name, entry.getName());
                    // A dot at position 0, as in ".hidden", is not treated as an extension.
                    if (name.lastIndexOf('.') > 0) {
                        names.put(name.substring(0, name.lastIndexOf('.')), entry.getName());
                    }
                }
            }
        }
    }

    public boolean contains(String name) {
        return names.containsKey(name);
    }

    /** The image of that name, or null when the collection has none. */
    public Image getImage(String name) throws IOException {
        if (!contains(name)) {
            return null;
        }
        try (ZipFile zip = new ZipFile(filename);
                InputStream in = zip.getInputStream(zip.getEntry(names.get(name)))) {
            // ImageIO.read also returns null when no installed reader handles the entry's format.
            return ImageIO.read(in);
        }
    }

    private final String filename;
    private final HashMap<String, String> names = new HashMap<String, String>();
}
