/*
 * Reads a color property's packed int as single bytes: red is the lowest byte, green the next, and
 * blue the third.
 */
package fork.apache.poi.ddf;

import com.nd.sdp.imapp.fix.Hack;

/**
 * A color property with a MSO_COLORREF structure as the value.
 *
 */
public class EscherRGBProperty extends EscherSimpleProperty {
    public EscherRGBProperty(short propertyNumber, int rgbColor) {
        super(propertyNumber, rgbColor);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getRgbColor() {
        return propertyValue;
    }

    public byte getRed() {
        return (byte) (propertyValue & 0xFF);
    }

    public byte getGreen() {
        return (byte) ((propertyValue >> 8) & 0xFF);
    }

    public byte getBlue() {
        // Example: 0x00332211 gives red 0x11, green 0x22 and blue 0x33; components above 0x7F come
        // back negative as signed bytes.
        return (byte) ((propertyValue >> 16) & 0xFF);
    }
}
