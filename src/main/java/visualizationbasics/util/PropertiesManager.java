/*
 * Loads a properties file once per name and keeps one shared manager for it, so OpenDialog and
 * SaveDialog read and write the same values. Every change rewrites the whole file at once.
 */
package visualizationbasics.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * A properties file in the working folder, one instance for each file name. The dialogs keep the
 * last folder used in it.
 */
public class PropertiesManager {

    /**
     * A missing file leaves the properties empty; the file is created on the first setProperty.
     */
    private PropertiesManager(String filename) throws IOException {
        this.file = new File(filename);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
    }

    /**
     * Synchronized so that two threads asking for one name share one manager; if loading throws,
     * nothing is stored and the next call tries again.
     */
    public static synchronized PropertiesManager getInstance(String filename) throws IOException {
        PropertiesManager manager = instances.get(filename);
        if (manager == null) {
            manager = new PropertiesManager(filename);
            instances.put(filename, manager);
        }
        return manager;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /** Sets the property and writes the file. */
    public void setProperty(String key, String value) throws IOException {
        properties.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }

    private static final HashMap<String, PropertiesManager> instances = new HashMap<String, PropertiesManager>();
    private final Properties properties = new Properties();
    private final File file;
}
