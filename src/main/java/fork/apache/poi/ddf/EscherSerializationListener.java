package fork.apache.poi.ddf;

/**
 * Listener during escher serialization if one need to know all serialized Object information.
 *
 */
public interface EscherSerializationListener {

    /**
     * This method is invoked before a record is serialized.
     *
     * @param pos      the starting position
     * @param recordId the id of the record
     * @param record   the record
     */
    void beforeRecordSerialize(int pos, short recordId, EscherRecord record);

    /**
     * This method is invoked after a record is serialized.
     *
     * @param pos      the starting position
     * @param recordId the id of the record
     * @param size     how many bytes this record takes in the output
     * @param record   the record
     */
    void afterRecordSerialize(int pos, short recordId, int size, EscherRecord record);
}
