package fork.apache.poi.ddf;

/**
 * This is an interface for all classes about escher records create.
 *
 */
public interface EscherRecordFactory {
    /**
     * Creates a new record based on the given bytes array. The incoming data should always contain one one record.
     * That's one complete record,
     * not less, not more.
     *
     * @param data   the byte array to read.
     * @param offset the offset of the record.
     * @return the new escher record.
     */
    EscherRecord createRecord(byte[] data, int offset);
}
