/*
 * Shows one of three lists read from the local database, chosen by the TYPE byte extra: campaigns,
 * the recorded values of one campaign, or snapshots. Loading runs in the CollectFromDataBase task,
 * which fills the shared Content list off the UI thread and then hands it to the GroupedAdapter
 * before refreshing the bottom bar, footer and page indicators. DeleteFromDatabase follows the
 * same path after removing rows. Paging is held in lastIndex, which a pull at the top or bottom of
 * the list moves by 100 before reloading. Adapter status 1 is a selection mode with a
 * select/cancel/delete footer, and status 2 is normal browsing. The recorded-values list also
 * fills a header and a description block from the campaign's Status and offers photo, graph and
 * report actions.
 */
package com.nordaDex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TableClamp;
import com.nordaDex.database.TableRecordedValues;
import com.nordaDex.database.TableScreenshot;
import com.nordaDex.widgets.CustomDialogClass;
import com.nordaDex.widgets.FontableTextView;
import com.nordaDex.widgets.GroupedAdapter;

import communication.InstanceCommunicationCallBack;
import communication.Status;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the adapter's SelectionChangeListener, so the adapter calls selectionChanged whenever
 * the selection mode it reports changes.
 */
public class DatabaseListActivity extends GeneralActivity implements GroupedAdapter.SelectionChangeListener {
	
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_RUNTIME_PERMISSIONS_STORAGE = 64;
	/**
	 * Value of type when the intent carries no TYPE extra. The switch in onCreate creates an
	 * adapter only for the three EXTRA_ values below, so the starting intent must carry one of
	 * them.
	 */
	public static final byte DEFAULT_EXTRA_VALUE = -1;
	public static final byte EXTRA_CAMPAIGNS_ALL = 1;
	public static final byte EXTRA_RECORDED_VALUES_ALL = 2;
	public static final byte EXTRA_SNAPSHOTS_ALL = 3;
	/**
	 * Mode values handed to selectionChanged: SELECT_ALL makes the footer button read "select
	 * all", and any other mode makes it read "unselect all".
	 */
	public static final byte SELECT_ALL = 6;
	public static final byte UNSELECT_ALL = 7;
	/**
	 * Key for the list type in this activity's own intent. The report intents reuse the same key
	 * for the recording index or for the type.
	 */
	public static final String TYPE_EXTRA = "TYPE";
	public static final String CAMPAIGN = "CAMPAIGN";
	public static final String VALUES = "VALUES";
	public static final String MODE_INT_EXTRA = "Modeint";
	public static final String MINMAXPEAK_EXTRA = "MINMAXPEAK";
	public static final String CPLI_EXTRA = "Couplage";
	/**
	 * Holds the rows of the current page: TableCampaign, TableRecordedValues or TableScreenshot
	 * objects depending on type, as the casts in the item click listener show. setListContent
	 * fills it on the background thread, and the adapter receives it through setContent on the UI
	 * thread.
	 */
	public List Content;
	/**
	 * Short click on the bottom-bar delete icon. It shows an informational reminder while the
	 * DELETE_REMINDER_KEY preference is true, which is the default. Whether or not the reminder
	 * appears, a non-empty list then enters selection mode (status 1) so rows can be picked. The
	 * reminder does not block that switch.
	 */
	View.OnClickListener mDeleteAll = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {		
			if (mPrefs_F407_F607.getBoolean(DELETE_REMINDER_KEY, true)) {
				
				customDialog = new CustomDialogClass(mContext);
				customDialog.setTitle(mContext.getResources().getString(R.string.title_popup_bluetooth_disable));
				customDialog.setIcon(R.drawable.info_blanc);
				customDialog.setCancelable(true);
				customDialog.setReminder(DELETE_REMINDER_KEY);
				if (type == EXTRA_SNAPSHOTS_ALL)
					customDialog.setMessage(getString(R.string.first_del_screenshots_click));
				else if (type == EXTRA_CAMPAIGNS_ALL)
					customDialog.setMessage(getString(R.string.first_del_campaign_click));
				else
					customDialog.setMessage("not yet !");
				customDialog.setButtonOk(getString(R.string.btn_ok),
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								customDialog.dismiss();
								
							}
						});
				customDialog.show();
			}
			if (!Content.isEmpty()) {				
				changeStatus((byte) 1);
			}
		}
	};
	
	/**
	 * Footer delete button in selection mode. It does nothing when no row is selected. Otherwise
	 * it builds the confirmation through showDeleteDialog(false) and deletes only the selected
	 * rows when that dialog is confirmed.
	 */
	View.OnClickListener mDeleteSelected = new View.OnClickListener() {

		public void onClick(View v) {
			if (adapter.mSelectionList.isEmpty()) return;
			
			showDeleteDialog(false);
			// The yes button is attached here because showDeleteDialog only sets the title,
			// message and cancel button.
			customDialog.setButtonYes(getString(R.string.btn_ok), new View.OnClickListener() {
				public void onClick(View v) {
					deleteData(false);
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
	};
	
	/**
	 * Long press on the delete icon asks to delete every row of the current type. With the
	 * reminder enabled, the confirmation appears only after the reminder's OK, and only if the
	 * list is not empty. With the reminder disabled and an empty list it returns false, leaving
	 * the press unconsumed.
	 */
	View.OnLongClickListener mLongDelete = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if (mPrefs_F407_F607.getBoolean(DELETE_REMINDER_KEY, true)) {

				customDialog = new CustomDialogClass(mContext);
				customDialog.setTitle(mContext.getResources()
						.getString(R.string.title_popup_bluetooth_disable));
				customDialog.setIcon(R.drawable.info_blanc);
				customDialog.setReminder(DELETE_REMINDER_KEY);
				if (type == EXTRA_SNAPSHOTS_ALL)
					customDialog
							.setMessage(getString(R.string.first_del_screenshots_click));
				else if (type == EXTRA_CAMPAIGNS_ALL)
					customDialog
							.setMessage(getString(R.string.first_del_campaign_click));
				else
					customDialog.setMessage("not yet !");
				customDialog.setButtonOk(getString(R.string.btn_ok),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// showDeleteDialog replaces the customDialog field with a new
								// dialog, so the dismiss inside the yes button below acts on the
								// confirmation and not on this reminder.
								customDialog.dismiss();

								if (!Content.isEmpty()) {
									showDeleteDialog(true);
									customDialog.setButtonYes(
											getString(R.string.btn_ok),
											new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													deleteData(true);
													customDialog.dismiss();
												}
											});
									customDialog.show();
								}
								
							}
						});
				customDialog.show();
			} else {
				if (Content.isEmpty())
					return false;
				showDeleteDialog(true);
				customDialog.setButtonYes(getString(R.string.btn_ok),new View.OnClickListener() {
					public void onClick(View v) {
						deleteData(true);
						customDialog.dismiss();
					}
				});	
				customDialog.show();
			}
			// Returning true consumes the long press, so the button's click listener
			// (mDeleteAll) does not also run when the finger is lifted.
			return true;
		}
	};
	
	/**
	 * Opens the measurement settings for the shown campaign. The period extra is the span from the
	 * first to the last sample, period × (records − 1). For example, a 10 s period with 61 records
	 * gives 600.
	 */
	View.OnClickListener mSettingsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent mIntent;	
			
			mIntent = new Intent(mContext, RecordedMesureSettings.class);		
			mIntent.putExtra("date", mDeviceCampaign.getmCurrentDate());
			mIntent.putExtra("time", mDeviceCampaign.getmCurrentTime());		
			mIntent.putExtra("setDateAndTime", false);
			mIntent.putExtra("setStartAndEnd", false);
			mIntent.putExtra("period", (mDeviceCampaign.getPeriod_Seconds() * (mDeviceCampaign.getRecordsNumber()-1)));

			// Request code 1 makes onActivityResult only restore the scroll position on return.
			startActivityForResult(mIntent, 1);
		}
	};
	
	
	/**
	 * Builds a fresh delete confirmation and stores it in customDialog, which callers then read.
	 * The message depends on the type and on whether all rows (long press) or only the selected
	 * rows are targeted. For EXTRA_RECORDED_VALUES_ALL it stays empty. Callers must add the yes
	 * button and call show themselves.
	 */
	private CustomDialogClass showDeleteDialog(boolean longClick) {
		customDialog = new CustomDialogClass(mContext);
		String delMsg = "";
		switch (type) {		
		case EXTRA_CAMPAIGNS_ALL:			
			delMsg = getString(longClick ? R.string.delete_all_campaigns_msg : R.string.delete_selected_campaigns_msg);
			break;			
		case EXTRA_SNAPSHOTS_ALL:
			delMsg = getString(longClick ? R.string.delete_all_screenshots_msg : R.string.delete_selected_screenshots_msg);
			break;
		}
		
		customDialog.setTitle(R.string.delete_title);
		customDialog.setMessage(delMsg);
		customDialog.setCancelable(true);
		customDialog.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		
		return customDialog;		
	}
	/**
	 * Returned by getmCallback. When the communication layer reports a lost connection, it calls
	 * Gen_connectionLostStayHere.
	 */
	public InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {

		@Override
		public void notificationConnectionLost(String macAddress) {
			
			Gen_connectionLostStayHere();
		}
	};

	/* Static field for saving last scroll position */
	public static int lastPosition;
	/**
	 * Static name sent as the "Clamp name" extra in snapshot reports.
	 */
	public static String BluetoothName="F407_607";
	private GroupedAdapter adapter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Stays at DEFAULT_EXTRA_VALUE until onCreate reads the intent, and is read again from the
	 * intent in onConfigurationChanged.
	 */
	private byte type = DEFAULT_EXTRA_VALUE;
	/**
	 * Total row count in the database for the current type, not the size of the page in Content.
	 * It drives the bottom-bar title, the pull limits in canPullToRefresh and the page indicators.
	 */
	private int ItemsCount = 0;
	Context mContext = this;


	/**
	 * date and time keep "----" when the campaign has no date or time, and are then used as-is in
	 * the description text.
	 */
	private String date = "----";
	private String time = "----";
	/**
	 * modes, coupling and triph are set from the campaign Status once it is loaded. coupling and
	 * triph are then read by the report button.
	 */
	private String modes;
	private String coupling;
	private boolean triph;
	public TableCampaign mDeviceCampaign;

	/**
	 * One-based start of the page being shown. Pulls move it by 100, deleting everything resets it
	 * to 1, and setBottomViews hands lastIndex − 1 to the adapter.
	 */
	public int lastIndex = 1;
	/**
	 * Only the task kept in this field is cancelled in onDestroy. It is assigned from onCreate and
	 * from pull-to-refresh.
	 */
	CollectFromDataBase task;
	private ListView list;	
	LinearLayout footer;	
	/**
	 * hasPromptedForPermissions limits the storage request to once per activity instance.
	 * hasDeniedPermissions records a denial shown with rationale, so a later onResume with the
	 * permission granted reloads the snapshots.
	 */
	private volatile boolean hasPromptedForPermissions = false;
	private volatile boolean hasDeniedPermissions = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// The type must be read first, because adapter creation, the action bar, the footer and
		// the bottom bar all branch on it.
		type = getIntent().getByteExtra(TYPE_EXTRA, DEFAULT_EXTRA_VALUE);			
		
		Gen_SetMainLayout(R.layout.activity_list);
		Gen_SetBottombar((byte) 2);		
		// A fresh list for each creation, owned by this instance alone.
		Content = new ArrayList();	
		// lastPosition is static and shared by every instance of this activity, including a values
		// list opened from the campaign list. The scroll listener and item clicks update it, and
		// creation and destruction reset it to -1.
		lastPosition = -1;
		
		// Each type gets its own GroupedAdapter configuration. Only the recorded-values list
		// passes the campaign, read from the CAMPAIGN parcelable extra, which later code such as
		// setActionbar and setBottomViews also reads.
		switch (type) {							
		case EXTRA_CAMPAIGNS_ALL:
			adapter = new GroupedAdapter(mContext, Content, (byte) 3, (byte)2,this,null);
			break;				
		case EXTRA_RECORDED_VALUES_ALL:
			mDeviceCampaign = getIntent().getParcelableExtra(CAMPAIGN);
			adapter = new GroupedAdapter(mContext, Content, (byte) 4, (byte)2,this, mDeviceCampaign);
			break;			
		case EXTRA_SNAPSHOTS_ALL:
			adapter = new GroupedAdapter(mContext, Content, (byte) 1, (byte)2,this,null);
			break;
		}		

		// Order matters here. setThePullToRefreshList attaches the adapter created above,
		// setActionbar reads mDeviceCampaign, and the task's onPreExecute uses both
		// mPullRefreshListView and the adapter.
		setThePullToRefreshList();		
		setActionbar();
		setFooterView();
		task = new CollectFromDataBase();
		task.execute(new Void[]{});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the snapshot list asks for storage access, and only on API 23 and above, where
		// runtime permissions exist.
		if (type == EXTRA_SNAPSHOTS_ALL) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The first branch asks once while the permission is missing. The second branch
				// reloads once when the permission has been granted after an earlier denial with
				// rationale, for example after the user granted it from system settings.
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !hasPromptedForPermissions) {
					hasPromptedForPermissions = true;
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_RUNTIME_PERMISSIONS_STORAGE);
				} else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && hasDeniedPermissions) {
					
					hasDeniedPermissions = false;
					new CollectFromDataBase().execute();
				}
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_RUNTIME_PERMISSIONS_STORAGE:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The permissions and grantResults arrays are read pairwise by index. Granting
				// reloads the snapshot list. A denial for which the system still offers a
				// rationale flags hasDeniedPermissions and shows StorageWarning after 200 ms. A
				// denial without rationale leads to no action here.
				for (int i = 0; i<permissions.length;i++) {
					String permission = permissions[i];
					if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							if (type == EXTRA_SNAPSHOTS_ALL) {
								new CollectFromDataBase().execute();
							}
						} else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							hasDeniedPermissions = true;
							Log.d("Snapshots", "Permission denied for storage");
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									new StorageWarning().show(getSupportFragmentManager(), "STORAGE_WARNING");
									
								}
							}, 200);
						}
					}
				}
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		lastPosition = -1;
		// cancel(true) may interrupt the loading thread, so a page load still running cannot push
		// rows into a destroyed screen's adapter.
		if (task != null) {
			task.cancel(true);
		}
		
		adapter.clearContent();		
		Gen_HideWaiting();
		ItemsCount = 0;
		lastPosition = -1;
		super.onDestroy();
	}
	private void setFooterView() {
		// The recorded-values list has no selection footer, so none of these buttons is wired for
		// it.
		if (type == EXTRA_RECORDED_VALUES_ALL) return;
		
		footer = (LinearLayout) findViewById(R.id.layoutFooter);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeStatus((byte) 2);
			}
		});
		
		findViewById(R.id.btnSelectAll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The waiting indicator shown here, with a 5000 timeout argument, is hidden again
				// in selectionChanged once the adapter reports the new selection mode.
				Gen_ShowWaiting(R.string.waiting_msg, -1, 5000);
				adapter.selectUnselectAll();		
			}
		});
		
		findViewById(R.id.btnDelete).setOnClickListener(mDeleteSelected);
	}
	/**
	 * The footer and the bottom-bar fifth button (the delete icon) swap visibility: showing the
	 * footer hides the icon, and hiding the footer shows it again. The footer is not shown over an
	 * empty list.
	 */
	private void DisplayFooterView(boolean visible) {
		if (type == EXTRA_RECORDED_VALUES_ALL) return;
		
		if (visible) {
			if (Content.isEmpty()) return;
			
			footer.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_BFifth).setVisibility(View.INVISIBLE);
		} else {
			footer.setVisibility(View.GONE);		
			findViewById(R.id.btn_BFifth).setVisibility(View.VISIBLE);
		}	
	}
	/**
	 * Status 1 enters selection mode and shows the footer. Status 2 leaves it and hides the
	 * footer. In both cases the select button label is reset to "select all".
	 */
	private void changeStatus(byte status) {
		if (type == EXTRA_RECORDED_VALUES_ALL) return;
		
		adapter.changeCurrentStatus(status);
		((TextView) findViewById(R.id.btnSelectAll)).setText(getString(R.string.select_all));
		DisplayFooterView(status == 1);
	}
	/**
	 * Rebuilds the bottom bar after each load or delete. Campaigns and snapshots show their total
	 * count and the delete icon, with a click and a long-press action. Recorded values show the
	 * settings icon with an empty title.
	 */
	private void setBottombar() {
		
		String msg = "";
		boolean  isDelete = true;
		switch (type) {
		case EXTRA_CAMPAIGNS_ALL:
			msg = getString(R.string.device_campaigns_Total_Number) + " " + ItemsCount;
			break;
		case EXTRA_RECORDED_VALUES_ALL:
			Gen_SetBottombarFifthIcon(R.drawable.settings_blanc, mSettingsListener);
			isDelete = false;
			break;
		case EXTRA_SNAPSHOTS_ALL:
			msg = getString(R.string.Snapshots_Total_Number) + " " + ItemsCount;
			break;
		}
		
		Gen_SetBottombarTitle(msg);
		
		if (isDelete) {
			Gen_SetBottombarFifthIcon(R.drawable.delete_blanc, mDeleteAll);
			
			//"long press" listener 
			View viewDelete = findViewById(R.id.btn_BFifth);
			viewDelete.setOnLongClickListener(mLongDelete);
		}
		
		// The pull hint is shown only when there is more than one page: 100 rows hide it and 101
		// rows show it.
		if (ItemsCount <= 100) {
			findViewById(R.id.layoutPullToRefresh).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layoutPullToRefresh).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The report action differs by list. Campaigns do nothing. Recorded values open
	 * ReportsActivity with report type 3 and the campaign's details. Snapshots open it with report
	 * type 2. In each case an informational reminder comes first while REPORT_REMINDER_KEY is
	 * true.
	 */
	public View.OnClickListener mReportButton = new View.OnClickListener() {
		public void onClick(View v) {

			switch (type) {

			case EXTRA_CAMPAIGNS_ALL:
				break;
				
			case EXTRA_RECORDED_VALUES_ALL:
				if (mPrefs_F407_F607.getBoolean(REPORT_REMINDER_KEY, true)) {
					customDialog = new CustomDialogClass(mContext);
					customDialog.setMessage(getString(R.string.report_click));
					customDialog.setCancelable(true);
					customDialog.setTitle(mContext.getResources().getString(R.string.title_popup_bluetooth_disable));
					customDialog.setIcon(R.drawable.info_blanc);
					customDialog.setReminder(REPORT_REMINDER_KEY);
					customDialog.setButtonOk(getString(R.string.btn_ok),
							new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									customDialog.dismiss();
									Intent mIntent = new Intent(mContext,ReportsActivity.class);
									mIntent.putExtra(CAMPAIGN, mDeviceCampaign);
									mIntent.putExtra(MODE_INT_EXTRA, mDeviceCampaign.getStatus_value().getMode());
									mIntent.putExtra("Mode", coupling);
									// With an adjustment of 0, the returned list holds the
									// formatted date at index 0 and the formatted time at index 1,
									// or "----" for either part that is missing.
									ArrayList<String> DateTimeformat = getTimeFormatFromDate(mDeviceCampaign.getmCurrentTime().getTime(),
											mDeviceCampaign.getmCurrentDate().getTime(), 0);
									mIntent.putExtra("Date", DateTimeformat.get(0));
									mIntent.putExtra("Time", DateTimeformat.get(1));
									if (!triph){
										mIntent.putExtra("MonoMode", mContext.getResources().
												getString(R.string.rep_mono));
									}
									else {
										mIntent.putExtra("MonoMode", mContext.getResources().
												getString(R.string.rep_tri));
									}
									mIntent.putExtra("Clamp name", mDeviceCampaign.getBluetoothName());
									mIntent.putExtra(TYPE_EXTRA, mDeviceCampaign.getRecordingIndex());
									mIntent.putExtra("Period", mDeviceCampaign.getPeriod_Seconds());
									
									mIntent.putExtra("Compaigns_from_clamp", false);
									// The report type is set on ReportsActivity statically before
									// the start, separate from the intent extras.
									ReportsActivity.setReportType(3);
									startActivityForResult(
											mIntent,
											1);
								}
							});
				customDialog.show();
			}else {
					Intent mIntent = new Intent(mContext,ReportsActivity.class);
					mIntent.putExtra(CAMPAIGN, mDeviceCampaign);
					mIntent.putExtra(MODE_INT_EXTRA, mDeviceCampaign.getStatus_value().getMode());
					mIntent.putExtra(MINMAXPEAK_EXTRA, mDeviceCampaign.getStatus_value().getMinMaxPeak());
					mIntent.putExtra(CPLI_EXTRA, mDeviceCampaign.getStatus_value().getCoupling());
					mIntent.putExtra("Mode", coupling);
					ArrayList<String> DateTimeformat = getTimeFormatFromDate(mDeviceCampaign.getmCurrentTime().getTime(),
							mDeviceCampaign.getmCurrentDate().getTime(), 0);
					mIntent.putExtra("Date", DateTimeformat.get(0));
					mIntent.putExtra("Time", DateTimeformat.get(1));
					if (!triph){
						mIntent.putExtra("MonoMode", mContext.getResources().
								getString(R.string.rep_mono));
					}
					else {
						mIntent.putExtra("MonoMode", mContext.getResources().
								getString(R.string.rep_tri));
					}
					mIntent.putExtra("Clamp name", mDeviceCampaign.getBluetoothName());
					mIntent.putExtra(TYPE_EXTRA, mDeviceCampaign.getRecordingIndex());
					mIntent.putExtra("Period", mDeviceCampaign.getPeriod_Seconds());
					
					mIntent.putExtra("Compaigns_from_clamp", false);
					ReportsActivity.setReportType(3);
					startActivityForResult(
							mIntent,
							1);
				}
				break;
			case EXTRA_SNAPSHOTS_ALL:
				if (mPrefs_F407_F607.getBoolean(REPORT_REMINDER_KEY, true)) {
					customDialog = new CustomDialogClass(mContext);
					customDialog.setMessage(getString(R.string.report_click));
					customDialog.setCancelable(true);
					customDialog.setTitle(mContext.getResources().getString(R.string.title_popup_bluetooth_disable));
					customDialog.setIcon(R.drawable.info_blanc);
					customDialog.setReminder(REPORT_REMINDER_KEY);
					customDialog.setButtonOk(getString(R.string.btn_ok),
							new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									customDialog.dismiss();
									Intent mIntent = new Intent(mContext,ReportsActivity.class);
									mIntent.putExtra(TYPE_EXTRA, type);
									mIntent.putExtra("Compaigns_from_clamp", false);
									ReportsActivity.setReportType(2);
									mIntent.putExtra("Clamp name", BluetoothName);
									startActivityForResult(
											mIntent,
											1);
								}
							});
				customDialog.show();					
				}else {
					Intent mIntent = new Intent(mContext,ReportsActivity.class);
					mIntent.putExtra(TYPE_EXTRA, type);
					mIntent.putExtra("Compaigns_from_clamp", false);
					ReportsActivity.setReportType(2);
					mIntent.putExtra("Clamp name", BluetoothName);
					startActivityForResult(
							mIntent,
							1);
				}
				break;

			}
		}
	};
	
	 /**
	  * Opens the campaign's pictures, first through a reminder dialog fragment while
	  * PHOTO_REMINDER_KEY is true, otherwise directly.
	  */
	 public View.OnClickListener mPhotoButton = new View.OnClickListener() {
		 
			@Override
			public void onClick(View v) {

				if (mPrefs_F407_F607.getBoolean(PHOTO_REMINDER_KEY, true)) {
					mDialogFragment = Gen_ShowMessageDialog(
							R.string.info_title, R.string.photos_info_msg,
							R.drawable.warning_blanc, true);
					mDialogFragment.setReminder(PHOTO_REMINDER_KEY);
					mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialogFragment.dismiss();
							goToPictureScreen();
						}

					});
					mDialogFragment.show(getSupportFragmentManager(), TAG);
				} else {
					goToPictureScreen();
				}

			}

	};
	 
	 /**
	  * Opens the graph screen for the same campaign with request code 1, so returning only
	  * restores the scroll position.
	  */
	 public View.OnClickListener mGraphButton = new View.OnClickListener() {

			public void onClick(View v) {
				Intent myIntent;
				
				myIntent = new Intent(mContext, GraphActivityDataBaseList.class);		
				myIntent.putExtra(DatabaseListActivity.CAMPAIGN, mDeviceCampaign);

				startActivityForResult(myIntent, 1);
			}

	};
	/**
	 * Sets up the action bar per type. Only the recorded-values list gets the photo, graph and
	 * report icons, and its title includes the campaign's recording index, so mDeviceCampaign must
	 * already be set.
	 */
	private void setActionbar() {
		
		
		Gen_SetActionbarFirstIcon();	
		
		switch (type) {
		case EXTRA_CAMPAIGNS_ALL:
			
			
			Gen_SetActionbarTitle(getString(R.string.clamp_campaign_activity_title), null);
			break;
		case EXTRA_RECORDED_VALUES_ALL:
			
			
			Gen_SetActionbarSecondIcon(R.drawable.camera_blanc,mPhotoButton);
			Gen_SetActionbarThirdIcon(R.drawable.graph_blanc,
					mGraphButton);
			Gen_SetActionbarFourthIcon(R.drawable.report_blanc,
					mReportButton);
			Gen_SetActionbarTitle(getString(R.string.campaign) + " #" + mDeviceCampaign.getRecordingIndex(), null);
			break;
		case EXTRA_SNAPSHOTS_ALL:			
			
			Gen_SetActionbarFourthIcon(R.drawable.report_blanc,
					mReportButton);
			Gen_SetActionbarTitle(getString(R.string.snapshots), null);
			break;
		}		
		
	}	
	private void setListContent() {
		List temp = null;
		// Content is also the list handed to the adapter, so it is cleared in place
		// rather than replaced.
		Content.clear();
		// Reads the page that starts at lastIndex. The values query is also restricted to this
		// campaign's recording index. A null result leaves Content empty.
		switch (type) {
		case EXTRA_CAMPAIGNS_ALL:
			temp = BDDManager.BDDManager_GetCampaigns(lastIndex);			
			break;
		case EXTRA_RECORDED_VALUES_ALL:
			temp = BDDManager.BDDManager_GetValues(lastIndex, mDeviceCampaign.getRecordingIndex());			
			break;
		case EXTRA_SNAPSHOTS_ALL:
			temp = BDDManager.BDDManager_GetScreenshots(lastIndex);	
			break;
		}
		
		if (temp != null)
			Content.addAll(temp);		
		
		// Resetting the remembered mode means the next selectionChanged reporting a different mode
		// refreshes the list rows.
		lastSelectionMode = SELECT_ALL;
	}	
	private void deleteData(final boolean deleteAll) {
		new DeleteFromDatabase(deleteAll).execute();
	}	
	@Override
	public InstanceCommunicationCallBack getmCallback() {
		return mCallback;
	}
	@Override
	public void onCommunicationServiceConnected() {
	}
	/**
	 * Deletes and then reloads the same page in the background. The UI thread then pushes the new
	 * rows, leaves selection mode, and refreshes the bottom bar and indicators.
	 */
	public class DeleteFromDatabase extends AsyncTask<Void, Void, Void> {
		boolean all = false;
		public DeleteFromDatabase(final boolean deleteAll) {
			all = deleteAll;
		}
		@Override
		protected void onPreExecute() {
			Gen_ShowWaiting(R.string.waiting_msg, -1, -1);
		}
		@Override
		protected Void doInBackground(Void... params) {
			deleteDataFromDatabase(all);
			getDataFromDatabase();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			adapter.setContent(Content);				
			
			changeStatus((byte) 2);
			
			setBottombar();
			
			setIndicatorLayoutVisibleView();			
			
			Gen_HideWaiting();
		}			
	}
	public byte lastSelectionMode;
	@Override
	public void selectionChanged(byte mode) {
		if (lastSelectionMode != mode) {
			lastSelectionMode = mode;			
			adapter.notifyDataSetChanged();
		}		
		Gen_HideWaiting();
		if (mode == SELECT_ALL) {
			((TextView) findViewById(R.id.btnSelectAll)).setText(getString(R.string.select_all));
		} else {
			((TextView) findViewById(R.id.btnSelectAll)).setText(getString(R.string.unselect_all));
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		// Request code 0, used for campaign and snapshot item clicks, removes the opened row
		// locally on RESULT_OK without querying the database again. Every other code only scrolls
		// back to lastPosition.
		switch (requestCode) {
		default:
			list.setSelection(lastPosition);
			break;
		case 0:	
			if (resultCode == RESULT_OK) {
				try {					
					// lastPosition still holds the adapter index of the clicked row. For example,
					// a value of 4 removes the fifth row of the page. Any exception from this
					// removal falls back to a simple redraw.
					Content.remove(adapter.getItem(lastPosition));
					adapter.setContent(Content);
					ItemsCount--;					
					setBottombar();				
					// Clears the adapter once the decremented total count reaches 0.
					if (ItemsCount == 0) {
						adapter.clearContent();						
					}							
				} catch (Exception e) {
					adapter.notifyDataSetChanged();
				}
			}			
			break;
		}
	}	
	/**
	 * Runs on the background thread. It loads the page, then the total count for the type. The
	 * recorded-values list also looks up the clamp by the campaign's serial and, when found,
	 * passes its modal number to DataFormatting.
	 */
	private void getDataFromDatabase() {
		setListContent();		
		
		switch (type) {
		case EXTRA_CAMPAIGNS_ALL:			
			ItemsCount = BDDManager.BDDManager_GetCampaignsCount();
			break;
		case EXTRA_RECORDED_VALUES_ALL:			
			TableClamp tableclamp = BDDManager.BDDManager_GetClampWithID(mDeviceCampaign.getSerial());
			if (tableclamp != null)
				DataFormatting.setModalNumber(tableclamp.getModalNumber());

			ItemsCount = BDDManager.BDDManager_GetCountRecordedValuesOfCampaign(mDeviceCampaign.getRecordingIndex());
			break;
		case EXTRA_SNAPSHOTS_ALL:			
			ItemsCount = BDDManager.BDDManager_GetScreenshotsCount();
			break;
		}
	}
	/**
	 * Deleting everything clears the whole table for the type and returns to the first page.
	 * Deleting a selection removes each selected screenshot by image path and each campaign by
	 * recording index.
	 */
	private void deleteDataFromDatabase(final boolean deleteAll) {		
		if (deleteAll) {
			switch (type) {
			case EXTRA_CAMPAIGNS_ALL:				
				BDDManager.BDDManager_RemoveAllCampaigns();
				break;				
			case EXTRA_SNAPSHOTS_ALL:
				BDDManager.BDDManager_RemoveAllScreenshots();
				break;
			}
			lastIndex = 1;
		} else {
			Object mObj = null;
			for (Iterator iterator = adapter.mSelectionList.iterator(); iterator
					.hasNext();) {
				mObj = iterator.next();				
				if (mObj instanceof TableScreenshot) {
					BDDManager.BDDManager_RemoveScreenshotWithID(((TableScreenshot) mObj).getImagepath());
				} else if (mObj instanceof TableCampaign) {
					BDDManager.BDDManager_RemoveCampaignWithID(((TableCampaign) mObj).getRecordingIndex());
				}
			}
			
			// If every row of the page was deleted and this was not the first page, step back one
			// page. For example, lastIndex 201 becomes 101.
			if (adapter.mSelectionList.size() == adapter.getCount()) {
				if (lastIndex > 1) lastIndex = lastIndex - 100;
			}
		}
	}
	/**
	 * Loads a page. Before the load it disables pulling, clears the adapter and shows the waiting
	 * indicator. Afterwards, on the UI thread, it fills the header for recorded values, pushes
	 * Content to the adapter, and restores pulling in both directions.
	 */
	public class CollectFromDataBase extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			mPullRefreshListView.setPullToRefreshEnabled(false);
			adapter.clearContent();
			Gen_ShowWaiting(R.string.waiting_msg, -1, -1);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and fills this screen's Content list. The adapter only sees the
			// new rows once setContent runs in onPostExecute.
			getDataFromDatabase();			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// The header and description are filled only when the campaign carries a Status. triph
			// is taken from it here for the report button.
			if (type == EXTRA_RECORDED_VALUES_ALL) {
				communication.Status status = mDeviceCampaign.getStatus_value();				
				if (status != null) {
					setHeaderViews(status.getMode(), status.getCoupling());				
					triph = status.isThree_Phase();
					setBottomViews(status);	
				}				
			}				
			
			adapter.setContent(Content);			
			
			changeStatus((byte) 2);
			
			setBottombar();
						
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setPullToRefreshEnabled(true);
			mPullRefreshListView.setScrollEmptyView(false);
			mPullRefreshListView.setMode(Mode.BOTH);		
			Gen_HideWaiting();
			setIndicatorLayoutVisibleView();
		}		
	}
	
	/**
	 * Rebuilds the main layout and every view in place while keeping the same adapter and its
	 * loaded rows. The adapter's status is captured first because DisplayFooterView needs it once
	 * the footer exists again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		final byte status = adapter.mCurrentStatus;
		
		Gen_OnCreate();
		Gen_SetMainLayout(R.layout.activity_list);
		Gen_SetBottombar((byte) 2);
		
		type = getIntent().getByteExtra(TYPE_EXTRA, DEFAULT_EXTRA_VALUE);
		
		setActionbar();		
		setThePullToRefreshList();		
		list.setSelection(lastPosition);
		setFooterView();		
		setBottombar();				
		DisplayFooterView(status == 1);
		// The select button label is taken from the adapter's selection state, because the rebuilt
		// footer would otherwise show the default label.
		if (!adapter.isAllDataSelected()) {
			((TextView) findViewById(R.id.btnSelectAll)).setText(getString(R.string.select_all));
		} else {
			((TextView) findViewById(R.id.btnSelectAll)).setText(getString(R.string.unselect_all));
		}		
		if (type == EXTRA_RECORDED_VALUES_ALL) {
			Status status_value = mDeviceCampaign.getStatus_value();
			if (status_value != null) {
				setHeaderViews(status_value.getMode(), status_value.getCoupling());
				setBottomViews(status_value);
			}			
		}
		setIndicatorLayoutVisibleView();
	}
	/**
	 * Chooses which page hint to show. portion is half the total count, so the centre hint is GONE
	 * when the total count is 200 or less and only INVISIBLE above that. Example with 350 rows:
	 * lastIndex 1 shows layoutPrev, 101 or 201 shows layoutCenter because both are at most 250,
	 * and 301 shows layoutNext.
	 */
	private void setIndicatorLayoutVisibleView() {
		float portion = ((float)ItemsCount)/2f;	
		
		if (lastIndex == 1) {
			findViewById(R.id.layoutPrev).setVisibility(View.VISIBLE);
			if (portion <= 100) {
				findViewById(R.id.layoutCenter).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layoutCenter).setVisibility(View.INVISIBLE);
			}			
			findViewById(R.id.layoutNext).setVisibility(View.INVISIBLE);
			
		} else if (lastIndex > 1 && lastIndex <= ItemsCount - 100) {
			findViewById(R.id.layoutPrev).setVisibility(View.INVISIBLE);
			findViewById(R.id.layoutCenter).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutNext).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.layoutPrev).setVisibility(View.INVISIBLE);
			if (portion <= 100) {
				findViewById(R.id.layoutCenter).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layoutCenter).setVisibility(View.INVISIBLE);
			}
			findViewById(R.id.layoutNext).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Request code 1, so returning only restores the scroll position.
	 */
	private void goToPictureScreen() {
		Intent intent;
		intent = new Intent(mContext,PicturesGridActivity.class); 
		intent.putExtra(CAMPAIGN, mDeviceCampaign);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Takes the calendar day from timestampDate and the time of day from timestamp, then adds
	 * useTimeAdjustment seconds. It returns two strings, date as day/month/year and time as
	 * hour:minute:second. Fields are not zero-padded, so 9:05:07 becomes "9:5:7".
	 */
	public  ArrayList<String> getTimeFormatFromDate(
			long timestamp, long timestampDate, int useTimeAdjustment) {

		Calendar calendarReal = Calendar.getInstance();
		Calendar calendarDate = Calendar.getInstance();
		ArrayList<String> result = new ArrayList<String>();
		// Only strictly positive values count as present. A zero on one side gives "----" for that
		// part. Any other combination, including negative values, gives "----" for both parts.
		if (timestampDate > 0 && timestamp > 0) {
			Calendar calendarReferse = Calendar.getInstance();
			calendarReal.setTimeInMillis(new Timestamp(timestamp).getTime());
			calendarDate.setTimeInMillis(new Timestamp(timestampDate).getTime());
			calendarReferse.set(calendarDate.get(Calendar.YEAR),
					calendarDate.get(Calendar.MONTH),
					calendarDate.get(Calendar.DAY_OF_MONTH),
					calendarReal.get(Calendar.HOUR_OF_DAY),
					calendarReal.get(Calendar.MINUTE),
					calendarReal.get(Calendar.SECOND));

			calendarReferse.add(Calendar.SECOND, useTimeAdjustment);

			result.add(calendarReferse.get(Calendar.DAY_OF_MONTH) + "/"
					+ (calendarReferse.get(Calendar.MONTH) + 1) + "/"
					+ calendarReferse.get(Calendar.YEAR));
			result.add(calendarReferse.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendarReferse.get(Calendar.MINUTE) + ":"
					+ calendarReferse.get(Calendar.SECOND));

		} else if (timestampDate > 0 && timestamp == 0) {

			calendarDate.setTimeInMillis(new Timestamp(timestampDate).getTime());

			result.add(calendarDate.get(Calendar.DAY_OF_MONTH) + "/"
					+ (calendarDate.get(Calendar.MONTH) + 1) + "/"
					+ calendarDate.get(Calendar.YEAR));
			result.add("----");

		} else if (timestampDate == 0 && timestamp > 0) {

			calendarReal.setTimeInMillis(new Timestamp(timestamp).getTime()
					+ useTimeAdjustment);

			result.add("----");
			result.add(calendarReal.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendarReal.get(Calendar.MINUTE) + ":"
					+ calendarReal.get(Calendar.SECOND));

		} else {

			result.add("----");
			result.add("----");
		}

		return result;

	}
	/**
	 * Shows the header and fills up to five column titles from the mode and coupling. A
	 * min/max/peak value of 0 selects single-value titles, and any other value selects AVG or
	 * MIN/MAX titles. Modes and couplings not matched here leave the layout's titles untouched.
	 * Empty titles hide their column through setTextViews.
	 */
	private void setHeaderViews (int mode, int coupling) {
		
		
		findViewById(R.id.layoutHeader).setVisibility(View.VISIBLE);
		
		// The more-info image follows the same rule GroupedAdapter.isRecordedValueEnabled applies
		// to these settings.
		if (GroupedAdapter.isRecordedValueEnabled(mode, coupling, mDeviceCampaign.getStatus_value().getMinMaxPeak())) {
			findViewById(R.id.imgMoreInfo).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.imgMoreInfo).setVisibility(View.GONE);
		}
		
		switch (mode) {
		case 8:
			switch (coupling) {
			case 0:
			case 1:			
				if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
					setTextViews("Vrms\n V", "VDC\n V", "Ripple\n %", "", "");
				} else {
					setTextViews("Vrms AVG\n V", "VDC AVG\n V", "Ripple\n %", "", "");
				}
				break;
			case 2:
			case 3:
				if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
					setTextViews("Vrms\n V", "VDC\n V", "CF", "Freq\n Hz", "");
				} else {
					setTextViews("Vrms AVG\n V", "VDC AVG\n V", "CF AVG", "Freq\n Hz", "");
				}					
				break;
			}			
			break;
		case 9:
			switch (coupling) {
			case 0:
			case 1:			
				if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
					setTextViews("Arms\n A", "ADC\n A", "Ripple\n %", "", "");
				} else {
					setTextViews("Arms AVG\n A", "ADC AVG\n A", "Ripple\n %", "", "");
				}
				break;
			case 2:
			case 3:
				if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
					setTextViews("Arms\n A", "ADC\n A", "CF", "Freq\n Hz", "");
				} else {
					setTextViews("Arms AVG\n A", "ADC AVG\n A", "CF AVG", "Freq\n Hz", "");
				}					
				break;
			}
			break;
		case 10:
		case 11:
			if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
				setTextViews("Resistance\n Ohm", "", "", "", "");
			} else {
				setTextViews("Resistance MIN\n Ohm", "Resistance AVG\n Ohm", "Resistance MAX\n Ohm", "", "");
			}
			break;
		case 12:
			setTextViews("P\n W", "Q\n VAR", "S\n VA", "", "");
			break;
		case 13:			
			switch (coupling) {
			case 3:			
				if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
					setTextViews("H0", "Vrms\n V", "V THD-F\n %", "V THD-R\n %", "");
				} else {
					setTextViews("H0 MIN", "H0 MAX", "Vrms AVG\n V", "V THD-F AVG\n %", "V THD-R AVG\n %");
				}
				break;
			default:
				if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
					setTextViews("H1", "Vrms\n V", "V THD-F\n %", "V THD-R\n %", "");
				} else {
					setTextViews("H1 MIN", "H1 MAX", "Vrms AVG\n V", "V THD-F AVG\n %", "V THD-R AVG\n %");
				}
				break;
			}
			
			break;
		case 14:
			switch (coupling) {
			case 3:			
				if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
					setTextViews("H0", "Arms\n A", "A THD-F\n %", "A THD-R\n %", "");
				} else {
					setTextViews("H0 MIN", "H0 MAX", "Arms AVG\n A", "A THD-F AVG\n %", "A THD-R AVG\n %");
				}
				break;
			default:
				if (mDeviceCampaign.getStatus_value().getMinMaxPeak() == 0) {
					setTextViews("H1", "Arms\n A", "A THD-F\n %", "A THD-R\n %", "");
				} else {
					setTextViews("H1 MIN", "H1 MAX", "Arms AVG\n A", "A THD-F AVG\n %", "A THD-R AVG\n %");
				}
				break;
			}
			
			break;
		}
	}
	/**
	 * Each empty string hides its whole column layout, and each other string becomes the column
	 * title. This method only hides columns and never makes one visible again.
	 */
	private void setTextViews(String v1, String v2, String v3, String v4, String v5) {
		
		if (v1.isEmpty())
			findViewById(R.id.layoutValue1).setVisibility(View.GONE);
		else
			((TextView) findViewById(R.id.value1)).setText(v1);
		if (v2.isEmpty())
			findViewById(R.id.layoutValue2).setVisibility(View.GONE);
		else
			((TextView) findViewById(R.id.value2)).setText(v2);
		if (v3.isEmpty())
			findViewById(R.id.layoutValue3).setVisibility(View.GONE);
		else
			((TextView) findViewById(R.id.value3)).setText(v3);
		if (v4.isEmpty())
			findViewById(R.id.layoutValue4).setVisibility(View.GONE);
		else
			((TextView) findViewById(R.id.value4)).setText(v4);
		if (v5.isEmpty())
			findViewById(R.id.layoutValue5).setVisibility(View.GONE);
		else
			((TextView) findViewById(R.id.value5)).setText(v5);
	}
	
	/**
	 * Fills the description block: switch position and coupling, start date and time with the
	 * campaign's Bluetooth name, a three-phase marker, and the sample count with its rate. It also
	 * stores modes and coupling for the report.
	 */
	private void setBottomViews (Status status) {
		
		
		findViewById(R.id.layoutBottom).setVisibility(View.VISIBLE);
		
		String modeswitchdescription = 
		Status.getSwitchPosition(this, status.getMode()) + " " + status.getCouplingMode();
		
		modes = Status.getSwitchPosition(this, status.getMode());
		coupling= status.getCouplingMode();
		
		if (mDeviceCampaign.getmCurrentDate() != null) date = Gen_GetDateFormatFromDate(mContext, mDeviceCampaign.getmCurrentDate());
		if (mDeviceCampaign.getmCurrentTime() != null) time = Gen_GetTimeFormatFromDate(mContext, mDeviceCampaign.getmCurrentTime());
		
		String headerdescription = mContext.getString(R.string.start_time) + " "
				+ date + ", " + time + "\n" + mDeviceCampaign.getBluetoothName();
		
		// Shows the three-phase marker only for three-phase campaigns and hides it otherwise.
		if (mDeviceCampaign.getStatus_value().isThree_Phase()) {
			(((FontableTextView) findViewById(R.id.txtTreePhase))).setVisibility(View.VISIBLE);
			(((FontableTextView) findViewById(R.id.txtTreePhase))).setText(" (\u03a33\u03a6)");
		}
		else{
			(((FontableTextView) findViewById(R.id.txtTreePhase))).setVisibility(View.GONE);
		}
		
		((TextView) findViewById(R.id.txtContentMode)).setText(modeswitchdescription);	
		((TextView) findViewById(R.id.txtContent)).setText(headerdescription);
		String temp = "", temp1 = "", temp2 = "";
		int perTime;
		
		// Rate shown under the sample count. Below 60 s it is samples per minute, for example a 10
		// s period gives 6. Above 60 s it is samples per hour, for example 300 s gives 12. At 60 s
		// the count and its label are per minute.
		perTime = Math.round(60/mDeviceCampaign.getPeriod_Seconds());
		// The same 60 s threshold picks both the rate and the label, and the singular label is
		// used when the rate is 1 or less.
		if (mDeviceCampaign.getPeriod_Seconds() > 60)
			perTime = Math.round(3600/mDeviceCampaign.getPeriod_Seconds());

		if (mDeviceCampaign.getPeriod_Seconds() > 60) {
			if (perTime > 1)
				temp1 = perTime + " " + mContext.getString(R.string.campaigns_period_hour_label);
			else
				temp1 = perTime + " " + mContext.getString(R.string.campaign_period_hour_label);
		} else {
			if (perTime > 1)
				temp1 = perTime + " " + mContext.getString(R.string.campaigns_period_min_label);

			else
				temp1 = perTime + " " + mContext.getString(R.string.campaign_period_min_label);

		}
		
		temp2 = temp1;		
		
		// Gives two lines: the total record count followed by the rate, for example "120 samples"
		// and then "6 per minute".
		temp = mDeviceCampaign.getRecordsNumber() + " " + mContext.getString(R.string.samples_label) + "\n" + temp2;
		
		((TextView) findViewById(R.id.txtDescription)).setText(temp);
		
		// The adapter receives a zero-based offset of the page, so lastIndex 101 becomes 100.
		adapter.lastIndex = lastIndex - 1;
	}	
	/**
	 * Uses the pull-to-refresh list and hides the plain CampaingList view. It wires scrolling,
	 * paging and item clicks, then attaches the already created adapter.
	 */
	private void setThePullToRefreshList() {
		findViewById(R.id.CampaingList).setVisibility(View.GONE);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.RecordList);
		list = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setScrollEmptyView(false);
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setRefreshingLabel(getString(R.string.loading));
		mPullRefreshListView.setReleaseLabel(getString(R.string.release_to_refresh));
		Drawable mDrawable = getResources().getDrawable(R.drawable.loading_gris);
		
		mPullRefreshListView.setLoadingDrawable(mDrawable);
		
		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
				
				// Keeps the first visible row so onActivityResult and onConfigurationChanged can
				// scroll back to it.
				lastPosition = firstVisibleItem;
			}
		});
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// When no page exists in the pulled direction, the list is only redrawn and the
				// refresh is ended after a 10 ms delay, without loading anything.
				if (!canPullToRefresh(refreshView)) {
					
					new Handler().postDelayed(new Runnable() {
						public void run() {							
							adapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						}
					}, 10);
				} else {
					// A pull from the top goes back 100 rows, and any other pull moves forward
					// 100. A new task then reloads from the new lastIndex.
					if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
						lastIndex = lastIndex - 100;
					} else {
						lastIndex = lastIndex + 100;
					}					
					task = new CollectFromDataBase();
					task.execute(new Void[]{});
				}
			}
		});
		registerForContextMenu(list);		
		list.setAdapter(adapter);
		list.setOnItemClickListener(mItemClickListener);
	}
	/**
	 * Blocks a pull from the top on the first page, and a pull from the bottom when the next page
	 * would start past the total count. With 250 rows, lastIndex 101 may go forward because 201 ≤
	 * 250, but 201 may not because 301 > 250.
	 */
	private boolean canPullToRefresh(final PullToRefreshBase<ListView> refreshView) {
		
		return !((lastIndex == 1
				&& refreshView.getCurrentMode() == Mode.PULL_FROM_START) || (lastIndex
				+ 100 > ItemsCount && refreshView.getCurrentMode() == Mode.PULL_FROM_END));
	
	}
	
	OnItemClickListener mItemClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Clicks are ignored in selection mode.
			if (adapter.mCurrentStatus == 1) {
				return;
			}			
			
			Intent intent = null;	
			// The ListView position is one ahead of the adapter index used by getItem, so the
			// index is taken one lower and stored for onActivityResult.
			lastPosition = arg2 - 1;
			// Campaigns and snapshots keep request code 0, so a RESULT_OK return removes the
			// opened row. Recorded values use 1, which only restores the scroll position.
			int requestCode = 0;
			switch (type) {
			case EXTRA_CAMPAIGNS_ALL:		
				// A campaign row opens this same activity again as the recorded-values list for
				// that campaign.
				intent = new Intent(mContext, DatabaseListActivity.class);
				intent.putExtra(TYPE_EXTRA, EXTRA_RECORDED_VALUES_ALL);
				intent.putExtra(CAMPAIGN, (TableCampaign) adapter.getItem(lastPosition));
				break;
				
			case EXTRA_RECORDED_VALUES_ALL:				
				intent = new Intent(mContext,DeviceCampaignDetailsActivity.class);
				intent.putExtra(CAMPAIGN, mDeviceCampaign);
				intent.putExtra(VALUES, (TableRecordedValues) adapter.getItem(lastPosition));
		
				requestCode = 1;
				break;
				
			case EXTRA_SNAPSHOTS_ALL:
				String id = ((TableScreenshot) adapter.getItem(lastPosition)).getImagepath();
				
				// A snapshot opens only if storage is mounted and its database row still exists.
				// Either failure shows a warning and leaves intent null, so nothing is started.
				if (!SDCardManager.isSDCardMounted(false)) {
					customDialog = new CustomDialogClass(mContext);
					customDialog.setTitle(mContext.getResources().getString(R.string.title_warning));
					customDialog.setIcon(R.drawable.warning_blanc);
					customDialog.setMessage(getString(R.string.card_sd_unmounted));
					customDialog.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
							
						}
					});
					customDialog.show();
				} else if (BDDManager.BDDManager_GetScreenshotWithID(id) == null) {
						customDialog = new CustomDialogClass(mContext);
						customDialog.setTitle(mContext.getResources().getString(R.string.title_warning));
						customDialog.setIcon(R.drawable.warning_blanc);
						customDialog.setMessage(getString(R.string.invalid_element_msg));
						customDialog.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								customDialog.dismiss();
								
							}
						});
					customDialog.show();
					} else {
						intent = new Intent(mContext, SnapshotDetailsActivity.class);
						intent.putExtra("ID", id);
						intent.putExtra("Type", (byte) 1);
						intent.putExtra("Comment", ((TableScreenshot) adapter.getItem(lastPosition)).getComment());
						intent.putExtra("Date", ((TableScreenshot) adapter.getItem(lastPosition)).getDate());
						intent.putExtra("Title", getString(R.string.Snapshot));
						
						TableClamp clamp = BDDManager.BDDManager_GetClampWithID(((TableScreenshot) adapter
								.getItem(lastPosition)).getSerialNumber());
						// When the screenshot's serial matches no stored clamp, the title falls
						// back to BDDManager.emptyField instead of the formatted serial.
						String SerialNumber = BDDManager.emptyField;
						intent.putExtra("Name", "Serial #" + ((clamp != null) ? SettingsActivity.getSerialString(clamp.getSerialBCD(), 8) :
						SerialNumber) + " - " + ((TableScreenshot) adapter.getItem(lastPosition)).getBluetoothName());
					}
			}
			
			if (intent != null)
				startActivityForResult(intent, requestCode);
		}
	};
}
