/*
 * Chooser filter for folders and files ending in .data, any letter case.
 */
package visualizationbasics.util.filter;

public class DATAFilter extends AbstractFilter {

    public DATAFilter() {
        super("data", "Data files (*.data)");
    }
}
