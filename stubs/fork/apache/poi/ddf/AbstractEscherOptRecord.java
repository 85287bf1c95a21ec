// Stand-in for the app's POI fork fork.apache.poi.ddf.AbstractEscherOptRecord: POI 3.12's option-record base under the fork's name.
package fork.apache.poi.ddf;

public abstract class AbstractEscherOptRecord extends org.apache.poi.ddf.AbstractEscherOptRecord {
}
