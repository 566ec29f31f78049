/*
 * Saves the rows as semicolon-separated text.
 */
package matrix.dense;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import matrix.AbstractMatrix;

/**
 * A matrix that keeps every value. Its text has a header line "id;column;...", then a line
 * "id;value;..." for each row.
 */
public class DenseMatrix extends AbstractMatrix {

    public DenseMatrix(ArrayList<String> attributes) {
        super(attributes);
    }

    @Override
    public void save(String filename) throws IOException {
        try (PrintWriter out = new PrintWriter(new FileWriter(filename))) {
            out.println("id;" + String.join(";", attributes));
            for (int i = 0; i < rows.size(); i++) {
                // For id 3 and row {1.5, 2.0, 0.0} the line reads "3;1.5;2.0;0.0".
                StringBuilder line = new StringBuilder(ids.get(i).toString());
                for (float value : rows.get(i)) {
                    line.append(';').append(value);
                }
                out.println(line);
            }
            // PrintWriter swallows write errors, so they show up only through checkError; throwing
            // here still closes the writer through the try block.
            if (out.checkError()) {
                throw new IOException("cannot write " + filename);
            }
        }
    }
}
