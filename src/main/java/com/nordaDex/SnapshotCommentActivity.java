package com.nordaDex;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.TableScreenshot;

import communication.InstanceCommunicationCallBack;
import communication.Record;

public class SnapshotCommentActivity extends GeneralActivity {
	
	EditText editTakePicture;
	// Comment entered by user
	String  comment = "";
	/**
	 * Callers must put the image path under this key. onCreate reads it from getExtras(), so
	 * starting this screen with no extras at all fails there.
	 */
	public static final String SNAPSHOT_PATH = "path";
	// Path of snapshot or picture
	String imagePath = "";
	
	Handler handler = new Handler();
	
	/**
	 * The SnapshotCommentActivity allows the user to write a comment
	 * for a snapshot or a picture.
	 * <br>
	 * The comment need to be store into the BDD
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set path of snapshot or picture
		this.imagePath = getIntent().getExtras().getString(SNAPSHOT_PATH);
		
		// set layout as take snapshot
		Gen_SetMainLayout(R.layout.layout_camera);
		
		// Show first actionbar icon (back to home)
		Gen_SetActionbarFirstIcon();
		
		// Set title in the actionbar
		Gen_SetActionbarTitle(getString(R.string.save_snapshot), null);
		
		// set save icon in the bottombar
		Gen_SetBottombarFifthIcon(R.drawable.save_blanc, mSaveListener);
		
		// hide take picture button
		findViewById(R.id.btnTakePicture).setVisibility(View.GONE);
		
		// set listener
		((EditText) findViewById(R.id.editTextDialogUserInput)).addTextChangedListener(mTextWatcher);
		
		// set view EditText
		editTakePicture = (EditText) findViewById(R.id.editTextDialogUserInput);
		
		// restore text retained across configuration change
		comment = (String) getLastCustomNonConfigurationInstance();
		// The retained value is null on a first launch. It holds the earlier text only when the
		// activity was recreated by a configuration change.
		if (comment != null) {
			editTakePicture.setText(comment);		
			// Puts the cursor after the restored text instead of at its start.
			editTakePicture.setSelection(editTakePicture.length());
		}
		
		// Posting the runnable lets onCreate return and the field be laid out before the simulated
		// tap. It runs about 150 ms later.
		handler.postDelayed(mShowImeRunnable, 150);
	}
	
	/** Text Listener.Need to be able to get the comment entered by user*/
    TextWatcher mTextWatcher = new TextWatcher() {
    	
        public void  afterTextChanged(Editable s) {}
        public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
        // Keeps comment in step with every edit. The save listener still re-reads the field
        // itself.
        public void  onTextChanged(CharSequence s, int start, int before, int count) {
        	EditText editText = (EditText) findViewById(R.id.editTextDialogUserInput);
        	comment = editText.getText().toString();
        }
    };
    
	/**
     * Display keyboard when the comment box is shown. Proceeds by simulating
     * a click on edite text
     */
	private Runnable mShowImeRunnable = new Runnable() {
	    public void run() {
	    	// A DOWN followed by an UP at (0, 0) acts as a tap on the field. It gives the field
	    	// focus so the keyboard opens.
	    	editTakePicture.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
	    	    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
	    	editTakePicture.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
	    	    SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	    	// The tap at (0, 0) may place the cursor at the start, so it is moved back to the end.
	    	editTakePicture.setSelection(editTakePicture.length());
	    }
	};
	
	// ----- Communication Service ----------------------------------------------------------------------------------------------------------------
	
	/** 
	 * Handle communication when the connection is lost
	 */
	public InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {
		public void notificationConnectionLost(String aReason) {
			Gen_DisplayConnectionLost_GoHome();
		}
	};
	
	public InstanceCommunicationCallBack getmCallback() {return mCallback;}
	
	public Record getmCurrentRecord() {return mCurrentRecord;}
	
	// ----- Click management ---------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Handle click on save icon.Comment is saved into the BDDManager
	 */
	public android.view.View.OnClickListener mSaveListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			
			// Get text in EditText
			EditText editText = (EditText) findViewById(R.id.editTextDialogUserInput);
			comment = editText.getText().toString();
			// The comment is written only when a screenshot row exists for this path. Otherwise it
			// is dropped, but the screen still closes.
			TableScreenshot cpTableScreenshot = BDDManager.BDDManager_GetScreenshotWithID(imagePath);
			if (cpTableScreenshot != null) {
				cpTableScreenshot.setComment(comment);
				BDDManager.BDDManager_UpdateScreenshot(imagePath, comment);
			}
			
			// close this screen
			finish();
		}
	};
	
	/**
	 * @param outState Bundle
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		EditText tempText = (EditText) findViewById(R.id.editTextDialogUserInput);
		// The key "Comment" must match the one read in onRestoreInstanceState.
		outState.putString("Comment", tempText.getText().toString());
	}
	
	/**
	 * @param savedInstanceState Bundle
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		String mComment = savedInstanceState.getString("Comment");
		EditText temp = (EditText) findViewById(R.id.editTextDialogUserInput);
		temp.setText(mComment);
		
	}
	
	/**
	 * Handle rotation
	 */
	@Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        // onCreate casts this value back to String, so the returned type must stay a String.
        return editTakePicture.getText().toString();
    }

	
}
