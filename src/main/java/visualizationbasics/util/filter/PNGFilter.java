/*
 * Chooser filter for folders and files ending in .png, any letter case.
 */
package visualizationbasics.util.filter;

public class PNGFilter extends AbstractFilter {

    public PNGFilter() {
        super("png", "PNG images (*.png)");
    }
}
