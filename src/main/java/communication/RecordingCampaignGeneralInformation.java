/*
 * Decodes the 4-byte general information block of a recording campaign into six bit fields. parse
 * copies bytes 6 to 9 of the campaign buffer, and parseElements turns them into a 32-character bit
 * string with the first byte's top bit at position 0. Each field is a slice of that string read as
 * binary. RecordedCampaign uses the bundle size to split its measures and the recording index to
 * order campaigns.
 */
package communication;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordingCampaignGeneralInformation implements Parcelable {

    private static final String TAG = RecordingCampaignGeneralInformation.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int REC_GENERAL_INFORMATION_SIZE = 4;

    /**
     * These are bit positions in the 32-character string, and each range follows from the field's
     * width. Bundle size has 6 bits (0 to 63), period 10 bits (0 to 1023), harmonic 5 bits (0 to
     * 31), three-phase mode 1 bit, measure mode 2 bits (0 to 3) and recording index 7 bits (0 to
     * 127).
     */
    private static final int RECORDING_BUNDLESIZE_INDEX = 0;
    private static final int RECORDING_BUNDLESIZE_SIZE = 6;

    private static final int PERIOD_SECONDS_INDEX = 6;
    private static final int PERIOD_SECONDS_SIZE = 10;

    /**
     * Position 16 is skipped, and no field reads it.
     */
    private static final int UNUSED_BYTE_INDEX = 16;
    private static final int UNUSED_BYTE_SIZE = 1;

    private static final int HARMONIC_INDEX = 17;
    private static final int HARMONIC_SIZE = 5;

    private static final int THREE_PHASES_MODE_INDEX = 22;
    private static final int THREE_PHASES_MODE_SIZE = 1;

    /**
     * Measure mode spans the last bit of the third byte and the first bit of the fourth.
     */
    private static final int MEASURE_MODE_INDEX = 23;
    private static final int MEASURE_MODE_SIZE = 2;

    private static final int RECORDINGINDEX_INDEX = 25;
    private static final int RECORDINGINDEX_SIZE = 7;

    /**
     * The block starts at byte 6 of the campaign buffer, right after the identifier at byte 4, so
     * parse needs at least 10 bytes or System.arraycopy throws IndexOutOfBoundsException.
     */
    private static final int RECORDING_GENERAL_INFORMATION_INDEX = 6;
    private int RecordingBundleSize;
    private int Period_Seconds;
    private int Harmonic;
    private int ThreePahsesMode;
    private int MeasureMode;
    private int RecordingIndex;



    public RecordingCampaignGeneralInformation() {
    }

    public RecordingCampaignGeneralInformation(Parcel in) {
        readFromParcel(in);
    }

    static RecordingCampaignGeneralInformation parse(byte[] rawByte) {
        RecordingCampaignGeneralInformation recordingCampaignGeneralInformation_format =
                new RecordingCampaignGeneralInformation();
        byte[] rawByte_1 = new byte[REC_GENERAL_INFORMATION_SIZE];
        System.arraycopy(rawByte, RECORDING_GENERAL_INFORMATION_INDEX, rawByte_1, 0,
                REC_GENERAL_INFORMATION_SIZE);
        parseElements(rawByte_1, recordingCampaignGeneralInformation_format);
        return recordingCampaignGeneralInformation_format;
    }


    /**
     * For example, bytes 0x30 0x0A 0x00 0x05 give 00110000000010100000000000000101. Bits 0-5
     * "001100" give a bundle size of 12, bits 6-15 "0000001010" give a period of 10 and bits 25-31
     * "0000101" give a recording index of 5. Harmonic, three-phase mode and measure mode are all
     * 0.
     */
    static void parseElements(byte[] rawByte,
                              RecordingCampaignGeneralInformation recordingCampaignGeneralInformation_format) {
        String byteString = RecordingCampaignGeneralInformation.toBinaryString(rawByte,
                REC_GENERAL_INFORMATION_SIZE);
        recordingCampaignGeneralInformation_format
                .setRecordingBundleSize(Integer.parseInt(byteString.substring(RECORDING_BUNDLESIZE_INDEX,
                        RECORDING_BUNDLESIZE_INDEX + RECORDING_BUNDLESIZE_SIZE), 2));
        recordingCampaignGeneralInformation_format
                .setPeriod_Seconds(Integer.parseInt(byteString.substring(PERIOD_SECONDS_INDEX,
                        PERIOD_SECONDS_INDEX + PERIOD_SECONDS_SIZE), 2));
        recordingCampaignGeneralInformation_format
                .setHarmonic(Integer.parseInt(byteString.substring(HARMONIC_INDEX,
                        HARMONIC_INDEX + HARMONIC_SIZE), 2));
        recordingCampaignGeneralInformation_format
                .setThreePahsesMode(Integer.parseInt(byteString.substring(THREE_PHASES_MODE_INDEX,
                        THREE_PHASES_MODE_INDEX + THREE_PHASES_MODE_SIZE), 2));
        recordingCampaignGeneralInformation_format
                .setMeasureMode(Integer.parseInt(byteString.substring(MEASURE_MODE_INDEX,
                        MEASURE_MODE_INDEX + MEASURE_MODE_SIZE), 2));
        recordingCampaignGeneralInformation_format
                .setRecordingIndex(Integer.parseInt(byteString.substring(RECORDINGINDEX_INDEX,
                        RECORDINGINDEX_INDEX + RECORDINGINDEX_SIZE), 2));
    }

    // zero-padded bit string of the first four bytes
    static String toBinaryString(byte[] raw, int lenght) {
        // Each byte is masked to 0..255 and zero-padded to 8 characters so every field lands at a
        // fixed position; only raw[0] to raw[3] are read.
        String s1 = String.format("%8s", Integer.toBinaryString(raw[0] & 0xFF)).replace(' ', '0');
        String s2 = String.format("%8s", Integer.toBinaryString(raw[1] & 0xFF)).replace(' ', '0');
        String s3 = String.format("%8s", Integer.toBinaryString(raw[2] & 0xFF)).replace(' ', '0');
        String s4 = String.format("%8s", Integer.toBinaryString(raw[3] & 0xFF)).replace(' ', '0');
        return s1 + s2 + s3 + s4;
    }


    public int getRecordingBundleSize() {
        return RecordingBundleSize;
    }

    public void setRecordingBundleSize(int recordingBundleSize) {
        RecordingBundleSize = recordingBundleSize;
    }

    public int getPeriod_Seconds() {
        return Period_Seconds;
    }

    public void setPeriod_Seconds(int period_Seconds) {
        Period_Seconds = period_Seconds;
    }

    public int getHarmonic() {
        return Harmonic;
    }

    public void setHarmonic(int harmonic) {
        Harmonic = harmonic;
    }

    public int getThreePahsesMode() {
        return ThreePahsesMode;
    }

    public void setThreePahsesMode(int threePahsesMode) {
        ThreePahsesMode = threePahsesMode;
    }

    public int getMeasureMode() {
        return MeasureMode;
    }

    public void setMeasureMode(int measureMode) {
        MeasureMode = measureMode;
    }

    public int getRecordingIndex() {
        return RecordingIndex;
    }

    public void setRecordingIndex(int recordingIndex) {
        RecordingIndex = recordingIndex;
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

    /**
     * Android uses this creator to rebuild single instances and arrays of this type from a Parcel.
     */
    public static Parcelable.Creator<RecordingCampaignGeneralInformation> CREATOR =
            new Parcelable.Creator<RecordingCampaignGeneralInformation>() {
                @Override
                public RecordingCampaignGeneralInformation createFromParcel(Parcel source) {
                    return new RecordingCampaignGeneralInformation(source);
                }

                @Override
                public RecordingCampaignGeneralInformation[] newArray(int size) {
                    return new RecordingCampaignGeneralInformation[size];
                }
            };
}
