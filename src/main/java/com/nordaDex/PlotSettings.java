/*
 * Lets the user pick a plot type with a switch, a time window of 1 to 60 minutes, and a range on a
 * bar running from 0 or 1 up to MAX_HARMONIC. The range bar appears only when the launching
 * intent's mode extra is 13 or 14. onCreate fills the controls from the saved bundle after a
 * recreation, otherwise from mPrefs_F407_F607, and reopens the time picker dialog if it was
 * showing. Listeners keep the fields in step with the controls, and onSaveInstanceState writes
 * those fields back. The apply button stores the choices in the preferences and finishes with
 * RESULT_OK and an intent carrying mode and time.
 */
package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.nordaDex.widgets.CustomDialogClass;
import com.nordaDex.widgets.RangeSeekBar;

import communication.InstanceCommunicationCallBack;

import net.simonvt.numberpicker.NumberPicker;

public class PlotSettings extends GeneralActivity implements View.OnClickListener
{
	Context 		mContext 			= this;
	/**
	 * Mirrors the switch; it is kept in step by switchCheckedlistener and saved under "Type".
	 */
	boolean			switch_checked 		= false;
	/* Time Window in minutes */
	String			timeWindow 			= "";
	/**
	 * Time labels take the form "N min"; onClick strips " min" to get the minute count.
	 */
	public static String 	defautTimeWindow 	= "1 min";
	/**
	 * True while the time picker dialog is open, so that a recreated activity can reopen it.
	 */
	boolean			dialogVisible		= false;
	Switch			switch_mode_settings;
	TextView		txt_time_mode;
	LinearLayout	timeSettings;
	
	/* Picker */
	NumberPicker	timepicker;
	EditText		editTextNumber;
	
	/* Range Seek bar */
	TextView				txtValueFrom, txtValueTo;
	RangeSeekBar<Integer>	seekBar;
	
	CheckBox 		allCheckBox;
	/**
	 * Last range picked on the bar; it is read from the bundle or the preferences in onCreate and
	 * then updated by seekListener.
	 */
	int				maxSelectedValue, minSelectedValue;
	boolean 		allCheckBoxChecked = false;
	
	/* Mode */
	final static 	int    REQUEST_PLOT_SETTINGS= 80;
	final static 	int    MAX_HARMONIC 		= 25;
	public final static 	String CLAMP_MODE 			= "mode_clamp";
	public final static 	String CLAMP_COUPLING 		= "clamp_coupling";
	/**
	 * Mode extra from the intent, or -1 when it is absent. Only 13 and 14 build the range bar, so
	 * each use of seekBar, allCheckBox and the range labels sits behind that test.
	 */
	int 			mode 						= -1;
	int 			coupling 					= -1;
	/**
	 * Only valueMin has an initializer here; onCreate sets both before the bar is built.
	 */
	int				valueMax, valueMin			= 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Gen_SetMainLayout(R.layout.main_plot_settings);
		Gen_SetActionbarFirstIcon();
		Gen_SetBottombarFifthIcon(R.drawable.info_blanc, infoLisrener);
		Gen_SetActionbarTitle(getString(R.string.title_plot_settings), null);
		
		/* Validate button */
		Button btn_apply_changes = (Button)findViewById(R.id.btn_apply_changes);
		btn_apply_changes.setOnClickListener(this);
		 
		/* Time Window setting */
		txt_time_mode 				= (TextView) findViewById(R.id.txt_time_mode);		
		timeSettings 				= (LinearLayout) findViewById(R.id.linearTimeWindow);
		timeSettings.setOnClickListener(this);
		
		switch_mode_settings 		= (Switch) this.findViewById(R.id.switchModeSettings);
		
		/* Get parameter */
		Intent intent = getIntent();
		if( null != intent )
		{
			mode 		= intent.getIntExtra(CLAMP_MODE, -1);
			
			// Modes 13 and 14 build the range bar in code and show the main_seekBar section; any
			// other mode hides that section.
			if( (14 == mode ) || (13 == mode) )
			{
				/* Attach SeekBar */
				valueMax		= MAX_HARMONIC;
				coupling 		= intent.getIntExtra(CLAMP_COUPLING, -1);
				// A coupling of 3 lets the range start at 0; any other value, including a missing
				// extra (-1), starts it at 1.
				if( 3 == coupling )
					valueMin	= 0;
				else /* Other cases */
					valueMin	= 1;
				txtValueFrom 	= (TextView) findViewById(R.id.valueFrom);
				txtValueTo 		= (TextView) findViewById(R.id.valueTo);
				
				// Create Range Seek bar
				seekBar 		= new RangeSeekBar<Integer>(valueMin, valueMax, getApplicationContext());
				
				// Set value
				txtValueFrom.setText(String.valueOf(valueMin));
				txtValueTo.setText(String.valueOf(valueMax));
				seekBar.setOnRangeSeekBarChangeListener(seekListener);
	
				// Add to layout
				LinearLayout layout 	= (LinearLayout)findViewById(R.id.rangeSeekBarLayout);
				layout.addView(seekBar);
	
				allCheckBox 			= (CheckBox)findViewById(R.id.checkBoxAll);
				allCheckBox.setOnCheckedChangeListener(checkListener);
				
				((LinearLayout)findViewById(R.id.main_seekBar)).setVisibility(View.VISIBLE);
				
				// After a recreation the bundle wins over the preferences. Min and max are read
				// only when the all box was unchecked, because the checked branch below sets the
				// full range and ignores them.
				if( savedInstanceState != null )
				{
					allCheckBoxChecked 	= savedInstanceState.getBoolean("CheckBoxAll");
					if( !allCheckBoxChecked )
					{	
						minSelectedValue 	= savedInstanceState.getInt("MinSelectedValue");
						maxSelectedValue 	= savedInstanceState.getInt("MaxSelectedValue");
					}
				}
				else
				{
					allCheckBoxChecked 	= mPrefs_F407_F607.getBoolean("checkBox_checked", false);
					// With nothing stored, min comes back as -1 and the next line raises it to
					// valueMin, so -1 becomes 1 for any coupling other than 3. Max defaults to the
					// top of the bar, 25.
					minSelectedValue	= mPrefs_F407_F607.getInt("min__selected_value", -1 );
					maxSelectedValue	= mPrefs_F407_F607.getInt("max__selected_value", valueMax);
					minSelectedValue     = Math.max(minSelectedValue, valueMin); 
				}
					
								
				// When all is checked, the bar is pinned to its full range and disabled. Otherwise
				// the stored selection is applied to the bar and shown in the labels.
				if( allCheckBoxChecked )
				{
					allCheckBox.setChecked(true);
					seekBar.setAllRange();
					seekBar.setEnabled(false);
					txtValueFrom.setText(String.valueOf(valueMin));
					txtValueTo.setText(String.valueOf(valueMax));
					
				}
				else
				{
					allCheckBox.setChecked(false);
					seekBar.setEnabled(true);
					
					seekBar.setSelectedMinValue(minSelectedValue);
					seekBar.setSelectedMaxValue(maxSelectedValue);
					txtValueFrom.setText( String.valueOf(minSelectedValue) );
					txtValueTo.setText( String.valueOf(maxSelectedValue) );
				}
			}
			else
			{
				LinearLayout layout 	= (LinearLayout)findViewById(R.id.main_seekBar);
				layout.setVisibility(View.INVISIBLE);
			}
				
		}
				
		// Restores the time label and switch from the bundle; otherwise both are read from the
		// preferences further down.
		if( null != savedInstanceState )
		{
			timeWindow 		= savedInstanceState.getString("TimeWindow");
			switch_checked 	= savedInstanceState.getBoolean("Type");
						
			txt_time_mode.setText(timeWindow);
			switch_mode_settings.setChecked(switch_checked);
			// Rebuilds the picker dialog exactly as the time window row does in onClick, but seeds
			// it from the text the picker held when the state was saved.
			if( savedInstanceState.getBoolean("dialogvisible") )
			{
				LayoutInflater li 			= LayoutInflater.from(this);
				View promptsView 			= li.inflate(R.layout.mainpicker, null);
				timepicker 					= (NumberPicker)promptsView.findViewById(R.id.pref_num_picker);
				int val						= 1;
				timepicker.setMaxValue(60);
				timepicker.setMinValue(1);
				try
				{
					// A missing or non-numeric saved text leaves the picker at 1.
					val						= Integer.parseInt( savedInstanceState.getString("dialogtext"));
				}
				catch (Exception e)		{}
				timepicker.setValue(val);
				editTextNumber 				= timepicker.getmInputText();
				editTextNumber.setSelection(editTextNumber.getText().toString().length());
				customDialog 				= new CustomDialogClass(mContext);
				customDialog.setView(promptsView);
				customDialog.setTitle(R.string.title_plot_set_time_window);
				customDialog.setButtonYes(getString(R.string.btn_ok), new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Empty text keeps the dialog open. A number outside 1 to 60, or a
						// non-number, closes the dialog without changing the label; for example,
						// 75 leaves "5 min" in place.
						if( editTextNumber.getText().toString().length() > 0 )
						{
							try
							{
								int n = Integer.parseInt(editTextNumber.getText().toString());
								
								if ((n >= 1) && (n <= 60))
								{
									txt_time_mode.setText(editTextNumber.getText().toString() + " min");
									timeWindow 		= txt_time_mode.getText().toString();
								}										
							} 
							catch (Exception e)		{}


							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							customDialog.dismiss();
							dialogVisible = false;
						}	
					}
	
				});
				customDialog.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						customDialog.dismiss();
						dialogVisible = false;
					}
				});
				dialogVisible = true;
				customDialog.show();
			}
		}
		else
		{
			try
			{
				// The mode preference holds "0" or "1" as a string, and any value other than 0
				// turns the switch on. If parsing fails, the switch is set off and the label falls
				// back to the default.
				int mSpec	= Integer.parseInt(mPrefs_F407_F607.getString("mode", String.valueOf(0)));
				String tSpec= mPrefs_F407_F607.getString("time", defautTimeWindow);
				
				if( 0 == mSpec )
					switch_mode_settings.setChecked(false);
				else
					switch_mode_settings.setChecked(true);
				switch_checked	= switch_mode_settings.isChecked();
				
				txt_time_mode.setText(tSpec);
				
				timeWindow 		= txt_time_mode.getText().toString();
				
			}
			catch(Exception e )
			{
				switch_mode_settings.setChecked(false);
				txt_time_mode.setText( defautTimeWindow );
			}
		}
		
		// Attached last, so the setChecked calls above do not go through the listener;
		// switch_checked is assigned directly in both branches instead.
		switch_mode_settings.setOnCheckedChangeListener( switchCheckedlistener );

	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState)
    {               
		outState.putString("TimeWindow", timeWindow);
		outState.putBoolean("Type", switch_checked);
		outState.putBoolean("dialogvisible", dialogVisible);
		// seekBar exists only in modes 13 and 14, so the range is saved only then.
		if( (14 == mode ) || (13 == mode) )
		{	
			outState.putBoolean("CheckBoxAll", allCheckBoxChecked);
			outState.putInt("MinSelectedValue", seekBar.getSelectedMinValue());
			outState.putInt("MaxSelectedValue", seekBar.getSelectedMaxValue());
		}
		
		// The picker's text is kept only while its dialog is open; onCreate parses it back to seed
		// the rebuilt picker.
		if( null != editTextNumber && dialogVisible)
			outState.putString("dialogtext", editTextNumber.getText().toString());
 
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
    }
    

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		switch( id )
		{
			// Saves the switch as "0" or "1", the time label, and in modes 13 and 14 the all box
			// and range. It then returns the mode as an int and the time in minutes to the caller.
			case R.id.btn_apply_changes :
			{
				edit_Prefs_F407_F607 = mPrefs_F407_F607.edit();
				if( !switch_mode_settings.isChecked() )
					edit_Prefs_F407_F607.putString("mode", String.valueOf(0) );
				else
					edit_Prefs_F407_F607.putString("mode", String.valueOf(1) );
				
				edit_Prefs_F407_F607.putString("time", txt_time_mode.getText().toString());
				if( (14 == mode ) || (13 == mode) )
				{
					edit_Prefs_F407_F607.putBoolean("checkBox_checked", allCheckBox.isChecked());
					edit_Prefs_F407_F607.putInt("min__selected_value", seekBar.getSelectedMinValue());
					edit_Prefs_F407_F607.putInt("max__selected_value", seekBar.getSelectedMaxValue());
				}
				
				edit_Prefs_F407_F607.commit();
				Intent intent = new Intent();
				if( !switch_mode_settings.isChecked() )
					intent.putExtra("mode", 0 );
				else
					intent.putExtra("mode", 1 );
					
				// Recovers the minute count from the label; for example, "5 min" gives 5.
				intent.putExtra("time", Integer.parseInt(txt_time_mode.getText().toString().replace(" min", "")) );
				setResult(RESULT_OK, intent);
				finish();
			}				
			break;
			
			// Opens the time picker, limited to 1 to 60 and seeded from the current label; if the
			// label does not parse, the picker starts at 1.
			case R.id.linearTimeWindow : 
			{
				LayoutInflater li 			= LayoutInflater.from(this);
				View promptsView 			= li.inflate(R.layout.mainpicker, null);
				int val						= 1;
				timepicker 					= (NumberPicker)promptsView.findViewById(R.id.pref_num_picker);
				timepicker.setMaxValue(60);
				timepicker.setMinValue(1);
				try
				{
					val						= Integer.parseInt(txt_time_mode.getText().toString().replace(" min", ""));
				}
				catch (Exception e)		{}
				timepicker.setValue(val);
				editTextNumber 				= timepicker.getmInputText();
				editTextNumber.setSelection(editTextNumber.getText().toString().length());
				customDialog 				= new CustomDialogClass(mContext);
				customDialog.setView(promptsView);
				customDialog.setTitle(R.string.title_plot_set_time_window);
				customDialog.setButtonYes(getString(R.string.btn_ok), new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if( editTextNumber.getText().toString().length() > 0 )
						{
							try
							{
								int n = Integer.parseInt(editTextNumber.getText().toString());
								
								if ((n >= 1) && (n <= 60))
								{
									txt_time_mode.setText(editTextNumber.getText().toString() + " min");
									timeWindow 		= txt_time_mode.getText().toString();
								}										
							} 
							catch (Exception e)		{}


							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							customDialog.dismiss();
							dialogVisible = false;
						}	
					}
	
				});
				customDialog.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						customDialog.dismiss();
						dialogVisible = false;
					}
				});
				dialogVisible = true;
				customDialog.show();
			}
		}
		
	}


	@Override
	public InstanceCommunicationCallBack getmCallback()
	{
		return mCallback;
	}
	
	/**
	 * Sends the user home through Gen_DisplayConnectionLost_GoHome when the connection is reported
	 * lost.
	 */
	public InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack()
	{
		@Override
		public void notificationConnectionLost(String devicesName)
		{
			Gen_DisplayConnectionLost_GoHome();
		}
	};
	
	/**
	 * Shows a cancelable dialog with the plot settings help layout and a single OK button that
	 * dismisses it.
	 */
	android.view.View.OnClickListener infoLisrener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			customDialog = new CustomDialogClass(mContext);
			customDialog.setCancelable(true);
			customDialog.setTitle(R.string.title_plot_settings);
			customDialog.setIcon(R.drawable.info_blanc);
			View view = getLayoutInflater().inflate(R.layout.plot_setting_info, null);
			customDialog.setView(view);
	
			customDialog.setButtonOk(getString(R.string.btn_ok), new View.OnClickListener()
			{
				@Override
				public void onClick(View button)
				{
					customDialog.dismiss();
				}
	
			});
	
			customDialog.show();
		}
	};
	
	CompoundButton.OnCheckedChangeListener switchCheckedlistener = new CompoundButton.OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked)
		{
			switch_checked 	= isChecked;				
		}
		
	};
	
	/**
	 * Checking the box pins the bar to its full range, disables it and shows the bounds, such as 1
	 * and 25. Unchecking only re-enables the bar, leaving its thumbs at the full range until the
	 * user moves them.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton button, boolean checked)
		{	
			allCheckBoxChecked = checked;
			if(checked) 
			{
				seekBar.setAllRange();
				seekBar.setEnabled(false);
				txtValueFrom.setText( String.valueOf(valueMin) );
				txtValueTo.setText( String.valueOf(valueMax) );
			}
			else 
			{
				seekBar.setEnabled(true);
			}
		}
	};
	
	/**
	 * Mirrors each new selection into the labels and into the fields that onCreate and
	 * onSaveInstanceState read.
	 */
	RangeSeekBar.OnRangeSeekBarChangeListener<Integer> seekListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>()
	{
		@Override
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue)
		{
			// handle changed range values
			Log.i(TAG, "User selected new range values: MIN=" + minValue + ", MAX=" + maxValue);
			txtValueFrom.setText( minValue.toString() );
			txtValueTo.setText( maxValue.toString() );
			minSelectedValue 			= (int)minValue;
			maxSelectedValue 			= (int)maxValue;
		}
	};
}
