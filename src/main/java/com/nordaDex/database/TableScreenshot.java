/*
 * Describes one saved screenshot for the database: its file and device names, comment, date, and
 * the measurement settings (type, mode, coupling, three-phase flag) of the record it came from.
 * The String getters turn a null field into BDDManager.emptyField, but toString prints the raw
 * fields, so a null shows there as "null". generateScreenshotForDB builds an entry from a Record
 * and stamps it with the current time.
 */
package com.nordaDex.database;

import communication.Record;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TableScreenshot {
	/* Données enregistrées dans la table des screenshots */
	private String comment;
	private String imagepath;
	private String serialNumber;
	private String bluetoothName;
	private String imagename;
	public Date date;
	public int coupling;
	public int mode;
	public int type;
	public boolean tri_phase;

	// Values describing the type field
	public static final String GRAPH = "Graph";
	public static final String NUMVALUES = "NumValues";
	public static final String AMPERE = "A";
	public static final String OMAMPERE = "\u03a9 + A";
	/**
	 * Integer forms of the type field; getType maps 0 to NUMVALUES and every other value, not only
	 * 1, to GRAPH.
	 */
	public static final int GRAPH_V = 1;
	public static final int NUMVALUES_V = 0;

	/**
	 * kk is the 1-24 hour field, so half past midnight prints as 24:30 and two in the afternoon as
	 * 14:00.
	 */
	private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd kk:mm");

	/**
	 * Coupling and mode are not set here and stay 0 until their setters run.
	 */
	public TableScreenshot(String imagepath, String serialNumber, String imagename, boolean triPhase, int type, String comment, boolean acDcBit, String bluetoothName, Date date) {
		super();
		this.imagepath = imagepath;
		this.imagename = imagename;
		this.tri_phase = triPhase;
		this.type = type;
		this.bluetoothName = bluetoothName;
		this.comment = comment;
		this.date = date;
		this.serialNumber = serialNumber;
	}

	public TableScreenshot() {}

	public String getComment() {
		if (comment == null) {
			return BDDManager.emptyField;
		} else {
			return comment;
		}
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getImagepath() {
		if (imagepath == null) {
			return BDDManager.emptyField;
		} else {
			return imagepath;
		}
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getSerialNumber() {
		if (serialNumber == null) {
			return BDDManager.emptyField;
		} else {
			return serialNumber;
		}
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getBluetoothName() {
		if (bluetoothName == null) {
			return BDDManager.emptyField;
		} else {
			return bluetoothName;
		}
	}

	public void setBluetoothName(String bluetoothName) {
		this.bluetoothName = bluetoothName;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getType() {
		if (type == 0) {
			return NUMVALUES;
		} else {
			return GRAPH;
		}
	}

	public String getImagename() {
		if (imagename == null) {
			return BDDManager.emptyField;
		} else {
			return imagename;
		}
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public int getCoupling() {
		return coupling;
	}

	public void setCoupling(int coupling) {
		this.coupling = coupling;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getIntType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isTri_phase() {
		return tri_phase;
	}

	public void setTri_phase(boolean tri_phase) {
		this.tri_phase = tri_phase;
	}

	/**
	 * With a null record, mode and coupling stay 0 and tri_phase stays false; otherwise
	 * record.getStatus_value() is called three times and must not return null. imagePath is stored
	 * as the comment, while imagepath, imagename, serialNumber and bluetoothName stay null, so
	 * their getters return emptyField. The date is the current moment from Calendar.getInstance().
	 */
	public static TableScreenshot generateScreenshotForDB(Record record, String imagePath, int type) {
		Calendar c = Calendar.getInstance();

		TableScreenshot tab = new TableScreenshot();

		if (record != null) {
			tab.setMode(record.getStatus_value().getMode());
			tab.setCoupling(record.getStatus_value().getCoupling());
			tab.setTri_phase(record.getStatus_value().isThree_Phase());
		}
		tab.setType(type);
		tab.setComment(imagePath);
		tab.setDate(c.getTime());

		return tab;
	}

	/**
	 * date must be non-null here, because it is passed to the formatter without a check.
	 */
	public String toString() {
		return comment + " " + imagepath + " " + serialNumber + " " + bluetoothName + " " + dateFormatter.format(date);
	}
}
