// Stand-in for the app's POI fork fork.apache.poi.POIDocument: POI 3.12's document base under the fork's name.
package fork.apache.poi;

import org.apache.poi.poifs.filesystem.DirectoryNode;

public abstract class POIDocument extends org.apache.poi.POIDocument {
    protected POIDocument(DirectoryNode dir) {
        super(dir);
    }
}
