// Stand-in for the app's POI fork fork.apache.poi.ddf.EscherRecord: POI 3.12's Escher record base under the fork's name.
package fork.apache.poi.ddf;

public abstract class EscherRecord extends org.apache.poi.ddf.EscherRecord {
}
