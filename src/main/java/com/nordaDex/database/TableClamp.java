/*
 * Holds identity data for one clamp device: model number, Bluetooth name, decimal and BCD serials,
 * firmware version as text and as an int, plus PCD and PLD strings. The getters for Bluetooth
 * name, decimal serial, BCD serial and firmware text return an empty string instead of null. Model
 * number, PCD and PLD are returned as stored, possibly null.
 */
package com.nordaDex.database;

/**
 * Table Clamp
 */
public class TableClamp {

	public TableClamp() {

	}

	private String ModalNumber, BluetoothNam, SerialDecimal, SerialBCD,
			FirwareVersion, PCD, PLD;
	public int IntFirwareVersion;

	/**
	 * The Serial argument is stored as SerialDecimal; PCD and PLD stay null until set.
	 */
	public TableClamp(String ModalNumber, String BluetoothNam,
			String Serial, String SerialBCD, String FirwareVersion,
			int IntFirwareVersion) {

		this.ModalNumber = ModalNumber;
		this.BluetoothNam = BluetoothNam;
		this.SerialDecimal = Serial;
		this.SerialBCD = SerialBCD;
		this.FirwareVersion = FirwareVersion;
		this.IntFirwareVersion = IntFirwareVersion;
	}

	public String getModalNumber() {
		return ModalNumber;
	}

	public void setModalNumber(String ModalNumber) {
		this.ModalNumber = ModalNumber;
	}

	public String getBluetoothNam() {
		if (this.BluetoothNam == null) {
			return "";
		}
		return BluetoothNam;
	}

	public void setBluetoothNam(String BluetoothNam) {
		this.BluetoothNam = BluetoothNam;
	}

	public String getSerial() {
		if (this.SerialDecimal == null) {
			return "";
		}
		return SerialDecimal;
	}

	public void setSerial(String Serial) {
		this.SerialDecimal = Serial;
	}

	public String getSerialBCD() {
		if (this.SerialBCD == null) {
			return "";
		}
		return SerialBCD;
	}

	public void setSerialBCD(String SerialBCD) {
		this.SerialBCD = SerialBCD;
	}

	public String getFirwareVersion() {
		if (this.FirwareVersion == null) {
			return "";
		}
		return FirwareVersion;
	}

	public void setFirwareVersion(String FirwareVersion) {
		this.FirwareVersion = FirwareVersion;
	}

	public int getIntFirwareVersion() {
		return IntFirwareVersion;
	}

	public void setIntFirwareVersion(int IntFirwareVersion) {
		this.IntFirwareVersion = IntFirwareVersion;
	}

	public String getPLD() {
		return PLD;
	}

	public void setPLD(String PLD) {
		this.PLD = PLD;
	}

	public String getPCD() {
		return PCD;
	}

	public void setPCD(String PCD) {
		this.PCD = PCD;
	}

	/**
	 * Reads the fields directly, so an unset field prints as null rather than the empty string the
	 * getters give; PCD and PLD are left out.
	 */
	@Override
	public String toString() {
		return this.ModalNumber + " " + this.BluetoothNam + " "
				+ this.SerialDecimal + " " + this.SerialBCD + " "
				+ this.FirwareVersion + " "
				+ String.valueOf(this.IntFirwareVersion);
	}

}
