/*
 * Chooser filter for folders and files ending in .zip, any letter case.
 */
package visualizationbasics.util.filter;

public class ZIPFilter extends AbstractFilter {

    public ZIPFilter() {
        super("zip", "ZIP files (*.zip)");
    }
}
