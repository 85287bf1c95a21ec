// Stand-in for the app's POI fork fork.apache.poi.ddf.EscherSimpleProperty: POI 3.12's simple Escher property under the fork's name.
package fork.apache.poi.ddf;

public class EscherSimpleProperty extends org.apache.poi.ddf.EscherSimpleProperty {
    public EscherSimpleProperty(short propertyNumber, int propertyValue) {
        super(propertyNumber, propertyValue);
    }
}
