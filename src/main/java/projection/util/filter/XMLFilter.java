/*
 * A file chooser filter for the xml extension, with a readable description.
 */
package projection.util.filter;

import visualizationbasics.util.filter.AbstractFilter;

public class XMLFilter extends AbstractFilter {

    public XMLFilter() {
        super("xml", "XML files (*.xml)");
    }
}
