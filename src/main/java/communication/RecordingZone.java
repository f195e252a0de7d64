/*
 * Splits a buffer that holds several recording campaigns back to back and parses each one. parse
 * walks the buffer from byte 0 and asks Get_recording_Campaign_size where the current campaign
 * ends. It copies that slice to RecordedCampaign.ParseRecorded_Measures and finally reports the
 * list of slice sizes to ModbusInterface_2.setSizeRecordCompains. getmRecCampaigns returns the
 * campaigns largest-first by compareTo.
 */
package communication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordingZone implements Parcelable {

    private static final String TAG = RecordingZone.class.getSimpleName();
    private static final boolean DEBUG = false;
    private ArrayList<RecordedCampaign> mRecCampaigns;

    public static RecordingZone parse(byte[] rawByte, int length, int recordingCompainNumber) {
        int index = 0;
        List<Integer> indexToError = new ArrayList<Integer>();
        RecordingZone recordingZone = new RecordingZone();
        recordingZone.mRecCampaigns = new ArrayList<RecordedCampaign>();
        for (int i=0;i<recordingCompainNumber;i++) {
            // The search limit is length * 2, and Get_recording_Campaign_size caps it to the array
            // size.
            int campaign_Size =  Get_recording_Campaign_size(rawByte,length*2,index);
            // A start too near the end gets the minimum size of 14, which can run past the buffer.
            // In that case parsing stops, and the campaigns already parsed are kept and their
            // sizes still reported.
            if (campaign_Size > rawByte.length - index) {
                break;
            }
            byte[] aux = new byte[campaign_Size];
            System.arraycopy(rawByte, index, aux, 0, campaign_Size);
            recordingZone.mRecCampaigns.add(RecordedCampaign.ParseRecorded_Measures(aux,campaign_Size,i));
            indexToError.add(campaign_Size);
            index += campaign_Size;
        }
        ModbusInterface_2.setSizeRecordCompains(indexToError);
        return recordingZone;
    }

    public static int Get_recording_Campaign_size(byte[] rawByte,int end,int init) {
        // skip the 14-byte campaign header, then look for four consecutive 0xFF bytes
        int index = init + 14;
        boolean is_recording_compain_identifier = false;
        int campaign_Size = 0;
        int limit = Math.min(end, rawByte.length);
        while (index < limit && !is_recording_compain_identifier){
            // -1 is 0xFF as a signed byte, and index + 3 < limit keeps all four reads inside the
            // limit.
            if (index + 3 < limit && rawByte[index] == -1 && rawByte[index+1] == -1 &&
                    rawByte[index+2] == -1 && rawByte[index+3] == -1) {
                is_recording_compain_identifier = true;
            }else {
                index ++ ;
            }
        }
        // The campaign ends where the four 0xFF bytes start, so those bytes open the next slice.
        // For example, init 0 with the marker at bytes 40-43 gives a size of 40. With no marker
        // the size runs to the limit and the campaign takes the rest.
        campaign_Size = index - init;
        return campaign_Size;
    }

    public ArrayList<RecordedCampaign> getmRecCampaigns() {
        if (mRecCampaigns == null) return mRecCampaigns;
        // Sorts the stored list in place on every call and then reverses it, so callers get the
        // same list object with the largest campaign by compareTo first.
        Collections.sort(mRecCampaigns,new Comparator<RecordedCampaign>() {
            @Override
            public int compare(RecordedCampaign lhs, RecordedCampaign rhs) {
                return lhs.compareTo(rhs);
            }
        });
        Collections.reverse(mRecCampaigns);
        return mRecCampaigns;
    }

    public void setmRecCampaigns(ArrayList<RecordedCampaign> recCampaigns) {
        this.mRecCampaigns = recCampaigns;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public RecordingZone() {
    }


    public static Parcelable.Creator<RecordingZone> CREATOR = new Parcelable.Creator<RecordingZone>() {
        @Override
        public RecordingZone createFromParcel(Parcel in) {
            return new RecordingZone();
        }

        @Override
        public RecordingZone[] newArray(int size) {
            return new RecordingZone[size];
        }
    };
}
