/*
 * Shows the campaigns recorded on the connected clamp as a pull-to-refresh list, 100 at a time.
 * When the communication service connects, it asks the service to upload the recording zone and
 * reads the device identity bytes over Modbus. The upload callback stores the zone and its count,
 * builds the list and starts LoadData. LoadData copies the current page into the static Content
 * list off the UI thread and hands it to the adapter. Pulling at the top or bottom moves lastIndex
 * by 100 and reloads, and tapping a row opens the details screen with the collected device data.
 */
package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordaDex.widgets.GroupedAdapter;

import communication.CommunicationService;
import communication.InstanceCommunicationCallBack;
import communication.ModbusInterface_2;
import communication.RecordedCampaign;
import communication.RecordingZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClampCampaignsListActivity extends GeneralActivity {

	public static final String ICP_DATA_EXTRA = "ICP_DATA_INFO";
	/**
	 * Device identity bytes filled in onCommunicationServiceConnected and sent as the
	 * ICP_DATA_EXTRA extra when a campaign is opened.
	 */
	public IcpData IcpDataInfo;
	public static String mClampName;
	/**
	 * Row index saved while scrolling and on tap, restored in onConfigurationChanged and reset to
	 * -1 in onDestroy; being static, it is shared by every instance of the activity.
	 */
	public static int lastPosition;
	public byte lastSelectionMode;
	Context mContext = this;

	public int lastIndex = 1; // 1 is the start index of the page ( page0 : from
								// 1 to 100 , page1 : from 101 to 200....)
	private int ItemsCount = 0;
	private GroupedAdapter adapter;
	/**
	 * Holds only the current page of campaigns; GetDataForPage refills it in place, and onDestroy
	 * sets it to null so that a late background load returns early.
	 */
	public static List Content;
	private ListView list;
	private PullToRefreshListView mPullRefreshListView;
	private RecordingZone mRecZone;
	private LoadData task;

	/**
	 * Starting values for the Modbus reads; a read that throws leaves its array at its prior
	 * value.
	 */
	byte[] FabricationID = { 0x00, 0x00 };
	byte[] ByteSerialNumber = { 0x00, 0x00, 0x00, 0x00 };
	byte[] ByteModelNumber = { 0x00, 0x00 };
	byte[] ByteFirmwireVersion = { 0x00, 0x00 };
	byte[] CalibrationSite = { 0x00, 0x00 };
	byte[] CalibrationDate = { 0x00, 0x00, 0x00, 0x00 };
	byte[] NextCalibrationDate = { 0x00, 0x00, 0x00, 0x00 };
	byte[] HardwareVersion = { 0x00, 0x00 };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only lays out the screen and creates the empty adapter; the list view is wired later in
		// setThePullToRefreshList, once the upload callback has supplied ItemsCount.
		Gen_SetMainLayout(R.layout.activity_list);
		Gen_SetBottombar((byte) 2);
		setActionbar();
		Content = new ArrayList();
		adapter = new GroupedAdapter(mContext, Content,
				(byte) 2,
				(byte) 2, null, null);
		
		IcpDataInfo = new IcpData();
	}

	@Override
	protected void onDestroy() {

		// Cancelling the running LoadData and nulling Content keep a late doInBackground from
		// filling a list for a destroyed screen.
		if (task != null) {
			task.cancel(true);
		}
		lastPosition = -1;
		adapter.clearContent();
		Content.clear();
		Content = null;
		Gen_HideWaiting();
		ItemsCount = 0;
		super.onDestroy();

	}

	private void setBottombar() {

		Gen_SetBottombarTitle(getString(R.string.campaigns_Total_Number) + " "
				+ ItemsCount);

	}

	private void setActionbar() {

		Gen_SetActionbarFirstIcon();
		Gen_SetActionbarTitle(
				getString(R.string.clamp_campaign_activity_title), null);
		findViewById(R.id.layout_second).setVisibility(View.GONE);
		findViewById(R.id.layout_third).setVisibility(View.GONE);

	}

	@Override
	public InstanceCommunicationCallBack getmCallback() {
		return mCallback;
	}

	// ######################################Communication Callback
	// Section####################################
	public InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {

		@Override
		public void notificationConnectionLost(String address) {

			Gen_connectionLostStayHere();

		}

		@Override
		public void UploadingClampCampaignsDone(
				RecordingZone mFinalRecordingZone) throws RemoteException {
			super.UploadingClampCampaignsDone(mFinalRecordingZone);
			mRecZone = mFinalRecordingZone;
			// ItemsCount is set before the UI runnable is posted, so setBottombar and
			// setThePullToRefreshList see the new total.
			ItemsCount = mRecZone.getmRecCampaigns().size();

			// The view work, and the first page load from lastIndex 1, run on the UI thread
			// through runOnUiThread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					setBottombar();
					Gen_HideWaiting();
					setThePullToRefreshList();
					// lastIndex the first index to show (always 1 for first
					// time populating the List)
					task = new LoadData();
					task.execute();
				}
			});

		}

	};

	public class LoadData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Pulling is disabled while a page loads, so a second refresh cannot start another
			// LoadData on the same Content.
			mPullRefreshListView.setPullToRefreshEnabled(false);
			adapter.clearContent();
			Gen_ShowWaiting(R.string.waiting_msg, -1, -1);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// lastIndex is 1-based, while GetDataForPage takes a zero-based offset: lastIndex 101
			// loads campaigns 100 to 199.
			GetDataForPage(lastIndex - 1);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread: it publishes the refilled Content, ends the refresh animation
			// and enables pulling in both directions again.
			adapter.setContent(Content);
			setBottombar();
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setPullToRefreshEnabled(true);
			mPullRefreshListView.setScrollEmptyView(false);
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			Gen_HideWaiting();
			setIndicatorLayoutVisibleView();

		}
	}

	
	//######################################Communication Section####################################
	@Override
	public void onCommunicationServiceConnected() {
		super.onCommunicationServiceConnected();
		// Nothing is requested unless a device is connected. The clamp name comes from the
		// service's current clamp if there is one, otherwise from the remote service's prefix plus
		// its Bluetooth name.
		if (isDeviceConnected()) { 				
			if (CommunicationService.getmCurrentClamp() != null) {
				mClampName = CommunicationService.getmCurrentClamp().getBluetoothNam();
			}else{
				try {
					mClampName = remoteICommunicationService.getPrefixName()+remoteICommunicationService.getClamp_Bluetooth_Name();
				} catch (RemoteException e) {
					
					e.printStackTrace();
				}
			}
			
			if (adapter != null) {
				// An empty adapter means no page has been shown yet, so the whole recording zone
				// is requested; the result arrives in mCallback.UploadingClampCampaignsDone. On a
				// RemoteException the waiting indicator is hidden again.
				if(adapter.isEmpty() ){
					Gen_ShowWaiting(R.string.waiting_msg,
							R.string.waiting_records_number_title,-1);
					try {
						remoteICommunicationService.uploadAllRecordingZone();
					} catch (RemoteException e) {
						e.printStackTrace();
						Gen_HideWaiting();
					}
				}
			}
			
			//get data from modbus reg 
			
			try {
				// Each Modbus read has its own try, so a failing register leaves only its own
				// array unchanged while the others are still read. All eight arrays are then
				// copied into IcpDataInfo.
				FabricationID = ModbusInterface_2.Modbus_GetFabrication_ID();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			try {
				ByteSerialNumber = ModbusInterface_2.Modbus_GetCharSerialNumber();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			try {
				ByteModelNumber = ModbusInterface_2.Modbus_GetModelNumberByte();
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			try {
				ByteFirmwireVersion = ModbusInterface_2.Modbus_GetFirmwareVersionByte();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			try {
				CalibrationSite = ModbusInterface_2.Modbus_GetCalibrationSiteByte();
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			try {
				CalibrationDate = ModbusInterface_2.Modbus_GetCalibrationDateByte();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			try {
				NextCalibrationDate = ModbusInterface_2.Modbus_GetNextCalibrationDateByte();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			try {
				HardwareVersion = ModbusInterface_2.Modbus_GetHardwareVersionByte();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			IcpDataInfo.setFabricationID(FabricationID);
			IcpDataInfo.setByteSerialNumber(ByteSerialNumber);
			IcpDataInfo.setByteModelNumber(ByteModelNumber);
			IcpDataInfo.setByteFirmwireVersion(ByteFirmwireVersion);
			IcpDataInfo.setCalibrationSite(CalibrationSite);
			IcpDataInfo.setCalibrationDate(CalibrationDate);
			IcpDataInfo.setNextCalibrationDate(NextCalibrationDate);
			IcpDataInfo.setHardwareVersion(HardwareVersion);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Sorts the current page with RecordedCampaign.compareTo and then reverses it, which gives
		// descending order; only the loaded page is reordered, not the whole zone.
		if (Content != null) {
			Collections.sort(Content, new Comparator<RecordedCampaign>() {

				public int compare(RecordedCampaign obj1,
						RecordedCampaign obj2) {
					return obj1.compareTo(obj2);
				}
			});

			Collections.reverse(Content);
		}
		adapter.setContent(Content);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// The layout is rebuilt from scratch, so the list view and its listeners are created again
		// and the saved lastPosition is reapplied.
		Gen_OnCreate();
		Gen_SetMainLayout(R.layout.activity_list);
		Gen_SetBottombar((byte) 2);
		setActionbar();
		setBottombar();
		setThePullToRefreshList();
		list.setSelection(lastPosition);
		setIndicatorLayoutVisibleView();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On a back press with the reminder preference on (true by default), the report dialog
			// is shown with a Yes button that goes back, and the event is consumed; otherwise
			// onBackPressed is called straight away.
			if (action == KeyEvent.ACTION_DOWN) {

				if (mPrefs_F407_F607.getBoolean(CAMPAIGN_REMINDER_KEY, true)) {

					showReportDialog();
					mDialogFragment.setButtonYes(getString(R.string.btn_yes),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialogFragment.dismiss();
									onBackPressed();

								}
							});
					mDialogFragment.show(getSupportFragmentManager(), TAG);
					return true;

				} else {
					onBackPressed();
				}
			}

		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void Gen_GoHome() {
		// Same reminder check as for the back key, but here Yes finishes the activity.
		if (mPrefs_F407_F607.getBoolean(CAMPAIGN_REMINDER_KEY, true)) {

			showReportDialog();
			mDialogFragment.setButtonYes(getString(R.string.btn_yes),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialogFragment.dismiss();
							finish();

						}
					});
			mDialogFragment.show(getSupportFragmentManager(), TAG);

		} else {
			finish();
		}
	}

	public void showReportDialog() {

		// Builds the warning dialog with a No button that only dismisses it and passes it the
		// reminder key; callers add the Yes action and show the dialog.
		mDialogFragment = Gen_ShowMessageDialog(R.string.report_not_sent_title,
				R.string.report_not_sent_msg, R.drawable.warning_blanc, true);

		mDialogFragment.setReminder(CAMPAIGN_REMINDER_KEY);

		mDialogFragment.setButtonCancel(getString(R.string.btn_no),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialogFragment.dismiss();

					}
				});

	}

	// Click listener of the campaign list
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> _av, View _v, int _index, long arg3) {

			// Taps are ignored while the adapter's mCurrentStatus is 1.
			if (adapter.mCurrentStatus == 1) {
				return;
			}

			// Stores the tapped index minus one. The details screen's result comes back in
			// onActivityResult, which re-sorts the page.
			lastPosition = _index - 1;
			Intent intent = new Intent(mContext,
					ClampCampaignDetailsListActivity.class);
			intent.putExtra(ICP_DATA_EXTRA, IcpDataInfo);
			startActivityForResult(intent, 0);
		}
	};

	/**
	 * Must run after ItemsCount is known: with 100 campaigns or fewer there is a single page, and
	 * the pull-to-refresh hint layout is hidden.
	 */
	private void setThePullToRefreshList() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.RecordList);
		list = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setScrollEmptyView(false);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setRefreshingLabel(getString(R.string.loading));
		mPullRefreshListView
				.setReleaseLabel(getString(R.string.release_to_refresh));
		mPullRefreshListView.setLoadingDrawable(getResources().getDrawable(
				R.drawable.loading_gris));
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Tracks the first visible row so that the position survives a configuration
				// change.
				lastPosition = firstVisibleItem;

			}
		});

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

						// At a boundary nothing is loaded; a 10 ms delayed post refreshes the
						// adapter and completes the refresh, which ends the pull animation.
						if (!canPullToRefresh(refreshView)) {

							Handler handler = new Handler();

							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									adapter.notifyDataSetChanged();
									mPullRefreshListView.onRefreshComplete();
								}
							}, 10);

						} else {

							// Pulling from the top goes to the previous page and pulling from the
							// bottom to the next, so 101 becomes 1 or 201.
							if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								lastIndex = lastIndex - 100;
							} else {
								lastIndex = lastIndex + 100;
							}

							task = new LoadData();
							task.execute();
						}

					}
				});

		registerForContextMenu(list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(mItemClickListener);
		if (ItemsCount <= 100) {
			findViewById(R.id.layoutPullToRefresh).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layoutPullToRefresh).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns false only for a pull from the start on the first page, or a pull from the end when
	 * no page follows. With 250 items, lastIndex 201 gives 301 > 250, so PULL_FROM_END is refused;
	 * lastIndex 101 gives 201, which is allowed.
	 */
	private boolean canPullToRefresh(
			final PullToRefreshBase<ListView> refreshView) {

		return lastIndex == 1
				&& refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ? false
				: lastIndex + 100 > ItemsCount
						&& refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END ? false
						: true;
	}

	private void setIndicatorLayoutVisibleView() {

		// half decides whether the center layout is removed or only hidden: 150 items give 75, so
		// layoutCenter is GONE on the first and last pages.
		float half = ((float) ItemsCount / (float) 2);

		if (lastIndex == 1) {
			findViewById(R.id.layoutPrev).setVisibility(View.VISIBLE);
			if (half <= 100) {
				findViewById(R.id.layoutCenter).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layoutCenter).setVisibility(View.INVISIBLE);

			}
			findViewById(R.id.layoutNext).setVisibility(View.INVISIBLE);
		} else if (lastIndex > 1 && lastIndex <= ItemsCount - 100) {

			// A middle page starts after 1 and no later than 100 items before the end: with 250
			// items, lastIndex 101 is a middle page (101 <= 150), while 201 falls to the last-page
			// branch.
			findViewById(R.id.layoutPrev).setVisibility(View.INVISIBLE);
			findViewById(R.id.layoutCenter).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutNext).setVisibility(View.INVISIBLE);

		} else {
			findViewById(R.id.layoutPrev).setVisibility(View.INVISIBLE);
			if (half <= 100) {
				findViewById(R.id.layoutCenter).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layoutCenter).setVisibility(View.INVISIBLE);

			}

			findViewById(R.id.layoutNext).setVisibility(View.VISIBLE);
		}

	}

	private void GetDataForPage(int index) {

		List content = Content;
		if (content == null) {
			return;
		}
		content.clear();
		// size is the exclusive end, capped at the list length: with 250 campaigns, index 200
		// gives 250 and index 100 gives 200.
		int size = mRecZone.getmRecCampaigns().size() >= index + 100 ? index + 100
				: mRecZone.getmRecCampaigns().size();
		Log.e(TAG, "sublist from " + index + " to " + size);

		// subList is a view of the zone list; addAll copies its element references into Content,
		// so clearing Content later leaves the zone intact.
		List tmp = mRecZone.getmRecCampaigns().subList(index, size);

		if (tmp != null) {
			content.addAll(tmp);
		}

	}

}
