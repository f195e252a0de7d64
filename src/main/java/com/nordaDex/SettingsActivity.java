/*
 * Settings screen for a clamp that reads its configuration registers, firmware version, serial
 * number and Bluetooth name through the remote communication service and shows them in text rows.
 * The user can edit the record step and inrush values locally, which sets the static modified flag
 * and shows a save button; saving sends the whole configuration object back. The callback object
 * receives the service replies, updates the views on the UI thread and calls CommandExecuted,
 * which counts down nbr_cmd and hides the waiting dialog at zero. Leaving with unsaved edits asks
 * for confirmation, and waiting_status decides whether to go home or back once AllConfigSet
 * arrives.
 */
package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.nordaDex.widgets.CustomDialogFragment;

import communication.ClampConfiguration;
import communication.InstanceCommunicationCallBack;

import java.util.ArrayList;
import java.util.List;

/*
 * Settings sheet
 * Page to configure the settings of each pince
 * This is where users can set the registers.
 */

public class SettingsActivity extends GeneralActivity implements View.OnClickListener {
    /**
     * Bounds of the record step in seconds; they drive the input filter, verifyThreshold and the
     * range hint shown in the step dialog.
     */
    public static final int MIN_STEP = 1;
    public static final int MAX_STEP = 600;
    private static final String UNIT_INRUSH = " %";
    private static final String UNIT_STEP = " sec";
    /**
     * After AllConfigSet, WAITING_STOP leads to Gen_GoHome, WAITING_BACK to onBackPressed, and
     * WAITING_NONE does nothing.
     */
    private static final byte WAITING_NONE = 0;
    private static final byte WAITING_STOP = 1;
    private static final byte WAITING_BACK = 2;
    Context mContext = this;
    ClampConfiguration configuration;
    TextView BluetoothName, RecordStep, TrueInrush, Firmeware, Serial;
    /**
     * Number of service replies still expected: 4 after getClampConfiguration, 1 after a save; the
     * waiting dialog is hidden when CommandExecuted brings it to 0.
     */
    int nbr_cmd = 0;
    /**
     * Written by the connection-lost callback and read by CreateConfirmationDialog; once true, no
     * save prompt is built on leaving.
     */
    private volatile boolean Connection_Lost_Message_IsDisplayed;
    private byte waiting_status = WAITING_NONE;
    List<String> waitingCmdList = new ArrayList<String>();
    /**
     * Handed to the base class through getmCallback; each reply handler posts its view updates
     * with runOnUiThread and then counts itself done with CommandExecuted.
     */
    InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() {
        @Override
        public void ClampConfigurationRegistersReceived(ClampConfiguration rConfiguration) throws RemoteException {
            super.ClampConfigurationRegistersReceived(rConfiguration);
            // Kept as the working copy that later edits and saves refer to, and that
            // onConfigurationChanged redraws from.
            configuration = rConfiguration;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecordStep.setText(configuration.getRecordStep() + UNIT_STEP);
                    TrueInrush.setText(configuration.getInRush() + UNIT_INRUSH);
                    // Freshly read registers match the device, so the save button is hidden again.
                    setModified(false);
                }
            });

            CommandExecuted();
        }

        @Override
        public void FirmwareVersionReceived(final String GetFirmwareVersion) throws RemoteException {
            super.FirmwareVersionReceived(GetFirmwareVersion);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Firmeware.setText(GetFirmwareVersion);
                }
            });

            CommandExecuted();
        }

        @Override
        public void BCDSerialNumberReceived(final int serialNumber) throws RemoteException {
            super.serialNumberReceived(serialNumber);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Left-pads the serial to 8 digits, e.g. 12345 becomes "00012345".
                    Serial.setText(getSerialString(String.valueOf(serialNumber), 8));
                }
            });

            CommandExecuted();
        }

        @Override
        public void BleutoothNameReceived(final String pBluetoothName) throws RemoteException {
            super.BleutoothNameReceived(pBluetoothName);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BluetoothName.setText(pBluetoothName);
                }
            });

            CommandExecuted();
        }

        @Override
        public void AllConfigSet() throws RemoteException {
            super.AllConfigSet();

            // Reply to setAllConfiguration: the device now holds the edits, so the flag is cleared
            // and the record step is stored in preferences.
            setModified(false);

            edit_Prefs_F407_F607 = mPrefs_F407_F607.edit();// Get the preferences editor
            edit_Prefs_F407_F607.putInt(PREFERENCES_RECORD_STEP, configuration.getRecordStep());
            edit_Prefs_F407_F607.commit();

            // nbr_cmd was set to 1 for the save, so this hides the waiting dialog before any
            // navigation below.
            CommandExecuted();

            // Since modified is already false here, Gen_GoHome skips the prompt and goes straight
            // to the base navigation.
            switch (waiting_status) {
                case WAITING_STOP:
                    Gen_GoHome();
                    break;
                case WAITING_BACK:
                    onBackPressed();
                    break;
            }
        }

        @Override
        public void MemoryErased() throws RemoteException {
            super.MemoryErased();
            Logging(Log.ERROR, "MemoryErased");
        }

        @Override
        public void notificationConnectionLost(String _device_name) {
            // Set before navigating so that CreateConfirmationDialog returns null and no save
            // prompt appears on the way out.
            Connection_Lost_Message_IsDisplayed = true;
            Gen_DisplayConnectionLost_GoHome();
        }
    };

    /**
     * Bound to the fifth bottom-bar button, which is visible only while modified; after
     * confirmation it writes the whole configuration under a 20 second waiting dialog.
     */
    View.OnClickListener mApplyConfigListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (modified) {
                mDialogFragment = Gen_ShowMessageDialog(R.string.save_new_config_title, R.string.save_new_config_msg, R.drawable.warning_blanc, true);
                mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogFragment.dismiss();
                        Gen_ShowWaiting(R.string.waiting_msg, -1, 20000);
                        // Only the AllConfigSet reply is expected.
                        nbr_cmd = 1;
                        try {
                            remoteICommunicationService.setAllConfiguration(configuration);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });

                mDialogFragment.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogFragment.dismiss();
                    }
                });

                mDialogFragment.show(getSupportFragmentManager(), TAG);
            }
        }
    };
    /**
     * Static, so the value is shared by all instances of this screen; onDestroy resets it, and
     * onCommunicationServiceConnected skips reloading while it is true.
     */
    static boolean modified;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout setup is kept apart so onConfigurationChanged can run it again.
        initLayouts();
    }

    private void initLayouts() {
        Gen_SetActionbarIconGone();
        Gen_SetBottombar((byte) 1);
        Gen_SetBottombarFirstIcon(R.drawable.refresh_blanc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClampConfiguration();
            }
        });
        Gen_SetMainLayout(R.layout.settings);
        Gen_SetActionbarFirstIcon();
        Gen_SetActionbarTitle(getString(R.string.clamp_configuration), null);

        setModified(false);

        RecordStep = (TextView) findViewById(R.id.textViewRecordStep);
        TrueInrush = (TextView) findViewById(R.id.textViewTrueInrush);
        BluetoothName = (TextView) findViewById(R.id.textViewBluetoothName);
        Firmeware = (TextView) findViewById(R.id.textViewFirmware);
        Serial = (TextView) findViewById(R.id.textViewSerial);

        // Each row routes its click to onClick(View) below, which switches on the view id.
        findViewById(R.id.layoutRecordStep).setOnClickListener(this);
        findViewById(R.id.layoutTrueInrush).setOnClickListener(this);
        findViewById(R.id.layoutBluetoothName).setOnClickListener(this);
        findViewById(R.id.layoutEraseMemory).setOnClickListener(this);
    }

    @Override
    public void onClick(View _v) {
        switch (_v.getId()) {
            case R.id.layoutBluetoothName:
                // The result is handled in onActivityResult, which asks the device for the name
                // again.
                startActivityForResult(new Intent(mContext, RenameDevice.class), 0);
                break;

            case R.id.layoutRecordStep:
                showRecordSettingDialog();
                break;

            case R.id.layoutTrueInrush:
                final String[] choiceList = getResources().getStringArray(R.array.spinner_inrush);
                final String[] valuesList = getResources().getStringArray(R.array.inrush_values);

                // With no configuration read yet there is no current value to edit, so no dialog
                // is shown.
                if (configuration == null) {
                    break;
                }
                int inrush = configuration.getInRush();
                int currentPos = -1;
                // Finds the position of the current inrush value to preselect it; the loop does
                // not stop early, so the last match wins, and -1 means none matched. For example,
                // an inrush of 20 selects the entry whose value string is "20".
                for (int i = 0; i < valuesList.length; i++) {
                    if (valuesList[i].equalsIgnoreCase(inrush + "")) {
                        currentPos = i;
                    }
                }

                mDialogFragment = new CustomDialogFragment(mContext);
                mDialogFragment.setCancelable(true);
                mDialogFragment.setTitle(R.string.label_true_inrush);
                mDialogFragment.setListView(choiceList, currentPos, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The display labels and value strings are parallel arrays indexed by the
                        // same position.
                        TrueInrush.setText(choiceList[position]);
                        try {
                            int newInrushValue = Integer.parseInt(valuesList[position]);
                            // Parse errors are swallowed, and the row is still marked modified
                            // below.
                            ClampConfiguration.setInRush(newInrushValue);
                        } catch (Exception e) {
                        }
                        setModified(true);
                        mDialogFragment.dismiss();
                    }
                });
                mDialogFragment.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogFragment.dismiss();
                    }
                });
                mDialogFragment.show(getSupportFragmentManager(), TAG);
                break;

            case R.id.layoutEraseMemory:
                mDialogFragment = Gen_ShowMessageDialog(R.string.erase_memory_title, R.string.erase_memory_msg, R.drawable.info_blanc, true);

                mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The erase is sent straight away with no waiting dialog; the
                            // MemoryErased reply only logs.
                            remoteICommunicationService.eraseMemory();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        mDialogFragment.dismiss();
                    }
                });

                mDialogFragment.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogFragment.dismiss();
                    }
                });

                mDialogFragment.show(getSupportFragmentManager(), TAG);

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful rename triggers a new read; the answer arrives in
        // BleutoothNameReceived.
        if (resultCode == RESULT_OK) {
            try {
                remoteICommunicationService.getBleutoothName();
                Logging(Log.ERROR, "onActivityResult");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once the service is bound, the device values are loaded unless unsaved edits are pending, so
     * those edits are not overwritten.
     */
    public void onCommunicationServiceConnected() {
        super.onCommunicationServiceConnected();
        if (!modified) {
            getClampConfiguration();
        }
    }

    @Override
    public InstanceCommunicationCallBack getmCallback() {
        return mCallback;
    }

    /**
     * Shows or hides the save button; its listener is attached again each time it becomes visible.
     */
    private void setModified(boolean _modif) {
        modified = _modif;
        if (modified) {
            findViewById(R.id.btn_BFifth).setVisibility(View.VISIBLE);
            Gen_SetBottombarFifthIcon(R.drawable.save_blanc, mApplyConfigListener);
        } else {
            findViewById(R.id.btn_BFifth).setVisibility(View.INVISIBLE);
        }
    }

    private void getClampConfiguration() {
        // The waiting dialog uses a 5 second timeout here, against 20 seconds for saves.
        Gen_ShowWaiting(R.string.waiting_msg, R.string.waiting_config_title, 5000);

        // The remote request is issued from a new background thread rather than the caller's
        // thread.
        new Thread() {
            @Override
            public void run() {
                // Each of the four replies calls CommandExecuted once.
                nbr_cmd = 4;// configuration registers + firmware + serial number + bluetooth name
                try {
                    remoteICommunicationService.getAllConfiguration();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Synchronized so the decrement and the zero test happen together when several replies call
     * it; the dialog hides only on exactly 0.
     */
    synchronized public void CommandExecuted() {
        nbr_cmd--;
        if (nbr_cmd == 0) {
            Gen_HideWaiting();
        }
    }

    /**
     * On back key down with unsaved edits, a Yes/No prompt is shown and the event is consumed;
     * otherwise the key goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent _event) {
        int action = _event.getAction();
        int keyCode = _event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (CreateConfirmationDialog() != null) {
                        // No discards the edits by clearing the flag, so onBackPressed then leaves
                        // without a prompt.
                        mDialogFragment.setButtonCancel(getString(R.string.btn_no), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setModified(false);
                                waiting_status = WAITING_NONE;
                                mDialogFragment.dismiss();
                                onBackPressed();
                            }
                        });

                        mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Yes saves first; AllConfigSet sees WAITING_BACK and calls
                                // onBackPressed afterwards.
                                waiting_status = WAITING_BACK;
                                mDialogFragment.dismiss();
                                saveAllConfig();

                            }
                        });

                        mDialogFragment.show(getSupportFragmentManager(), TAG);
                        return true;
                    }
                }
                return super.dispatchKeyEvent(_event);
            default:
                return super.dispatchKeyEvent(_event);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the static flag so a later instance does not start in the modified state.
        setModified(false);
        super.onDestroy();
    }

    /**
     * Going home with unsaved edits prompts first. No clears the flag and calls this method again,
     * which then reaches the base navigation. Yes saves and lets AllConfigSet call this method
     * once the device confirms.
     */
    public void Gen_GoHome() {
        if (CreateConfirmationDialog() != null) {
            mDialogFragment.setButtonCancel(getString(R.string.btn_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setModified(false);
                    waiting_status = WAITING_NONE;
                    mDialogFragment.dismiss();
                    Gen_GoHome();
                }
            });

            mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    waiting_status = WAITING_STOP;
                    mDialogFragment.dismiss();
                    saveAllConfig();

                }
            });

            mDialogFragment.show(getSupportFragmentManager(), TAG);
        } else {
            super.Gen_GoHome();
        }
    }

    /**
     * Returns null when the connection was lost or nothing is modified, otherwise a message dialog
     * stored in mDialogFragment; callers add the buttons and show it through that field.
     */
    private CustomDialogFragment CreateConfirmationDialog() {
        if (Connection_Lost_Message_IsDisplayed) {
            return null;// pas besoin de créer une dialog de sauvegarde si on a perdu la connection
        }
        mDialogFragment = null;
        if (modified) {
            mDialogFragment = Gen_ShowMessageDialog(R.string.confirmation_config_title, R.string.confirmation_config_msg, R.drawable.warning_blanc, true);
        }

        return mDialogFragment;
    }

    /**
     * Same write path as the save button's Yes handler, without asking again.
     */
    private void saveAllConfig() {
        Gen_ShowWaiting(R.string.waiting_msg, -1, 20000);
        nbr_cmd = 1;
        try {
            remoteICommunicationService.setAllConfiguration(configuration);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Left-pads with '0' up to strLength, and returns strings of that length or longer unchanged.
     * For "123" and 5, the array is filled with '0' and the digits are copied from offset 5 − 3 =
     * 2, giving "00123".
     */
    public static String getSerialString(String baseString, int strLength) {

        StringBuilder sb = new StringBuilder();
        char[] stringArray = new char[strLength];

        if (baseString.length() >= stringArray.length) {
            return baseString; // nothing to do
        } else {
            for (int i = 0; i < stringArray.length; i++) {
                stringArray[i] = '0';
            }
        }
        baseString.getChars(0, baseString.length(), stringArray, stringArray.length - baseString.length());
        sb.append(stringArray);

        return sb.toString();
    }

    @Override
    public CustomDialogFragment getmDialogFragment() {
        return mDialogFragment;
    }

    /**
     * Accepts only an integer within [MIN_STEP, MAX_STEP] and then marks the screen modified. On
     * empty, non-numeric or out-of-range text it returns false and leaves an existing modified
     * state in place. It runs on every text change and on Yes.
     */
    private boolean verifyThreshold(String thresholdStr) {
        if (thresholdStr.isEmpty()) {
            if (!modified)
                setModified(false);
            return false;
        }
        int threshold = 1;
        try {
            threshold = Integer.parseInt(thresholdStr);
        } catch (Exception ignore) {
            if (!modified)
                setModified(false);
            return false;
        }

        if ((threshold > MAX_STEP) || (threshold < MIN_STEP)) {
            if (!modified)
                setModified(false);
            return false;
        }

        setModified(true);
        return true;
    }

    // Dialog that show the setting of record step
    private void showRecordSettingDialog() {

        // Inflated with a null parent because the dialog hosts the view.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View alertDialogView = inflater.inflate(R.layout.layout_record_step, null);
        // Used when no configuration has been read yet.
        int step = 1;
        if (configuration != null) {
            step = configuration.getRecordStep();
        }

        final EditText mTextPicker = (EditText) alertDialogView.findViewById(R.id.picker);
        // Refuses keystrokes whose resulting number falls outside [MIN_STEP, MAX_STEP].
        InputFilter filter = new InputFilterMinMax(MIN_STEP, MAX_STEP);
        mTextPicker.setFilters(new InputFilter[] {filter});
        // The soft keyboard request is posted to the field's message queue instead of being made
        // inside the focus callback.
        mTextPicker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                mTextPicker.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mTextPicker, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        mTextPicker.requestFocus();
        // Filled before the watcher is attached, so the initial value neither runs verifyThreshold
        // nor marks the screen modified.
        mTextPicker.setText(String.valueOf(step));
        ((TextView) alertDialogView.findViewById(R.id.step_interval)).setText(getString(R.string.record_step_info) + " [" + MIN_STEP + ", " + MAX_STEP + "]" + UNIT_STEP);
        // Places the cursor after the prefilled digits.
        mTextPicker.setSelection(mTextPicker.getText().toString().length());
        mTextPicker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ((TextView) alertDialogView.findViewById(R.id.step_interval)).setTextColor(getResources().getColor(R.color.text_threshold_normal));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint colour and the OK button follow whether the current text is a valid
                // step; mDialogFragment is assigned below, before the user can type.
                String thresh = mTextPicker.getText().toString();

                if (verifyThreshold(thresh)) {
                    ((TextView) alertDialogView.findViewById(R.id.step_interval)).setTextColor(getResources().getColor(R.color.text_threshold_normal));
                    mDialogFragment.setButtonOkEnabled(true);
                } else {
                    ((TextView) alertDialogView.findViewById(R.id.step_interval)).setTextColor(getResources().getColor(R.color.text_threshold_red));
                    mDialogFragment.setButtonOkEnabled(false);
                }
            }
        });

        mDialogFragment = new CustomDialogFragment(mContext);
        mDialogFragment.setView(alertDialogView);
        mDialogFragment.setIcon(R.drawable.edit_blanc);
        mDialogFragment.setTitle(R.string.config_report_step);
        mDialogFragment.setButtonYes(getString(R.string.btn_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String thresh = ((EditText) alertDialogView.findViewById(R.id.picker)).getText().toString();
                int stepNum;

                if (verifyThreshold(thresh)) {
                    stepNum = Integer.parseInt(thresh);
                } else {
                    // On invalid text the current register value is kept, or MIN_STEP if none was
                    // read.
                    stepNum = configuration != null ? configuration.getRecordStep() : MIN_STEP;
                }
                RecordStep.setText(stepNum + UNIT_STEP);
                ClampConfiguration.setRecordStep(stepNum);

                mDialogFragment.dismiss();

                // Keeps the soft keyboard hidden once the dialog closes.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        mDialogFragment.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFragment.dismiss();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        mDialogFragment.show(getSupportFragmentManager(), TAG);

    }

    /**
     * The layout is rebuilt in place, so views are looked up again. The three device-read labels
     * are copied first and restored afterwards, while the step and inrush rows are redrawn from
     * configuration. The modified flag is saved before the rebuild and restored after it, because
     * initLayouts clears it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean keep_modified = modified;
        String _BluetoothName = BluetoothName.getText().toString();
        String _Serial = Serial.getText().toString();
        String _Firmware = Firmeware.getText().toString();

        Gen_OnCreate();
        initLayouts();

        setModified(keep_modified);
        if (configuration != null) {
            RecordStep.setText(configuration.getRecordStep() + UNIT_STEP);
            TrueInrush.setText(configuration.getInRush() + UNIT_INRUSH);
        }

        BluetoothName.setText(_BluetoothName);
        Serial.setText(_Serial);
        Firmeware.setText(_Firmware);

    }

    // throttling the user input.
    public class InputFilterMinMax implements InputFilter {

        /**
         * Bounds may be given in either order; isInRange handles both.
         */
        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Throws NumberFormatException if either string is not an integer.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        /**
         * Returning null keeps the edit, and returning "" drops the inserted text.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Builds the text as it would be after the edit: remove the replaced span, then
                // insert source at dstart. With dest "60" and "0" typed at the end, the result is
                // 600, which is in range and accepted; one more "0" gives 6000 and is refused. For
                // a deletion the source is already empty, so returning "" still lets it through,
                // even when the rest parses out of range or not at all.
                String old = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
                int input = Integer.parseInt(old.substring(0, dstart) + source.toString() + old.substring(dstart, old.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Inclusive range test that works whether a or b is the larger bound.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

}
