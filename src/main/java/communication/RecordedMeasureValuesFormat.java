/*
 * Decodes a two-byte value-format word into six small fields: the digits after the decimal point
 * for the minimum, maximum and current values, and one K unit bit for each of them. parse copies
 * the two bytes at startAt, and parseElements turns them into a 16-character bit string with the
 * first byte's top bit at position 0. Each field is a slice of that string read as binary.
 * Positions 0-1 and 8-12 are not read by any field.
 */
package communication;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordedMeasureValuesFormat implements Parcelable {

    private static final String TAG = RecordedMeasureValuesFormat.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int REC_MEASURE_VALUES_FORMAT_SIZE = 2;

    /**
     * These are positions in the bit string, not byte offsets. Each digit count takes two bits, so
     * it ranges from 0 to 3, at positions 2-3, 4-5 and 6-7.
     */
    private static final int MIN_VALUE_DIGITS_AFTERPOINT_INDEX = 2;
    private static final int MIN_VALUE_DIGITS_AFTERPOINT_SIZE = 2;

    private static final int MAX_VALUE_DIGITS_AFTERPOINT_INDEX = 4;
    private static final int MAX_VALUE_DIGITS_AFTERPOINT_SIZE = 2;

    private static final int CURRENT_VALUE_DIGITS_AFTERPOINT_INDEX = 6;
    private static final int CURRENT_VALUE_DIGITS_AFTERPOINT_SIZE = 2;

    /**
     * Each K unit field is a single bit, at positions 13, 14 and 15, so its value is 0 or 1.
     */
    private static final int MIN_VALUE_K_UNIT_INDEX = 13;
    private static final int MIN_VALUE_K_UNIT_SIZE = 1;

    private static final int MAX_VALUE_K_UNIT_INDEX = 14;
    private static final int MAX_VALUE_K_UNIT_SIZE = 1;

    private static final int CURRENT_VALUE_K_UNIT_INDEX = 15;
    private static final int CURRENT_VALUE_K_UNIT_SIZE = 1;

    private int MinValueK_Unit;
    private int MaxValueK_Unit;
    private int CurrentValueK_Unit;
    private int MinValue_DigitsAfterPoint;
    private int MaxValue_DigitsAfterPoint;
    private int CurrentValue_DigitsAfterPoint;

    public RecordedMeasureValuesFormat() {

    }

    public RecordedMeasureValuesFormat(Parcel source) {
        readFromParcel(source);
    }

    static RecordedMeasureValuesFormat parse(byte[] rawByte,int startAt) {
        byte[] rawByte_1 = new byte[2];
        RecordedMeasureValuesFormat rEcordMeasureValuesFormat = new RecordedMeasureValuesFormat();
        // startAt + 2 must not exceed rawByte.length, otherwise System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(rawByte, startAt, rawByte_1, 0, 2);
        rEcordMeasureValuesFormat.parseElements(rawByte_1, rEcordMeasureValuesFormat);
        return rEcordMeasureValuesFormat;
    }
    
    /**
     * Writes into the object passed in, not into this, and parse passes the same new instance for
     * both. For example, bytes 0x1B 0x05 give 0001101100000101, so min digits 01 = 1, max 10 = 2
     * and current 11 = 3, and the K unit bits are 1, 0 and 1 for min, max and current.
     */
    void parseElements(byte[] rawByte,RecordedMeasureValuesFormat rEcordMeasureValuesFormat){
        String byteString = toBinaryString(rawByte,REC_MEASURE_VALUES_FORMAT_SIZE);
        rEcordMeasureValuesFormat.setMinValue_DigitsAfterPoint( Integer.parseInt(byteString.substring(MIN_VALUE_DIGITS_AFTERPOINT_INDEX,
                MIN_VALUE_DIGITS_AFTERPOINT_INDEX+MIN_VALUE_DIGITS_AFTERPOINT_SIZE), 2));
        rEcordMeasureValuesFormat.setMaxValue_DigitsAfterPoint(Integer.parseInt(byteString.substring(MAX_VALUE_DIGITS_AFTERPOINT_INDEX,
                MAX_VALUE_DIGITS_AFTERPOINT_INDEX+MAX_VALUE_DIGITS_AFTERPOINT_SIZE), 2));
        rEcordMeasureValuesFormat.setCurrentValue_DigitsAfterPoint(Integer.parseInt(byteString.substring(CURRENT_VALUE_DIGITS_AFTERPOINT_INDEX,
                CURRENT_VALUE_DIGITS_AFTERPOINT_INDEX+CURRENT_VALUE_DIGITS_AFTERPOINT_SIZE), 2));
        rEcordMeasureValuesFormat.setMinValueK_Unit(Integer.parseInt(byteString.substring(MIN_VALUE_K_UNIT_INDEX,
                MIN_VALUE_K_UNIT_INDEX+MIN_VALUE_K_UNIT_SIZE), 2));
        rEcordMeasureValuesFormat.setMaxValueK_Unit(Integer.parseInt(byteString.substring(MAX_VALUE_K_UNIT_INDEX,
                MAX_VALUE_K_UNIT_INDEX+MAX_VALUE_K_UNIT_SIZE), 2));
        rEcordMeasureValuesFormat.setCurrentValueK_Unit(Integer.parseInt(byteString.substring(CURRENT_VALUE_K_UNIT_INDEX,
                CURRENT_VALUE_K_UNIT_INDEX+CURRENT_VALUE_K_UNIT_SIZE), 2));
    }

    // zero-padded bit string of the first two bytes
    static String toBinaryString(byte[] raw,int lenght){
        // The & 0xFF maps negative bytes to 128..255, and zero padding keeps each byte exactly 8
        // characters. Without the padding, 0x05 would give "101" and every later slice would be
        // shifted.
        String s1 = String.format("%8s", Integer.toBinaryString(raw[0] & 0xFF)).replace(' ', '0');
        String s2 = String.format("%8s", Integer.toBinaryString(raw[1] & 0xFF)).replace(' ', '0');
        return s1 + s2;
    }

    public int getCurrentValueK_Unit() {
        return CurrentValueK_Unit;
    }

    public void setCurrentValueK_Unit(int currentValueK_Unit) {
        CurrentValueK_Unit = currentValueK_Unit;
    }

    public int getMaxValueK_Unit() {
        return MaxValueK_Unit;
    }

    public void setMaxValueK_Unit(int maxValueK_Unit) {
        MaxValueK_Unit = maxValueK_Unit;
    }

    public int getMinValueK_Unit() {
        return MinValueK_Unit;
    }

    public void setMinValueK_Unit(int minValueK_Unit) {
        MinValueK_Unit = minValueK_Unit;
    }

    public int getCurrentValue_DigitsAfterPoint() {
        return CurrentValue_DigitsAfterPoint;
    }

    public void setCurrentValue_DigitsAfterPoint(int currentValue_DigitsAfterPoint) {
        CurrentValue_DigitsAfterPoint = currentValue_DigitsAfterPoint;
    }

    public int getMaxValue_DigitsAfterPoint() {
        return MaxValue_DigitsAfterPoint;
    }

    public void setMaxValue_DigitsAfterPoint(int maxValue_DigitsAfterPoint) {
        MaxValue_DigitsAfterPoint = maxValue_DigitsAfterPoint;
    }

    public int getMinValue_DigitsAfterPoint() {
        return MinValue_DigitsAfterPoint;
    }

    public void setMinValue_DigitsAfterPoint(int minValue_DigitsAfterPoint) {
        MinValue_DigitsAfterPoint = minValue_DigitsAfterPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private void readFromParcel(Parcel in) {

    }
}
