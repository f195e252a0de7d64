/*
 * Carries one campaign row: device serial and Bluetooth name, sampling period, record count, dates
 * and the measurement status, and passes it between Android components as a Parcelable.
 * CampaignRecordingTask fills serial, name, period and status when it creates a campaign.
 * writeToParcel and readFromParcel must keep the same field order, since a Parcel is read back
 * purely by position; CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.nordaDex.database;

import android.os.Parcel;
import android.os.Parcelable;

import communication.Status;

import java.util.Date;

/**
 * database table (campaign table)
 */
public class TableCampaign implements Parcelable {

	private int Harmonic;
	private int RecordingIndex;
	private int RecordingBundleSize;
	private int Period_Seconds;
	private int RecordsNumber;
	private Date mCurrentDate;
	private Date mCurrentTime;
	private String serial;
	private String bluetoothName;
	public Status status_value;

	public final int CURRENT_MODE = 9;
	public final int CONTINUITY_MODE = 10;
	public final int OHM_MODE = 11;
	public final int WATT_MODE = 12;
	public final int HARMONICSV_MODE = 13;
	public final int HARMONICSI_MODE = 14;
	public final int INRUSH_MODE = 15;

	public TableCampaign() {

	}

	public TableCampaign(Parcel in) {
		readFromParcel(in);
	}

	public Date getmCurrentDate() {
		return mCurrentDate;
	}

	public void setmCurrentDate(Date mCurrentDate) {
		this.mCurrentDate = mCurrentDate;
	}

	public Date getmCurrentTime() {
		return mCurrentTime;
	}

	public void setmCurrentTime(Date mCurrentTime) {
		this.mCurrentTime = mCurrentTime;
	}

	public int getRecordingBundleSize() {
		return RecordingBundleSize;
	}

	public void setRecordingBundleSize(int RecordingBundleSize) {
		this.RecordingBundleSize = RecordingBundleSize;
	}

	public int getPeriod_Seconds() {
		return Period_Seconds;
	}

	public void setPeriod_Seconds(int Period_Seconds) {
		this.Period_Seconds = Period_Seconds;
	}

	public int getHarmonic() {
		return Harmonic;
	}

	public void setHarmonic(int Harmonic) {
		this.Harmonic = Harmonic;
	}

	public int getRecordingIndex() {
		return RecordingIndex;
	}

	public void setRecordingIndex(int RecordingIndex) {
		this.RecordingIndex = RecordingIndex;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getBluetoothName() {
		return bluetoothName;
	}

	public void setBluetoothName(String bluetoothName) {
		this.bluetoothName = bluetoothName;
	}

	public int getRecordsNumber() {
		return RecordsNumber;
	}

	public void setRecordsNumber(int RecordsNumber) {
		this.RecordsNumber = RecordsNumber;
	}

	public Status getStatus_value() {
		return status_value;
	}

	public void setStatus_value(Status status_value) {
		this.status_value = status_value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(RecordingIndex);
		// Both dates must be set before parceling, since getTime is called on each; each date
		// travels as its millisecond value.
		dest.writeLong(mCurrentDate.getTime());
		dest.writeLong(mCurrentTime.getTime());
		dest.writeInt(RecordingBundleSize);
		dest.writeInt(Period_Seconds);
		dest.writeInt(Harmonic);
		dest.writeInt(RecordsNumber);
		dest.writeString(serial);
		dest.writeString(bluetoothName);
		// The status is written as a nested Parcelable and read back with the Status class loader.
		dest.writeParcelable(status_value, flags);
	}

	/**
	 * Android locates this field by name to rebuild TableCampaign objects from a Parcel.
	 */
	public static Parcelable.Creator<TableCampaign> CREATOR = new Parcelable.Creator<TableCampaign>() {

		@Override
		public TableCampaign createFromParcel(Parcel in) {
			return new TableCampaign(in);
		}

		@Override
		public TableCampaign[] newArray(int size) {
			return new TableCampaign[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes: index, date, time, bundle size, period,
	 * harmonic, count, serial, name, status.
	 */
	private void readFromParcel(Parcel in) {
		RecordingIndex = in.readInt();
		mCurrentDate = new Date(in.readLong());
		mCurrentTime = new Date(in.readLong());
		RecordingBundleSize = in.readInt();
		Period_Seconds = in.readInt();
		Harmonic = in.readInt();
		RecordsNumber = in.readInt();
		serial = in.readString();
		bluetoothName = in.readString();
		status_value = (Status) in.readParcelable(Status.class.getClassLoader());
	}
}
