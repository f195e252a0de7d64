/*
 * Holds one recorded measurement row of thirty-six float values, its identifiers and a Status, and
 * passes it between Android components as a Parcel. The values exist twice: as the fields Value_1
 * to Value_36, and as the 36-slot array Floats_Tab. Only the array is parceled. A sender therefore
 * calls generateFloatsTabFromValue before writing, and a receiver calls
 * generateValuesFromFloatsTab after CREATOR has rebuilt the object; otherwise the named fields
 * read as 0. Writing and reading follow one fixed field order, and both sides must keep it in
 * step.
 */
package com.nordaDex.database;

import android.os.Parcel;
import android.os.Parcelable;

import communication.Status;

public class TableRecordedValues implements Parcelable {
	// Fields
	public int ValuesID;
	/**
	 * Value_1 to Value_36 are not written to the parcel themselves; each maps to Floats_Tab at its
	 * number minus one, so Value_1 sits at index 0 and Value_36 at index 35.
	 */
	public float Value_1;
	public float Value_2;
	public float Value_3;
	public float Value_4;
	public float Value_5;
	public float Value_6;
	public float Value_7;
	public float Value_8;
	public float Value_9;
	public float Value_10;
	public float Value_11;
	public float Value_12;
	public float Value_13;
	public float Value_14;
	public float Value_15;
	public float Value_16;
	public float Value_17;
	public float Value_18;
	public float Value_19;
	public float Value_20;
	public float Value_21;
	public float Value_22;
	public float Value_23;
	public float Value_24;
	public float Value_25;
	public float Value_26;
	public float Value_27;
	public float Value_28;
	public float Value_29;
	public float Value_30;
	public float Value_31;
	public float Value_32;
	public float Value_33;
	public float Value_34;
	public float Value_35;
	public float Value_36;

	/*
	 * Array copy of Value_1..Value_36, the form in which the values are parceled
	 */
	public float Floats_Tab[] = new float[36];

	/* foreign keys */
	public int campaign_ref;
	/**
	 * Integer key parceled on its own, beside the full Status object held in status_value.
	 */
	public int status_ref;

	/**
	 * Parceled with writeParcelable, which records the concrete class name so readParcelable can
	 * rebuild it; a null value is written and read back as null.
	 */
	public Status status_value;

	// Class constructor.
	public TableRecordedValues() {}

	/**
	 * Field initializers run before this body, so Floats_Tab already holds a 36-slot array when
	 * readFromParcel fills it in place.
	 */
	public TableRecordedValues(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Zero says the object carries no file descriptors, the only flag this method can report.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel outData, int flags) {
		// The order here (ValuesID, campaign_ref, status_ref, Floats_Tab, status_value) must match
		// readFromParcel exactly, because a Parcel is read back by position with no field names; a
		// new field has to be added at the same place in both methods.
		outData.writeInt(ValuesID);
		outData.writeInt(campaign_ref);
		outData.writeInt(status_ref);
		// Writes the array length followed by its elements, so whatever Floats_Tab holds at this
		// moment is sent; the named Value fields are not consulted.
		outData.writeFloatArray(Floats_Tab);
		outData.writeParcelable(status_value, flags);
	}

	private void readFromParcel(Parcel in) {
		ValuesID = in.readInt();
		campaign_ref = in.readInt();
		status_ref = in.readInt();
		// Fills the existing Floats_Tab rather than allocating a new one, and Parcel throws when
		// the stored length differs from this array's length, so the sender's array must also have
		// exactly 36 slots.
		in.readFloatArray(Floats_Tab);
		// Uses the Status class loader so the parceled Status class can be found when the parcel
		// is unpacked in another component.
		status_value = (Status) in.readParcelable(Status.class.getClassLoader());
	}

	public int getValuesID() {
		return ValuesID;
	}

	public void setValuesID(int valuesID) {
		ValuesID = valuesID;
	}

	public float getValue_1() {
		return Value_1;
	}

	public void setValue_1(float value_1) {
		Value_1 = value_1;
	}

	public float getValue_2() {
		return Value_2;
	}

	public void setValue_2(float value_2) {
		Value_2 = value_2;
	}

	public float getValue_3() {
		return Value_3;
	}

	public void setValue_3(float value_3) {
		Value_3 = value_3;
	}

	public float getValue_4() {
		return Value_4;
	}

	public void setValue_4(float value_4) {
		Value_4 = value_4;
	}

	public float getValue_5() {
		return Value_5;
	}

	public void setValue_5(float value_5) {
		Value_5 = value_5;
	}

	public float getValue_6() {
		return Value_6;
	}

	public void setValue_6(float value_6) {
		Value_6 = value_6;
	}

	public float getValue_7() {
		return Value_7;
	}

	public void setValue_7(float value_7) {
		Value_7 = value_7;
	}

	public float getValue_8() {
		return Value_8;
	}

	public void setValue_8(float value_8) {
		Value_8 = value_8;
	}

	public float getValue_9() {
		return Value_9;
	}

	public void setValue_9(float value_9) {
		Value_9 = value_9;
	}

	public float getValue_10() {
		return Value_10;
	}

	public void setValue_10(float value_10) {
		Value_10 = value_10;
	}

	public float getValue_11() {
		return Value_11;
	}

	public void setValue_11(float value_11) {
		Value_11 = value_11;
	}

	public float getValue_12() {
		return Value_12;
	}

	public void setValue_12(float value_12) {
		Value_12 = value_12;
	}

	public float getValue_13() {
		return Value_13;
	}

	public void setValue_13(float value_13) {
		Value_13 = value_13;
	}

	public float getValue_14() {
		return Value_14;
	}

	public void setValue_14(float value_14) {
		Value_14 = value_14;
	}

	public float getValue_15() {
		return Value_15;
	}

	public void setValue_15(float value_15) {
		Value_15 = value_15;
	}

	public float getValue_16() {
		return Value_16;
	}

	public void setValue_16(float value_16) {
		Value_16 = value_16;
	}

	public float getValue_17() {
		return Value_17;
	}

	public void setValue_17(float value_17) {
		Value_17 = value_17;
	}

	public float getValue_18() {
		return Value_18;
	}

	public void setValue_18(float value_18) {
		Value_18 = value_18;
	}

	public float getValue_19() {
		return Value_19;
	}

	public void setValue_19(float value_19) {
		Value_19 = value_19;
	}

	public float getValue_20() {
		return Value_20;
	}

	public void setValue_20(float value_20) {
		Value_20 = value_20;
	}

	public float getValue_21() {
		return Value_21;
	}

	public void setValue_21(float value_21) {
		Value_21 = value_21;
	}

	public float getValue_22() {
		return Value_22;
	}

	public void setValue_22(float value_22) {
		Value_22 = value_22;
	}

	public float getValue_23() {
		return Value_23;
	}

	public void setValue_23(float value_23) {
		Value_23 = value_23;
	}

	public float getValue_24() {
		return Value_24;
	}

	public void setValue_24(float value_24) {
		Value_24 = value_24;
	}

	public float getValue_25() {
		return Value_25;
	}

	public void setValue_25(float value_25) {
		Value_25 = value_25;
	}

	public float getValue_26() {
		return Value_26;
	}

	public void setValue_26(float value_26) {
		Value_26 = value_26;
	}

	public float getValue_27() {
		return Value_27;
	}

	public void setValue_27(float value_27) {
		Value_27 = value_27;
	}

	public float getValue_28() {
		return Value_28;
	}

	public void setValue_28(float value_28) {
		Value_28 = value_28;
	}

	public float getValue_29() {
		return Value_29;
	}

	public void setValue_29(float value_29) {
		Value_29 = value_29;
	}

	public float getValue_30() {
		return Value_30;
	}

	public void setValue_30(float value_30) {
		Value_30 = value_30;
	}

	public float getValue_31() {
		return Value_31;
	}

	public void setValue_31(float value_31) {
		Value_31 = value_31;
	}

	public float getValue_32() {
		return Value_32;
	}

	public void setValue_32(float value_32) {
		Value_32 = value_32;
	}

	public float getValue_33() {
		return Value_33;
	}

	public void setValue_33(float value_33) {
		Value_33 = value_33;
	}

	public float getValue_34() {
		return Value_34;
	}

	public void setValue_34(float value_34) {
		Value_34 = value_34;
	}

	public float getValue_35() {
		return Value_35;
	}

	public void setValue_35(float value_35) {
		Value_35 = value_35;
	}

	public float getValue_36() {
		return Value_36;
	}

	public void setValue_36(float value_36) {
		Value_36 = value_36;
	}

	/**
	 * Returns the live array, not a copy, so writes into the result change this record and what is
	 * parceled next.
	 */
	public float[] getFloats_Tab() {
		return Floats_Tab;
	}

	/**
	 * Keeps the caller's array by reference; both generate methods index slots 0 to 35, so an
	 * array shorter than 36 makes them throw ArrayIndexOutOfBoundsException.
	 */
	public void setFloats_Tab(float[] floats_Tab) {
		Floats_Tab = floats_Tab;
	}

	public int getCampaign_ref() {
		return campaign_ref;
	}

	public void setCampaign_ref(int campaign_ref) {
		this.campaign_ref = campaign_ref;
	}

	public int getStatus_ref() {
		return status_ref;
	}

	public void setStatus_ref(int status_ref) {
		this.status_ref = status_ref;
	}

	public Status getStatus_value() {
		return status_value;
	}

	public void setStatus_value(Status status_value) {
		this.status_value = status_value;
	}

	/**
	 * Copies each named value into the array before parceling; for example, Value_5 = 2.5f lands
	 * in Floats_Tab[4]. Later changes to the fields are not seen by the array until this runs
	 * again.
	 */
	public void generateFloatsTabFromValue() {
		this.Floats_Tab[0] = this.Value_1;
		this.Floats_Tab[1] = this.Value_2;
		this.Floats_Tab[2] = this.Value_3;
		this.Floats_Tab[3] = this.Value_4;
		this.Floats_Tab[4] = this.Value_5;
		this.Floats_Tab[5] = this.Value_6;
		this.Floats_Tab[6] = this.Value_7;
		this.Floats_Tab[7] = this.Value_8;
		this.Floats_Tab[8] = this.Value_9;
		this.Floats_Tab[9] = this.Value_10;
		this.Floats_Tab[10] = this.Value_11;
		this.Floats_Tab[11] = this.Value_12;
		this.Floats_Tab[12] = this.Value_13;
		this.Floats_Tab[13] = this.Value_14;
		this.Floats_Tab[14] = this.Value_15;
		this.Floats_Tab[15] = this.Value_16;
		this.Floats_Tab[16] = this.Value_17;
		this.Floats_Tab[17] = this.Value_18;
		this.Floats_Tab[18] = this.Value_19;
		this.Floats_Tab[19] = this.Value_20;
		this.Floats_Tab[20] = this.Value_21;
		this.Floats_Tab[21] = this.Value_22;
		this.Floats_Tab[22] = this.Value_23;
		this.Floats_Tab[23] = this.Value_24;
		this.Floats_Tab[24] = this.Value_25;
		this.Floats_Tab[25] = this.Value_26;
		this.Floats_Tab[26] = this.Value_27;
		this.Floats_Tab[27] = this.Value_28;
		this.Floats_Tab[28] = this.Value_29;
		this.Floats_Tab[29] = this.Value_30;
		this.Floats_Tab[30] = this.Value_31;
		this.Floats_Tab[31] = this.Value_32;
		this.Floats_Tab[32] = this.Value_33;
		this.Floats_Tab[33] = this.Value_34;
		this.Floats_Tab[34] = this.Value_35;
		this.Floats_Tab[35] = this.Value_36;
	}

	/**
	 * Reverse of generateFloatsTabFromValue, needed after unparceling because readFromParcel only
	 * fills the array; with Floats_Tab[35] = 7.0f, Value_36 becomes 7.0f. A slot that was never
	 * filled holds 0 and overwrites its field with 0.
	 */
	public void generateValuesFromFloatsTab() {
		this.Value_1 = Floats_Tab[0];
		this.Value_2 = Floats_Tab[1];
		this.Value_3 = Floats_Tab[2];
		this.Value_4 = Floats_Tab[3];
		this.Value_5 = Floats_Tab[4];
		this.Value_6 = Floats_Tab[5];
		this.Value_7 = Floats_Tab[6];
		this.Value_8 = Floats_Tab[7];
		this.Value_9 = Floats_Tab[8];
		this.Value_10 = Floats_Tab[9];
		this.Value_11 = Floats_Tab[10];
		this.Value_12 = Floats_Tab[11];
		this.Value_13 = Floats_Tab[12];
		this.Value_14 = Floats_Tab[13];
		this.Value_15 = Floats_Tab[14];
		this.Value_16 = Floats_Tab[15];
		this.Value_17 = Floats_Tab[16];
		this.Value_18 = Floats_Tab[17];
		this.Value_19 = Floats_Tab[18];
		this.Value_20 = Floats_Tab[19];
		this.Value_21 = Floats_Tab[20];
		this.Value_22 = Floats_Tab[21];
		this.Value_23 = Floats_Tab[22];
		this.Value_24 = Floats_Tab[23];
		this.Value_25 = Floats_Tab[24];
		this.Value_26 = Floats_Tab[25];
		this.Value_27 = Floats_Tab[26];
		this.Value_28 = Floats_Tab[27];
		this.Value_29 = Floats_Tab[28];
		this.Value_30 = Floats_Tab[29];
		this.Value_31 = Floats_Tab[30];
		this.Value_32 = Floats_Tab[31];
		this.Value_33 = Floats_Tab[32];
		this.Value_34 = Floats_Tab[33];
		this.Value_35 = Floats_Tab[34];
		this.Value_36 = Floats_Tab[35];
	}

	/**
	 * Android looks up this static field by name to rebuild objects from a Parcel;
	 * createFromParcel goes through the Parcel constructor, and newArray only allocates an array
	 * of nulls for typed-array reads.
	 */
	public static final Parcelable.Creator<TableRecordedValues> CREATOR = new Parcelable.Creator<TableRecordedValues>() {
		public TableRecordedValues createFromParcel(Parcel in) {
			return new TableRecordedValues(in);
		}

		public TableRecordedValues[] newArray(int size) {
			return new TableRecordedValues[size];
		}
	};
}
