/*
 * Decodes one recording campaign from its raw bytes and orders campaigns for display.
 * ParseRecorded_Measures reads an identifier at byte 4 and hands the block at byte 6 to
 * RecordingCampaignGeneralInformation.parse. It then cuts everything from byte 14 onward into
 * bundles of the decoded bundle size and passes each bundle to RecordedMeasure.parseValues with
 * the identifier and general information. compareTo ranks campaigns by date, then time, then
 * recording index, using dates set from outside after parsing. The two label helpers turn numeric
 * codes into display text, and getCouplingMode branches on the stored identifier.
 */
package communication;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.nordaDex.R;

import java.util.ArrayList;
import java.util.Date;

public class RecordedCampaign implements Parcelable,Comparable<RecordedCampaign>{

    private static final String TAG = RecordedCampaign.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Byte offset of the campaign identifier in the campaign buffer, just before the general
     * information block at byte 6.
     */
    private static final int RECORDED_MEASURE_IDENTIFIER_INDEX = 4;

    /**
     * Holds one entry per complete bundle, in buffer order, and the list position matches the i
     * passed to RecordedMeasure.parseValues.
     */
    private ArrayList<RecordedMeasure> mRecordedMeasures;
    private Date mCurrentDate;
    private Date mCurrentTime;
    /**
     * Set from byte 4 of the campaign buffer, and getCouplingMode branches on it rather than on
     * its own argument.
     */
    private int Recorded_Measure_Identifier ;
    private RecordingCampaignGeneralInformation RecGeneralInformation; //4 bytes



    public RecordedCampaign() {

    }

    public RecordedCampaign(Parcel in) {
        readFromParcel(in);
    }

    
    
    static RecordedCampaign ParseRecorded_Measures(byte[] rawByte, int campaign_Size,
                                                   int campaignNumber) {
        RecordedCampaign recordedMeasures_format = new RecordedCampaign();
        recordedMeasures_format.mRecordedMeasures = new ArrayList<RecordedMeasure>();
        // identification
        Log.d(TAG, "#########################################");
        Log.d(TAG, "#           Campaign N: " + (campaignNumber+1) + "              #");
        Log.d(TAG, "#########################################");
        // The identifier must be stored first because every parseValues call below reads it back.
        recordedMeasures_format.setRecorded_Measure_Identifier(rawByte);
        // general information
        recordedMeasures_format.setRecGeneralInformation(RecordingCampaignGeneralInformation
            .parse(rawByte));
        int bundleSize = recordedMeasures_format.RecGeneralInformation.getRecordingBundleSize();
        // Capping at the array length keeps the bundle copies inside rawByte even when
        // campaign_Size claims more bytes than were passed.
        int availableSize = Math.min(campaign_Size, rawByte.length);
        // Only whole bundles after the 14-byte header are parsed, and a bundle size of zero yields
        // none instead of dividing by zero. For example, 50 available bytes and a bundle size of
        // 12 give (50 - 14) / 12 = 3 measures at offsets 14, 26 and 38. Fewer than 14 bytes gives
        // a count of zero or below, so the loop never runs.
        int mRecordedMeasuresSize = bundleSize > 0 ? (availableSize - 14) / bundleSize : 0;
        int index = 14;
        for (int i = 0; i < mRecordedMeasuresSize; i++) {
            byte[] raw = new byte[recordedMeasures_format.getRecGeneralInformation()
                    .getRecordingBundleSize()];
            System.arraycopy(rawByte, index, raw, 0, recordedMeasures_format.getRecGeneralInformation()
                    .getRecordingBundleSize());
            recordedMeasures_format.mRecordedMeasures
                    .add(RecordedMeasure.parseValues(
                            recordedMeasures_format.getRecorded_Measure_Identifier(),
                        recordedMeasures_format.getRecGeneralInformation(), raw, i));
            // Advances by one bundle so the next copy starts right after this one, and trailing
            // bytes shorter than a bundle are ignored.
            index += recordedMeasures_format.getRecGeneralInformation()
                    .getRecordingBundleSize();
        }
        return recordedMeasures_format;
    }

    void setRecorded_Measure_Identifier(byte[] raw) {
        this.Recorded_Measure_Identifier = ModbusInterface_2.
                Modbus_ParseIntFromRecord(raw, RECORDED_MEASURE_IDENTIFIER_INDEX);
        Log.d(TAG, "Recorded_Measure_Identifier: " + Recorded_Measure_Identifier);
    }

    public int getRecorded_Measure_Identifier() {
        return Recorded_Measure_Identifier;
    }

    public RecordingCampaignGeneralInformation getRecGeneralInformation() {
        return RecGeneralInformation;
    }

    public void setRecGeneralInformation(RecordingCampaignGeneralInformation recGeneralInformation) {
        this.RecGeneralInformation = recGeneralInformation;
    }

    public ArrayList<RecordedMeasure> getmRecordedMeasures() {
        return mRecordedMeasures;
    }

    public void setmRecordedMeasures(ArrayList<RecordedMeasure> mRecordedMeasures) {
        this.mRecordedMeasures = mRecordedMeasures;
    }

    
    

    public Date getmCurrentDate() {
        return mCurrentDate;
    }

    /**
     * Keeps the caller's own Date object and clears its hours, minutes and seconds in place, so
     * the argument changes too. Dates that differ only in those fields then compare equal in
     * compareTo, which then falls through to the time.
     */
    public void setmCurrentDate(Date mDateAt_minute_oo) {
        this.mCurrentDate = mDateAt_minute_oo;
        if (mDateAt_minute_oo != null) {
            mDateAt_minute_oo.setSeconds(0);
            mDateAt_minute_oo.setHours(0);
            mDateAt_minute_oo.setMinutes(0);
        }
    }

    public Date getmCurrentTime() {
        return mCurrentTime;
    }

    public void setmCurrentTime(Date mTimeAt_minute_oo) {
        this.mCurrentTime = mTimeAt_minute_oo;
    }

    /**
     * Both campaigns need their general information set. Long.compareTo gives only -1, 0 or 1, so
     * -2 can mark a missing value. The date decides first, then the time, then the recording
     * index. For example, date -1 with time 1 gives -1.
     */
    @Override
    public int compareTo(RecordedCampaign recordedCampaign) {
        // Both indices are 7-bit values from the general information, so the difference stays
        // between -127 and 127 and its sign gives the order.
        int recordingIndex = this.getRecGeneralInformation().getRecordingIndex() -
                recordedCampaign.getRecGeneralInformation().getRecordingIndex();
        int time = -2;
        int date = -2;
        if (mCurrentTime != null && recordedCampaign.getmCurrentTime() != null)
            time = Long.valueOf(mCurrentTime.getTime()).compareTo(recordedCampaign.mCurrentTime.getTime());
        if (mCurrentDate != null && recordedCampaign.getmCurrentDate() != null)
            date = Long.valueOf(mCurrentDate.getTime()).compareTo(recordedCampaign.mCurrentDate.getTime());

        // -2 means the value is missing on one of the two campaigns
        if (date > -2) {
            if (time > -2) {
                if (date != 0)
                    return date;
                if (time != 0)
                    return time;
                return recordingIndex;
            } else {
                if (date == 0)
                    return recordingIndex;
                return date;
            }
        } else {
            if (time > -2) {
                if (time == 0)
                    return recordingIndex;
                return time;
            } else {
                return recordingIndex;
            }

        }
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
     * Maps a code to a localized unit label from the app resources. Several codes share one label,
     * for example 1, 769 and 1025 all give R.string.volt, and any other code comes back as its
     * decimal text, such as "7".
     */
    public static String getSwitchPosition(Context context,int code) {
        switch (code) {
            case 1:case 769: case 1025:
                return context.getString(R.string.volt);
            case 2:case 770:case 1026:
                return context.getString(R.string.current);
            case 4:
                return context.getString(R.string.ohm);
            case 248:
                return context.getString(R.string.watt);
            default: return ""+code;
        }
    }

    /**
     * For the identifiers grouped under volt, current and watt in getSwitchPosition, code 0 to 3
     * picks a coupling label and any other code gives an empty string. Identifier 4 always gives
     * an empty string, and any other identifier returns its own decimal text whatever the code is.
     */
    public String getCouplingMode(int code) {
        switch (Recorded_Measure_Identifier) {
            case 1:case 769: case 1025:
            case 2:case 770:case 1026:case 248:
                switch (code){
                    case 0: return"Auto AC+DC";
                    case 1: return"DC";
                    case 2: return"AC";
                    case 3: return"AC+DC";
                    default:return "";
                }
            case 4:
                return "";
            default: return ""+Recorded_Measure_Identifier;
        }
    }

}
