/*
 * Reads three integers from a response at byte offsets 0, 2 and 4 through
 * ModbusInterface_2.Modbus_ParseIntFromRecord. The values are kept in static fields shared by
 * every caller, and the returned object holds nothing itself.
 */
package communication;

public class RecordsDetails {

    private static final int RECORDING_ZONE_OFFSET_INDEX = 0;
    private static final int OCCUPIED_RECORDING_ZONET_INDEX = 2;
    private static final int RECORDING_COMPAIN_NUMBER_INDEX = 4;

    private static int OccupiedRecordingZone;
    private static int RecordingZoneOffset;
    private static int RecordingCompainNumber;

    /**
     * setOccupiedRecordingZone writes RecordingZoneOffset and setRecordingZoneOffset writes
     * OccupiedRecordingZone. After this call, getRecordingZoneOffset returns the value at offset 0
     * and getOccupiedRecordingZone returns the value at offset 2. Each call overwrites all three
     * values for every caller.
     */
    public static RecordsDetails GenerateRecordsDetailsFromBytes(byte[] response) {
        RecordsDetails recordsDetails = new RecordsDetails();
        setOccupiedRecordingZone(ModbusInterface_2
                .Modbus_ParseIntFromRecord(response,RECORDING_ZONE_OFFSET_INDEX));
        setRecordingZoneOffset(ModbusInterface_2
                .Modbus_ParseIntFromRecord(response,OCCUPIED_RECORDING_ZONET_INDEX));
        setRecordingCompainNumber(ModbusInterface_2
                .Modbus_ParseIntFromRecord(response,RECORDING_COMPAIN_NUMBER_INDEX));
        return recordsDetails;
    }

    // stores into RecordingZoneOffset
    public static void setOccupiedRecordingZone(int occupiedRecordingZone) {
        RecordingZoneOffset = occupiedRecordingZone;
    }

    public static int getRecordingZoneOffset() {
        return RecordingZoneOffset;
    }

    // stores into OccupiedRecordingZone
    public static void setRecordingZoneOffset(int recordingZoneOffset) {
        OccupiedRecordingZone = recordingZoneOffset;
    }

    public static int getOccupiedRecordingZone() {
        return OccupiedRecordingZone;
    }

    public static void setRecordingCompainNumber(int recordingCompainNumber) {
        RecordingCompainNumber = recordingCompainNumber;
    }

    public static int getRecordingCompainNumber() {
        return RecordingCompainNumber;
    }

}
