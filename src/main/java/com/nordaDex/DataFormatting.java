/*
 * Turns raw meter readings into display strings made of a number plus unit text. Each one picks
 * its decimals, a kilo scale, a signed overload marker or a "----" placeholder from the Status
 * mode, coupling, hold and low-battery flags, and the static model string. Each formatter also
 * writes the unit it chose into a shared static field. The helpers near the end call the
 * formatters and read those fields straight after, to learn whether any value in a set would be
 * shown in a kilo unit. Units and model are static, so every caller shares them, and a unit field
 * only reflects the most recent formatter call for that quantity.
 */
package com.nordaDex;

import com.nordaDex.database.TableRecordedValues;

import communication.Record;
import communication.Status;

import java.util.ArrayList;

/**
 * All formatting is static. An instance only carries per-quantity string buffers, and its
 * constructor sets the model string that every static method reads.
 */
public class DataFormatting {

	/**
	 * The sign of the reading chooses "-OL" or "OL". Hold, undefined and low-battery displays all
	 * use the same four-dash text, so a caller cannot tell them apart from the returned string
	 * alone.
	 */
	static final String MinusOverLoad = "-OL";
	static final String OverLoad = "OL";
	static final String HoldValue = "----";
	static final String UndefinedValue = "----";
	static final String LowBattValue = "----";

	/* Test general data */
	public static final float VOLTAGE_DUMMY = 108.0f;
	public static final float CURRENT_DUMMY = 109.0f;

	private static final float U_RMS_MIN_VLAUE = 5.0f;
	private static final float U_DC_MIN_VALUE = 2.0f;
	public static final float V_A_MIN_VALUE = 0.15f;

	private static final float I_RMS_MIN_VLAUE = 5.0f;
	private static final float I_DC_MIN_VALUE = 3.0f;

	/**
	 * VOLTAGE_MIN and CURRENT_MIN gate THD and frequency in modes 9/13/14. FREQUENCY_MIN is the
	 * lowest frequency shown. PUISSANCE_MIN is the smallest |P|, |Q| or |S| shown in couplings 0,
	 * 2 and 3.
	 */
	public static final float VOLTAGE_MIN = 8.0f;

	public static final float CURRENT_MIN = 9.0f;

	public static final float FREQUENCY_MIN = 5.0f;

	public static final float PUISSANCE_MIN = 5.0f;

	/**
	 * Every suffix starts with a space so it can be appended straight after the number. None is a
	 * lone space, used for unitless CF, PF and DPF.
	 */
	public static final String None = " ";
	public static final String Amp = " A";

	/**
	 * Current unit per quantity, shared by all callers. Formatters overwrite these as a side
	 * effect and the getDefault...Unit methods reset them to the base unit.
	 */
	public static String AUnit = Amp;
	public static String CFUnit = None;
	public static final String Hertz = " Hz";
	public static final String kHertz = " kHz";
	public static final String Prc = " %";
	public static final String Ohm = " Ohm";
	public static final String kOhm = " kOhm";
	public static final String Volt = " V";
	public static final String kVolt = " kV";
	public static final String Watt = " W";
	public static final String kWatt = " kW";
	public static final String VA = " VA";
	public static final String kAmp = " kA";
	public static final String kVA = " kVA";
	public static final String VAR = " VAR";
	public static final String kVAR = " kVAR";

	/**
	 * FUnit, QUnit, SUnit and PUnit switch between base and kilo forms inside their formatters.
	 * The kilo-unit helpers depend on reading them right after each call.
	 */
	public static String FUnit = Hertz;
	public static String QUnit = VAR;
	public static String SUnit = VA;
	public static String PUnit = Watt;
	public static String DCUnit = Watt;
	public static String PFUnit = None;
	public static String DPFUnit = None;
	public static String HarmonicUnit = Prc;
	public static String RIPPLEUnit = Prc;
	public static String RUnit = Ohm;

	private static final String TAG = DataFormatting.class.getSimpleName();
    private static final boolean DEBUG = false;

	// Buffers
	private String U;
	/**
	 * Instance buffers for already formatted strings. No method in the class fills them; callers
	 * store and read them through the accessors.
	 */
	private String I;
	private String CF;
	private String Ripple;
	private String Continuity;
	private String R;

	private String W;
	private String P;
	private String S;
    private String DC_Power;
	private String PF;
	private String DPF;

	private String THD_R;
	private String THD_D;
	private String Frequency;
	private String Harmonic;

	private String I_InRush;

	public static String UUnit = Volt;
	public static String ContinuityUnit = Ohm;
	public static String THDRUnit = Prc;
	public static String THDDUnit = Prc;

	/**
	 * Compared against "16" and "17" to choose range limits. Any other string makes every
	 * model-dependent range test fail, so such readings end at the placeholder or skip the
	 * overload marker.
	 */
	private static String modalNumber = "";

	/**
	 * Default class constructor
	 *
	 * @param modal model number of the device
	 */
	public DataFormatting(String modal) {
		// Writes the static field, so a later instance built with another model changes the limits
		// used by every formatter call.
		modalNumber=modal;
	}

	/*
	 * analyses input value and formats by .format
	 */
	public static String getU_ValueFormatted(float value, boolean isCrest,
			communication.Status status_value) {
		// Opening shared by all formatters: hold or low battery returns the four-dash text plus
		// the base unit. Calling getDefaultUUnit also resets UUnit to Volt.
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel())+ getDefaultUUnit());
		}
		// Only modes 8 and 13 show U; any other mode returns the undefined text with the Volt
		// unit.
		int mode = status_value.getMode();
		if (mode != 8
				&& mode != 13) {
			return UndefinedValue + getDefaultUUnit();
		}
		switch (status_value.getCoupling()) {
		case 0:
		case 2:
		case 3:
			// Couplings 0, 2 and 3 hide readings under 0.15. The overload limit is 1000 normally
			// and 1400 when isCrest is set. Example: 230.46 falls in the 100..1000 band and prints
			// "230.5 V", while 45.2 prints "45.20 V". String.format uses the default locale, so
			// the decimal separator can differ.
			if (Math.abs(value) < V_A_MIN_VALUE) {
				return HoldValue + getDefaultUUnit();
			}
			if ((Math.abs(value) > 1000f && !isCrest)
					|| (Math.abs(value) > 1400f && isCrest)) {
				return ((value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultUUnit());
			} else if (Math.abs(value) >= V_A_MIN_VALUE && Math.abs(value) < 100) {
				return (String.format("%.2f", value) + getUUnit());
			} else if (Math.abs(value) >= 100 && Math.abs(value) < 1000) {
				return (String.format("%.1f", value) + getUUnit());
			} else if (Math.abs(value) >= 1000) {
				// Reached only for crest readings from 1000 to 1400. The (int) cast truncates
				// toward zero, so 1200.7 prints "1200 V" and -1200.7 prints "-1200 V".
				return (String.format("%d", (int) value) + getUUnit());
			} else {
				return HoldValue + getDefaultUUnit();
			}
		// Coupling 1 has no lower cutoff, so 0 prints "0.00 V". Only exactly 1000 takes the
		// integer branch; anything above 1000 is OL or -OL.
		case 1:
			if (Math.abs(value) > 1000) {
				return ((value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultUUnit());
			} else if (Math.abs(value) >= 0 && Math.abs(value) < 100) {
				return (String.format("%.2f", value) + getUUnit());
			} else if (Math.abs(value) >= 100 && Math.abs(value) < 1000) {
				return (String.format("%.1f", value) + getUUnit());
			} else if (Math.abs(value) == 1000) {
				return (String.format("%d", (int) value) + getUUnit());
			} else {
				return HoldValue + getDefaultUUnit();
			}
		default:
			return HoldValue + getDefaultUUnit();
		}
	}

	/**
	 * Current formatter. Modes 9 and 14 use coupling-specific limits that depend on the model and
	 * on isCrest. Mode 15 shows whole amps only inside a model-dependent window. Every other mode,
	 * and any value left unmatched, ends at the placeholder on the last line.
	 */
	public static String getA_ValueFormatted(float value, boolean isCrest,
			communication.Status status_value) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultAUnit());
		}
		int mode = status_value.getMode();
		if (mode == 9 || mode == 14) {
			switch (status_value.getCoupling()) {
			case 0:
			case 2:
			case 3:
				if (Math.abs(value) < V_A_MIN_VALUE) {
					return HoldValue + getDefaultAUnit();
				}
				// Overload limits for plain readings are 1000 A (model 16) and 2000 A (model 17);
				// the next test uses 1500 and 3000 for crest readings. Example, model 16 at 1200
				// A: plain gives "OL A". Crest passes both tests, skips the decimal bands and
				// prints "1200 A" below.
				if (((Math.abs(value) > 1000f ) && (modalNumber.equals("16") && !isCrest))
						|| ((Math.abs(value) > 2000f ) && (modalNumber.equals("17") && !isCrest)))
					{
					return ((value >= 0 ? OverLoad : MinusOverLoad)
							+ getDefaultAUnit());
				}
				if (((Math.abs(value) > 1500f ) && (modalNumber.equals("16") && isCrest))
						|| (Math.abs(value) > 3000f ) && (modalNumber.equals("17") && isCrest))
					{
					return ((value >= 0 ? OverLoad : MinusOverLoad)
							+ getDefaultAUnit());
				}
				// Below 1000 the format matches U: two decimals under 100 and one decimal from 100
				// up.
				if (Math.abs(value) >= V_A_MIN_VALUE && Math.abs(value) < 100) {
					return (String.format("%.2f", value) + getAUnit());
				} else if (Math.abs(value) >= 100 && Math.abs(value) < 1000) {
					return (String.format("%.1f", value) + getAUnit());
				}
				// From 1000 up to the model's crest ceiling the value prints as a truncated
				// integer. For example, model 17 with a plain 1800 A gives "1800 A".
				if (
						(((Math.abs(value) >= 1000f) && (Math.abs(value) <= 1500f)) && modalNumber.equals("16"))
						|| (((Math.abs(value) >= 1000f) && (Math.abs(value) <= 3000f)) && modalNumber.equals("17"))
					)
				{
					return (String.format("%d", (int) value) + getAUnit());
				} else {
					return HoldValue + getDefaultAUnit();
				}
			// Coupling 1 ignores isCrest and applies only the higher limits, 1500 (model 16) and
			// 3000 (model 17). With no lower cutoff, 0 prints "0.00 A".
			case 1:
				if (((Math.abs(value) > 1500f ) && modalNumber.equals("16"))
						|| ((Math.abs(value) > 3000f ) && modalNumber.equals("17")))
					{
					return ((value >= 0 ? OverLoad : MinusOverLoad)
							+ getDefaultAUnit());
				}
				if (Math.abs(value) >= 0 && Math.abs(value) < 100) {
					return (String.format("%.2f", value) + getAUnit());
				} else if (Math.abs(value) >= 100 && Math.abs(value) < 1000) {
					return (String.format("%.1f", value) + getAUnit());
				}
				if (
						(((Math.abs(value) >= 1000f) && (Math.abs(value) <= 1500f)) && modalNumber.equals("16"))
						|| (((Math.abs(value) >= 1000f) && (Math.abs(value) <= 3000f)) && modalNumber.equals("17"))
					)
				{
					return (String.format("%d", (int) value) + getAUnit());
				} else {
					return HoldValue + getDefaultAUnit();
				}
			default:
				return HoldValue + getDefaultAUnit();
			}
		} else if (mode == 15) {
			// Mode 15 prints truncated integers only. Couplings 0, 1 and 3 allow 10..1500 (model
			// 16) or 20..3000 (model 17). Coupling 2 caps at 1000 and 2000. Out-of-window values
			// never show OL. Example: model 17, coupling 2, 15 A is below 20 and yields "---- A".
			switch (status_value.getCoupling()) {
			case 0:
			case 1:
			case 3:
				if (
						(((Math.abs(value) >= 10f) && (Math.abs(value) <= 1500f)) && modalNumber.equals("16"))
						|| (((Math.abs(value) >= 20f) && (Math.abs(value) <= 3000f)) && modalNumber.equals("17"))
					)
				{
					return (String.format("%d", (int) value) + getAUnit());
				}
				// Leaving the switch here lets the shared placeholder return at the end handle
				// every unmatched mode 15 value.
				break;
			case 2:
				if (
						(((Math.abs(value) >= 10f) && (Math.abs(value) <= 1000f)) && modalNumber.equals("16"))
						|| (((Math.abs(value) >= 20f) && (Math.abs(value) <= 2000f)) && modalNumber.equals("17"))
					)
				{
					return (String.format("%d", (int) value) + getAUnit());
				}
				break;
			default:
				break;
			}
		}
		return HoldValue + getDefaultAUnit();
	}

	public static String getCF_ValueFormatted(float value,
			communication.Status status_value, float U, float I) {
		if (status_value.isLowBatteryLevel() || status_value.isHold())
		{
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultCFUnit());
		}
		// CF is shown only in modes 8 and 9, and only for couplings 2 and 3; other couplings reach
		// the default placeholder.
		if (status_value.getMode() != 8
				&& status_value.getMode() != 9) {
			return HoldValue + getDefaultCFUnit();
		}
		switch (status_value.getCoupling()) {
		case 2:
		case 3:
			if (U < U_RMS_MIN_VLAUE
					&& status_value.getMode() == 8
					|| I < I_RMS_MIN_VLAUE
					&& status_value.getMode() == 9
					|| value == 0) {
				return HoldValue + getDefaultCFUnit();
			}
			// Values from 1 to 9.99 print with two decimals; for example 1.414 gives "1.41"
			// followed by the single-space unit. Above 9.99 is OL with the sign, and below 1 is
			// the placeholder.
			if (Math.abs(value) > 9.99f) {
				if (value >= 0) {
					return OverLoad + getDefaultCFUnit();
				} else {
					return MinusOverLoad + getDefaultCFUnit();
				}
			} else if (Math.abs(value) >= 1 && Math.abs(value) < 10) {
				return (String.format("%.2f", value) + getCFUnit());
			} else {
				return HoldValue + getDefaultCFUnit();
			}

		default:
			return HoldValue + getDefaultCFUnit();
		}
	}

	public static String getRipple_ValueFormatted(float value,
			communication.Status status_value, float U, float I) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultRIPPLEUnit());
		}
		if (status_value.getMode() != 8
				&& status_value.getMode() != 9) {
			return HoldValue + getDefaultRIPPLEUnit();
		}
		// Ripple is shown only for couplings 0 and 1, in modes 8 or 9.
		switch (status_value.getCoupling()) {

		case 0:
		case 1:
			if (U < U_DC_MIN_VALUE
					&& status_value.getMode() == 8
					|| I < I_DC_MIN_VALUE
					&& status_value.getMode() == 9) {
				return HoldValue + getDefaultRIPPLEUnit();
			}
			// Compares the signed value, not its magnitude. From 0.1 to 999.9 it prints one
			// decimal (12.34 gives "12.3 %"). Above 999.9 it gives "OL %". Negatives and values
			// under 0.1 give the placeholder.
			if (value > 999.9f) {
				if (value >= 0) {
					return OverLoad + getDefaultRIPPLEUnit();
				} else {
					return MinusOverLoad + getDefaultRIPPLEUnit();
				}
			} else if (value >= 0.1f && value <= 999.9f) {
				return (String.format("%.1f", value) + getRIPPLEUnit());
			} else {
				return HoldValue + getDefaultRIPPLEUnit();
			}
		default:
			return HoldValue + getDefaultRIPPLEUnit();
		}

	}

	public static String getContinuity_ValueFormatted(float value,
			communication.Status status_value) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultContinuityUnit());
		}
		// Continuity is shown only in mode 10. Any |value| up to 999.9 prints with one decimal,
		// including 0 as "0.0 Ohm"; larger values show OL with the reading's sign.
		if (status_value.getMode() != 10) {
			return HoldValue + getDefaultContinuityUnit();
		}
		if (Math.abs(value) > 999.9f) {
			if (value >= 0) {
				return OverLoad + getDefaultContinuityUnit();
			} else {
				return MinusOverLoad + getDefaultContinuityUnit();
			}
		} else if (Math.abs(value) >= 0 && Math.abs(value) <= 999.9f) {
			return (String.format("%.1f", value) + getContinuityUnit());
		} else {
			return HoldValue + getDefaultContinuityUnit();
		}
	}

	/**
	 * Resistance formatter for mode 11. It switches RUnit as a side effect, and isOneValueIsOnKOhm
	 * reads that change.
	 */
	public static String getResistance_ValueFormatted(float value,
			communication.Status status_value, boolean isKiloThershold) {
		if (status_value.isLowBatteryLevel() || status_value.isHold())
		{
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultRUnit());
		}
		if (status_value.getMode() != 11) {
			return HoldValue + getDefaultRUnit();
		}
		// Above 99990 the result is always plain "OL", with no sign test, and RUnit is reset to
		// Ohm.
		if (value > 99990) {
			return OverLoad + getDefaultRUnit();
		} else if (isKiloThershold) { //showing in kOhm
			setRUnit(DataFormatting.kOhm);
			return (String.format("%.2f", value / 1000) + getRUnit());
		} else if (value >= 0 && value < 1000) { //showing in Ohm
			setRUnit(DataFormatting.Ohm);
			return (String.format("%.1f", value) + getRUnit());
		} else if (value >= 1000 && value < 10000) {
			setRUnit(DataFormatting.Ohm);
			return (String.format("%d", (int) value) + getRUnit());
        } else if (value >= 10000 && value < 99990) {
			setRUnit(DataFormatting.kOhm);
			return (String.format("%.2f", value / 1000) + getRUnit());
		} else {
			return HoldValue + getDefaultRUnit();
		}
	}

	public static String getPF_ValueFormatted(float value,
			communication.Status status_value) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultPFUnit());
		}
		// Only mode 12 shows PF. Any value from -1 to 1 prints with two decimals and keeps its
		// sign, so -0.866 gives "-0.87". Anything else gives the placeholder.
		if (status_value.getMode() == 12) {
			if (Math.abs(value) >= 0 && Math.abs(value) <= 1) {
				return (String.format("%.2f", value) + getPFUnit());
			}
		}
		return HoldValue + getDefaultPFUnit();
	}

	public static String getDPF_ValueFormatted(float value,
			communication.Status status_value) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultDPFUnit());
		}
		// DPF follows the same mode-12, -1..1 rule but uses its own unit field.
		if (status_value.getMode() == 12) {
			if (Math.abs(value) >= 0 && Math.abs(value) <= 1) {
				return (String.format("%.2f", value) + getDPFUnit());
			}
		}
		return HoldValue + getDefaultDPFUnit();
	}

	public static String getTHDR_ValueFormatted(float value,
			communication.Status status_value, float F, float U, float I) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultTHDRUnit());
		}
		switch (status_value.getMode()) {
		case 13:
		case 14:
			// Modes 13 and 14 need a frequency of at least 5 and |U| and |I| of at least 8 and 9
			// before THD-R is shown.
			if (F < FREQUENCY_MIN || Math.abs(U) < VOLTAGE_MIN
					|| Math.abs(I) < CURRENT_MIN) {
				return HoldValue + getDefaultTHDRUnit();
			}
			// Values from 0 to 100 print with one decimal. Outside that range the case has no
			// return, so execution falls into default and yields the placeholder.
			if (Math.abs(value) >= 0 && Math.abs(value) <= 100) {
				return (String.format("%.1f", value) + getTHDRUnit());
			}
		default:
			return HoldValue + getDefaultTHDRUnit();
		}
	}

	public static String getTHDD_ValueFormatted(float value,
			communication.Status status_value, float F, float U, float I) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultTHDDUnit());
		}
		switch (status_value.getMode()) {
		case 13:
		case 14:
			if (F < FREQUENCY_MIN || Math.abs(U) < VOLTAGE_MIN
					|| Math.abs(I) < CURRENT_MIN) {
				return HoldValue + getDefaultTHDDUnit();
			}
			// THD-D uses the same gates as THD-R but accepts values up to 1000; outside that it
			// falls into default as well.
			if (Math.abs(value) >= 0 && Math.abs(value) <= 1000) {
				return (String.format("%.1f", value) + getTHDDUnit());
			}
		default:
			return HoldValue + getDefaultTHDDUnit();
		}
	}

	public static String getF_ValueFormatted(float value,
			communication.Status status_value, float U, float I,
			boolean isKiloThershold) {
		if (status_value.isLowBatteryLevel() || status_value.isHold())
		{
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultFUnit());
		}
		switch (status_value.getMode()) {

		case 8:
		case 13:

			if (Math.abs(value) < FREQUENCY_MIN) {
				return HoldValue + getDefaultFUnit();
			}
			// getMinMaxPeak() equal to 1 lowers the overload limit from 19990 to 5000 Hz.
			if ((Math.abs(value) > 19990 && status_value.getMinMaxPeak() != 1)
					|| (Math.abs(value) > 5000 && status_value.getMinMaxPeak() == 1)) {
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultFUnit();
			}
			// A forced kilo display shows kHz for any accepted value. Otherwise: 5..999.9 prints
			// one decimal in Hz (50 gives "50.0 Hz"), 1000..9999 a truncated integer in Hz, and
			// 10000..19990 two decimals in kHz (12000 gives "12.00 kHz"). Values in the gaps
			// 999.9..1000 and 9999..10000 get the placeholder.
			if (isKiloThershold) {
				setFUnit(DataFormatting.kHertz);
				return (String.format("%.2f", value / 1000) + getFUnit());
			} else if (Math.abs(value) >= FREQUENCY_MIN
					&& Math.abs(value) <= 999.9f) { //showing in Hz
				setFUnit(DataFormatting.Hertz);
				return (String.format("%.1f", value) + getFUnit());
			} else if (Math.abs(value) >= 1000 && Math.abs(value) <= 9999) {
				setFUnit(DataFormatting.Hertz);
				return (String.format("%d", (int) value) + getFUnit());
			} else if (Math.abs(value) >= 10000 && Math.abs(value) <= 19990) {
				setFUnit(DataFormatting.kHertz);
				return (String.format("%.2f", value / 1000) + getFUnit());
			} else {
				return HoldValue + getDefaultFUnit();
			}
		case 9:
		case 14:

			// Modes 9 and 14 also require |U| of at least 8 and |I| of at least 9. The kilo
			// helpers pass 108 or 109 on the side they don't read from a record, so that side
			// always clears these floors.
			if (Math.abs(value) < FREQUENCY_MIN || Math.abs(U) < VOLTAGE_MIN
					|| Math.abs(I) < CURRENT_MIN) {
				return HoldValue + getDefaultFUnit();
			}
			if ((Math.abs(value) > 19990 && status_value.getMinMaxPeak() != 1)
					|| (Math.abs(value) > 5000 && status_value.getMinMaxPeak() == 1)) {
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultFUnit();
			}
			if (isKiloThershold) {
				setFUnit(DataFormatting.kHertz);
				return (String.format("%.2f", value / 1000) + getFUnit());
			}

			// Without the forced kilo flag only the one-decimal Hz window is shown: up to 1999.9
			// for model 16 and 999.9 for model 17. Anything else falls through into default and
			// returns the placeholder with FUnit reset to Hz.
			if (
					(((Math.abs(value) >= FREQUENCY_MIN) && (Math.abs(value) <= 1999.9f)) &&  modalNumber.equals("16"))
					|| (((Math.abs(value) >= FREQUENCY_MIN) && (Math.abs(value) <= 999.9f)) &&  modalNumber.equals("17"))
				)
			{
				setFUnit(DataFormatting.Hertz);
				return (String.format("%.1f", value) + getFUnit());
			}
			default:
			return HoldValue + getDefaultFUnit();
		}
	}

	public static String getHarmonic_ValueFormatted(float value,
			communication.Status status_value, float F, float U, float I) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultHarmonicUnit());
		}

		switch (status_value.getMode()) {
		case 13:
		case 14:
			if (F < FREQUENCY_MIN) {
				return HoldValue + getDefaultHarmonicUnit();
			}
			if (Math.abs(value) >= 0 && Math.abs(value) <= 100) {
				return (String.format("%.1f", value) + getHarmonicUnit());
			}
		default:
			return HoldValue + getDefaultHarmonicUnit();
		}
	}

	public static String getP_DC_ValueFormatted(float value, boolean isCrest,
			communication.Status status_value, boolean isKiloThershold, float U,
			float I) {
		if (status_value.isLowBatteryLevel() || status_value.isHold())
		{
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultPUnit());
		}

		// Active power is shown only in mode 12. isCrest is accepted but never read. The coupling
		// chooses the overload limit and the low-signal checks.
		if (status_value.getMode() != 12) {
			return HoldValue + getDefaultPUnit();
		}
		switch (status_value.getCoupling()) {
		case 0:
		case 3:
			// Couplings 0 and 3 hide magnitudes under 5, or when |U| or |I| is under 0.15.
			if (Math.abs(value) < PUISSANCE_MIN || Math.abs(U) < V_A_MIN_VALUE
					|| Math.abs(I) < V_A_MIN_VALUE) {
				return HoldValue + getDefaultPUnit();
			}
			// Overload above 1500000 (model 16) or 3000000 (model 17). Scaling: under 10000 prints
			// a truncated integer in W (4321.7 gives "4321 W"). From 10000 to under 100000 prints
			// two decimals in kW (25000 gives "25.00 kW"). From 100000 to under 1000000 prints one
			// decimal in kW (250000 gives "250.0 kW").
			if (
					((Math.abs(value) > 1500000) && modalNumber.equals("16"))
					|| ((Math.abs(value) > 3000000) && modalNumber.equals("17"))
				)
			{
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultPUnit();
			} else if (isKiloThershold) {
				setPUnit(DataFormatting.kWatt);
				return (String.format("%.2f", value / 1000) + getPUnit());
			} else if (Math.abs(value) >= PUISSANCE_MIN
					&& Math.abs(value) < 10000) {
				setPUnit(DataFormatting.Watt);
				return (String.format("%d", (int) value) + getPUnit());
			} else if (Math.abs(value) >= 10000 && Math.abs(value) < 100000) {
				setPUnit(DataFormatting.kWatt);
				return (String.format("%.2f", value / 1000) + getPUnit());
			} else if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000) {
				setPUnit(DataFormatting.kWatt);
				return (String.format("%.1f", value / 1000) + getPUnit());
			}
			// From 1000000 up to the model limit, prints whole kW; 1200000 on model 16 gives "1200
			// kW".
			if (
				(((Math.abs(value) >= 1000000) && (Math.abs(value) <= 1500000)) && modalNumber.equals("16"))
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 3000000)) && modalNumber.equals("17"))
				)
			{
				setPUnit(DataFormatting.kWatt);
				return (String.format("%d", (int) (value / 1000)) + getPUnit());
			}
			return HoldValue + getDefaultPUnit();
		// Coupling 1 has no 5 W floor and ignores U and I, so 0 prints "0 W". The model limits and
		// scaling bands match couplings 0 and 3.
		case 1:
			if (Math.abs(value) > 1500000 && modalNumber.equals("16")
					|| Math.abs(value) > 3000000
					&& modalNumber.equals("17")) {
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultPUnit();
			} else if (isKiloThershold) {

				setPUnit(DataFormatting.kWatt);
				return (String.format("%.2f", value / 1000) + getPUnit());
			} else if (Math.abs(value) >= 0 && Math.abs(value) < 10000) {

				setPUnit(DataFormatting.Watt);
				return (String.format("%d", (int) value) + getPUnit());
			} else if (Math.abs(value) >= 10000 && Math.abs(value) < 100000) {

				setPUnit(DataFormatting.kWatt);
				return (String.format("%.2f", value / 1000) + getPUnit());
			} else if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000) {

				setPUnit(DataFormatting.kWatt);
				return (String.format("%.1f", value / 1000) + getPUnit());
			} else if (Math.abs(value) >= 1000000
					&& Math.abs(value) <= 1500000 && modalNumber.equals("16")
					|| Math.abs(value) >= 1000000
					&& Math.abs(value) <= 3000000 && modalNumber.equals("17")) {

				setPUnit(DataFormatting.kWatt);
				return (String.format("%d", (int) (value / 1000)) + getPUnit());
			} else {
				return HoldValue + getDefaultPUnit();
			}
		case 2:
			// Coupling 2 has the same floors as couplings 0 and 3, but its overload limit also
			// depends on isThree_Phase. Model 16 allows 1 MW single phase or 3 MW three phase;
			// model 17 allows 2 MW or 6 MW.
			if (Math.abs(value) < PUISSANCE_MIN || Math.abs(U) < V_A_MIN_VALUE
					|| Math.abs(I) < V_A_MIN_VALUE) {
				return HoldValue + getDefaultPUnit();
			}
			// limits depend on the model and on single or three phase measurement
			if (
					(((Math.abs(value) > 1000000) && !status_value.isThree_Phase())
					|| ((Math.abs(value) > 3000000) && status_value.isThree_Phase())) && modalNumber.equals("16")
					|| (((Math.abs(value) > 2000000) && !status_value.isThree_Phase())
					|| ((Math.abs(value) > 6000000) && status_value.isThree_Phase())) && modalNumber.equals("17")
				)
			{
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultPUnit();
			} else if (isKiloThershold) {
				setPUnit(DataFormatting.kWatt);
				return (String.format("%.2f", value / 1000) + getPUnit());
			} else if (Math.abs(value) >= PUISSANCE_MIN
					&& Math.abs(value) < 10000) {
				setPUnit(DataFormatting.Watt);
				return (String.format("%d", (int) value) + getPUnit());
			} else if (Math.abs(value) >= 10000 && Math.abs(value) < 100000) {
				setPUnit(DataFormatting.kWatt);
				return (String.format("%.2f", value / 1000) + getPUnit());
			} else if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000) {
				setPUnit(DataFormatting.kWatt);
				return (String.format("%.1f", value / 1000) + getPUnit());
			}
			// For model 16 single phase only exactly 1000000 reaches this branch, printing "1000
			// kW". The other three terms cover 1 MW up to their respective limits.
			if (
				((Math.abs(value) == 1000000) && modalNumber.equals("16") && !status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 3000000)) && modalNumber.equals("16") && status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 2000000)) && modalNumber.equals("17") && !status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 6000000)) && modalNumber.equals("17") && status_value.isThree_Phase())
				)
			{
				setPUnit(DataFormatting.kWatt);
				return (String.format("%d", (int) (value / 1000)) + getPUnit());
			}
			return HoldValue + getDefaultPUnit();
		default:
			return HoldValue + getDefaultPUnit();
		}
	}

	public static String getS_ValueFormatted(float value, boolean isCrest,
			communication.Status status_value, boolean isKiloThershold, float U,
			float I) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultSUnit());
		}
		if (status_value.getMode() != 12) {
			return HoldValue + getDefaultSUnit();
		}
		// Apparent power mirrors P with VA and kVA, but only couplings 0, 2 and 3 have cases.
		// Coupling 1 reaches the default placeholder.
		switch (status_value.getCoupling()) {
		case 0:
		case 3:
			if (Math.abs(value) < PUISSANCE_MIN || Math.abs(U) < V_A_MIN_VALUE
					|| Math.abs(I) < V_A_MIN_VALUE) {
				return HoldValue + getDefaultSUnit();
			}
			if (
					((Math.abs(value) > 1500000) && modalNumber.equals("16"))
					|| ((Math.abs(value) > 3000000) && modalNumber.equals("17"))
				)
			{
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultSUnit();
			} else if (isKiloThershold) {
				setSUnit(DataFormatting.kVA);
				return (String.format("%.2f", value / 1000) + getSUnit());
			} else if (Math.abs(value) >= PUISSANCE_MIN
					&& Math.abs(value) < 10000) {

				setSUnit(DataFormatting.VA);
				return (String.format("%d", (int) value) + getSUnit());
			} else if (Math.abs(value) >= 10000 && Math.abs(value) < 100000) {
				setSUnit(DataFormatting.kVA);
				return (String.format("%.2f", value / 1000) + getSUnit());
			} else if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000) {
				setSUnit(DataFormatting.kVA);
				return (String.format("%.1f", value / 1000) + getSUnit());
			}
			if (
				(((Math.abs(value) >= 1000000) && (Math.abs(value) <= 1500000)) && modalNumber.equals("16"))
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 3000000)) && modalNumber.equals("17"))
				)
			{
				setSUnit(DataFormatting.kVA);
				return (String.format("%d", (int) (value / 1000)) + getSUnit());
			}
			return HoldValue + getDefaultSUnit();
		// Same single/three-phase limits as P; for example, model 17 three phase at 4500000 prints
		// "4500 kVA".
		case 2:
			if (Math.abs(value) < PUISSANCE_MIN || Math.abs(U) < V_A_MIN_VALUE
					|| Math.abs(I) < V_A_MIN_VALUE) {
				return HoldValue + getDefaultSUnit();
			}
			// limits depend on the model and on single or three phase measurement
			if (
					(((Math.abs(value) > 1000000) && !status_value.isThree_Phase())
					|| ((Math.abs(value) > 3000000) && status_value.isThree_Phase())) && modalNumber.equals("16")
					|| (((Math.abs(value) > 2000000) && !status_value.isThree_Phase())
					|| ((Math.abs(value) > 6000000) && status_value.isThree_Phase())) && modalNumber.equals("17")
				)
			{
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultSUnit();

			} else if (isKiloThershold) {
				setSUnit(DataFormatting.kVA);
				return (String.format("%.2f", value / 1000) + getSUnit());
			} else if (Math.abs(value) >= PUISSANCE_MIN
					&& Math.abs(value) < 10000) {
				setSUnit(DataFormatting.VA);
				return (String.format("%d", (int) value) + getSUnit());
			} else if (Math.abs(value) >= 10000 && Math.abs(value) < 100000) {
				setSUnit(DataFormatting.kVA);
				return (String.format("%.2f", value / 1000) + getSUnit());
			} else if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000) {
				setSUnit(DataFormatting.kVA);
				return (String.format("%.1f", value / 1000) + getSUnit());
			}
			if (
				((Math.abs(value) == 1000000) && modalNumber.equals("16") && !status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 3000000)) && modalNumber.equals("16") && status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 2000000)) && modalNumber.equals("17") && !status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 6000000)) && modalNumber.equals("17") && status_value.isThree_Phase())
				)
			{
				setSUnit(DataFormatting.kVA);
				return (String.format("%d", (int) (value / 1000)) + getSUnit());
			}
			return HoldValue + getDefaultSUnit();
		default:
			return HoldValue + getDefaultSUnit();
		}
	}

	public static String getQ_ValueFormatted(float value, boolean isCrest,
			communication.Status status_value, boolean isKiloThershold, float U,
			float I) {
		if (status_value.isLowBatteryLevel() || status_value.isHold()) {
			return (TestSpecificConditions(status_value.isHold(), status_value.isLowBatteryLevel()) + getDefaultQUnit());
		}

		if (status_value.getMode() != 12) {
			return HoldValue + getDefaultQUnit();
		}
		// Reactive power mirrors S with VAR and kVAR. Coupling 1 again reaches the default
		// placeholder.
		switch (status_value.getCoupling()) {
		case 0:
		case 3:
			if (Math.abs(value) < PUISSANCE_MIN || Math.abs(U) < V_A_MIN_VALUE
					|| Math.abs(I) < V_A_MIN_VALUE) {
				return HoldValue + getDefaultQUnit();
			}
			if (
					((Math.abs(value) > 1500000) && modalNumber.equals("16"))
					|| ((Math.abs(value) > 3000000) && modalNumber.equals("17"))
				)
			{
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultQUnit();
			} else if (isKiloThershold) {
				setQUnit(DataFormatting.kVAR);
				return (String.format("%.2f", value / 1000) + getQUnit());
			} else if (Math.abs(value) >= PUISSANCE_MIN
					&& Math.abs(value) < 10000) {
				setQUnit(DataFormatting.VAR);
				return (String.format("%d", (int) value) + getQUnit());
			} else if (Math.abs(value) >= 10000 && Math.abs(value) < 100000) {
				setQUnit(DataFormatting.kVAR);
				return (String.format("%.2f", value / 1000) + getQUnit());
			} else if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000) {
				setQUnit(DataFormatting.kVAR);
				return (String.format("%.1f", value / 1000) + getQUnit());
			}
			if (
				(((Math.abs(value) >= 1000000) && (Math.abs(value) <= 1500000)) && modalNumber.equals("16"))
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 3000000)) && modalNumber.equals("17"))
				)
			{
				setQUnit(DataFormatting.kVAR);
				return (String.format("%d", (int) (value / 1000)) + getQUnit());
			}
			return HoldValue + getDefaultQUnit();
		// Coupling 2 uses the phase-dependent limits; model 16 single phase at 1500000 is above
		// 1000000 and shows "OL VAR".
		case 2:
			if (Math.abs(value) < PUISSANCE_MIN || Math.abs(U) < V_A_MIN_VALUE
					|| Math.abs(I) < V_A_MIN_VALUE) {
				return HoldValue + getDefaultQUnit();
			}
			// limits depend on the model and on single or three phase measurement
			if (
					(((Math.abs(value) > 1000000) && !status_value.isThree_Phase())
					|| ((Math.abs(value) > 3000000) && status_value.isThree_Phase())) && modalNumber.equals("16")
					|| (((Math.abs(value) > 2000000) && !status_value.isThree_Phase())
					|| ((Math.abs(value) > 6000000) && status_value.isThree_Phase())) && modalNumber.equals("17")
				)
			{
				return (value >= 0 ? OverLoad : MinusOverLoad)
						+ getDefaultQUnit();
			} else if (isKiloThershold) {
				setQUnit(DataFormatting.kVAR);
				return (String.format("%.2f", value / 1000) + getQUnit());
			} else if (Math.abs(value) >= PUISSANCE_MIN
					&& Math.abs(value) < 10000) {
				setQUnit(DataFormatting.VAR);
				return (String.format("%d", (int) value) + getQUnit());
			} else if (Math.abs(value) >= 10000 && Math.abs(value) < 100000) {
				setQUnit(DataFormatting.kVAR);
				return (String.format("%.2f", value / 1000) + getQUnit());
			} else if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000) {
				setQUnit(DataFormatting.kVAR);
				return (String.format("%.1f", value / 1000) + getQUnit());
			}
			if (
				((Math.abs(value) == 1000000) && modalNumber.equals("16") && !status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 3000000)) && modalNumber.equals("16") && status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 2000000)) && modalNumber.equals("17") && !status_value.isThree_Phase())
				|| (((Math.abs(value) >= 1000000) && (Math.abs(value) <= 6000000)) && modalNumber.equals("17") && status_value.isThree_Phase())
				)
			{
				setQUnit(DataFormatting.kVAR);
				return (String.format("%d", (int) (value / 1000)) + getQUnit());
			}
			return HoldValue + getDefaultQUnit();
		default:
			return HoldValue + getDefaultQUnit();
		}
	}


	/**
	 * Unpacks two tenth-scaled values stored in one number: the digits above the lowest four, and
	 * the lowest four. Example 1234567: the integer part is (int)123.4567 = 123, giving 12.3, and
	 * the remainder is 4567, giving 456.7. The double remainder keeps fractions, so 1234567.5
	 * gives 456.75.
	 */
	public static double getHamonicMinMaxFromDouble(double Harmonic,
			boolean isIntegerPart) {
		if (isIntegerPart) {
			return ((int) (Harmonic / 10000)) / 10.0;
		}
		return ((Harmonic) % 10000) / 10.0; // keeps the lower 4 digits
	}


	public static String getAUnit() {
		return AUnit;
	}
	/**
	 * Each getDefault...Unit method returns the base unit and also writes it back to the shared
	 * field. Every placeholder or overload result therefore leaves the field at the base unit, so
	 * a kilo helper reading it next sees a non-kilo unit.
	 */
	public static String getDefaultAUnit()
	{
	    String val = DataFormatting.Amp;
	    setAUnit(val);
		return val;
	}

	public static void setAUnit(String aUnit) {
		AUnit = aUnit;
	}

	public static String getRIPPLEUnit() {
		return RIPPLEUnit;
	}

	public static String getDefaultRIPPLEUnit() {
	    String val = DataFormatting.Prc;
	    setRIPPLEUnit(val);
		return val;
	}

	public static void setRIPPLEUnit(String rIPPLEUnit) {
		RIPPLEUnit = rIPPLEUnit;
	}

	public static String getDefaultCFUnit() {
	    String val = DataFormatting.None;
	    setCFUnit(val);
		return val;
	}

	public static String getCFUnit() {
		return CFUnit;
	}

	public static void setCFUnit(String cFUnit) {
		CFUnit = cFUnit;
	}

	/**
	 * Resets FUnit to Hz. Every frequency result except the kHz branches passes through here or
	 * sets Hz itself.
	 */
	public static String getDefaultFUnit() {
		String val=DataFormatting.Hertz;
		setFUnit(val);
		return val;
	}
	public static String getFUnit() {
		return FUnit;
	}

	public static void setFUnit(String fUnit) {
		FUnit = fUnit;
	}

	/**
	 * Resets RUnit to Ohm; only the two kOhm branches of the resistance formatter leave kOhm
	 * behind.
	 */
	public static String getDefaultRUnit()
	{
	    String val = DataFormatting.Ohm;
	    setRUnit(val);
	    return val;
	}
	public static String getRUnit() {
		return RUnit;
	}

	public static void setRUnit(String rUnit) {
		RUnit = rUnit;
	}

	/**
	 * Resets PUnit to W; power branches in kW overwrite it afterwards.
	 */
	public static String getDefaultPUnit() {
	    String val = DataFormatting.Watt;
	    setPUnit(val);
		return val;
	}

	public static String getPUnit() {
		return PUnit;
	}

	public static void setPUnit(String pUnit) {
		PUnit = pUnit;
	}

	public static String getDefaultQUnit() {
	    String val = DataFormatting.VAR;
	    setQUnit(val);
		return val;
	}

	public static String getQUnit() {
		return QUnit;
	}

	public static void setQUnit(String qUnit) {
		QUnit = qUnit;
	}

	public static String getDefaultSUnit() {
	    String val = DataFormatting.VA;
	    setSUnit(val);
		return val;
	}

	public static String getSUnit() {
		return SUnit;
	}

	public static void setSUnit(String sUnit) {
		SUnit = sUnit;
	}

	public static String getDCUnit() {
		return DCUnit;
	}

	public static void setDCUnit(String dCUnit) {
		DCUnit = dCUnit;
	}

	public static String getDefaultPFUnit() {
	    String val = DataFormatting.None;
	    setPFUnit(val);
		return val;
	}

	public static String getPFUnit() {
		return PFUnit;
	}

	public static void setPFUnit(String pFUnit) {
		PFUnit = pFUnit;
	}



	public static String getDefaultDPFUnit() {
	    String val = DataFormatting.None;
	    setDPFUnit(val);
		return val;
	}

	public static String getDPFUnit() {
		return DPFUnit;
	}

	public static void setDPFUnit(String dPFUnit) {
		DPFUnit = dPFUnit;
	}



	public static String getDefaultHarmonicUnit() {
		String val=DataFormatting.Prc;
		setHarmonicUnit(val);
		return val;
	}

	public static String getHarmonicUnit() {
		return HarmonicUnit;
	}

	public static void setHarmonicUnit(String harmonicUnit) {
		HarmonicUnit = harmonicUnit;
	}



	/**
	 * Plain accessors for the instance buffers; they neither format nor check what they store.
	 */
	public String getU() {
		return U;
	}

	public void setU(String u) {
		U = u;
	}

	public String getI() {
		return I;
	}

	public void setI(String i) {
		I = i;
	}

	public String getCF() {
		return CF;
	}

	public void setCF(String cF) {
		CF = cF;
	}

	public String getRipple() {
		return Ripple;
	}

	public void setRipple(String ripple) {
		Ripple = ripple;
	}

	public String getContinuity() {
		return Continuity;
	}

	public void setContinuity(String continuity) {
		Continuity = continuity;
	}

	public String getR() {
		return R;
	}

	public void setR(String r) {
		R = r;
	}

	public String getW() {
		return W;
	}

	public void setW(String w) {
		W = w;
	}

	public String getP() {
		return P;
	}

	public void setP(String p) {
		P = p;
	}

	public String getS() {
		return S;
	}

	public void setS(String s) {
		S = s;
	}

	public String getDC_Power() {
		return DC_Power;
	}

	public void setDC_Power(String dC_Power) {
		DC_Power = dC_Power;
	}


	public String getPF() {
		return PF;
	}

	public void setPF(String pF) {
		PF = pF;
	}

	public String getDPF() {
		return DPF;
	}

	public void setDPF(String dPF) {
		DPF = dPF;
	}

	public String getTHD_R() {
		return THD_R;
	}

	public void setTHD_R(String tHD_R) {
		THD_R = tHD_R;
	}

	public String getTHD_D() {
		return THD_D;
	}

	public void setTHD_D(String tHD_D) {
		THD_D = tHD_D;
	}

	public String getFrequency() {
		return Frequency;
	}

	public void setFrequency(String frequency) {
		Frequency = frequency;
	}

	public String getHarmonic() {
		return Harmonic;
	}

	public void setHarmonic(String harmonic) {
		Harmonic = harmonic;
	}



	public static String getUUnit() {
		return UUnit;
	}

	/**
	 * The voltage formatter never selects kV. It only writes Volt through this method, so any
	 * other UUnit value comes from callers of setUUnit.
	 */
	public static String getDefaultUUnit() {
	    String val=DataFormatting.Volt;
	    setUUnit(val);
		return val;
	}

	public static void setUUnit(String uUnit) {
		UUnit = uUnit;

	}
	public static String getDefaultContinuityUnit() {
	    String val=DataFormatting.Ohm;
	    setContinuityUnit(val);
		return val;
	}

	public static String getContinuityUnit() {
		return ContinuityUnit;
	}

	public static void setContinuityUnit(String continuityUnit) {
		ContinuityUnit = continuityUnit;
	}



	public static String getDefaultTHDRUnit() {
		String val=DataFormatting.Prc;
		setTHDRUnit(val);
		return val;
	}

	public static String getTHDRUnit() {
		return THDRUnit;
	}

	public static void setTHDRUnit(String tHDRUnit) {
		THDRUnit = tHDRUnit;
	}

	public static String getDefaultTHDDUnit() {
		String val=DataFormatting.Prc;
		setTHDDUnit(val);
		return val;
	}
	public static String getTHDDUnit() {
		return THDDUnit;
	}

	public static void setTHDDUnit(String tHDDUnit) {
		THDDUnit = tHDDUnit;
	}



	/**
	 * Reports whether any of three resistances would display in kOhm. It formats each one with
	 * automatic ranging and reads RUnit right after, stopping at the first hit. Example: 500,
	 * 25000, 2 returns true on the second value. Hold, low battery or a mode other than 11 reset
	 * RUnit to Ohm, so the result is false.
	 */
	public static boolean isOneValueIsOnKOhm(float value1, float value2,
			float value3, communication.Status status) {
		getResistance_ValueFormatted(value1, status, false);
		if (DataFormatting.getRUnit().equals(DataFormatting.kOhm))
			return true;
		
		getResistance_ValueFormatted(value2, status, false);
		if (DataFormatting.getRUnit().equals(DataFormatting.kOhm))
			return true;
		
		getResistance_ValueFormatted(value3, status, false);
		if (DataFormatting.getRUnit().equals(DataFormatting.kOhm))
			return true;
		
		return false;
	}

	public static boolean isOneValueInkHz(float value1, float value2,
			float value3, communication.Record record) {

		// Only modes 8 and 9 are examined; any other mode returns false without formatting
		// anything.
		if (record.getStatus_value().getMode() == 8) {

			// In mode 8, floats_Tab[1] goes in as U; in mode 9 it goes in as I. The array needs at
			// least two entries. A value such as 12000 Hz sets kHz and returns true at once.
			DataFormatting.getF_ValueFormatted(value1, record.getStatus_value(),
					record.getFloats_Tab()[1],
					CURRENT_DUMMY, false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			DataFormatting.getF_ValueFormatted(value2, record.getStatus_value(),
					record.getFloats_Tab()[1],
					CURRENT_DUMMY, false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			DataFormatting.getF_ValueFormatted(value3, record.getStatus_value(),
					record.getFloats_Tab()[1],
					CURRENT_DUMMY, false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;
			
			return false;

		} else if (record.getStatus_value().getMode() == 9) {

			DataFormatting.getF_ValueFormatted(value1, record.getStatus_value(),
					VOLTAGE_DUMMY, record.getFloats_Tab()[1], false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			DataFormatting.getF_ValueFormatted(value2, record.getStatus_value(),
					VOLTAGE_DUMMY, record.getFloats_Tab()[1], false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			DataFormatting.getF_ValueFormatted(value3, record.getStatus_value(),
					VOLTAGE_DUMMY, record.getFloats_Tab()[1], false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			return false;
		}
		return false;
	}

	public static boolean isOneOfValuesInkHz(float value1, float value2,
			float value3, communication.Status status,
			TableRecordedValues lastRecord) {

		if (status.getMode() == 8) {

			DataFormatting.getF_ValueFormatted(value1, status, lastRecord.getFloats_Tab()[1], CURRENT_DUMMY,
					false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			DataFormatting.getF_ValueFormatted(value2, status, lastRecord.getFloats_Tab()[1], CURRENT_DUMMY,
					false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			DataFormatting.getF_ValueFormatted(value3, status, lastRecord.getFloats_Tab()[1], CURRENT_DUMMY,
					false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			return false;

		} else if (status.getMode() == 9) {

			DataFormatting.getF_ValueFormatted(value1, status, VOLTAGE_DUMMY, lastRecord.getFloats_Tab()[1],
					false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			DataFormatting.getF_ValueFormatted(value2, status, VOLTAGE_DUMMY, lastRecord.getFloats_Tab()[1],
					false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			DataFormatting.getF_ValueFormatted(value3, status, VOLTAGE_DUMMY, lastRecord.getFloats_Tab()[1],
					false);
			if (DataFormatting.getFUnit().equals(DataFormatting.kHertz))
				return true;

			return false;

		}
		return false;
	}

	public static boolean isOneValueIsOnK(float value1, float value2,
			float value3, float value4, communication.Status status) {

		getP_DC_ValueFormatted(value1, false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
		if (DataFormatting.getPUnit().equals(DataFormatting.kWatt))
			return true;

		getP_DC_ValueFormatted(value4, false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
		if (DataFormatting.getPUnit().equals(DataFormatting.kWatt))
			return true;

		getQ_ValueFormatted(value2, false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
		if (DataFormatting.getQUnit().equals(DataFormatting.kVAR))
			return true;

		getS_ValueFormatted(value3, false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
		if (DataFormatting.getSUnit().equals(DataFormatting.kVA))
			return true;

		return false;
	}

	/**
	 * Same test as isOneValueIsOnK but with three P readings only.
	 */
	public static boolean isOneValueIsOnKWatt(float value1, float value2,
			float value3, communication.Status status) {

		getP_DC_ValueFormatted(value1, false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
		if (DataFormatting.getPUnit().equals(DataFormatting.kWatt))
			return true;

		getP_DC_ValueFormatted(value2, false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
		if (DataFormatting.getPUnit().equals(DataFormatting.kWatt))
			return true;

		getP_DC_ValueFormatted(value3, false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
		if (DataFormatting.getPUnit().equals(DataFormatting.kWatt))
			return true;

		return false;
	}
	
	public static boolean isOneValueIsOnKWattVarVa(ArrayList<Float> wattValue12,
			communication.Status status) {

		// A group is checked once the list holds all of its values. Values are read
		// in groups of three: 0-2 as P, 3-5 as Q, 6-8 as S.
		if(wattValue12.size() >= 3){
			// Each loop returns on the first kilo result. A list of 7 items checks the P and Q
			// groups and skips every S group.
			for(int ii=0;ii<3;ii++){
				getP_DC_ValueFormatted(wattValue12.get(ii), false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
				if (DataFormatting.getPUnit().equals(DataFormatting.kWatt))
					return true;
			}			
		}
		if(wattValue12.size() >= 6){
			for(int ii=3;ii<6;ii++){
				getQ_ValueFormatted(wattValue12.get(ii), false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
				if (DataFormatting.getQUnit().equals(DataFormatting.kVAR))
					return true;
			}						
		}
		if(wattValue12.size() >= 9){
			for(int ii=6;ii<9;ii++){
				getS_ValueFormatted(wattValue12.get(ii), false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
				if (DataFormatting.getSUnit().equals(DataFormatting.kVA))
					return true;
			}						
		}
		// A fourth group, indices 9 to 11, is also read with the S formatter; a list of 10 or 11
		// items skips it.
		if(wattValue12.size() >= 12){
			for(int ii=9;ii<12;ii++){
				getS_ValueFormatted(wattValue12.get(ii), false, status, false, VOLTAGE_DUMMY, CURRENT_DUMMY);
				if (DataFormatting.getSUnit().equals(DataFormatting.kVA))
					return true;
			}						
		}
		return false;
	}


	/**
	 * Scans already formatted strings for any kilo suffix. Because every suffix starts with a
	 * space, a "k" elsewhere in the text does not match, and " kVAR" is already caught by the "
	 * kVA" test. An empty list returns false; a null element throws.
	 */
	public static boolean isOneValueKunit(ArrayList<String> values) {

		for (String s : values) {
			if (s.contains(DataFormatting.kAmp))
				return true;

			if (s.contains(DataFormatting.kHertz))
				return true;

			if (s.contains(DataFormatting.kOhm))
				return true;

			if (s.contains(DataFormatting.kVA))
				return true;

			if (s.contains(DataFormatting.kVAR))
				return true;

			if (s.contains(DataFormatting.kVolt))
				return true;

			if (s.contains(DataFormatting.kWatt))
				return true;

		}
		return false;
	}

	public static String getModalNumber() {
		return modalNumber;
	}



	/**
	 * Changes the limits of every formatter, just as the constructor does.
	 */
	public static void setModalNumber(String modal) {
		modalNumber = modal;
	}



    /**
     * Hold takes priority over low battery when both flags are set. With neither flag it returns
     * null, so each formatter calls it only after checking that at least one flag is true. Both
     * constants are the four-dash text, so the returned string is the same either way.
     */
    public static String TestSpecificConditions(boolean isHold , boolean isLowBattery)
    {
        String st = null;
        if (isLowBattery)
            st= LowBattValue;
        if (isHold){
            st = HoldValue;
        }
        return st;
    }


	
}
