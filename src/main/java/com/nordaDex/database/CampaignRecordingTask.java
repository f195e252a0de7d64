/*
 * Samples the latest published measurement on a fixed period, stores it in the database as a
 * recording campaign, and reports each outcome as a broadcast with action com.nordaDex.recording.
 * Callers publish readings through setmCurrentRecord into a static field. After Task_start, a
 * Timer fires every mPeriodSeconds and posts to a Handler, which passes that field to
 * Task_currentRecordReceived unless the task is paused or stopped. The first stored record creates
 * the campaign row and fixes its mode, coupling, phase and min/max/peak state; later records that
 * differ, or are on hold, get a type 7 broadcast instead of being stored. Task_stop writes the
 * final count and clears the shared instance.
 */
package com.nordaDex.database;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import communication.Record;

import java.util.Timer;
import java.util.TimerTask;

public class CampaignRecordingTask {

	private final int MAX_RECORDS_NUMBER = 30000;

	public int mPeriodSeconds;

	public int mCountMeausres;

	public int mMaxRecordsNumber;

	private Context mContext;

	private boolean mPaused = false;

	private boolean mStopped = false;

	public static Record mCurrentRecord;

	public int mCurrentIndex;

	public String mSerail;

	public String mBluetoothName;

	public static CampaignRecordingTask mCampaignRecordingTask;

	/**
	 * Returns the shared instance; once one exists, both arguments are ignored until Task_stop
	 * clears it.
	 */
	public static CampaignRecordingTask getInstance(Context context,
			int periodSeconds) {
		if (mCampaignRecordingTask != null) {
			return mCampaignRecordingTask;
		} else {
			mCampaignRecordingTask = new CampaignRecordingTask(context,
					periodSeconds);
			return mCampaignRecordingTask;
		}
	}

	public CampaignRecordingTask(Context context, int periodSeconds) {
		mContext = context;
		mPeriodSeconds = periodSeconds;
	}

	/**
	 * Created with the instance, so it posts to the looper of the thread that built the task; each
	 * timer tick therefore runs Task_currentRecordReceived on that thread rather than on the Timer
	 * thread.
	 */
	final Handler handler = new Handler();
	Timer timer = new Timer();

	/**
	 * State captured from the first stored record; later records are compared against it to decide
	 * whether they may join the same campaign.
	 */
	boolean lastTriPhase = false;
	boolean last_minMaxPeak = false;
	int last_mode = -1;
	int last_coupling = -1;

	/**
	 * With a zero period it returns before anything is set, which avoids the division below and a
	 * zero timer period.
	 */
	public void Task_start(Record record, String bluetoothName, String serial) {

		if (mPeriodSeconds == 0)
			return;
		
		mBluetoothName = bluetoothName;
		mSerail = serial;
		mCountMeausres = 0;
		// Caps records so the count times the period stays near 30000 seconds, e.g. a 10 s period
		// gives 3000 records.
		mMaxRecordsNumber = MAX_RECORDS_NUMBER / mPeriodSeconds;

		Task_sendBroadcastMessage((byte) 4, -1, mMaxRecordsNumber);

		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						try {
							if ((mPaused == false) && (mStopped == false)) {
								Task_currentRecordReceived(mCurrentRecord);
							}
						} catch (Exception e) {
							// Any exception while storing is reported as a type -1 broadcast and
							// logged; the timer keeps running.
							Task_sendBroadcastMessage((byte) -1, -1,
									mMaxRecordsNumber);
							Log.e("CampaignRecordingTask",
									"doAsynchronousTask", e);
						}
					}
				});
			}
		};
		// The first tick waits one full period, e.g. 10 s gives 10000 ms delay and then 10000 ms
		// between ticks.
		timer.schedule(doAsynchronousTask, mPeriodSeconds * 1000, mPeriodSeconds * 1000);

	}

	private TableCampaign Task_createCampaign(Record record,
			String bluetoothName, String serial) {

		TableCampaign campaign = new TableCampaign();
		campaign.setStatus_value(record.getStatus_value());
		campaign.setBluetoothName(bluetoothName);
		campaign.setSerial(serial);
		campaign.setPeriod_Seconds(mPeriodSeconds);
		return campaign;
	}

	/**
	 * Each call stores at most one record and sends exactly one broadcast, except when the record
	 * is stored with no failures, where the progress broadcast is the only one.
	 */
	public void Task_currentRecordReceived(Record record) {

		// Keeps the previous flag when the record is null so the comparison below has a value.
		boolean curr_minMaxPeak = last_minMaxPeak;

		if (record != null) {
			curr_minMaxPeak = record.getStatus_value().getMinMaxPeak() != 0;
		}

		if (record == null) {
			Task_sendBroadcastMessage((byte) -1, -1, mMaxRecordsNumber);
			return;
		} else if ((mCountMeausres > 0)
				&& (record.getStatus_value().isHold() || (record
						.getStatus_value().isThree_Phase() != lastTriPhase))) {
			// Adopts the new phase, so a following record with the same phase passes this check
			// and is stored in the same campaign; a held record is refused on every tick.
			lastTriPhase = record.getStatus_value().isThree_Phase();
			Task_sendBroadcastMessage((byte) 7, -1, mMaxRecordsNumber);
			return;
		} else if ((mCountMeausres > 0)
				&& ((record.getStatus_value().getMode() != last_mode)
						|| (record.getStatus_value().getCoupling() != last_coupling) || (curr_minMaxPeak != last_minMaxPeak))) {

			// Adopts the new settings, so only the first differing tick is refused with progress
			// -2.
			last_mode = record.getStatus_value().getMode();
			last_coupling = record.getStatus_value().getCoupling();
			last_minMaxPeak = record.getStatus_value().getMinMaxPeak() != 0;
			Task_sendBroadcastMessage((byte) 7, -2, mMaxRecordsNumber);
			return;
		} else {
			// The campaign row is created lazily on the first stored record so its status reflects
			// a real reading.
			if (mCountMeausres == 0) {
				last_mode = record.getStatus_value().getMode();
				last_coupling = record.getStatus_value().getCoupling();
				lastTriPhase = record.getStatus_value().isThree_Phase();
				last_minMaxPeak = record.getStatus_value().getMinMaxPeak() != 0;

				mCurrentIndex = (int) BDDManager
						.BDDManager_InsertCampaign(Task_createCampaign(record,
								mBluetoothName, mSerail));

				// A -1 id means the campaign insert failed; the count stays 0, so the next tick
				// tries to create it again.
				if (mCurrentIndex == -1) {
					Task_sendBroadcastMessage((byte) -1, mCurrentIndex,
							mMaxRecordsNumber);
					return;
				} else {
					record.getStatus_value().setCampaign_ref(mCurrentIndex);
				}
			}
			// Each status row points at the campaign, and the values row points at both the status
			// and the campaign.
			record.getStatus_value().setCampaign_ref(mCurrentIndex);
			// Record received
			int Status_ref = (int) BDDManager
					.BDDManager_InsertStatus(record.getStatus_value());
			if (Status_ref > 0) {
				TableRecordedValues values = new TableRecordedValues();
				values.setFloats_Tab(record.getFloats_Tab());
				values.setStatus_ref(Status_ref);
				values.generateValuesFromFloatsTab();
				values.setCampaign_ref(mCurrentIndex);
				BDDManager.BDDManager_InsertValues(values);

				// The progress broadcast is type 2 while below the cap and type 3 once the count
				// reaches it, e.g. record 3000 of 3000.
				mCountMeausres++;

				if (mCountMeausres < 0) {
					Task_sendBroadcastMessage((byte) -1, mCountMeausres,
							mMaxRecordsNumber);
				} else if (mCountMeausres < mMaxRecordsNumber) {
					Task_sendBroadcastMessage((byte) 2, mCountMeausres,
							mMaxRecordsNumber);
				} else {
					Task_sendBroadcastMessage((byte) 3, mCountMeausres,
							mMaxRecordsNumber);
				}

			} else {
				// Removes a campaign created on this same call when its first status failed, so no
				// empty campaign is left.
				if (mCountMeausres == 0) {
					BDDManager.BDDManager_RemoveCampaignWithID(mCurrentIndex);
				}
				Task_sendBroadcastMessage((byte) -1, mCurrentIndex,
						mMaxRecordsNumber);
				return;
			}
		}
	}

	/**
	 * Ticks keep firing while paused but are skipped.
	 */
	public void Task_pause() {
		mPaused = true;
	}

	public void Task_play() {
		mStopped = false;
		mPaused = false;
		Task_sendBroadcastMessage((byte) 5, mCountMeausres, mMaxRecordsNumber);
	}

	/**
	 * Saves mCountMeausres as the campaign's record count before resetting it.
	 */
	public void Task_stop() {
		BDDManager.BDDManager_UpdateCampaign(mCurrentIndex, mCountMeausres);
		mStopped = true;
		timer.cancel();
		timer = null;
		mCountMeausres = 0;
		// Clearing the static reference lets the next getInstance build a fresh task with a new
		// period.
		mCampaignRecordingTask = null;
	}

	/**
	 * Send a broadcast message with the recording progress
	 */
	private void Task_sendBroadcastMessage(byte TypeBroadCast, int progress,
			int maxProgress) {
		// Extras are type_message as a byte, progress and max_progress as ints.
		Log.e("CampaignRecordingTask", "Task_sendBroadcastMessage " + progress);
		Intent intent = new Intent();
		intent.setAction("com.nordaDex.recording");
		intent.putExtra("type_message", TypeBroadCast);
		intent.putExtra("progress", progress);
		intent.putExtra("max_progress", maxProgress);
		mContext.sendBroadcast(intent);
	}

	// GETTERS & SETTERS
	public int getmCountMeausres() {
		return mCountMeausres;
	}

	public void setmCountMeausres(int mCountMeausres) {
		this.mCountMeausres = mCountMeausres;
	}

	public int getmMaxRecordsNumber() {
		return mMaxRecordsNumber;
	}

	public void setmMaxRecordsNumber(int mMaxRecordsNumber) {
		this.mMaxRecordsNumber = mMaxRecordsNumber;
	}

	public static Record getmCurrentRecord() {
		return mCurrentRecord;
	}

	/**
	 * Builds a new Record from the argument's floats, status integer and status value, replacing
	 * the static field the timer reads on each tick.
	 */
	public static void setmCurrentRecord(Record mCurrentRecord0) {
		synchronized (mCurrentRecord0) {
			mCurrentRecord = new Record();
			mCurrentRecord.setFloats_Tab(mCurrentRecord0.getFloats_Tab());
			mCurrentRecord
					.setStatus_Integer(mCurrentRecord0.getStatus_Integer());
			mCurrentRecord.setStatus_value(mCurrentRecord0.getStatus_value());
		}
	}
}
