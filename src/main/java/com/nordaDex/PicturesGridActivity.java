/*
 * Shows, in a grid, the pictures recorded for one campaign passed in the launching intent under
 * CAMPAIGN, or a text instead when there are none. CollectFromDataBase loads the rows off the UI
 * thread into the static Content list and hands them to the GroupedAdapter. The action-bar camera
 * button starts the system camera on a click and TakePictureActivity on a long click.
 * onActivityResult applies each of their results and a deletion reported by
 * SnapshotDetailsActivity to the list. On Android 6 and later, onResume asks for storage write
 * permission and reloads the list once it is granted.
 */
package com.nordaDex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TableClamp;
import com.nordaDex.database.TablePicture;
import com.nordaDex.widgets.FontableTextView;
import com.nordaDex.widgets.GroupedAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PicturesGridActivity extends GeneralActivity {

	/**
	 * Request codes routed by onActivityResult; the byte values widen to int when passed.
	 */
	private final byte REQUEST_CAMERA = 0;
	private final byte REQUEST_PICTURE_COMMENT = 1;
	private final byte REQUEST_DETAILS = 2;
	
	/**
	 * Grid position last opened in SnapshotDetailsActivity, removed from the list when that
	 * activity returns RESULT_OK.
	 */
	public static int lastPosition = 0;
	protected static final String PHOTO_TAKEN = "photo_taken";
	private static final int REQUEST_RUNTIME_PERMISSIONS_STORAGE = 64;

	
	TableCampaign mDeviceCampaign;
	protected boolean _taken;
	
	private GridView grid;
    private GroupedAdapter adapter;

	private FontableTextView txt;
	
	CollectFromDataBase task;
	/**
	 * Raw list of TablePicture rows for the campaign, replaced by each load.
	 */
	public static List Content;
	
	/**
	 * comment is never assigned elsewhere in this class, so a camera picture is stored with an
	 * empty comment; imagePath holds the target file of the pending camera capture.
	 */
	String comment = "";
	String imagePath = "";
	/**
	 * hasPromptedForPermissions limits the request to once per activity instance;
	 * hasDeniedPermissions marks a denial after which onResume reloads once the permission is
	 * granted.
	 */
	private volatile boolean hasPromptedForPermissions = false;
	private volatile boolean hasDeniedPermissions = false;

	//Asynch task being launched to collect the Content for the adapter
    public class CollectFromDataBase extends AsyncTask<Void, Void, Void> 
    {

		/**
		 * Runs in the background and replaces the static Content with the campaign's pictures,
		 * looked up by its recording index.
		 */
		@Override
		protected Void doInBackground(Void... param) {
			//Getting all the pictures of the incoming campaign
			Content = BDDManager.BDDManager_GetPicturesOfCampaign(mDeviceCampaign.getRecordingIndex());
	
			
			return null;
		}
		
		/**
		 * Back on the UI thread: gives the loaded list to the adapter, shows the grid or the empty
		 * text, and hides the waiting indicator.
		 */
		@Override
		protected void onPostExecute(Void result) {
			
			adapter.setContent(Content);
			displayHideGridView(adapter.isEmpty());
			Gen_HideWaiting();			
		}

		/**
		 * Runs on the UI thread before the load: empties the adapter so stale items are not shown,
		 * and shows the waiting message.
		 */
		@Override
		protected void onPreExecute() {
			adapter.clearContent();
			Gen_ShowWaiting(R.string.waiting_msg, -1, -1);
		}

		
    }
    
	@Override
	public void onCommunicationServiceConnected() {
	}
	
	/**
	 * The CAMPAIGN extra is required, since every other method reads mDeviceCampaign. The adapter
	 * is built before setNormalLayout attaches it to the grid, and the first load starts right
	 * after.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Retrieving the incoming campaign
		mDeviceCampaign = getIntent().getExtras().getParcelable("CAMPAIGN");
		
        //Content is a list of type Object where its items are elements of type TablePicture
        Content = new ArrayList();
        adapter =  new GroupedAdapter(mContext, Content, (byte) 5, (byte) 2, null, mDeviceCampaign );
        setNormalLayout();
        task = new CollectFromDataBase();
		task.execute(new Void[0]);
		

	}

	@Override
    protected void onResume(){
    	super.onResume();

		// Requests storage write access once if it is missing; if it was denied earlier and is
		// granted now, the list is reloaded.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					&& !hasPromptedForPermissions) {
				hasPromptedForPermissions = true;

				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_RUNTIME_PERMISSIONS_STORAGE);
			} else if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& hasDeniedPermissions) {
				hasDeniedPermissions = false;
				new CollectFromDataBase().execute(new Void[0]);
			}
		}
    }

	/**
	 * A grant reloads the list. A denial that still allows a rationale sets hasDeniedPermissions
	 * and shows StorageWarning 200 ms later through a Handler on the calling thread. A denial
	 * without a rationale sets no state.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case REQUEST_RUNTIME_PERMISSIONS_STORAGE:
				// Checking whether user granted the permission or not.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					for(int i = 0; i < permissions.length; i++) {
						if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
								new CollectFromDataBase().execute(new Void[0]);
							} else if(shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								hasDeniedPermissions = true;
								Log.d("Snapshot Details", "Permission denied for storage");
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

	/**
	 * While the reminder preference is true (its default), an info dialog comes first and its OK
	 * button dismisses it and opens the camera; otherwise the camera opens at once.
	 */
	OnClickListener mTakePictureClicListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if( mPrefs_F407_F607.getBoolean(GeneralActivity.PICS_REMINDER_KEY, true)  == true)  {
				mDialogFragment = Gen_ShowMessageDialog(R.string.info_title, R.string.first_photo_click, R.drawable.info_blanc, true);
				mDialogFragment.setReminder(GeneralActivity.PICS_REMINDER_KEY);
				mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogFragment.dismiss();
						startCameraActivity();

					}
				});		
				mDialogFragment.show(getSupportFragmentManager(), TAG);
				}
			else {
				startCameraActivity();
			}

		}
	};
	
	/**
	 * Same reminder flow as the click, but it leads to TakePictureActivity.
	 */
	OnLongClickListener mTakePictureClicLongListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			
			if( mPrefs_F407_F607.getBoolean(GeneralActivity.PICS_REMINDER_KEY, true)  == true)  {
				mDialogFragment = Gen_ShowMessageDialog(R.string.info_title, R.string.first_photo_click, R.drawable.info_blanc, true);
				mDialogFragment.setReminder(GeneralActivity.PICS_REMINDER_KEY);
				mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogFragment.dismiss();
						startTakePictureActivity();

					}
				});		
				mDialogFragment.show(getSupportFragmentManager(), TAG);
				}
			else {
				startTakePictureActivity();
			}

			// Returning true consumes the long press, so releasing the press does not also
			// deliver a normal click to mTakePictureClicListener.
			return true;
		}
	};

	/**
	 * Opens TakePictureActivity for this campaign unless the storage check reports no mounted card
	 * or no space, in which case a popup shows the reason. The list is reloaded only when that
	 * activity returns RESULT_OK.
	 */
	protected void startTakePictureActivity(){
		
		if(SDCardManager.checkAvailableSpaceDataBase().equalsIgnoreCase(SDCardManager.ERROR_SDCARD_MOUNTED) == true){
	  		showPopupWindow(getString(R.string.sdcard_not_mounted), 2000);
	  	}
		else if( SDCardManager.checkAvailableSpaceDataBase().equalsIgnoreCase(SDCardManager.ERROR_SDCARD_SPACE) == true){
	  		showPopupWindow(getString(R.string.sdcard_no_space), 2000);
	  	}
		else {
			Intent intent = new Intent(this, TakePictureActivity.class);
			intent.putExtra("CAMPAIGN",(Parcelable) mDeviceCampaign);
			startActivityForResult(intent, REQUEST_PICTURE_COMMENT);
		}
	}	

	/**
	 * Runs the same storage checks, then asks the system camera, through EXTRA_OUTPUT, to write
	 * its full image to a newly generated file path.
	 */
	protected void startCameraActivity() {	
		if(SDCardManager.checkAvailableSpaceDataBase().equalsIgnoreCase(SDCardManager.ERROR_SDCARD_MOUNTED) == true){
	  		showPopupWindow(getString(R.string.sdcard_not_mounted), 2000);
		}
		else if ( SDCardManager.checkAvailableSpaceDataBase().equalsIgnoreCase(SDCardManager.ERROR_SDCARD_SPACE) == true){
	  		showPopupWindow(getString(R.string.sdcard_no_space), 2000);
	  	}
		else {
			// The path is kept in a field because the camera result does not return it.
			// onPhotoTaken and the cancel branch read or clear it.
			// DIR_PATH is otherwise set only by a snapshot taken since the app started.
			SDCardManager.DIR_PATH = getExternalFilesDir(null).getAbsolutePath();
			imagePath = SDCardManager.generateImagepath(mDeviceCampaign.getBluetoothName());
			File imageFile = new File(imagePath);
			
			Uri uri;
			if (Build.VERSION.SDK_INT < 24){
			    uri= Uri.fromFile(imageFile) ;
			} else {
	            // from API 24 on a file:// Uri cannot be shared, a content Uri from the FileProvider is used instead
			    uri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider", imageFile);
			}
			
	    
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(takePictureIntent, REQUEST_CAMERA);
		}

		
	}
	

    /**
     * Called only when the camera returns RESULT_OK: stores a TablePicture with the pending path,
     * the current time and the campaign's recording index, then reloads the grid from the database
     * instead of adding the item directly.
     */
    protected void onPhotoTaken() {
		Calendar c = Calendar.getInstance();
		
		TablePicture samplePicture = new TablePicture();
		samplePicture.setComment(comment);
		samplePicture.setImagepath(imagePath);
		samplePicture.setDate(c.getTime());
		samplePicture.setCampaign_ref(mDeviceCampaign.getRecordingIndex());
		
		BDDManager.BDDManager_InsertPicture(samplePicture);
		task = new CollectFromDataBase();
		task.execute(new Void[0]);
	}
	
	
	/**
	 * Rebuilds the layout through setNormalLayout, which looks up the grid and text views again
	 * and reattaches the adapter and listeners, then restores which of the two is visible.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setNormalLayout();
		displayHideGridView(adapter.isEmpty());

	}
	
	/**
	 * Binds the click and long-click listeners to the fourth action-bar button, attaches the
	 * adapter and item listener to the grid, and keeps the empty-text view for
	 * displayHideGridView.
	 */
	private void setNormalLayout() {
		Gen_SetMainLayout(R.layout.layout_grid);
		Gen_SetActionbarFirstIcon();
		Gen_SetActionbarTitle(getString(R.string.pictures) + " " + mDeviceCampaign.getRecordingIndex(), null);
		
		//Display "Take picture" button at the right ActionBar's part 
	
		Gen_SetActionbarFourthIcon(R.drawable.camera_blanc, mTakePictureClicListener);
		findViewById(R.id.btn_fourth).setOnLongClickListener(mTakePictureClicLongListener);
		//In order to bind Gridview items with model
		grid = (GridView)this.findViewById(R.id.imagesGrid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(mGridItemClickListener);
	
		txt = (FontableTextView)findViewById(R.id.txtNoImage);
	 }

	
	 /**
	  * Shows exactly one of the grid and the no-image text.
	  */
	 private void displayHideGridView(boolean hide) {
		if(hide == true) {
			grid.setVisibility(View.GONE);
			txt.setVisibility(View.VISIBLE);
		}
		else {
			grid.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
		}
	 }
	 
	 /**
	  * Opens SnapshotDetailsActivity for the tapped picture with its path as ID, type 2, its
	  * comment and date, and a title holding the 1-based position, so position 0 is titled picture
	  * 1. The name is the clamp serial, or the empty-field marker when no clamp matches, followed
	  * by the Bluetooth name.
	  */
	 AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {
			
		    @Override
		    public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
			    Intent intent = new Intent(mContext, SnapshotDetailsActivity.class);
				intent.putExtra("ID", ((TablePicture) adapter.getItem(position)).getImagepath()) ;
				intent.putExtra("Type", (byte) 2);
				intent.putExtra("Comment", ((TablePicture) adapter.getItem(position)).getComment());
				intent.putExtra("Date", ((TablePicture) adapter.getItem(position)).getDate());
				intent.putExtra("Title", getString(R.string.campaign) + " " + mDeviceCampaign.getRecordingIndex() + " " + getString(R.string.picture) + " " + (position+1));
			  	TableClamp clamp = BDDManager.BDDManager_GetClampWithID(mDeviceCampaign.getSerial());
			  	String clampNameAndSerial = "Serial #" + BDDManager.emptyField; 
			  	if (clamp != null)
			  		clampNameAndSerial = "Serial #"+ SettingsActivity.getSerialString(clamp.getSerialBCD(),8)  ;
			  	clampNameAndSerial +=  " - "+mDeviceCampaign.getBluetoothName();
				intent.putExtra("Name", clampNameAndSerial );
				// Remembered so that a RESULT_OK from the details screen can remove this item.
				lastPosition = position;
				startActivityForResult(intent, REQUEST_DETAILS);
		    }
		};
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// imagePath survives recreation of the activity while the camera app is in front, so
		// onPhotoTaken still stores the right path.
		outState.putString("ImagePath", imagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to empty when the key is missing.
		imagePath = savedInstanceState.getString("ImagePath", "");
	}

	/**
	 * A camera OK stores the picture and a camera cancel clears the pending path; a
	 * TakePictureActivity OK reloads; a details OK removes the item at lastPosition from both
	 * Content and the adapter. The empty-text state is refreshed in every case.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				onPhotoTaken();
			}else{
				imagePath = "";
			}
		}else if (requestCode == REQUEST_PICTURE_COMMENT){
			if (resultCode == RESULT_OK) {
				task = new CollectFromDataBase();
				task.execute(new Void[0]);
			}
		}else if (requestCode == REQUEST_DETAILS) {
			if (resultCode == RESULT_OK) {
				Content.remove(lastPosition);
				adapter.remove(lastPosition);
			}
		}
		
		displayHideGridView(adapter.isEmpty());
		
	}
	

	

}
