/*
 * Holds one decoded measurement, a 32-bit status and 36 floats, and passes it between Android
 * components as a Parcelable. GenerateRecordFromBytes reads status bytes 0-3 both as a Status
 * object built from a 32-character bit string and as a number. The 36 big-endian floats follow
 * from byte 4. writeToParcel and readFromParcel handle the fields in the same order.
 */
package communication;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Record implements Parcelable{//make the class an instance of Parcelable

    //This constant follow the structure of a record ( having ONLY the DATA BLOCK !!!    )
    public static final int MAX_FLOATS_NUMBER = 36;
    /**
     * Minimum accepted length; 4 status bytes plus 36*4 float bytes make 148, so 150 leaves at
     * least two bytes unread.
     */
    public static final int RECORD_LENGTH = 150;
    public static final int FLOAT_SIZE = 4;
    public static final int FLOATS_TAB_SIZE = MAX_FLOATS_NUMBER * FLOAT_SIZE;
    public static final int STATUS_SIZE = 4;
    public static final int STATUS_INDEX = 0;
    public static final int FLOATS_TAB_INDEX = STATUS_SIZE;
    /**
     * The 36-element array created here also receives the values read from a Parcel.
     */
    public float[] Floats_Tab = new float[36];
    private long Status_Integer = 0;
    private final static String TAG = "Record";
    private static final boolean DEBUG = false;
    private Status Status_value;

    public Record(){}

    public static Record GenerateRecordFromBytes(byte[] record_bytes){

        // A short array gives null rather than an exception, so getMode on the caller's side needs
        // a null check.
        if(record_bytes.length<RECORD_LENGTH){
            Log.e(TAG,">GenerateRecordFromBytes error " + record_bytes.length + "<" + RECORD_LENGTH);
            return null;//Return the null reference
        }
        Record l_record= new Record();
        //Get the status bits and convert them to a Status object
        l_record.Status_value = Status.generateStatusFromBits(GetStatusFromRecord(record_bytes));

        // The same four status bytes, read big-endian.
        l_record.Status_Integer = (int) ModbusInterface_2.Modbus_ParseLongFromRecord(record_bytes,0);

        l_record.Floats_Tab = new float[MAX_FLOATS_NUMBER];
        //Parse the floats following the status
        for(int i=0;i<Record.MAX_FLOATS_NUMBER;i++){
            // Float i starts at byte 4+4i, so i=35 covers bytes 144 to 147.
            l_record.Floats_Tab[i] = ModbusInterface_2.Modbus_ParseFloatFromRecord(record_bytes, FLOAT_SIZE * i + FLOATS_TAB_INDEX);
        }

        return l_record;
    }

    public static String GetStatusFromRecord(byte[] record_data){

        String l_status_value = new String();
        // Each status byte becomes 8 binary characters padded with zeros, most significant bit
        // first: 0x05 gives "00000101". Four bytes give 32 characters.
        l_status_value = String.format("%8s", Integer.toBinaryString(record_data[STATUS_INDEX+0] & 0xFF)).replace(' ', '0');
        l_status_value += String.format("%8s", Integer.toBinaryString(record_data[STATUS_INDEX+1] & 0xFF)).replace(' ', '0');
        l_status_value += String.format("%8s", Integer.toBinaryString(record_data[STATUS_INDEX+2] & 0xFF)).replace(' ', '0');
        l_status_value += String.format("%8s", Integer.toBinaryString(record_data[STATUS_INDEX+3] & 0xFF)).replace(' ', '0');

        return l_status_value;
    }

    public void setStatus_value(Status status_value){Status_value = status_value;}

    public int getMode(){
        // Throws NullPointerException on a Record made with the empty constructor, because no
        // Status has been set.
        return Status_value.getMode();

    }

    /*Methods to implement for the Parcelable*/

    public Record(Parcel in){//constructor needed by the parcelable
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        //Method to override to be a Parcelable
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {//Write all the field to be writable to a parcel
        // The order must match readFromParcel: status number, floats, then Status.
        dest.writeLong(Status_Integer);
        dest.writeFloatArray(Floats_Tab);
        dest.writeParcelable(Status_value,flags);
    }

    public static Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    private void readFromParcel(final Parcel input) {
        this.Status_Integer = input.readLong();
        // Fills the existing 36-element array in place rather than allocating a new one.
        input.readFloatArray(this.Floats_Tab);
        this.Status_value = input.readParcelable(Status.class.getClassLoader());
    }

    /*Getters and setters*/

    public float[] getFloats_Tab() {
        return Floats_Tab;
    }

    public void setFloats_Tab(float[] floats_Tab) {
        Floats_Tab = floats_Tab;
    }

    public long getStatus_Integer() {
        return Status_Integer;
    }

    public void setStatus_Integer(long status_Integer) {
        Status_Integer = status_Integer;
    }

    public Status getStatus_value() {
        return Status_value;
    }

    public boolean isRecordValid(){
        // A status of zero marks the record as invalid; any other value is valid.
        if(Status_Integer == 0){
            return false;
        }else{
            return true;
        }
    }
}
