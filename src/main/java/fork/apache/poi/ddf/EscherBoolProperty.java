package fork.apache.poi.ddf;

import com.nd.sdp.imapp.fix.Hack;

/**
 * A BOOL property.
 *
 */
public class EscherBoolProperty extends EscherSimpleProperty {
    public EscherBoolProperty(short propertyNumber, int value) {
        super(propertyNumber, value);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return true if the value is a non-zero number. false otherwise.
     */
    public boolean isTrue() {
        // Any non-zero value counts as true, not only 1. isTrue and isFalse always disagree.
        return propertyValue != 0;
    }

    /**
     * @return true if the value is a zero. false otherwise.
     */
    public boolean isFalse() {
        return propertyValue == 0;
    }
}
