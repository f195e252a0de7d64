/*
 * Lets the user take a photo with the camera app, add a comment and store the picture against the
 * campaign passed in the "CAMPAIGN" extra. startCameraActivity builds a file path from the
 * campaign's Bluetooth name and launches the capture intent; onActivityResult keeps or clears that
 * path. displayHideSave shows the save button only while a path is set. The save listener inserts
 * a TablePicture row with the comment, path, date and campaign index, then finishes with
 * RESULT_OK. imagePath, imageName and the comment survive recreation through the instance state
 * bundle.
 */
package com.nordaDex;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TableCampaign;
import com.nordaDex.database.TablePicture;

import communication.InstanceCommunicationCallBack;

import java.io.File;
import java.util.Calendar;

public class TakePictureActivity extends GeneralActivity{

	protected static final String PHOTO_TAKEN = "photo_taken";
	/**
	 * Set by onPhotoTaken and saved under PHOTO_TAKEN.
	 */
	protected boolean _taken;
	TableCampaign mDeviceCampaign;
	/**
	 * Copy of the comment field, kept current by mTextWatcher so it can be put back after
	 * onConfigurationChanged rebuilds the views.
	 */
	String comment="";
	String imagePath ="";
	String imageName ="";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mDeviceCampaign = getIntent().getExtras().getParcelable("CAMPAIGN");
    	Gen_SetMainLayout(R.layout.layout_camera);
    	Gen_SetActionbarTitle(getString(R.string.save_record), null);
    	displayHideSave();
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCameraActivity();
            }
        });
        ((EditText) findViewById(R.id.editTextDialogUserInput)).addTextChangedListener(mTextWatcher);
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
		// The layout is rebuilt from scratch, so the click listener, the text watcher and the
		// comment text must be attached again to the new views.
		Gen_OnCreate();
    	Gen_SetMainLayout(R.layout.layout_camera);
    	Gen_SetActionbarTitle(getString(R.string.save_record), null);
    	displayHideSave();
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCameraActivity();
            }
        });
        ((EditText) findViewById(R.id.editTextDialogUserInput)).setText(comment);
        ((EditText) findViewById(R.id.editTextDialogUserInput)).addTextChangedListener(mTextWatcher);
    }
    
    private void displayHideSave() {
    	// The save icon is offered only once a capture path exists; otherwise the fifth bottom-bar
    	// button is hidden.
    	if (!imagePath.isEmpty()) Gen_SetBottombarFifthIcon(R.drawable.save_blanc, mSaveListener);
    	else findViewById(R.id.btn_BFifth).setVisibility(View.GONE);
    }
    
	@Override
	public void onCommunicationServiceConnected() {
	}

	@Override
	public InstanceCommunicationCallBack getmCallback() {
		return mCallback;
	}
	
    public InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {

		@Override
		public void notificationConnectionLost(String message) {
			Gen_DisplayConnectionLost_GoHome();
		}
	};
	
        
        
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // This runs after onCreate, so the views it fills already exist.
        if (savedInstanceState.getBoolean(PHOTO_TAKEN)) {
            onPhotoTaken();
        }
        //get comment and display
        String comment = savedInstanceState.getString("Comment");
        
        ((EditText) findViewById(R.id.editTextDialogUserInput)).setText(comment);
        imagePath = savedInstanceState.getString("ImagePath", "");
        imageName = savedInstanceState.getString("ImageName", "");
        displayHideSave();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(PHOTO_TAKEN, _taken);
        
        String txt = ((EditText) findViewById(R.id.editTextDialogUserInput)).getText().toString();
        outState.putString("Comment", txt);
        outState.putString("ImagePath", imagePath);
        outState.putString("ImageName", imageName);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Success marks the photo as taken
        // and keeps the path; cancel clears the name and path, which hides saving again.
        switch (resultCode) {
            case -1:
                onPhotoTaken();
                break;
            
            case 0:
            	imageName ="";
            	imagePath ="";
                break;
            
            default:
                break;
        }
        displayHideSave();
    }
    
    @Override
    public void onBackPressed() {
    	// Leaving with the back button reports RESULT_CANCELED with an empty intent.
    	this.setResult(RESULT_CANCELED, new Intent());
    	super.onBackPressed();
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	comment = ((EditText) findViewById(R.id.editTextDialogUserInput)).getText().toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
	
    protected void startCameraActivity() {
		// Storage is checked before any path is chosen. On an error a popup shows for 2000 ms and
		// the camera is not launched.
		if (SDCardManager.checkAvailableSpaceDataBase().equalsIgnoreCase(SDCardManager.ERROR_SDCARD_MOUNTED)) {
			showPopupWindow(getString(R.string.sdcard_not_mounted), 2000);
		} else if (SDCardManager.checkAvailableSpaceDataBase().equalsIgnoreCase(SDCardManager.ERROR_SDCARD_SPACE)) {
			showPopupWindow(getString(R.string.sdcard_no_space), 2000);
		}
		else {
		imageName = mDeviceCampaign.getBluetoothName();
    	// Points SDCardManager's shared directory at the app's external files directory before the
    	// path is generated.
    	SDCardManager.DIR_PATH = getExternalFilesDir(null).getAbsolutePath();
    	imagePath = SDCardManager.generateImagepath(imageName);
    	final File file = new File(imagePath);
    	Uri outputFileUri;
    	// Below API 24 a file Uri is passed; from API 24 on, the Uri comes from a FileProvider
    	// whose authority is the package name plus ".provider".
    	if (Build.VERSION.SDK_INT < 24) {
    		outputFileUri = Uri.fromFile(file);
    	}
    	else
    		outputFileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra( MediaStore.EXTRA_OUTPUT, outputFileUri );
        // Uses request code 0; onActivityResult decides only from the result code.
        startActivityForResult(intent, 0);
    }
    }

    protected void onPhotoTaken() {
        _taken = true;
    }
    
    public View.OnClickListener mSaveListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Recuperation des differents champs
			comment = ((EditText) findViewById(R.id.editTextDialogUserInput)).getText().toString();
			TablePicture mDevicePicturerecord;
			Calendar calendar = Calendar.getInstance();
			String date = SDCardManager.dateFormatter.format(calendar.getTime());
			if (!imageName.isEmpty())
			imageName = imageName  +"-"+ date ;

			mDevicePicturerecord = new TablePicture();
			mDevicePicturerecord.setComment(comment);
			mDevicePicturerecord.setImagepath(imagePath);
			mDevicePicturerecord.setDate(calendar.getTime());
			// Links the picture to the campaign through the campaign's recording index.
			mDevicePicturerecord.setCampaign_ref(mDeviceCampaign.getRecordingIndex());
			BDDManager.BDDManager_InsertPicture(mDevicePicturerecord);
			Intent intent = new Intent();
			// Set result and finish this Activity
			setResult(RESULT_OK, intent);
			finish();	
		}
	};
}
