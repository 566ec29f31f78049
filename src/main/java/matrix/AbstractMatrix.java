/*
 * Collects rows for output in two parallel lists, where index i of ids and rows describes the same
 * row; addRow keeps them aligned by appending to both.
 */
package matrix;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A matrix of float rows, each with the id of the instance it stands for, and named columns.
 */
public abstract class AbstractMatrix {

    public AbstractMatrix(ArrayList<String> attributes) {
        // The column list is kept by reference, and row lengths are never checked against it.
        this.attributes = attributes;
    }

    public void addRow(int id, float[] row) {
        ids.add(id);
        rows.add(row);
    }

    /** Writes the matrix as text. */
    public abstract void save(String filename) throws IOException;

    protected final ArrayList<String> attributes;
    protected final ArrayList<Integer> ids = new ArrayList<Integer>();
    protected final ArrayList<float[]> rows = new ArrayList<float[]>();
}
