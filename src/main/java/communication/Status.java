/*
 * Holds one decoded instrument status word: generateStatusFromBits cuts a string of binary digits
 * into fixed fields (mode, coupling, min/max/peak and single-bit flags) and stores them in public
 * fields. The object then travels between Android components as a Parcelable, where writeToParcel
 * and readFromParcel must keep the same field order. getMode, getSwitchPosition and
 * getCouplingMode turn the mode and coupling numbers into display labels, some from constants here
 * and some from string resources through a Context. The many MODE_* integers are index constants
 * grouped by measurement family, and values repeat across and within families, so a number has
 * meaning only together with its family.
 */
package communication;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.nordaDex.R;

public class Status implements Parcelable
{
    /**
     * Log tag used when generateStatusFromBits rejects a short input.
     */
    private static final String TAG = Status.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Short display labels; several are returned by getMode, and the "•" character joins labels
     * that are shown together.
     */
    public final static String TITLE_S = "S";
    public final static String TITLE_P = "P";
    public final static String TITLE_Q = "Q";
    public final static String TITLE_PF = "PF";
    public final static String TITLE_DF = "DF";
    public final static String TITLE_DPF = "DPF";
    public final static String TITLE_DF_DPF = "DF•DPF";
    public final static String TITLE_P_Q_S = "P•Q•S";
    public final static String TITLE_V_RMS="V RMS";
    public final static String TITLE_V_DC = "V DC";
    public final static String TITLE_V_AC="V AC";
    public final static String TITLE_V_AC_DC = "V AC+DC";
    public final static String TITLE_V_AUTO_AC_DC = "V Auto AC+DC";
    public final static String TITLE_A_RMS="A RMS";
    public final static String TITLE_A_DC = "A DC";
    public final static String TITLE_A_AC="A AC";
    public final static String TITLE_A_AC_DC = "A AC+DC";
    public final static String TITLE_A_AUTO_AC_DC = "A Auto AC+DC";
    public final static String TITLE_DC = "DC";
    public final static String TITLE_RMS = "RMS";
    public final static String TITLE_WATT_DC = "W DC";
    public final static String TITLE_WATT_AC = "W AC";
    public final static String TITLE_WATT_AC_DC = "W AC+DC";
    /**
     * Unicode U+2126, the Ohm sign.
     */
    public final static String TITLE_OHM = "\u2126";
    public final static String TITLE_THDR = "THDr";
    public final static String TITLE_THDF = "THDf";
    public final static String TITLE_HARMONICS_THD_RMS_FREQ = "TH•RMS•F";
    /**
     * Suffix with a leading space so it can be appended directly to a title; the escapes are
     * capital Sigma, the digit 3 and capital Phi.
     */
    public static final String THREE_PHASE = " (\u03A33\u03A6)";

    /**
     * Coupling codes are the values of the two-bit coupling field, so all four possible values
     * 0..3 have a name; getMode and getCouplingMode switch on them.
     */
    public final static int AUTO_AC_DC_COUPLING = 0;
    public final static int DC_COUPLING = 1;
    public final static int AC_COUPLING = 2;
    public final static int AC_DC_COUPLING = 3;

    // Watt Modes
    public final static int MODE_SIZE = 8;
    /**
     * Watt indexes come in groups of three (max, avg, min) for P, Q, S, DC, PF and DPF, so index =
     * 3 × group + offset; for example, Q avg = 3 × 1 + 1 = 4. The MODE_SIZE constant above is also
     * used as the bit width of the mode field in generateStatusFromBits.
     */
    public final static int MODE_WATT_P_MAX = 0;
    public final static int MODE_WATT_P_AVG = 1;
    public final static int MODE_WATT_P_MIN = 2;
    public final static int MODE_WATT_Q_MAX = 3;
    public final static int MODE_WATT_Q_AVG = 4;
    public final static int MODE_WATT_Q_MIN = 5;
    public final static int MODE_WATT_S_MAX = 6;
    public final static int MODE_WATT_S_AVG = 7;
    public final static int MODE_WATT_S_MIN = 8;
    public final static int MODE_WATT_DC_MAX = 9;
    public final static int MODE_WATT_DC_AVG = 10;
    public final static int MODE_WATT_DC_MIN = 11;
    public final static int MODE_WATT_PF_MAX = 12;
    public final static int MODE_WATT_PF_AVG = 13;
    public final static int MODE_WATT_PF_MIN = 14;
    public final static int MODE_WATT_DPF_MAX = 15;
    public final static int MODE_WATT_DPF_AVG = 16;
    public final static int MODE_WATT_DPF_MIN = 17;
    // Volt Modes
    public final static int MODE_VOLTAGE_CURRENT_RMS_MAX = 0;
    public final static int MODE_VOLTAGE_CURRENT_RMS_AVG = 1;
    public final static int MODE_VOLTAGE_CURRENT_RMS_MIN = 2;
    public final static int MODE_VOLTAGE_CURRENT_RMS_PEAK_P = 3;
    public final static int MODE_VOLTAGE_CURRENT_RMS_PEAK_M = 4;
    public final static int MODE_VOLTAGE_CURRENT_DC_MAX = 5;
    public final static int MODE_VOLTAGE_CURRENT_DC_AVG = 6;
    public final static int MODE_VOLTAGE_CURRENT_DC_MIN = 7;
    public final static int MODE_VOLTAGE_CURRENT_DC_PEAK_P = 8;
    public final static int MODE_VOLTAGE_CURRENT_DC_PEAK_M = 9;
    public final static int MODE_VOLTAGE_CURRENT_CREST_FACTOR_MAX = 10;
    /**
     * Ripple shares the values 10, 11 and 12 with crest factor, so these indexes cannot be told
     * apart by number alone.
     */
    public final static int MODE_VOLTAGE_CURRENT_RIPPLE_MAX = 10;
    public final static int MODE_VOLTAGE_CURRENT_CREST_FACTOR_AVG = 11;
    public final static int MODE_VOLTAGE_CURRENT_RIPPLE_AVG = 11;
    public final static int MODE_VOLTAGE_CURRENT_CREST_FACTOR_MIN = 12;
    public final static int MODE_VOLTAGE_CURRENT_RIPPLE_MIN = 12;
    public final static int MODE_VOLTAGE_CURRENT_FREQUENCY_MAX = 13;
    public final static int MODE_VOLTAGE_CURRENT_FREQUENCY_AVG = 14;
    public final static int MODE_VOLTAGE_CURRENT_FREQUENCY_MIN = 15;
    // Ohm modes
    public final static int MODE_OHM_CONTINUITY_MAX_VAL = 0;
    public final static int MODE_OHM_CONTINUITY_AVG_VAL = 1;
    public final static int MODE_OHM_CONTINUITY_MIN_VAL = 2;
    /**
     * The instantaneous continuity index has the same value, 1, as the average.
     */
    public final static int MODE_OHM_CONTINUITY_INST_VAL = 1;
    // Harmonics modes
    public final static int MODE_HARMONICS_THDF_MAX = 29;
    public final static int MODE_HARMONICS_THDR_MAX = 32;
    public final static int MODE_HARMONICS_THDF_MIN = 31;
    public final static int MODE_HARMONICS_THDR_MIN = 34;
    public final static int MODE_HARMONICS_THDF_AVG = 30;
    public final static int MODE_HARMONICS_THDR_AVG = 33;
    public final static int MODE_HARMONICS_FREQ= 35;
    // Instantaneous values

    public static final int MODE_WATT_INST_VAL_P = 1;
    public static final int MODE_WATT_INST_VAL_Q = 4;
    public static final int MODE_WATT_INST_VAL_S = 7;
    public static final int MODE_WATT_INST_VAL_DC = 10;
    public static final int MODE_WATT_INST_VAL_PF = 13;
    public static final int MODE_WATT_INST_VAL_DPF = 16;

    /**
     * These are the voltage/current AVG indexes as well; ripple and crest factor both map to 11.
     */
    public static final int MODE_VOLTAGE_CURRENT_INST_VAL_RMS = 1;
    public static final int MODE_VOLTAGE_CURRENT_INST_VAL_DC = 6;
    public static final int MODE_VOLTAGE_CURRENT_INST_VAL_RIPPLE = 11;
    public static final int MODE_VOLTAGE_CURRENT_INST_VAL_CREST_FACTOR = 11;
    public static final int MODE_VOLTAGE_CURRENT_INST_VAL_FREQUENCY = 14;

    public final static int MODE_HARMONICS_RMS_MAX = 26;
    public final static int MODE_HARMONICS_RMS_AVG = 27;
    public final static int MODE_HARMONICS_RMS_MIN = 28;
    /**
     * For H0..H25 the index equals the harmonic order.
     */
    public static final int MODE_HARMONICS_INST_VAL_H0 = 0;
    public static final int MODE_HARMONICS_INST_VAL_H1 = 1;
    public static final int MODE_HARMONICS_INST_VAL_H2 = 2;
    public static final int MODE_HARMONICS_INST_VAL_H3 = 3;
    public static final int MODE_HARMONICS_INST_VAL_H4 = 4;
    public static final int MODE_HARMONICS_INST_VAL_H5 = 5;
    public static final int MODE_HARMONICS_INST_VAL_H6 = 6;
    public static final int MODE_HARMONICS_INST_VAL_H7 = 7;
    public static final int MODE_HARMONICS_INST_VAL_H8 = 8;
    public static final int MODE_HARMONICS_INST_VAL_H9 = 9;
    public static final int MODE_HARMONICS_INST_VAL_H10 = 10;
    public static final int MODE_HARMONICS_INST_VAL_H11 = 11;
    public static final int MODE_HARMONICS_INST_VAL_H12 = 12;
    public static final int MODE_HARMONICS_INST_VAL_H13 = 13;
    public static final int MODE_HARMONICS_INST_VAL_H14 = 14;
    public static final int MODE_HARMONICS_INST_VAL_H15 = 15;
    public static final int MODE_HARMONICS_INST_VAL_H16 = 16;
    public static final int MODE_HARMONICS_INST_VAL_H17 = 17;
    public static final int MODE_HARMONICS_INST_VAL_H18 = 18;
    public static final int MODE_HARMONICS_INST_VAL_H19 = 19;
    public static final int MODE_HARMONICS_INST_VAL_H20 = 20;
    public static final int MODE_HARMONICS_INST_VAL_H21 = 21;
    public static final int MODE_HARMONICS_INST_VAL_H22 = 22;
    public static final int MODE_HARMONICS_INST_VAL_H23 = 23;
    public static final int MODE_HARMONICS_INST_VAL_H24 = 24;
    public static final int MODE_HARMONICS_INST_VAL_H25 = 25;
    /**
     * These aliases take the values 26, 27, 28 and 29, which are the same numbers as RMS max, RMS
     * avg, RMS min and THDf max.
     */
    public static final int MODE_HARMONICS_INST_VAL_RMS = MODE_HARMONICS_RMS_MAX;
    public static final int MODE_HARMONICS_INST_VAL_THDF = MODE_HARMONICS_RMS_AVG;
    public static final int MODE_HARMONICS_INST_VAL_THDR = MODE_HARMONICS_RMS_MIN;
    public static final int MODE_HARMONICS_INST_VAL_FREQ = MODE_HARMONICS_THDF_MAX;
    public static final long INVALID_DATA = 0;
    public static final int DISABLED = 0;
    /**
     * DISABLED (0), MIN_MAX_ACTIVATED (1) and PEAK_ACTIVATED (2) lie within the range 0..3 that
     * the two-bit min/max/peak field can hold.
     */
    public static final int PEAK_ACTIVATED = 2;
    /**
     * Holds the switch-position code decoded from the eight-bit mode field (0..255); the label
     * methods compare it with VOLTAGE_MODE..INRUSH_MODE.
     */
    public int Mode;
    /**
     * A value of -1 means not yet decoded. It matches no coupling code, so getCouplingMode returns
     * "" and getMode falls through to "".
     */
    public int Coupling = -1;
    public int MinMaxPeak =-1;
    public boolean Hold;
    /**
     * Stores the raw bit at BATTERY_LEVEL_INDEX. The getter with the same name returns its
     * negation, so a stored true reads back as false through isLowBatteryLevel().
     */
    public boolean isLowBatteryLevel;
    public boolean Rec;
    public boolean MemFull;
    /**
     * Raw phase bit; isThree_Phase() reports it only while in watt mode.
     */
    public boolean Three_Phase;
    /**
     * campaign_ref and status_id are not part of the bit string; they are set only through their
     * setters or read back from a Parcel.
     */
    public int campaign_ref;
    public int status_id;


    /**
     * Leaves Mode at 0, Coupling and MinMaxPeak at -1, and every flag false.
     */
    public Status()
    {

    }

    /**
     * Used by CREATOR to rebuild an instance in the same order that writeToParcel used.
     */
    public Status(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Bit positions are string indexes counted from the left, with index 0 as the first character.
     * Characters 0–14 are never read; 15 is phase, 16 memory full, 17 recording, 18 battery, 19
     * hold, 20–21 min/max/peak, 22–23 coupling and 24–31 mode.
     */
    public static final int STATUS_BITS_SIZE =32;
    public static final int MIN_MAX_ACTIVATED =1;
    /**
     * Switch-position codes stored in Mode; they are unrelated to the MODE_* index constants
     * above.
     */
    public static final int VOLTAGE_MODE =8;
    public static final int CURRENT_MODE =9;
    public static final int CONTINUITY_MODE =10;
    public static final int OHM_MODE =11;
    public static final int WATT_MODE =12;
    public static final int HARMONICSV_MODE =13;
    public static final int HARMONICSI_MODE =14;
    public static final int INRUSH_MODE =15;
    /**
     * PHI_INDEX is a bit position, while INRUSH_MODE is a mode code, even though both equal 15.
     */
    public static final int PHI_INDEX = 15;
    public static final int REC_INDEX = 17;
    public static final int MEM_FULL_INDEX = 16;
    public static final int BATTERY_LEVEL_INDEX = 18;
    public static final int HOLD_INDEX = 19;
    public static final int MIN_MAX_PEAK_INDEX = 20;
    public static final int MIN_MAX_PEAK_SIZE = 2;
    public static final int COUPLING_INDEX = 22;
    public static final int COUPLING_SIZE = 2;
    public static final int MODE_INDEX = 24;


    /**
     * Parses the fixed-position fields with Integer.parseInt in base 2 and tests single characters
     * for the flags. Any character in a parsed field other than 0 or 1 makes parseInt throw
     * NumberFormatException.
     */
    public static Status generateStatusFromBits(String bits)
    {
        Status status = new Status();
        // Returns null for fewer than 32 characters, so callers must check for it. Longer strings
        // are accepted, and characters past index 31 are ignored.
        if(bits.length()< STATUS_BITS_SIZE) {
            Log.e(TAG, ">Status_generateStatusFromBits error " + bits.length() + "<" + STATUS_BITS_SIZE);
            return null;
        }
        // Example: if characters 24–31 are "00001100", Mode becomes 12, which is WATT_MODE.
        status.setMode(Integer.parseInt(bits.substring(MODE_INDEX,MODE_INDEX+ MODE_SIZE),2));
        status.setCoupling(Integer.parseInt(bits.substring(COUPLING_INDEX,COUPLING_INDEX+ COUPLING_SIZE),2));
        status.setMinMaxPeak(Integer.parseInt(bits.substring(MIN_MAX_PEAK_INDEX,MIN_MAX_PEAK_INDEX+ MIN_MAX_PEAK_SIZE),2));
        // Any character other than '0' counts as set, not just '1'.
        status.setHold((bits.charAt(HOLD_INDEX))!='0'&&true);
        status.setBatteryLevel((bits.charAt(BATTERY_LEVEL_INDEX))!='0'&&true);
        status.setRec((bits.charAt(REC_INDEX))!='0'&&true);
        status.setMemFull((bits.charAt(MEM_FULL_INDEX))!='0'&&true);
        status.setThree_Phase((bits.charAt(PHI_INDEX))!='0'&&true);

        return status;
    }


    /**
     * Returns a copy of bits with one character forced to '1' or '0', leaving the input string
     * unchanged. An index outside the string makes setCharAt throw
     * StringIndexOutOfBoundsException. Pass one of the single-bit *_INDEX constants.
     */
    public static String setStatusNewValue(String bits, int index, boolean value) throws Exception
    {
        StringBuffer sb = new StringBuffer(bits);
        if(value) {
            sb.setCharAt(index,"1".charAt(0));
        } else {
            sb.setCharAt(index,"0".charAt(0));
        }
        return sb.toString();
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public int getCoupling() {
        return Coupling;
    }

    public void setCoupling(int coupling) {
        Coupling = coupling;
    }

    public int getMinMaxPeak() {
        return MinMaxPeak;
    }

    public void setMinMaxPeak(int minMaxPeak) {
        MinMaxPeak = minMaxPeak;
    }

    public boolean isHold() {
        return Hold;
    }

    public void setHold(boolean hold) {
        Hold = hold;
    }

    /**
     * Returns the inverse of the stored bit.
     */
    public boolean isLowBatteryLevel() {
        return !isLowBatteryLevel;
    }

    /**
     * Stores the value unchanged, without the inversion that the getter applies.
     */
    public void setBatteryLevel(boolean batteryLevel) {
        isLowBatteryLevel = batteryLevel;
    }

    public boolean isRec() {
        return Rec;
    }

    public void setRec(boolean rec) {
        Rec = rec;
    }

    public boolean isMemFull() {
        return MemFull;
    }

    public void setMemFull(boolean memFull) {
        MemFull = memFull;
    }

    /**
     * Returns false outside WATT_MODE whatever the stored bit is.
     */
    public boolean isThree_Phase() {
        if (this.Mode!=WATT_MODE)
            return false;
        return Three_Phase;
    }

    public void setThree_Phase(boolean three_Phase) {
        Three_Phase = three_Phase;
    }

    public int getCampaign_ref() {
        return campaign_ref;
    }

    public void setCampaign_ref(int campaign_ref) {
        this.campaign_ref = campaign_ref;
    }

    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match readFromParcel exactly: five ints, then five bytes. Adding a
        // field means adding it at the same position in both methods.
        dest.writeInt(this.Mode);
        dest.writeInt(this.Coupling);
        dest.writeInt(this.MinMaxPeak);
        dest.writeInt(this.campaign_ref);
        dest.writeInt(this.status_id);
        dest.writeByte((byte) (this.Hold ? 1 : 0));
        // Writes the inverse of isLowBatteryLevel, and readFromParcel compares that byte with 0,
        // so the value round-trips: true writes 0, which reads back as true.
        dest.writeByte((byte) (!this.isLowBatteryLevel ? 1 : 0));
        dest.writeByte((byte) (this.MemFull ? 1 : 0));
        // Writes the raw field rather than isThree_Phase(), so the unmasked bit survives
        // parcelling.
        dest.writeByte((byte) (this.Three_Phase ? 1 : 0));
        dest.writeByte((byte) (this.Rec ? 1 : 0));
    }

    /**
     * Reads the five ints and then the five bytes in exactly the order writeToParcel wrote them.
     * Any byte other than 1 reads as false, except the battery byte, which reads as true only for
     * 0.
     */
    private void readFromParcel(Parcel source) {
        this.Mode = source.readInt();
        this.Coupling = source.readInt();
        this.MinMaxPeak = source.readInt();
        this.campaign_ref = source.readInt();
        this.status_id = source.readInt();
        this.Hold = source.readByte() == 1;
        this.isLowBatteryLevel = source.readByte() == 0;
        this.MemFull = source.readByte() == 1;
        this.Three_Phase = source.readByte() == 1;
        this.Rec = source.readByte() == 1;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to unparcel Status objects and to
     * size arrays of them.
     */
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    /**
     * Builds the title for a switch code plus coupling code. Voltage, current and watt titles come
     * from the constants above, and inrush joins a resource string with a coupling suffix.
     * Continuity and the harmonics modes use resources only. Any unmatched combination returns "".
     */
    public static String getMode(Context context, int mode, int coupling) {
        switch(mode)
        {
            case VOLTAGE_MODE:
            {
                switch(coupling)
                {
                    case Status.AC_DC_COUPLING:
                        return Status.TITLE_V_AC_DC;
                    case Status.AC_COUPLING:
                        return Status.TITLE_V_AC;
                    case Status.DC_COUPLING:
                        return Status.TITLE_V_DC;
                    case Status.AUTO_AC_DC_COUPLING:
                        return Status.TITLE_V_AUTO_AC_DC;
                }
                // break leads to the final return "" when the coupling code is not one of the
                // four, for example -1.
                break;
            }
            case CURRENT_MODE:
            {
                switch(coupling)
                {
                    case Status.AC_DC_COUPLING:
                        return Status.TITLE_A_AC_DC;
                    case Status.AC_COUPLING:
                        return Status.TITLE_A_AC;
                    case Status.DC_COUPLING:
                        return Status.TITLE_A_DC;
                    case Status.AUTO_AC_DC_COUPLING:
                        return Status.TITLE_A_AUTO_AC_DC;
                }
                break;
            }
            // Watt mode has no case for auto coupling, so WATT_MODE with coupling 0 yields "".
            case WATT_MODE:
            {
                switch (coupling) {
                    case Status.AC_DC_COUPLING:
                        return Status.TITLE_WATT_AC_DC;
                    case Status.AC_COUPLING:
                        return Status.TITLE_WATT_AC;
                    case Status.DC_COUPLING:
                        return Status.TITLE_WATT_DC;
                }
                break;
            }
            case OHM_MODE:
                return Status.TITLE_OHM;
            case CONTINUITY_MODE:
                return context.getString(R.string.continuity);
            // Inrush has no AC+DC case, so coupling 3 yields "".
            case INRUSH_MODE:
            {
                String inrush = context.getString(R.string.inrush);
                switch (coupling)
                {
                    case Status.AC_COUPLING:
                        return inrush + " AC";
                    case Status.DC_COUPLING:
                        return inrush + " DC";
                    case Status.AUTO_AC_DC_COUPLING:
                        return inrush + " Auto AC+DC";
                }
                break;
            }
            // Harmonics modes give titles only for AC and AC+DC; DC or auto coupling yields "".
            case HARMONICSV_MODE:
                switch(coupling)
                {
                    case Status.AC_DC_COUPLING:
                        return context.getString(R.string.harmvacdc);
                    case Status.AC_COUPLING:
                        return context.getString(R.string.harmvac);
                }
                break;
            case HARMONICSI_MODE:
                switch(coupling)
                {
                    case Status.AC_DC_COUPLING:
                        return context.getString(R.string.harmaacdc);
                    case Status.AC_COUPLING:
                        return context.getString(R.string.harmaac);
                }
                break;
            // Unknown switch codes, such as the default Mode value of 0, give "".
            default:
                return "";
        }
        return "";
    }

    /**
     * Maps a switch code to its localized name. For an unknown code it returns the number as text,
     * for example 7 gives "7".
     */
    public static String getSwitchPosition(Context context, int switchPosition)
    {
        switch(switchPosition)
        {
            case VOLTAGE_MODE:
                return context.getString(R.string.volt);
            case CURRENT_MODE:
                return context.getString(R.string.current);
            case CONTINUITY_MODE:
                return context.getString(R.string.continuity);
            case OHM_MODE:
                return context.getString(R.string.ohm);
            case WATT_MODE:
                return context.getString(R.string.watt);
            case HARMONICSV_MODE:
                return context.getString(R.string.harmv);
            case HARMONICSI_MODE:
                return context.getString(R.string.harma);
            case INRUSH_MODE:
                return context.getString(R.string.inrush);
            default:
                return switchPosition+"";
        }
    }

    /**
     * Gives the coupling label for modes that have a coupling. It returns "" for ohm and
     * continuity or for an unrecognised Coupling value, and returns the mode number as text for an
     * unknown Mode.
     */
    public String getCouplingMode()
    {
        switch(Mode)
        {
            case INRUSH_MODE:
            case WATT_MODE:
            case HARMONICSV_MODE:
            case HARMONICSI_MODE:
            case CURRENT_MODE:
            case VOLTAGE_MODE:
            {
                switch(Coupling)
                {
                    case Status.AUTO_AC_DC_COUPLING:
                        return "Auto AC+DC";
                    case Status.DC_COUPLING:
                        return "DC";
                    case Status.AC_COUPLING:
                        return "AC";
                    case Status.AC_DC_COUPLING:
                        return "AC+DC";
                }
                return "";
            }
            case OHM_MODE:
            case CONTINUITY_MODE:
                return "";
            default:
                // Example: a freshly constructed Status with Mode 0 returns "0".
                return Mode+"";
        }
    }

    @Override
    public String toString() {
        return null;
    }

    /**
     * Returns 0 because the parcel holds only ints and bytes, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
