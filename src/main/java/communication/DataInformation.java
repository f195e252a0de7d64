/*
 * Defines integer index constants that pick a measured quantity and one of its statistics (instant
 * value, max, average, min, peaks) for voltage and current, power, continuity resistance and
 * harmonics. It also defines graph curve counts and display titles. Within each group the values
 * are laid out in consecutive max, avg, min order. The power constants are written in terms of the
 * voltage and current ones, so they reuse those numbers. The class has no methods and no state
 * beyond these compile-time constants.
 */
package communication;

public class DataInformation {
	
	//current and voltage
	//inst value
	public final static int MODE_VOLTAGE_CURRENT_INST_VAL_RMS = 1;
	/**
	 * Like RMS above, each instant-value index equals the AVG index of its group below: RMS 1, DC
	 * 6, crest factor 11, ripple 11, frequency 14.
	 */
	public final static int MODE_VOLTAGE_CURRENT_INST_VAL_CREST_FACTOR = 11;
	public final static int MODE_VOLTAGE_CURRENT_INST_VAL_DC = 6;
	public final static int MODE_VOLTAGE_CURRENT_INST_VAL_RIPPLE = 11;
	public final static int MODE_VOLTAGE_CURRENT_INST_VAL_FREQUENCY = 14;
	//RMS
	public final static int MODE_VOLTAGE_CURRENT_RMS_MAX = 0;
	/**
	 * Voltage and current indices run from 0 to 15. RMS and DC each take five slots (max, avg,
	 * min, peak plus, peak minus), and the other groups take three each.
	 */
	public final static int MODE_VOLTAGE_CURRENT_RMS_AVG = 1;
	public final static int MODE_VOLTAGE_CURRENT_RMS_MIN = 2;
	public final static int MODE_VOLTAGE_CURRENT_RMS_PEAK_P = 3;
	public final static int MODE_VOLTAGE_CURRENT_RMS_PEAK_M = 4;
	//DC
	public final static int MODE_VOLTAGE_CURRENT_DC_MAX = 5;
	public final static int MODE_VOLTAGE_CURRENT_DC_AVG = 6;
	public final static int MODE_VOLTAGE_CURRENT_DC_MIN = 7;
	public final static int MODE_VOLTAGE_CURRENT_DC_PEAK_P = 8;
	public final static int MODE_VOLTAGE_CURRENT_DC_PEAK_M = 9;
	//CREST FACTOR
	public final static int MODE_VOLTAGE_CURRENT_CREST_FACTOR_MAX = 10;
	public final static int MODE_VOLTAGE_CURRENT_CREST_FACTOR_AVG = 11;
	public final static int MODE_VOLTAGE_CURRENT_CREST_FACTOR_MIN = 12;
	//RIPPLE
	public final static int MODE_VOLTAGE_CURRENT_RIPPLE_MAX = 10;
	/**
	 * Ripple uses the same values 10, 11 and 12 as crest factor.
	 */
	public final static int MODE_VOLTAGE_CURRENT_RIPPLE_AVG = 11;
	public final static int MODE_VOLTAGE_CURRENT_RIPPLE_MIN = 12;
	//FREQUENCY
	public final static int MODE_VOLTAGE_CURRENT_FREQUENCY_MAX = 13;
	public final static int MODE_VOLTAGE_CURRENT_FREQUENCY_AVG = 14;
	public final static int MODE_VOLTAGE_CURRENT_FREQUENCY_MIN = 15;
	
	//watt
	//inst value
	public final static int MODE_WATT_INST_VAL_P = MODE_VOLTAGE_CURRENT_RMS_AVG;
	/**
	 * Each watt instant value equals its group's AVG index: P 1, Q 4, S 7, DC 10, PF 13, DPF 16.
	 */
	public final static int MODE_WATT_INST_VAL_Q = MODE_VOLTAGE_CURRENT_RMS_PEAK_M;
	public final static int MODE_WATT_INST_VAL_S = MODE_VOLTAGE_CURRENT_DC_MIN;
	public final static int MODE_WATT_INST_VAL_DC = MODE_VOLTAGE_CURRENT_CREST_FACTOR_MAX;
	public final static int MODE_WATT_INST_VAL_PF = MODE_VOLTAGE_CURRENT_FREQUENCY_MAX;
	public final static int MODE_WATT_INST_VAL_DPF = MODE_VOLTAGE_CURRENT_FREQUENCY_MIN + 1;
	//watt active
	public final static int MODE_WATT_P_MAX = MODE_VOLTAGE_CURRENT_RMS_MAX;
	/**
	 * The watt constants reuse voltage and current constants as plain numbers, giving six groups
	 * of three: P 0–2, Q 3–5, S 6–8, DC 9–11, PF 12–14, DPF 15–17.
	 */
	public final static int MODE_WATT_P_AVG = MODE_VOLTAGE_CURRENT_RMS_AVG;
	public final static int MODE_WATT_P_MIN = MODE_VOLTAGE_CURRENT_RMS_MIN;
	//watt reactive
	public final static int MODE_WATT_Q_MAX = MODE_VOLTAGE_CURRENT_RMS_PEAK_P;
	public final static int MODE_WATT_Q_AVG = MODE_VOLTAGE_CURRENT_RMS_PEAK_M;
	public final static int MODE_WATT_Q_MIN = MODE_VOLTAGE_CURRENT_DC_MAX;
	//watt S
	public final static int MODE_WATT_S_MAX = MODE_VOLTAGE_CURRENT_DC_AVG;
	public final static int MODE_WATT_S_AVG = MODE_VOLTAGE_CURRENT_DC_MIN;
	public final static int MODE_WATT_S_MIN = MODE_VOLTAGE_CURRENT_DC_PEAK_P;
	//watt DC
	public final static int MODE_WATT_DC_MAX = MODE_VOLTAGE_CURRENT_DC_PEAK_M;
	public final static int MODE_WATT_DC_AVG = MODE_VOLTAGE_CURRENT_CREST_FACTOR_MAX;
	public final static int MODE_WATT_DC_MIN = MODE_VOLTAGE_CURRENT_CREST_FACTOR_AVG;
	//watt PF
	public final static int MODE_WATT_PF_MAX = MODE_VOLTAGE_CURRENT_CREST_FACTOR_MIN;
	public final static int MODE_WATT_PF_AVG = MODE_VOLTAGE_CURRENT_FREQUENCY_MAX;
	public final static int MODE_WATT_PF_MIN = MODE_VOLTAGE_CURRENT_FREQUENCY_AVG;
	//watt DPF
	public final static int MODE_WATT_DPF_MAX = MODE_VOLTAGE_CURRENT_FREQUENCY_MIN;
	/**
	 * DPF runs past the last voltage and current index, so AVG is 15 + 1 = 16 and MIN is 15 + 2 =
	 * 17.
	 */
	public final static int MODE_WATT_DPF_AVG = MODE_VOLTAGE_CURRENT_FREQUENCY_MIN + 1;
	public final static int MODE_WATT_DPF_MIN = MODE_VOLTAGE_CURRENT_FREQUENCY_MIN + 2;
	
	//OHM
	//inst value
	public final static int MODE_OHM_CONTINUITY_INST_VAL = 1;
	/**
	 * Continuity uses max 0, avg 1 and min 2, and its instant value shares index 1 with the
	 * average.
	 */
	public final static int MODE_OHM_CONTINUITY_MIN_VAL = 2;
	public final static int MODE_OHM_CONTINUITY_AVG_VAL = 1;
	public final static int MODE_OHM_CONTINUITY_MAX_VAL = 0;

	//HARMONICS
	//Inst value
	//H0
	public final static int MODE_HARMONICS_INST_VAL_H0 = 0;
	/**
	 * Harmonic orders H0 to H25 map to indices 0 to 25 by their offset from H0.
	 */
	public final static int MODE_HARMONICS_INST_VAL_H1 = MODE_HARMONICS_INST_VAL_H0 + 1;
	public final static int MODE_HARMONICS_INST_VAL_H2 = MODE_HARMONICS_INST_VAL_H0 + 2;
	public final static int MODE_HARMONICS_INST_VAL_H3 = MODE_HARMONICS_INST_VAL_H0 + 3;
	public final static int MODE_HARMONICS_INST_VAL_H4 = MODE_HARMONICS_INST_VAL_H0 + 4;
	public final static int MODE_HARMONICS_INST_VAL_H5 = MODE_HARMONICS_INST_VAL_H0 + 5;
	public final static int MODE_HARMONICS_INST_VAL_H6 = MODE_HARMONICS_INST_VAL_H0 + 6;
	public final static int MODE_HARMONICS_INST_VAL_H7 = MODE_HARMONICS_INST_VAL_H0 + 7;
	public final static int MODE_HARMONICS_INST_VAL_H8 = MODE_HARMONICS_INST_VAL_H0 + 8;
	public final static int MODE_HARMONICS_INST_VAL_H9 = MODE_HARMONICS_INST_VAL_H0 + 9;
	public final static int MODE_HARMONICS_INST_VAL_H10 = MODE_HARMONICS_INST_VAL_H0 + 10;
	public final static int MODE_HARMONICS_INST_VAL_H11 = MODE_HARMONICS_INST_VAL_H0 + 11;
	public final static int MODE_HARMONICS_INST_VAL_H12 = MODE_HARMONICS_INST_VAL_H0 + 12;
	public final static int MODE_HARMONICS_INST_VAL_H13 = MODE_HARMONICS_INST_VAL_H0 + 13;
	public final static int MODE_HARMONICS_INST_VAL_H14 = MODE_HARMONICS_INST_VAL_H0 + 14;
	public final static int MODE_HARMONICS_INST_VAL_H15 = MODE_HARMONICS_INST_VAL_H0 + 15;
	public final static int MODE_HARMONICS_INST_VAL_H16 = MODE_HARMONICS_INST_VAL_H0 + 16;
	public final static int MODE_HARMONICS_INST_VAL_H17 = MODE_HARMONICS_INST_VAL_H0 + 17;
	public final static int MODE_HARMONICS_INST_VAL_H18 = MODE_HARMONICS_INST_VAL_H0 + 18;
	public final static int MODE_HARMONICS_INST_VAL_H19 = MODE_HARMONICS_INST_VAL_H0 + 19;
	public final static int MODE_HARMONICS_INST_VAL_H20 = MODE_HARMONICS_INST_VAL_H0 + 20;
	public final static int MODE_HARMONICS_INST_VAL_H21 = MODE_HARMONICS_INST_VAL_H0 + 21;
	public final static int MODE_HARMONICS_INST_VAL_H22 = MODE_HARMONICS_INST_VAL_H0 + 22;
	public final static int MODE_HARMONICS_INST_VAL_H23 = MODE_HARMONICS_INST_VAL_H0 + 23;
	public final static int MODE_HARMONICS_INST_VAL_H24 = MODE_HARMONICS_INST_VAL_H0 + 24;
	public final static int MODE_HARMONICS_INST_VAL_H25 = MODE_HARMONICS_INST_VAL_H0 + 25;
	/**
	 * The summary values continue right after H25, starting at 26.
	 */
	public final static int MODE_HARMONICS_INST_VAL_RMS = 26;
	public final static int MODE_HARMONICS_INST_VAL_THDF = 27;
	public final static int MODE_HARMONICS_INST_VAL_THDR = 28;
	public final static int MODE_HARMONICS_INST_VAL_FREQ = 29;
	//THD RMS FREQ
	public final static int MODE_HARMONICS_THDF_MAX = 29;
	/**
	 * THDf and THDr each take three consecutive slots, 29–31 and 32–34. THDF_MAX shares 29 with
	 * INST_VAL_FREQ.
	 */
	public final static int MODE_HARMONICS_THDF_AVG = 30;
	public final static int MODE_HARMONICS_THDF_MIN = 31;
	
	public final static int MODE_HARMONICS_THDR_MAX = 32;
	public final static int MODE_HARMONICS_THDR_AVG = 33;
	public final static int MODE_HARMONICS_THDR_MIN = 34;
	
	/**
	 * 29 + 6 gives 35, one past THDR_MIN at 34.
	 */
	public final static int MODE_HARMONICS_FREQ = MODE_HARMONICS_INST_VAL_FREQ + 6;
	
	/**
	 * The RMS statistics take 26, 27 and 28, the same values as INST_VAL_RMS, INST_VAL_THDF and
	 * INST_VAL_THDR.
	 */
	public final static int MODE_HARMONICS_RMS_MAX = MODE_HARMONICS_INST_VAL_RMS;
	public final static int MODE_HARMONICS_RMS_AVG = MODE_HARMONICS_INST_VAL_RMS + 1;
	public final static int MODE_HARMONICS_RMS_MIN = MODE_HARMONICS_INST_VAL_RMS + 2;
	
	//Graph curve counts
	public final static int GRAPH_ONE_CURVE = 1;
	public final static int GRAPH_TWO_CURVE = 2;
	public final static int GRAPH_THREE_CURVE = 3;
	public final static int GRAPH_FIVE_CURVE= 5;
	
	/**
	 * Short display titles for the power quantities and frequency, paired with the watt index
	 * groups above.
	 */
	public final static String TITLE_P = "P";
	public final static String TITLE_Q = "Q";
	public final static String TITLE_S = "S";
	public final static String TITLE_FREQ = "Freq";
	public final static String TITLE_DC = "DC";
	public final static String TITLE_PF = "PF";
	public final static String TITLE_DPF = "DPF";
	
	//current and voltage title
	public final static String TITLE_RMS = "RMS";
	public final static String TITLE_THDF = "THDf";
	public final static String TITLE_THDR = "THDr";
	public final static String TITLE_CREST_FACTOR = "Crest Factor";
	public final static String TITLE_RIPPLE = "RIPPLE (%)";
	public final static String TITLE_CREST_FREQUENCY = "Frequency";
	public final static String TITLE_HARMONICS = "HARMONICS";
	public final static String TITLE_HARMONICS_THD_RMS_FREQ = "THD.RMS.FREQ";
}
