package fork.apache.poi.ddf;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Tertiary option record.
 *
 */
public class EscherTertiaryOptRecord extends AbstractEscherOptRecord {
    /**
     * A static constant, so every instance reports the same record id.
     */
    public static final short RECORD_ID = (short) 0xF122;

    /**
     * Declares no fields; everything beyond the record name is inherited.
     */
    public EscherTertiaryOptRecord() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the record name for this record.
     */
    @Override
    public String getRecordName() {
        return "TertiaryOpt";
    }

}
