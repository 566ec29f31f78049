/*
 * Turns a tree model into a dense matrix for export, one row per data instance.
 */
package projection.util;

import java.util.ArrayList;
import java.util.Arrays;

import matrix.AbstractMatrix;
import matrix.dense.DenseMatrix;
import projection.model.Scalar;
import tree.model.TreeInstance;
import tree.model.TreeModel;
import visualizationbasics.model.AbstractInstance;

public class ProjectionUtil {

    /** A row for each valid instance: its x, y and value of the scalar, under its id. */
    public static AbstractMatrix modelToMatrix(TreeModel model, Scalar scalar) {
        AbstractMatrix matrix = new DenseMatrix(new ArrayList<String>(Arrays.asList("x", "y",
                scalar.getName())));
        for (AbstractInstance ai : model.getValidInstances()) {
            TreeInstance ti = (TreeInstance) ai;
            // A missing value is written as 0, and each row keeps the instance id, so the exported
            // ids match the model's.
            matrix.addRow(ti.getId(), new float[] {ti.getX(), ti.getY(), ti.getScalarValue(scalar)});
        }
        return matrix;
    }
}
