package com.nordaDex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TablePicture;
import com.nordaDex.database.TableScreenshot;

import java.util.Date;

/**
 * Activity for Snapshot details screen
 */
public class SnapshotDetailsActivity extends GeneralActivity {
	
	/**
	 * The SnapshotDetailsActivity displays the snapshot/picture taken by the
	 * user.It allows the user to change the comment and to remove the snapshot
	 * definitively.
	 */
	
	// Path of snapshot or picture
	String mID;
	// Comment of snapshot or picture
	String mComment;
	// name of snapshot or picture
	String mName;
	// Title of snapshot or picture
	String mTitle;
	// Snapshot/picture creation date
	Date mDate;
	/**
	 * These keys are the contract with whoever starts this activity. DATE_EXTRA must carry a Date,
	 * and TYPE_EXTRA a byte.
	 */
	public static final String ID_EXTRA = "ID";
	public static final String COMMENT_EXTRA = "Comment";
	public static final String NAME_EXTRA = "Name";
	public static final String TITLE_EXTRA = "Title";
	public static final String DATE_EXTRA = "Date";
	public static final String TYPE_EXTRA = "Type";
	
	//Type of the view (picture or snapshot)
	byte mType;
	public static final byte TYPE_SCREENSHOT = 1;
	public static final byte TYPE_PICTURE = 2;
	
	//image loader
	public ImageLoader imageLoader;
	
	// DisplayImageOptions
	DisplayImageOptions options;
	
	// Indicate if a comment has changed
	boolean commentChanged = false;
	
	// Full screen flag
	boolean fullScreen = false;
	
	private static final int REQUEST_RUNTIME_PERMISSIONS_STORAGE = 64;
	private volatile boolean hasPromptedForPermissions = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mID = getIntent().getExtras().getString(ID_EXTRA);
		mComment = getIntent().getExtras().getString(COMMENT_EXTRA);
		mName = getIntent().getExtras().getString(NAME_EXTRA);
		mTitle = getIntent().getStringExtra(TITLE_EXTRA);
		mDate = (Date) getIntent().getExtras().get(DATE_EXTRA);
		// Default 0 matches neither type. The comment then stays as passed in, and edits and
		// deletes touch no table.
		mType = getIntent().getByteExtra(TYPE_EXTRA, (byte) 0);
		// A stored comment overrides the one passed in the intent. The intent value is used only
		// when no row is found.
		if (mType == TYPE_SCREENSHOT){
			TableScreenshot mScreenshotList = BDDManager.BDDManager_GetScreenshotWithID(mID);
			if (mScreenshotList != null)
				mComment = mScreenshotList.getComment();
		} else if (mType == TYPE_PICTURE){
			TablePicture mPictureList = BDDManager.BDDManager_GetPictureWithID(mID);
			if (mPictureList != null)
				mComment = mPictureList.getComment();
		}
		
		// Image loader
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// Both caches are dropped on each creation. The first display on this screen therefore
		// decodes the file again instead of reusing an earlier bitmap for the same path.
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
		
		// Display options
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_menu_block)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading()
		.cacheInMemory()
		.build();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The layout is rebuilt on every resume, including after the permission dialog closes.
		// This re-checks that the file still exists.
		setViews();
		
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// If permission wasn't granted and has not been asked already, ask.
				if (!hasPromptedForPermissions) {
					// The flag is set before the request because closing the dialog triggers
					// onResume again. Without it the request would repeat on every resume.
					hasPromptedForPermissions = true;
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_RUNTIME_PERMISSIONS_STORAGE);
				}
			}
		}
	}
	
	/**
	 * Handle results of permission request
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_RUNTIME_PERMISSIONS_STORAGE: {
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					for (int i = 0; i < permissions.length; ++i) {
						// The warning appears only on a denial where the rationale may still be
						// shown. A denial flagged "don't ask again" makes
						// shouldShowRequestPermissionRationale return false, so no warning is
						// shown.
						if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
								grantResults[i] != PackageManager.PERMISSION_GRANTED &&
								shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Write storage permission denied: show a warning
							Log.d("Snapshot Details", "Permission denied for storage");
							final Handler handler = new Handler();
							// The fragment is shown from a posted runnable 200 ms later rather
							// than directly inside the permission callback.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									StorageWarning warning = new StorageWarning();
									warning.show(getSupportFragmentManager(), "STORAGE_WARNING");
								}
							}, 200);
						}
						
					}
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	
	@Override
	public void onCommunicationServiceConnected() {
		
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves full screen and returns to the details layout. It closes the activity
		// only from the details layout.
		if (fullScreen) {
			fullScreen = false;
			setViews();
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * Set fullscreen layout
	 */
	private void setFullScreenLayout() {
		// If the file behind mID is gone, the screen closes instead of showing an empty view.
		if (!SDCardManager.fileExists(mID)) {
			// File was deleted
			finish();
			return;
		}
		
		// set layout as image view
		setContentView(R.layout.layout_image);
		// The flag is set only after the layout is swapped. setViews on resume or rotation then
		// stays in full screen.
		fullScreen = true;
		
		// set image view
		imageLoader.displayImage("file://" + mID, (ImageView) findViewById(R.id.ImgPhoto), options);
		
	}
	
	private void setNormalLayout() {
		if (!SDCardManager.fileExists(mID)) {
			// File was deleted
			finish();
			return;
		}
		
		// This runs on every rebuild, because full screen may have replaced the content view with
		// layout_image.
		Gen_OnCreate();
		
		// set layout as snapshot details
		Gen_SetMainLayout(R.layout.layout_snapshot);
		
		// Title in the actionbar
		Gen_SetActionbarTitle(mTitle, null);
		
		// Show first actionbar icon
		Gen_SetActionbarFirstIcon();
		
		// set image view
		imageLoader.displayImage("file://" + mID, (ImageView) findViewById(R.id.ImgPhoto), options,
				new ImageLoadingListener() {
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				((ImageView)findViewById(R.id.ImgPhoto)).setOnClickListener(null);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				((ImageView)findViewById(R.id.ImgPhoto)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setFullScreenLayout();
					}
				});
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				((ImageView)findViewById(R.id.ImgPhoto)).setOnClickListener(null);
			}
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
		});
		
		// Snapshot/picture details (date - time - name - comment)
		String timeText = (String) DateFormat.format("kk:mm:ss", mDate);
		String dateTimeText = Gen_GetDateFormatFromDate(mContext, mDate) + " - " + timeText;
		((TextView)findViewById(R.id.txtContent)).setText(dateTimeText +"\n"+ mName);
		((EditText)findViewById(R.id.editDescription)).setText(mComment);
		((EditText)findViewById(R.id.editDescription)).setSelection(mComment.length());
		((EditText)findViewById(R.id.editDescription)).addTextChangedListener(new TextWatcher() {
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The comparison is case-sensitive. Changing only letter case, e.g. "ok" to "OK",
				// sets commentChanged, so the new text is written.
				if (!((EditText)findViewById(R.id.editDescription)).getText().toString().equals(mComment))
					commentChanged = true;
				else
					commentChanged = false;
			}
			
			public void afterTextChanged(Editable s) {
				if (commentChanged) {
					// Get text in EditText
					
					mComment = ((EditText)findViewById(R.id.editDescription)).getText().toString();
					if (mType == TYPE_SCREENSHOT)
						BDDManager.BDDManager_UpdateScreenshot(mID, mComment);
					else if (mType == TYPE_PICTURE)
						BDDManager.BDDManager_UpdatePicture(mID, mComment);
					
					commentChanged = false;
				}
				
			}
		});
		
		// set delete normal icon in the bottombar
		Gen_SetBottombarFifthIcon(R.drawable.delete_blanc, new View.OnClickListener() {
			
			public void onClick(View v) {
				mDialogFragment = Gen_ShowMessageDialog(R.string.delete_snapshot_title,
						R.string.delete_snapshot_msg,
						R.drawable.warning_blanc, true);
				
				// A null dialog means nothing is shown and nothing is deleted.
				if (mDialogFragment != null) {
					mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {
						public void onClick(View v) {
							// close fragment
							mDialogFragment.dismiss();
							
							if (mType == TYPE_SCREENSHOT)
								BDDManager.BDDManager_RemoveScreenshotWithID(mID);
							else if (mType == TYPE_PICTURE)
								BDDManager.BDDManager_RemovePictureWithID(mID);
							// create intent to store the result
							Intent intent = new Intent();
							// put result code and the intent containing the result
							setResult(Activity.RESULT_OK, intent);
							finish(); // and close
						}
					});
					
					mDialogFragment.setButtonCancel(getString(R.string.btn_no), new View.OnClickListener() {
						public void onClick(View v) {
							// close fragment
							mDialogFragment.dismiss();
						}
					});
					mDialogFragment.show(getSupportFragmentManager(), TAG);
				}
			}
		});
	}
	
	public void setViews(){
		if (fullScreen)
		{
			setFullScreenLayout();
		}
		else
		{
			setNormalLayout();
		}
	}
	
	
	/**
	 * Re-applies whichever layout, full screen or details, is current.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Ecran tourné
		super.onConfigurationChanged(newConfig);
		// Recharge le layout
		setViews();
	}
}
