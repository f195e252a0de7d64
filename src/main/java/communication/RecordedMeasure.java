/*
 * Decodes one recorded measurement from a device record into integer current, max and min values
 * plus a value format for each quantity, and holds them behind plain getters and setters.
 * parseValues chooses the byte layout from the measure id. Each quantity takes an 8-byte block,
 * and the id decides how many blocks are read and into which fields. For the V_RMS and A_RMS ids,
 * the campaign's measure mode switches the decoding to the separate DC fields.
 * getBundlesNbSwithMeasureId gives the block count for the same ids, getDoubleFromInt scales a raw
 * integer by a power of ten, and CREATOR hooks the class into Android's Parcelable mechanism.
 */
package communication;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instances are filled by parseValues or by the setters. Any quantity the chosen id does not carry
 * keeps its int fields at 0 and its format field at null, so callers must know which id produced
 * an instance before reading a getter.
 */
public class RecordedMeasure implements Parcelable{

    // Measure id identifier
    public static final int		V_RMS						= 0x0001;
	/**
	 * Each _BUNDLES_NB constant is the number of 8-byte value blocks that parseValues reads for
	 * the id above it. The same numbers are hard-coded in getBundlesNbSwithMeasureId, so a change
	 * here must be copied there.
	 */
	public static final int		V_RMS_BUNDLES_NB			= 1;
	public static final int		A_RMS						= 0x0002;
	public static final int		A_RMS_BUNDLES_NB			= 1;
	public static final int		OHM_RESISTANCE				= 0x0004;
	public static final int		OHM_RESISTANCE_BUNDLES_NB	= 1;
	/**
	 * P_W through DPF are the five single bits 0x0008, 0x0010, 0x0020, 0x0040 and 0x0080. They
	 * have no case of their own in parseValues and are only decoded together through WATT.
	 */
	public static final int		P_W							= 0x0008;
	public static final int		Q_VA						= 0x0010;
	public static final int		S_VAR						= 0x0020;
	public static final int		PF							= 0x0040;
	public static final int		DPF							= 0x0080;
	/**
	 * 0x00F8 is exactly P_W | Q_VA | S_VAR | PF | DPF (0x08+0x10+0x20+0x40+0x80). This matches the
	 * five blocks the WATT case reads, in that bit order.
	 */
	public static final int		WATT						= 0x00F8;
	public static final int		WATT_BUNDLES_NB				= 5;
	/**
	 * THDF and THDR are single bits with no parseValues case or bundle count of their own. They
	 * only appear inside the two THD subscreen ids below.
	 */
	public static final int		THDF						= 0x0100;
	public static final int		THDR						= 0x0200;
	/**
	 * 0x0301 = THDR (0x0200) | THDF (0x0100) | V_RMS (0x0001). parseValues reads three blocks for
	 * it: V_THDF, then V_THDR, then V_RMS.
	 */
	public static final int		VOLT_HARMFCTACTIVATED_THDSUBSCREEN					= 0x0301;
	public static final int		VOLT_HARMFCTACTIVATED_THDSUBSCREEN_BUNDLES_NB		= 3;
	/**
	 * 0x0302 = THDR | THDF | A_RMS, the current-side counterpart of 0x0301. It decodes into the
	 * A_THDF, A_THDR and A_RMS fields.
	 */
	public static final int		AMP_HARMFCTACTIVATED_THDSUBSCREEN					= 0x0302;
	public static final int		AMP_HARMFCTACTIVATED_THDSUBSCREEN_BUNDLES_NB		= 3;
	/**
	 * 0x0401 = RATIO (0x0400) | V_RMS, so it shares bit 0x0400 with RATIO. Its two blocks fill
	 * V_Harmonic and then V_RMS.
	 */
	public static final int		VOLT_HARMFCTACTIVATED_HARMONICSUBSCREEN				= 0x0401;
	public static final int		VOLT_HARMFCTACTIVATED_HARMONICSUBSCREEN_BUNDLES_NB	= 2;
	/**
	 * 0x0402 = RATIO | A_RMS. Its two blocks fill A_Harmonic and then A_RMS.
	 */
	public static final int		AMP_HARMFCTACTIVATED_HARMONICSUBSCREEN				= 0x0402;
	public static final int		AMP_HARMFCTACTIVATED_HARMONICSUBSCREEN_BUNDLES_NB	= 2;
	/**
	 * RATIO on its own has no case in parseValues and gets a bundle count of 0 from
	 * getBundlesNbSwithMeasureId.
	 */
	public static final int		RATIO						= 0x0400;


    private static final boolean DEBUG	= false;
    private static final String TAG		= "RecordedMeasure";

    //Measure values
    private int			Current_Value_V_RMS;
    private int			Max_V_RMS;
    private int			Min_V_RMS;

    private int			Current_Value_Ohm;
    private int			Max_Ohm;
    private int			Min_Ohm;

    private int			Current_Value_A_RMS;
    private int			Max_A_RMS;
    private int			Min_A_RMS;

    private int			Current_Value_P_RMS;
    private int			Max_P_RMS;
    private int			Min_P_RMS;

    private int			Current_Value_Q;
    private int			Max_Q;
    private int			Min_Q;

    private int			Current_Value_S;
    private int			Max_S;
    private int			Min_S;

    private int			Current_Value_PF;
    private int			Max_PF;
    private int			Min_PF;

    private int			Current_Value_DPF;
    private int			Max_DPF;
    private int			Min_DPF;

    /**
     * The THD triples exist separately for voltage and current: V_THDF/V_THDR are filled only by
     * 0x0301, and A_THDF/A_THDR only by 0x0302.
     */
    private int			Current_Value_V_THDF;
    private int			Max_V_THDF;
    private int			Min_V_THDF;

    private int			Current_Value_V_THDR;
    private int			Max_V_THDR;
    private int			Min_V_THDR;

    private int			Current_Value_A_THDF;
    private int			Max_A_THDF;
    private int			Min_A_THDF;

    private int			Current_Value_A_THDR;
    private int			Max_A_THDR;
    private int			Min_A_THDR;

    private int			Current_Value_V_Harmonic;
    private int			Max_V_Harmonic;
    private int			Min_V_Harmonic;

    private int			Current_Value_A_Harmonic;
    private int			Max_A_Harmonic;
    private int			Min_A_Harmonic;

    //Value formats
    private RecordedMeasureValuesFormat				V_RMS_Value_Format;

    private RecordedMeasureValuesFormat				Ohm_Value_Format;

    private RecordedMeasureValuesFormat				A_RMS_Value_Format;

    private RecordedMeasureValuesFormat				P_RMS_Value_Format;

    private RecordedMeasureValuesFormat				Q_Value_Format;

    private RecordedMeasureValuesFormat				S_Value_Format;

    private RecordedMeasureValuesFormat				PF_Value_Format;

    private RecordedMeasureValuesFormat				DPF_Value_Format;

    private RecordedMeasureValuesFormat				V_THDF_Value_Format;

    private RecordedMeasureValuesFormat				V_THDR_Value_Format;

    private RecordedMeasureValuesFormat				A_THDF_Value_Format;

    private RecordedMeasureValuesFormat				A_THDR_Value_Format;

    private RecordedMeasureValuesFormat				V_Harmonic_Value_Format;

    private RecordedMeasureValuesFormat				A_Harmonic_Value_Format;

    /**
     * The DC triples are filled instead of the V_RMS or A_RMS triples when the campaign's measure
     * mode is 1. The two sets are never both filled by one parseValues call.
     */
    private int			Current_Value_V_DC,			// low level
            Max_V_DC,					// low level
            Min_V_DC;					// low level
    private RecordedMeasureValuesFormat	V_DC_Value_Format;		// low level
    private int			Current_Value_A_DC,			// low level
            Max_A_DC,					// low level
            Min_A_DC;					// low level
    private RecordedMeasureValuesFormat	A_DC_Value_Format;			// low level

    private static final int	RECORDED_GENERAL_INFO_SIZE = 4;
    private static final int	START_HEADER_SIZE = 4;
    private static final int	END_HEADER_SIZE = 4;
    private static final int	RECORDED_MEASURE_IDENTIFIER_SIZE = 2;
    /**
     * 4 + 4 + 2 + 4 = 14 bytes of framing that come before or around the value blocks. parseValues
     * itself does not use it, because its data argument starts at the first value.
     */
    static final int			HEADER_SIZE = START_HEADER_SIZE + RECORDED_GENERAL_INFO_SIZE
            + RECORDED_MEASURE_IDENTIFIER_SIZE + END_HEADER_SIZE;


    /**
     * Used by parseValues, which then fills only the fields belonging to the measure id.
     */
    public RecordedMeasure() {
    }

    /**
     * Reached through CREATOR.createFromParcel when Android rebuilds an instance from a Parcel.
     */
    public RecordedMeasure(Parcel parcel) {
        readFromParcel(parcel);
    }


    // Builds a measure from the record bytes; values are read from the start of data
    static RecordedMeasure parseValues( int measure_id, RecordingCampaignGeneralInformation sensor_parameters, byte[] data, int offset) {

        // The instance starts with all ints at 0 and all formats at null. Each case below
        // overwrites only its own fields.
        RecordedMeasure rMeasure = new RecordedMeasure();


        // There is no default branch, so an id without a case (P_W, THDF, RATIO and so on) returns
        // the untouched instance rather than failing.
        switch(measure_id){

            // Layout for each id: block n starts at byte 8n and holds current at +0, max at +2,
            // min at +4 and the format at +6. For example, the third block, A_RMS, starts at byte
            // 16, so its min is at 20 and its format at 22.
            case RecordedMeasure.AMP_HARMFCTACTIVATED_THDSUBSCREEN:

                rMeasure.setCurrent_Value_A_THDF(ModbusInterface_2.Modbus_ParseIntFromRecord(data,0));
                rMeasure.setMax_A_THDF(ModbusInterface_2.Modbus_ParseIntFromRecord(data,2));
                rMeasure.setMin_A_THDF(ModbusInterface_2.Modbus_ParseIntFromRecord(data,4));
                rMeasure.setA_THDF_Value_Format(RecordedMeasureValuesFormat.parse(data,6));

                // Block 1 starts at byte 8. The THDR values follow the THDF block in the same
                // 8-byte pattern.
                rMeasure.setCurrent_Value_A_THDR(ModbusInterface_2.Modbus_ParseIntFromRecord(data,8));
                rMeasure.setMax_A_THDR(ModbusInterface_2.Modbus_ParseIntFromRecord(data,10));
                rMeasure.setMin_A_THDR(ModbusInterface_2.Modbus_ParseIntFromRecord(data,12));
                rMeasure.setA_THDR_Value_Format(RecordedMeasureValuesFormat.parse(data,14));

                // Block 2, the last of three, so data must reach past offset 22 for this id.
                rMeasure.setCurrent_Value_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data,16));
                rMeasure.setMax_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data,18));
                rMeasure.setMin_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data,20));
                rMeasure.setA_RMS_Value_Format(RecordedMeasureValuesFormat.parse(data,22));
                break;

            // Two blocks, so the last read starts at offset 14. The harmonic triple comes first,
            // with the RMS triple second.
            case RecordedMeasure.AMP_HARMFCTACTIVATED_HARMONICSUBSCREEN:

                rMeasure.setCurrent_Value_A_Harmonic(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 0));
                rMeasure.setMax_A_Harmonic(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 2));
                rMeasure.setMin_A_Harmonic(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 4));
                rMeasure.setA_Harmonic_Value_Format(RecordedMeasureValuesFormat.parse(data, 6));

                // A_RMS is written by this case as well as by the A_RMS and 0x0302 cases.
                // Whichever id was parsed decides which block the A_RMS fields came from.
                rMeasure.setCurrent_Value_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 8));
                rMeasure.setMax_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 10));
                rMeasure.setMin_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 12));
                rMeasure.setA_RMS_Value_Format(RecordedMeasureValuesFormat.parse(data, 14));
                break;

            // Same three-block layout as 0x0302, but writing the voltage fields.
            case RecordedMeasure.VOLT_HARMFCTACTIVATED_THDSUBSCREEN:

                rMeasure.setCurrent_Value_V_THDF(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 0));
                rMeasure.setMax_V_THDF(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 2));
                rMeasure.setMin_V_THDF(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 4));
                rMeasure.setV_THDF_Value_Format(RecordedMeasureValuesFormat.parse(data, 6));

                rMeasure.setCurrent_Value_V_THDR(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 8));
                rMeasure.setMax_V_THDR(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 10));
                rMeasure.setMin_V_THDR(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 12));
                rMeasure.setV_THDR_Value_Format(RecordedMeasureValuesFormat.parse(data, 14));

                // V_RMS sits in block 2 here but in block 1 for 0x0401 and in block 0 for the
                // plain V_RMS id.
                rMeasure.setCurrent_Value_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 16));
                rMeasure.setMax_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 18));
                rMeasure.setMin_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 20));
                rMeasure.setV_RMS_Value_Format(RecordedMeasureValuesFormat.parse(data, 22));
                break;

            // Same two-block layout as 0x0402, using the voltage fields.
            case RecordedMeasure.VOLT_HARMFCTACTIVATED_HARMONICSUBSCREEN:

                rMeasure.setCurrent_Value_V_Harmonic(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 0));
                rMeasure.setMax_V_Harmonic(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 2));
                rMeasure.setMin_V_Harmonic(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 4));
                rMeasure.setV_Harmonic_Value_Format(RecordedMeasureValuesFormat.parse(data, 6));

                rMeasure.setCurrent_Value_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 8));
                rMeasure.setMax_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 10));
                rMeasure.setMin_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 12));
                rMeasure.setV_RMS_Value_Format(RecordedMeasureValuesFormat.parse(data, 14));
                break;

            // sensor_parameters is dereferenced only in this case and the A_RMS case. Every other
            // id ignores it, so a null argument fails only for these two ids.
            case RecordedMeasure.V_RMS:

                // measure mode 1 is DC
                if(sensor_parameters.getMeasureMode() != 1)
                {
                    // These use the unsigned-named record parser, unlike the DC branch below. In
                    // this branch the V_DC fields stay 0 and their format stays null.
                    rMeasure.setCurrent_Value_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 0));
                    rMeasure.setMax_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 2));
                    rMeasure.setMin_V_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 4));
                    rMeasure.setV_RMS_Value_Format(RecordedMeasureValuesFormat.parse(data, 6));
                }
                else{
                    // The DC branch reads through the signed int16 parser into the V_DC fields, so
                    // the V_RMS triple stays 0 and its format stays null. Callers must check the
                    // measure mode to know which getters hold data.
                    rMeasure.setCurrent_Value_V_DC(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 0));
                    rMeasure.setMax_V_DC(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 2));
                    rMeasure.setMin_V_DC(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 4));
                    rMeasure.setV_DC_Value_Format(RecordedMeasureValuesFormat.parse(data, 6));
                }
                break;


            // Single block with no measure-mode check. The resistance is read the same way in
            // every mode.
            case RecordedMeasure.OHM_RESISTANCE:
                rMeasure.setCurrent_Value_Ohm(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 0));
                rMeasure.setMax_Ohm(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 2));
                rMeasure.setMin_Ohm(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 4));
                rMeasure.setOhm_Value_Format(RecordedMeasureValuesFormat.parse(data, 6));
                break;
            // Mirrors the V_RMS case: mode 1 sends the one block to the A_DC fields, and any other
            // mode sends it to the A_RMS fields.
            case RecordedMeasure.A_RMS:

                // measure mode 1 is DC
                if(sensor_parameters.getMeasureMode() != 1)
                {
                    rMeasure.setCurrent_Value_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 0));
                    rMeasure.setMax_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 2));
                    rMeasure.setMin_A_RMS(ModbusInterface_2.Modbus_ParseIntFromRecord(data, 4));
                    rMeasure.setA_RMS_Value_Format(RecordedMeasureValuesFormat.parse(data, 6));
                }
                else{
                    // Signed parsing and the A_DC fields are used in the same way as in the
                    // voltage DC branch.
                    rMeasure.setCurrent_Value_A_DC(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 0));
                    rMeasure.setMax_A_DC(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 2));
                    rMeasure.setMin_A_DC(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 4));
                    rMeasure.setA_DC_Value_Format(RecordedMeasureValuesFormat.parse(data, 6));
                }
                break;
            // Five blocks at bytes 0, 8, 16, 24 and 32, in the bit order of WATT's components:
            // P_RMS, Q, S, PF, DPF. Every value goes through the signed int16 parser, and the last
            // format is read at offset 38.
            case RecordedMeasure.WATT:
                rMeasure.setCurrent_Value_P_RMS(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 0));
                rMeasure.setMax_P_RMS(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 2));
                rMeasure.setMin_P_RMS(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 4));
                rMeasure.setP_RMS_Value_Format(RecordedMeasureValuesFormat.parse(data,6));

                rMeasure.setCurrent_Value_Q(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 8));
                rMeasure.setMax_Q(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 10));
                rMeasure.setMin_Q(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 12));
                rMeasure.setQ_Value_Format(RecordedMeasureValuesFormat.parse(data, 14));

                rMeasure.setCurrent_Value_S(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 16));
                rMeasure.setMax_S(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 18));
                rMeasure.setMin_S(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 20));
                rMeasure.setS_Value_Format(RecordedMeasureValuesFormat.parse(data, 22));

                // Block 3 starts at byte 24 = 3 × 8, so PF's max is at 26 and its min at 28.
                rMeasure.setCurrent_Value_PF(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 24));
                rMeasure.setMax_PF(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 26));
                rMeasure.setMin_PF(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 28));
                rMeasure.setPF_Value_Format(RecordedMeasureValuesFormat.parse(data, 30));

                // Block 4 is the last. Its format at 38 is the furthest read of any id, so a WATT
                // record needs the most bytes.
                rMeasure.setCurrent_Value_DPF(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 32));
                rMeasure.setMax_DPF(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 34));
                rMeasure.setMin_DPF(ModbusInterface_2.Modbus_ParseSignedInt16FromRecord(data, 36));
                rMeasure.setDPF_Value_Format(RecordedMeasureValuesFormat.parse(data, 38));

                break;
        }

        return rMeasure;
    }

    /**
     * The V_RMS triple and its format are filled by the V_RMS id when the measure mode is not 1
     * (block 0), by 0x0301 (block 2), and by 0x0401 (block 1).
     */
    public int getCurrent_Value_V_RMS() {
        return Current_Value_V_RMS;
    }

    public void setCurrent_Value_V_RMS(int current_Value_V_RMS) {
        Current_Value_V_RMS = current_Value_V_RMS;
    }

    public int getMax_V_RMS() {
        return Max_V_RMS;
    }

    public void setMax_V_RMS(int max_V_RMS) {
        Max_V_RMS = max_V_RMS;
    }

    public int getMin_V_RMS() {
        return Min_V_RMS;
    }

    public void setMin_V_RMS(int min_V_RMS) {
        Min_V_RMS = min_V_RMS;
    }

    /**
     * Filled only by OHM_RESISTANCE, from block 0.
     */
    public int getCurrent_Value_Ohm() {
        return Current_Value_Ohm;
    }

    public void setCurrent_Value_Ohm(int current_Value_Ohm) {
        Current_Value_Ohm = current_Value_Ohm;
    }

    public int getMax_Ohm() {
        return Max_Ohm;
    }

    public void setMax_Ohm(int max_Ohm) {
        Max_Ohm = max_Ohm;
    }

    public int getMin_Ohm() {
        return Min_Ohm;
    }

    public void setMin_Ohm(int min_Ohm) {
        Min_Ohm = min_Ohm;
    }

    /**
     * The A_RMS triple is filled by the A_RMS id when the measure mode is not 1, by 0x0302 (block
     * 2), and by 0x0402 (block 1).
     */
    public int getCurrent_Value_A_RMS() {
        return Current_Value_A_RMS;
    }

    public void setCurrent_Value_A_RMS(int current_Value_A_RMS) {
        Current_Value_A_RMS = current_Value_A_RMS;
    }

    public int getMax_A_RMS() {
        return Max_A_RMS;
    }

    public void setMax_A_RMS(int max_A_RMS) {
        Max_A_RMS = max_A_RMS;
    }

    public int getMin_A_RMS() {
        return Min_A_RMS;
    }

    public void setMin_A_RMS(int min_A_RMS) {
        Min_A_RMS = min_A_RMS;
    }

    /**
     * P_RMS, Q, S, PF and DPF are filled only by the WATT id, from blocks 0 to 4 in that order.
     * They hold signed-parsed values.
     */
    public int getCurrent_Value_P_RMS() {
        return Current_Value_P_RMS;
    }

    public void setCurrent_Value_P_RMS(int current_Value_P_RMS) {
        Current_Value_P_RMS = current_Value_P_RMS;
    }

    public int getMax_P_RMS() {
        return Max_P_RMS;
    }

    public void setMax_P_RMS(int max_P_RMS) {
        Max_P_RMS = max_P_RMS;
    }

    public int getMin_P_RMS() {
        return Min_P_RMS;
    }

    public void setMin_P_RMS(int min_P_RMS) {
        Min_P_RMS = min_P_RMS;
    }

    public int getCurrent_Value_Q() {
        return Current_Value_Q;
    }

    public void setCurrent_Value_Q(int current_Value_Q) {
        Current_Value_Q = current_Value_Q;
    }

    public int getMax_Q() {
        return Max_Q;
    }

    public void setMax_Q(int max_Q) {
        Max_Q = max_Q;
    }

    public int getMin_Q() {
        return Min_Q;
    }

    public void setMin_Q(int min_Q) {
        Min_Q = min_Q;
    }

    public int getCurrent_Value_S() {
        return Current_Value_S;
    }

    public void setCurrent_Value_S(int current_Value_S) {
        Current_Value_S = current_Value_S;
    }

    public int getMax_S() {
        return Max_S;
    }

    public void setMax_S(int max_S) {
        Max_S = max_S;
    }

    public int getMin_S() {
        return Min_S;
    }

    public void setMin_S(int min_S) {
        Min_S = min_S;
    }

    public int getCurrent_Value_PF() {
        return Current_Value_PF;
    }

    public void setCurrent_Value_PF(int current_Value_PF) {
        Current_Value_PF = current_Value_PF;
    }

    public int getMax_PF() {
        return Max_PF;
    }

    public void setMax_PF(int max_PF) {
        Max_PF = max_PF;
    }

    public int getMin_PF() {
        return Min_PF;
    }

    public void setMin_PF(int min_PF) {
        Min_PF = min_PF;
    }

    public int getCurrent_Value_DPF() {
        return Current_Value_DPF;
    }

    public void setCurrent_Value_DPF(int current_Value_DPF) {
        Current_Value_DPF = current_Value_DPF;
    }

    public int getMax_DPF() {
        return Max_DPF;
    }

    public void setMax_DPF(int max_DPF) {
        Max_DPF = max_DPF;
    }

    public int getMin_DPF() {
        return Min_DPF;
    }

    public void setMin_DPF(int min_DPF) {
        Min_DPF = min_DPF;
    }

    /**
     * V_THDF comes from block 0 and V_THDR from block 1 of an 0x0301 record.
     */
    public int getCurrent_Value_V_THDF() {
        return Current_Value_V_THDF;
    }

    public void setCurrent_Value_V_THDF(int current_Value_V_THDF) {
        Current_Value_V_THDF = current_Value_V_THDF;
    }

    public int getMax_V_THDF() {
        return Max_V_THDF;
    }

    public void setMax_V_THDF(int max_V_THDF) {
        Max_V_THDF = max_V_THDF;
    }

    public int getMin_V_THDF() {
        return Min_V_THDF;
    }

    public void setMin_V_THDF(int min_V_THDF) {
        Min_V_THDF = min_V_THDF;
    }

    public int getCurrent_Value_V_THDR() {
        return Current_Value_V_THDR;
    }

    public void setCurrent_Value_V_THDR(int current_Value_V_THDR) {
        Current_Value_V_THDR = current_Value_V_THDR;
    }

    public int getMax_V_THDR() {
        return Max_V_THDR;
    }

    public void setMax_V_THDR(int max_V_THDR) {
        Max_V_THDR = max_V_THDR;
    }

    public int getMin_V_THDR() {
        return Min_V_THDR;
    }

    public void setMin_V_THDR(int min_V_THDR) {
        Min_V_THDR = min_V_THDR;
    }

    /**
     * A_THDF comes from block 0 and A_THDR from block 1 of an 0x0302 record.
     */
    public int getCurrent_Value_A_THDF() {
        return Current_Value_A_THDF;
    }

    public void setCurrent_Value_A_THDF(int current_Value_A_THDF) {
        Current_Value_A_THDF = current_Value_A_THDF;
    }

    public int getMax_A_THDF() {
        return Max_A_THDF;
    }

    public void setMax_A_THDF(int max_A_THDF) {
        Max_A_THDF = max_A_THDF;
    }

    public int getMin_A_THDF() {
        return Min_A_THDF;
    }

    public void setMin_A_THDF(int min_A_THDF) {
        Min_A_THDF = min_A_THDF;
    }

    public int getCurrent_Value_A_THDR() {
        return Current_Value_A_THDR;
    }

    public void setCurrent_Value_A_THDR(int current_Value_A_THDR) {
        Current_Value_A_THDR = current_Value_A_THDR;
    }

    public int getMax_A_THDR() {
        return Max_A_THDR;
    }

    public void setMax_A_THDR(int max_A_THDR) {
        Max_A_THDR = max_A_THDR;
    }

    public int getMin_A_THDR() {
        return Min_A_THDR;
    }

    public void setMin_A_THDR(int min_A_THDR) {
        Min_A_THDR = min_A_THDR;
    }

    /**
     * Filled only by 0x0401, from block 0.
     */
    public int getCurrent_Value_V_Harmonic() {
        return Current_Value_V_Harmonic;
    }

    public void setCurrent_Value_V_Harmonic(int current_Value_V_Harmonic) {
        Current_Value_V_Harmonic = current_Value_V_Harmonic;
    }

    public int getMax_V_Harmonic() {
        return Max_V_Harmonic;
    }

    public void setMax_V_Harmonic(int max_V_Harmonic) {
        Max_V_Harmonic = max_V_Harmonic;
    }

    public int getMin_V_Harmonic() {
        return Min_V_Harmonic;
    }

    public void setMin_V_Harmonic(int min_V_Harmonic) {
        Min_V_Harmonic = min_V_Harmonic;
    }

    /**
     * Filled only by 0x0402, from block 0.
     */
    public int getCurrent_Value_A_Harmonic() {
        return Current_Value_A_Harmonic;
    }

    public void setCurrent_Value_A_Harmonic(int current_Value_A_Harmonic) {
        Current_Value_A_Harmonic = current_Value_A_Harmonic;
    }

    public int getMax_A_Harmonic() {
        return Max_A_Harmonic;
    }

    public void setMax_A_Harmonic(int max_A_Harmonic) {
        Max_A_Harmonic = max_A_Harmonic;
    }

    public int getMin_A_Harmonic() {
        return Min_A_Harmonic;
    }

    public void setMin_A_Harmonic(int min_A_Harmonic) {
        Min_A_Harmonic = min_A_Harmonic;
    }

    /**
     * Null unless the parsed id carried a V_RMS block and the mode was not 1.
     */
    public RecordedMeasureValuesFormat getV_RMS_Value_Format() {
        return V_RMS_Value_Format;
    }

    public void setV_RMS_Value_Format(RecordedMeasureValuesFormat v_RMS_Value_Format) {
        V_RMS_Value_Format = v_RMS_Value_Format;
    }

    /**
     * The V_DC triple is filled only by the V_RMS id when the measure mode is 1, through the
     * signed int16 parser.
     */
    public int getCurrent_Value_V_DC() {
        return Current_Value_V_DC;
    }

    public void setCurrent_Value_V_DC(int current_Value_V_DC) {
        Current_Value_V_DC = current_Value_V_DC;
    }

    public int getMax_V_DC() {
        return Max_V_DC;
    }

    public void setMax_V_DC(int max_V_DC) {
        Max_V_DC = max_V_DC;
    }

    public int getMin_V_DC() {
        return Min_V_DC;
    }

    public void setMin_V_DC(int min_V_DC) {
        Min_V_DC = min_V_DC;
    }

    /**
     * Null unless a V_RMS id was parsed in mode 1.
     */
    public RecordedMeasureValuesFormat getV_DC_Value_Format() {
        return V_DC_Value_Format;
    }

    public void setV_DC_Value_Format(RecordedMeasureValuesFormat v_DC_Value_Format) {
        V_DC_Value_Format = v_DC_Value_Format;
    }

    /**
     * The A_DC triple is filled only by the A_RMS id when the measure mode is 1.
     */
    public int getCurrent_Value_A_DC() {
        return Current_Value_A_DC;
    }

    public void setCurrent_Value_A_DC(int current_Value_A_DC) {
        Current_Value_A_DC = current_Value_A_DC;
    }

    public int getMax_A_DC() {
        return Max_A_DC;
    }

    public void setMax_A_DC(int max_A_DC) {
        Max_A_DC = max_A_DC;
    }

    public int getMin_A_DC() {
        return Min_A_DC;
    }

    public void setMin_A_DC(int min_A_DC) {
        Min_A_DC = min_A_DC;
    }

    /**
     * Null unless an A_RMS id was parsed in mode 1.
     */
    public RecordedMeasureValuesFormat getA_DC_Value_Format() {
        return A_DC_Value_Format;
    }

    public void setA_DC_Value_Format(RecordedMeasureValuesFormat a_DC_Value_Format) {
        A_DC_Value_Format = a_DC_Value_Format;
    }

    public RecordedMeasureValuesFormat getOhm_Value_Format() {
        return Ohm_Value_Format;
    }

    public void setOhm_Value_Format(RecordedMeasureValuesFormat ohm_Value_Format) {
        Ohm_Value_Format = ohm_Value_Format;
    }

    public RecordedMeasureValuesFormat getA_RMS_Value_Format() {
        return A_RMS_Value_Format;
    }

    public void setA_RMS_Value_Format(RecordedMeasureValuesFormat a_RMS_Value_Format) {
        A_RMS_Value_Format = a_RMS_Value_Format;
    }

    public RecordedMeasureValuesFormat getP_RMS_Value_Format() {
        return P_RMS_Value_Format;
    }

    public void setP_RMS_Value_Format(RecordedMeasureValuesFormat p_RMS_Value_Format) {
        P_RMS_Value_Format = p_RMS_Value_Format;
    }

    public RecordedMeasureValuesFormat getQ_Value_Format() {
        return Q_Value_Format;
    }

    public void setQ_Value_Format(RecordedMeasureValuesFormat q_Value_Format) {
        Q_Value_Format = q_Value_Format;
    }

    public RecordedMeasureValuesFormat getS_Value_Format() {
        return S_Value_Format;
    }

    public void setS_Value_Format(RecordedMeasureValuesFormat s_Value_Format) {
        S_Value_Format = s_Value_Format;
    }

    public RecordedMeasureValuesFormat getPF_Value_Format() {
        return PF_Value_Format;
    }

    public void setPF_Value_Format(RecordedMeasureValuesFormat PF_Value_Format) {
        this.PF_Value_Format = PF_Value_Format;
    }

    public RecordedMeasureValuesFormat getDPF_Value_Format() {
        return DPF_Value_Format;
    }

    public void setDPF_Value_Format(RecordedMeasureValuesFormat DPF_Value_Format) {
        this.DPF_Value_Format = DPF_Value_Format;
    }

    public RecordedMeasureValuesFormat getV_THDF_Value_Format() {
        return V_THDF_Value_Format;
    }

    public void setV_THDF_Value_Format(RecordedMeasureValuesFormat v_THDF_Value_Format) {
        V_THDF_Value_Format = v_THDF_Value_Format;
    }

    public RecordedMeasureValuesFormat getV_THDR_Value_Format() {
        return V_THDR_Value_Format;
    }

    public void setV_THDR_Value_Format(RecordedMeasureValuesFormat v_THDR_Value_Format) {
        V_THDR_Value_Format = v_THDR_Value_Format;
    }

    public RecordedMeasureValuesFormat getA_THDF_Value_Format() {
        return A_THDF_Value_Format;
    }

    public void setA_THDF_Value_Format(RecordedMeasureValuesFormat a_THDF_Value_Format) {
        A_THDF_Value_Format = a_THDF_Value_Format;
    }

    public RecordedMeasureValuesFormat getA_THDR_Value_Format() {
        return A_THDR_Value_Format;
    }

    public void setA_THDR_Value_Format(RecordedMeasureValuesFormat a_THDR_Value_Format) {
        A_THDR_Value_Format = a_THDR_Value_Format;
    }

    public RecordedMeasureValuesFormat getV_Harmonic_Value_Format() {
        return V_Harmonic_Value_Format;
    }

    public void setV_Harmonic_Value_Format(RecordedMeasureValuesFormat v_Harmonic_Value_Format) {
        V_Harmonic_Value_Format = v_Harmonic_Value_Format;
    }

    public RecordedMeasureValuesFormat getA_Harmonic_Value_Format() {
        return A_Harmonic_Value_Format;
    }

    public void setA_Harmonic_Value_Format(RecordedMeasureValuesFormat a_Harmonic_Value_Format) {
        A_Harmonic_Value_Format = a_Harmonic_Value_Format;
    }


    // Scales a raw value down by 10^format
    public static double getDoubleFromInt(int value, int format){

        double db = value;
        double power = Math.pow(10,format);

        return db/power;
    }

    /**
     * Returns how many 8-byte blocks parseValues reads for an id. The numbers are hard-coded
     * copies of the _BUNDLES_NB constants rather than references to them.
     */
    public static int getBundlesNbSwithMeasureId(int measureId){

        switch(measureId){

            case V_RMS:
            case A_RMS:
            case OHM_RESISTANCE:
                return 1;

            // WATT gives 5, matching the five component blocks read at offsets 0 to 32.
            case WATT:
                return 5;

            case VOLT_HARMFCTACTIVATED_HARMONICSUBSCREEN:
            case AMP_HARMFCTACTIVATED_HARMONICSUBSCREEN:
                return 2;

            case VOLT_HARMFCTACTIVATED_THDSUBSCREEN:
            case AMP_HARMFCTACTIVATED_THDSUBSCREEN:
                return 3;

            // Every id without a parseValues case, including the single component bits and RATIO,
            // yields 0 blocks.
            default:
                return 0;

        }
    }


    // ----------
    //  Parcelable
    // ----------

    public static Parcelable.Creator<RecordedMeasure> CREATOR = new Creator<RecordedMeasure>() {

        @Override
        public RecordedMeasure[] newArray(int size) {
            // Used by Android to allocate typed arrays. The slots start as null.
            return new RecordedMeasure[size];
        }

        @Override
        public RecordedMeasure createFromParcel(Parcel parcel) {
            return new RecordedMeasure(parcel);
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {

    }

    /**
     * Called only from the Parcel constructor. It must read values in the same order that
     * writeToParcel writes them.
     */
    private void readFromParcel(Parcel parcel) {

    }
}
