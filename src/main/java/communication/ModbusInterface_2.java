/*
 * Wraps one static Modbus ASCII master that talks to a single instrument at slave 1. It reads and
 * writes that instrument's registers, and decodes the returned bytes into versions, numbers and
 * measurement records. initModbusAsciiMaster must run first: it builds the master over the given
 * streams, checks the firmware version, writes the connection flag, then reads zone addresses and
 * sizes into the static *_Val fields. Later reads of the current measurement, Bluetooth name,
 * clamp configuration and records details use those fields. StopModbus stops the two static
 * background loops (periodic measurement and recording-zone upload) before closing the master. The
 * big-endian parse helpers at the bottom are also called by Record.
 */
package communication;

import ModbusInterface.AsciiMaster;
import ModbusInterface.ErrorResponseException;
import ModbusInterface.ModbusTransportException;
import ModbusInterface.StreamUtils;
import ModbusInterface.StringUtils;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.util.List;

public class ModbusInterface_2
{
    /**
     * Default address of the clamp configuration zone; Modbus_UpdateZonesAdresses overwrites it,
     * and the size below, with values read from the instrument.
     */
    static int CONFIGURATION_FIELDS_ADR_Val = 0x1300;
    static int CONFIGURATION_FIELDS_SIZE_Val = 3;

    /**Modbus addresses of communication registers**/

    public static final int DEFAULT_SAMPLING_PERIOD = 500;

    /**
     * Passed as the period and slice size to gLoopGetRecordingZone.Start by
     * Modbus_UploadAllRecordingZone.
     */
    public static final int GET_RECORDING_ZONE_PERIOD = 100;
    public static final int GET_RECORDING_ZONE_SLICE_SIZE = 40;

    private static final boolean DEBUG = false;
    /**
     * Null until initModbusAsciiMaster runs, so any register method called earlier throws a
     * NullPointerException.
     */
    private static AsciiMaster mAsciiMaster;
    /**
     * Both loop objects are created when the class loads and are reused across every start and
     * stop.
     */
    private static LoopGetInformation gLoopGetInformation = new LoopGetInformation();
    private static LoopGetRecordingZone gLoopGetRecordingZone = new LoopGetRecordingZone();
    private static final String TAG = "ModbusInterface";

    /**
     * Fixed register addresses. In this file, a getValue length argument of 2 is cast to Integer,
     * 4 to long, and 18, 19, 20 or 23 to byte[].
     */
    private static int    SUBSIDIARY_ID_FABRICATION_ID_ADR=0X0001;
    private static int    INSTRUMENT_MODEL_NUMBER_ADR=0X0002;
    private static int    INSTRUMENT_SERIAL_NUMBER_ADR=0X0003;
    private static int    FIRMWARE_VERSION_ADR=0X000A;
    private static int    CALIBRATION_SITE_ID_ADR=0X0005;
    private static int    REGISTER_MAP_FORMAT_ADR;//TODO This variable is not used!
    private static int    NEXT_CALIBRATION_DATE_ADR=0X0008;
    private static int    CALIBRATION_DATE_ADR=0X0006;
    private static int    HARDWARE_VERSION_ADR=0x0013;
    private static int    INSTRUMENT_STATUS_ADR=0X000B;
    private static int    LANGUAGE_ADR=0X0011;
    private static int    GROUPED_TRIGGER_ADR=0X0012;
    private static int    INSTRUMENT_COMMUNICATION_TIME_OUT_ADR=0X0014;
    private static int    MAXIMUM_COMMUNICATION_SPEED_ADR=0X000C;
    private static int    COMMUNICATION_SPEED_ADR=0X000D;
    private static int    SLAVE_ADR=0X000E;
    private static int    SYSTEM_DATE_ADR=0X000F;
    private static int    RECORDING_MONITORING_CONTROL_REG_ADR= 0x0015;
    private static int    RECORDING_MONITORING_CONTROL_REG_SIZE_ADR=0x0016;
    private static int    EEP_MEMORY_FILE_ADR = 0x0017;
    private static int    EEP_MEMORY_FILE_SIZE_ADR = 0x0018;
    /**
     * These registers hold the addresses and sizes of other zones, not data;
     * Modbus_UpdateZonesAdresses reads them into the matching *_Val fields.
     */
    private static int    CONFIGURATION_FIELDS_ADR=0x001B;
    private static int    CONFIGURATION_FIELDS_SIZE_ADR=0x001C;
    private static int    BT_NAME_ADR=0x0019;
    private static int    BT_NAME_SIZE_ADR=0x001A;
    private static int    CURRENT_MEASUREMENT_ADR=0x001D;
    private static int    CURRENT_MEASUREMENT_SIZE_ADR=0x001E;

    /**Modbus address of Non-EEPROM registers**/

    private static int    RECORDING_ZONE_OFFSET_ADR= 0x1000;
    /**
     * Fixed addresses outside the zones the instrument reports, used directly without any update
     * step.
     */
    private static int    OCCUPIED_RECORDING_ZONE_SIZE_ADR=0x1001;
    private static int    RECORDINGS_COMPAIN_NUMBER_ADR=0x1002;
    private static int    EREASE_ALL_RECORDINGS_ADR=0x1003;
    /**
     * Value written to the erase register by Modbus_EraseMemory.
     */
    private static int    EREASE_ALL_RECORDINGS_FLAG_VAL=0x0001;
    private static int    RECORD_STEP_ADR=0x1300;
    private static int    IN_RUSH_ADR=0x1301;
    private static int    CONNECTION_WITH_ANDROID_ADR=0x1302;
    /**
     * Value written to the connection register during initModbusAsciiMaster.
     */
    private static int    CONNECTION_WITH_ANDROID_FLAG_VAL=0x0001;

    /**
     * Default zone address for the records details read, replaced during initialisation.
     */
    private static int RECORDING_MONITORING_CONTROL_REG_ADR_Val= 0x1000;

    /**
     * Threshold in Modbus_GetRecordingZone: any requested length below 24 is read with a length of
     * 23 instead.
     */
    private static int TWENTYFOUR_BYTES_CHAR_SIZE = 24;

    private static int BT_NAME_ADR_Val = 0x1200;
    /**
     * Counted in registers; Modbus_SetBluetoothNameSuffixe sends BT_NAME_SIZE_Val*2-2 bytes, so
     * the default 0x10 gives 30 bytes.
     */
    private static int BT_NAME_SIZE_Val = 0x0010;

    private static int RECORDING_MONITORING_CONTROL_REG_SIZE_Val = 4;



    private static int CURRENT_MEASUREMENT_ADR_Val= 0x1400;//Updated from the instrument by Modbus_UpdateZonesAdresses()
    /**
     * Used as the length argument of the current-measurement read in Modbus_GetPesentRecord.
     */
    private static int CURRENT_MEASUREMENT_SIZE_Val = 1;//Updated from the instrument by Modbus_UpdateZonesAdresses()
    private static int EEP_RECORD_SIZE = 75;


    /**
     * Holds the last array read by Modbus_GetPesentRecord or Modbus_GetRecordingZone; both return
     * that same array reference.
     */
    private static byte[] l_sRecord;

    /**
     * The bytes kept by the last ParseReceivedRecordingZone call.
     */
    private static byte[] mReceivedRecordCompains;

    /**
     * Slave address sent with every request in this class.
     */
    private static int    SLAVE_ID = 1;
    /**
     * Set and read only through the accessors below; this class never fills it itself.
     */
    private static List<Integer> SizeRecordCompains;

    /**
     * Defaults; Modbus_UpdateZonesAdresses replaces the address through its setter and the size
     * directly.
     */
    private static int EEP_MEMORY_FILE_ADR_Val = 0x2000;
    private static int EEP_MEMORY_FILE_SIZE_Val = 0x2000;


    public ModbusInterface_2(){}

    /**
     * Init ModbusAsciiMaster interface
     *
     * @param in
     *            input stream of the flux which communicate with the Modbus
     *            slave
     * @param out
     *            output stream of the flux which communicate with the Modbus
     *            slave
     * @throws Exception
     */
    public static boolean initModbusAsciiMaster(InputStream in, OutputStream out)
            throws Exception
    {
        mAsciiMaster = new AsciiMaster(in, out);
        mAsciiMaster.init();

        // The version gates the rest of initialisation. -1 or any value of at least 0x0206
        // continues, so 0x0206 returns true and 0x0205 returns false. On false, no connection flag
        // is written and the zone fields keep their defaults, yet the master stays open.
        int firmwareVersion = Modbus_GetIntegerFirmwareVersion();
        if (firmwareVersion == -1 || firmwareVersion >= 0x0206) {
            Modbus_SetConnectedWithAndroidFlag(); // Write the connection flag to the connection register
            // Runs after the flag write, so the zone addresses come from an instrument that has
            // already been marked as connected.
            Modbus_UpdateZonesAdresses();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check if interface is initialized
     *
     * @return true if interface is already initialized, false otherwise
     */
    public static boolean isInitialized()
    {
        // A null master means initModbusAsciiMaster has not run yet.
        if (mAsciiMaster != null) {
            return mAsciiMaster.isInitialized();
        } else {
            return false;
        }
    }

    /**
     * Stop/Destroy Modbus interface communication
     *
     * @throws Exception
     */
    public static void StopModbus() throws Exception
    {
        // When not initialised, neither loop is stopped and only a warning is logged.
        if (isInitialized()) {
            Modbus_stopRealTimeMeasurement();
            Modbus_stopGetRecordingZone();
            mAsciiMaster.close();
            mAsciiMaster.destroy();
        } else {
            Log.w(TAG, "Modbus interface is not yet initialized, nothing to do");
        }
    }

    public static void Modbus_UploadAllRecordingZone(RecordsDetails records_details) {
        // The upload runs on the recording-zone loop using the fixed period and slice size, not
        // values from the caller.
        gLoopGetRecordingZone.Start(records_details,GET_RECORDING_ZONE_PERIOD, GET_RECORDING_ZONE_SLICE_SIZE);

    }


    /**
     * Reads the addresses and sizes of the register zones from the instrument
     *
     * @throws Exception
     */
    public static void Modbus_UpdateZonesAdresses() throws Exception
    {
        // Each value is a separate length-2 read cast to Integer. If one read throws, the fields
        // before it are already updated and the rest keep their previous values.
        RECORDING_MONITORING_CONTROL_REG_ADR_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, RECORDING_MONITORING_CONTROL_REG_ADR, 2);
        RECORDING_MONITORING_CONTROL_REG_SIZE_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, RECORDING_MONITORING_CONTROL_REG_SIZE_ADR, 2);
        BT_NAME_ADR_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, BT_NAME_ADR, 2);
        BT_NAME_SIZE_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, BT_NAME_SIZE_ADR, 2);
        CONFIGURATION_FIELDS_ADR_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, CONFIGURATION_FIELDS_ADR, 2);
        CONFIGURATION_FIELDS_SIZE_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, CONFIGURATION_FIELDS_SIZE_ADR, 2);
        CURRENT_MEASUREMENT_ADR_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, CURRENT_MEASUREMENT_ADR, 2);
        CURRENT_MEASUREMENT_SIZE_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, CURRENT_MEASUREMENT_SIZE_ADR, 2);
        // The EEPROM file address is stored through its public setter, unlike the other fields.
        setEEP_MEMORY_FILE_ADR_Val((Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, EEP_MEMORY_FILE_ADR, 2));
        EEP_MEMORY_FILE_SIZE_Val=(Integer)mAsciiMaster.getValue(SLAVE_ID, 0x03, EEP_MEMORY_FILE_SIZE_ADR, 2);
    }

    public static void Modbus_SetConnectedWithAndroidFlag() throws Exception
    {
        // Uses the same 0x03 code and length 2 as the reads, with the flag value as the data to
        // send.
        mAsciiMaster.setValue(SLAVE_ID, 0x03, CONNECTION_WITH_ANDROID_ADR, 2, CONNECTION_WITH_ANDROID_FLAG_VAL);
    }

    public static void Modbus_EraseMemory() throws Exception
    {
        mAsciiMaster.setValue( SLAVE_ID, 0x03, EREASE_ALL_RECORDINGS_ADR, 2, EREASE_ALL_RECORDINGS_FLAG_VAL);
    }

    public static int Modbus_GetModelNumber() throws Exception {
        // Same address as Modbus_GetModelNumberByte; length 2 yields an int, while length 18
        // yields the raw bytes.
        return (Integer) (mAsciiMaster.getValue(SLAVE_ID, 0x03, INSTRUMENT_MODEL_NUMBER_ADR,2));
    }

    public static byte[] Modbus_GetCalibrationSiteByte() throws Exception
    {
        return (byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03,
                CALIBRATION_SITE_ID_ADR, 18));
    }

    public static byte[] Modbus_GetFabrication_ID() throws Exception
    {
        return (byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03,
                SUBSIDIARY_ID_FABRICATION_ID_ADR, 18));
    }

    /**
     * Gets the Model number
     *
     * @return the Model number as bytes
     * @throws Exception
     */
    public static byte[] Modbus_GetModelNumberByte() throws Exception {
        return (byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03, INSTRUMENT_MODEL_NUMBER_ADR,18));
    }

    /**
     * Gets the Firmware version
     *
     * @return the Firmware version as bytes
     * @throws Exception
     */
    public static byte[] Modbus_GetFirmwareVersionByte() throws Exception
    {
        return (byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03,
                FIRMWARE_VERSION_ADR, 18));
    }

    /**
     * Gets the Calibration date
     *
     * @return the Calibration date as bytes
     * @throws Exception
     */
    public static byte[] Modbus_GetCalibrationDateByte() throws Exception
    {
        return (byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03,
                CALIBRATION_DATE_ADR, 19));
    }

    /**
     * Gets the Next calibration date
     *
     * @return the Next calibration date as bytes
     * @throws Exception
     */
    public static byte[] Modbus_GetNextCalibrationDateByte() throws Exception
    {
        return (byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03,
                NEXT_CALIBRATION_DATE_ADR, 19));
    }

    /**
     * Get the hardware version
     *
     * @return the hardware version as bytes
     * @throws Exception
     */
    public static byte[] Modbus_GetHardwareVersionByte() throws Exception
    {
        return (byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03,
                HARDWARE_VERSION_ADR, 18));
    }

    /**
     * Get the Printed Circuit Design revision ASCII character
     *
     * @return the COMMON PCD as an byte
     * @throws Exception
     */
    public static byte Modbus_GetPCD() throws Exception
    {
        // Each call performs a fresh hardware-version read and keeps only byte 0.
        return Modbus_GetHardwareVersionByte()[0];
    }

    /**
     * Get the Printed Circuit Layout revision ASCII character
     *
     * @return the COMMON PLD as an byte
     * @throws Exception
     */
    public static byte Modbus_GetPLD() throws Exception
    {
        // Repeats the whole hardware-version read just to take byte 1, so calling both PCD and PLD
        // means two bus requests.
        return Modbus_GetHardwareVersionByte()[1];
    }

    /**
     * Get the instrument serial number
     *
     * @return the serial number as bytes
     * @throws Exception
     */

    public static byte[] Modbus_GetCharSerialNumber() throws Exception
    {
        return (byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03,
                INSTRUMENT_SERIAL_NUMBER_ADR, 19));
    }

    /**
     * Get the Firmware version
     *
     * @return the Firmware version as an {@link String}
     * @throws Exception
     */

    public static String Modbus_GetFirmwareVersion() throws Exception{
        // Reads the same register as Modbus_GetIntegerFirmwareVersion and formats it as text.
        String l_STemp = convertIntegerToVersion((Integer) (mAsciiMaster.getValue(SLAVE_ID, 0x03, FIRMWARE_VERSION_ADR, 2)));
        return l_STemp;
    }

    public static  int  Modbus_GetIntegerFirmwareVersion() throws Exception{
        return (Integer) (mAsciiMaster.getValue(SLAVE_ID, 0x03, FIRMWARE_VERSION_ADR, 2));
    }

    /**
     * Formats the value by its number of hex digits. One digit gives "00.0x", e.g. 0x5 becomes
     * "00.05". Two digits give "00.xx", e.g. 0x1a becomes "00.1a". For three or four digits,
     * StringUtils.truncate produces the part before the dot, and the low byte is padded to two hex
     * digits, so 0x0206 ends in ".06".
     */
    private static String convertIntegerToVersion(int firmwareVersionInt) {
        String firmwareVersion = "";
        if(Integer.toHexString(firmwareVersionInt).length()==1){
            firmwareVersion = "00.0" + Integer.toHexString(firmwareVersionInt);
        }else if(Integer.toHexString(firmwareVersionInt).length()==2){
            firmwareVersion = "00." + Integer.toHexString(firmwareVersionInt);
        }else if(Integer.toHexString(firmwareVersionInt).length()==3){
            firmwareVersion = StringUtils.truncate("0" + Integer.toHexString(firmwareVersionInt),2)+"." ;
            int lowerByteInt = firmwareVersionInt & 0xFF;
            if(Integer.toHexString(lowerByteInt).length()==1){
                firmwareVersion +="0" + Integer.toHexString(lowerByteInt);
            }else if(Integer.toHexString(lowerByteInt).length()==2){
                firmwareVersion +=Integer.toHexString(lowerByteInt);
            }
        }else if(Integer.toHexString(firmwareVersionInt).length()==4){
            firmwareVersion = StringUtils.truncate(Integer.toHexString(firmwareVersionInt),2)+ ".";

            int lowerByteInt = firmwareVersionInt & 0xFF;

            if(Integer.toHexString(lowerByteInt).length()==1){
                firmwareVersion +="0" + Integer.toHexString(lowerByteInt);
            }else if(Integer.toHexString(lowerByteInt).length()==2){
                firmwareVersion +=Integer.toHexString(lowerByteInt);
            }
        }else{
            // More than 4 hex digits: only the lower byte is kept
            firmwareVersion = ".";

            // For example, -1 has the hex form "ffffffff", which is more than 4 digits, so the
            // result is ".ff".
            int lowerByteInt = firmwareVersionInt & 0xFF;

            // The low byte is 0..255, so its hex form is always one or two characters and one of
            // these two branches always runs.
            if(Integer.toHexString(lowerByteInt).length()==1){
                firmwareVersion +="0" + Integer.toHexString(lowerByteInt);
            }else if(Integer.toHexString(lowerByteInt).length()==2){
                firmwareVersion +=Integer.toHexString(lowerByteInt);
            }
        }
        Log.d(TAG, "FIRMWARE_VERSION: " + (firmwareVersion));
        return firmwareVersion;
    }

    /**
     * Start a thread to fetches all information periodically
     *
     * @param samplingPeriod
     *            periodic sampling time
     */
    public static void Modbus_startRealTimeMeasurement(int samplingPeriod) throws Exception
    {
        // A running loop is stopped first, so calling this again restarts sampling with the new
        // period.
        if (gLoopGetInformation.isRealTimeMeasurementStarted()) {
            // Stop already running thread
            gLoopGetInformation.Stop();
        }
        gLoopGetInformation.Start(samplingPeriod);
    }

    /**
     * Stop real time measurement thread
     */
    public static void Modbus_stopRealTimeMeasurement()
    {
        if (gLoopGetInformation.isRealTimeMeasurementStarted()) {
            gLoopGetInformation.Stop();
        }
    }

    public static void Modbus_stopGetRecordingZone()
    {
        // Uses the class's static start check and Stop, unlike the measurement loop, which goes
        // through its instance.
        if (LoopGetRecordingZone.isGetRecordingZoneStarted()) {
            LoopGetRecordingZone.Stop();
        }
    }

    /**
     * Gets the current measurement
     * <p>
     * <ul><li>First 4 bytes : status format as on 32 bits separated in 4
     * octets</li>
     * <li>36 Floats as data</li>
     * </ul>
     *
     * @return the current measurement as a {@link Record}
     * @throws Exception
     */
    public static Record Modbus_GetPesentRecord() throws Exception
    {
        // Reads CURRENT_MEASUREMENT_SIZE_Val registers at the zone address.
        // Record.GenerateRecordFromBytes returns null when fewer than 150 bytes come back, so
        // callers must handle a null Record.
        l_sRecord =(byte[]) (mAsciiMaster.getValue(SLAVE_ID,0x03,CURRENT_MEASUREMENT_ADR_Val,CURRENT_MEASUREMENT_SIZE_Val));

        return Record.GenerateRecordFromBytes(l_sRecord);
    }

    /**
     * Builds a big-endian 32-bit pattern from four bytes and reinterprets it as an IEEE 754 float.
     * Bytes 3F 80 00 00 give 1.0f. index+3 must be inside the array.
     */
    public static float Modbus_ParseFloatFromRecord(byte[] record, int index){

        int accum = 0;
        accum = accum | (record[index+0] & 0xff) << 24;
        accum = accum | (record[index+1] & 0xff) << 16;
        accum = accum | (record[index+2] & 0xff) << 8;
        accum = accum | (record[index+3] & 0xff);

        float result= Float.intBitsToFloat(accum);

        return result;
    }

    /**
     * Word-swapped variant: bytes index+2 and index+3 form the high half. Bytes 00 00 3F 80 give
     * 1.0f.
     */
    public static float Modbus_ParseFloatSwappedFromRecord(byte[] record, int index){

        int accum = 0;
        accum = accum | (record[index+2] & 0xff) << 24;
        accum = accum | (record[index+3] & 0xff) << 16;
        accum = accum | (record[index+0] & 0xff) << 8;
        accum = accum | (record[index+1] & 0xff);

        float result= Float.intBitsToFloat(accum);

        return result;
    }

    /**
     * Unsigned big-endian 16-bit value in the range 0..65535; bytes FF FE give 65534.
     */
    public static int Modbus_ParseIntFromRecord(byte[] record, int index){
        int accum = 0;
        accum = accum | (record[index+0] & 0xff) << 8;
        accum = accum | (record[index+1] & 0xff);


        int result= Integer.valueOf(accum);

        return result;
    }

    public static int Modbus_ParseSignedInt16FromRecord(byte[] record, int byte_index) {
        int result = 0;

        result = result | (record[byte_index+0] & 0xff) << 8;
        result = result | (record[byte_index+1] & 0xff);

        // Converts the unsigned 16-bit value to two's complement: FF FE gives 65534, which becomes
        // -2.
        if (result >= 32768) result -= 65536;

        return result;
    }

    public static int Modbus_ParseSignedIntFromRecord(byte[] record, int index) throws Exception{
        int accum = 0;

        // The guard checks only that the array holds at least 4 bytes in total.
        if (record.length < 4) {
            String l_errorMsg = "Modbus_ParseSignedIntFromRecord " +
                    "record size unvalid, record: " +
                    StreamUtils.dumpArray(record);
            throw new Exception(l_errorMsg);
        }

        // Big-endian signed 32-bit value: FF FF FF FE gives -2.
        accum = accum | (record[index+0] & 0xff) << 24;
        accum = accum | (record[index+1] & 0xff) << 16;
        accum = accum | (record[index+2] & 0xff) << 8;
        accum = accum | (record[index+3] & 0xff);

        Integer result= new Integer(accum);

        return result;
    }

    public static long Modbus_ParseLongFromRecord(byte[] record, int index){

        long accum = 0;
        // Each byte is widened to long before shifting, so the top byte never sets the sign. FF FF
        // FF FE gives 4294967294, not -2.
        accum = accum | (long) (record[index+0] & 0xff) << 24;
        accum = accum | (long) (record[index+1] & 0xff) << 16;
        accum = accum | (long) (record[index+2] & 0xff) << 8;
        accum = accum | (long) (record[index+3] & 0xff);

        long result= Long.valueOf(accum);

        return result;
    }

    public static String Modbus_GetBluetoothNameSuffixe() throws Exception
    {

        byte[] l_sBuffer;
        // Reads with a fixed length of 23 at the zone address learned during initialisation.
        l_sBuffer=(byte[]) (mAsciiMaster.getValue(SLAVE_ID,0x03,BT_NAME_ADR_Val,23));
        String bluetoothSuffix = (String) StringUtils.BytesToString(l_sBuffer);
        return bluetoothSuffix;
    }

    public static void Modbus_SetBluetoothNameSuffixe(String name) throws Exception{

        // Any bytes the name does not fill stay zero, and a null or empty name sends a buffer of
        // zeros.
        byte[] byteValues = new byte[BT_NAME_SIZE_Val*2 - 2]; //BT_NAME_SIZE is counted in registers, two bytes each

        if(name!=null && name.length() > 0) {
            // Every byte of the encoded name is copied, up to the buffer's size.
            byte[] nameBytes = name.getBytes();
            System.arraycopy(nameBytes, 0, byteValues, 0, Math.min(nameBytes.length, byteValues.length));//Set the new name in the buffer
        }
        // Writes with the same fixed length of 23 used by the getter, whatever the buffer size.
        mAsciiMaster.setValue(SLAVE_ID, 0x03, BT_NAME_ADR_Val, 23, byteValues);

    }

    public  static long Modbus_GetCalibrationDate() throws Exception{

        // The raw value is logged and returned unchanged as a count of seconds.
        long calibration_date = (long)(mAsciiMaster.getValue(SLAVE_ID, 0x03, CALIBRATION_DATE_ADR, 4));
        Log.d(TAG, "timestamp of calibration date: " + calibration_date);

        Date l_date = new Date(calibration_date*1000);//Date take a timestamp in milliseconds now timestamp is in seconds

        return calibration_date;
    }

    /**
     * Convert the bytes of the buffer in almost signed integer decimal.
     * @param[in] BCD bytes buffer
     * @param[in] index the start index
     * @return
     * @throws Exception
     */
    public static int Modbus_parseBCDIntFromrecord(byte[] bcd_buffer, int index)
            throws Exception {

        int result = 0;

        // Only the total length is checked; index+3 must also be in range.
        if (bcd_buffer.length < 4) {
            throw new Exception("Modbus_parseBCDIntFromrecord " +
                    "data size unvalid, data: " +
                    StreamUtils.dumpArray(bcd_buffer));
        }

        StringBuilder bcd_char_buffer = new StringBuilder();

        // Each byte gives two decimal digits, high nibble first, so 12 34 56 78 gives "12345678".
        // Nibbles above 9 become 0.
        for (int i=0; i<4; i++) {
            bcd_char_buffer.append(bcdNibbleToInt(bcd_buffer[index + i], true));
            bcd_char_buffer.append(bcdNibbleToInt(bcd_buffer[index + i], false));
        }

        // parseInt drops leading zeros, so 00 00 01 23 gives 123.
        result = Integer.parseInt(bcd_char_buffer.toString());

        return result;
    }

    /**
     set the bit at the sBitIndex position
     @param[in] sBuffer string containing the bits.
     @param[in] sBitIndex position of the affected Bit.
     @param[in] value bit Value.
     @return the new string.
     */
    public static String setBitOnString(String sBuffer, int sBitIndex, boolean value) {
        // Replaces one character with '1' or '0'; an index outside the string throws
        // StringIndexOutOfBoundsException.
        StringBuffer l_bit_str = new StringBuffer(sBuffer);
        if(value) {
            l_bit_str.setCharAt(sBitIndex, "1".charAt(0));
        }
        else{
            l_bit_str.setCharAt(sBitIndex, "0".charAt(0));
        }

        return l_bit_str.toString();

    }

    /**
     Get the clamp configuration structure.
     @return ClampConfiguration object.
     */
    public static ClampConfiguration Modbus_GetClampConfigurationRegisters() throws ModbusTransportException, ErrorResponseException {

        // Fixed length 19 at the configuration zone address; the size read from the instrument is
        // not used here.
        byte[] raw_clamp_configuration = (byte[]) mAsciiMaster.getValue(SLAVE_ID, 0x03
                , CONFIGURATION_FIELDS_ADR_Val, 19);
        ClampConfiguration l_ClampConfiguration = ClampConfiguration.generateClampConfigurationFromBytes(raw_clamp_configuration);

        return l_ClampConfiguration;
    }

    /**
     Set the clamp configuration structure.
     @param[in] clampConfiguration ClampConfiguration object.
     */
    public static void Modbus_SetClampConfigurationRegisters(ClampConfiguration clampConfiguration) throws ModbusTransportException, ErrorResponseException {

        // Encodes with the same ClampConfiguration class and length 19 as the read, so a read and
        // write round trip lines up.
        byte[] cmd_clamp_configuration = ClampConfiguration.generateBytesFromClampConfigurationStruct(clampConfiguration);
        //Send the configurations change
        mAsciiMaster.setValue(SLAVE_ID, 0x03, CONFIGURATION_FIELDS_ADR_Val, 19, cmd_clamp_configuration);
    }

    public static int Modbus_GetRecordsNumber() throws Exception{

        int l_nb = (int)(mAsciiMaster.getValue(SLAVE_ID,0x03,RECORDINGS_COMPAIN_NUMBER_ADR,2));

        return l_nb;
    }

    public static RecordsDetails Modbus_GetRecordsDetails() throws Exception{

        // Fixed length 20 at the control zone address learned during initialisation.
        byte cmd[] = (byte[])(mAsciiMaster.getValue(SLAVE_ID,0x03,RECORDING_MONITORING_CONTROL_REG_ADR_Val,20));//read the recording_monitoring_control_regs

        RecordsDetails records_details = RecordsDetails.GenerateRecordsDetailsFromBytes(cmd);

        return records_details;
    }

    public static byte[] Modbus_GetRecordingZone(int address, int record_length) throws Exception {
        // Short requests are read with a length of 23, so 10 reads as 23 while 24 reads as 24.
        if (record_length < TWENTYFOUR_BYTES_CHAR_SIZE) {
            l_sRecord=(byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03, address, TWENTYFOUR_BYTES_CHAR_SIZE -1));
        }
        else {
            l_sRecord=(byte[]) (mAsciiMaster.getValue(SLAVE_ID, 0x03, address, record_length));
        }
        return l_sRecord;
    }

    /**
     * zone_size counts registers of two bytes each, so 40 means 80 bytes. zone_data must hold at
     * least 2*zone_size bytes or arraycopy throws IndexOutOfBoundsException.
     */
    public static RecordingZone ParseReceivedRecordingZone(byte[] zone_data, int zone_size, int zone_address){

        //Keep only the first 2*zone_size bytes of zone_data
        byte[] l_zone_data = new byte[2*zone_size];

        System.arraycopy(zone_data, 0,l_zone_data,  0, 2*zone_size);
        RecordingZone l_recording_zone = RecordingZone.parse(l_zone_data, zone_size, zone_address);

        // The same trimmed array passed to RecordingZone.parse is kept for
        // getReceivedRecordCompains.
        setReceivedRecordCompains(l_zone_data);

        return l_recording_zone;
    }

    public static void setReceivedRecordCompains(byte[] receivedRecordCompains) {
        mReceivedRecordCompains = receivedRecordCompains;
    }

    public static byte[] getReceivedRecordCompains() {
        return mReceivedRecordCompains;
    }

    public static void setSizeRecordCompains(List<Integer> sizeRecordCompains) {
        SizeRecordCompains = sizeRecordCompains;
    }

    public static List<Integer> getSizeRecordCompains() {
        return SizeRecordCompains;
    }



    public static int getEEP_MEMORY_FILE_ADR_Val() {
        return EEP_MEMORY_FILE_ADR_Val;
    }

    public static void setEEP_MEMORY_FILE_ADR_Val(int EEP_MEMORY_FILE_ADR_Val) {
        ModbusInterface_2.EEP_MEMORY_FILE_ADR_Val = EEP_MEMORY_FILE_ADR_Val;
    }

    private static int bcdNibbleToInt(byte byteVal, boolean isHiNibble)
    {
        int l_value=0;
        if (isHiNibble) {
            // The mask clears bits copied in by the sign-extending shift of a negative byte, so
            // 0x9A yields 9, not a negative value.
            l_value = (byteVal >> 4) & 0x0f;
        } else {
            l_value = byteVal & 0x0f;
        }

        // Nibble values 10 to 15 are mapped to 0, so 0x9A gives 9 then 0.
        return l_value>9?0:l_value;
    }

}
