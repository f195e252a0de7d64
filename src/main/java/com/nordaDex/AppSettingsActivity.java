/*
 * Lets the user pick the app's display language and turn a group of reminder prompts back on.
 * setViews builds the screen and loads display names and locale codes from two parallel string
 * arrays. getSheckedPosition then maps the stored locale preference, or the device language, to an
 * index into those arrays. Tapping the language row opens a list dialog whose choice changes the
 * resources' locale, saves the code and rebuilds the layout. Tapping the reminder row opens a
 * confirmation that writes the reminder flags to the shared preferences.
 */
package com.nordaDex;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nordaDex.widgets.CustomDialogClass;
import com.nordaDex.widgets.FontableTextView;

import java.util.Locale;

public class AppSettingsActivity extends GeneralActivity implements View.OnClickListener {
    /**
     * Display names from R.array.spinner_languages, matched by index with the locale codes in
     * locals from R.array.locals.
     */
    String[] choiceList;
    Context mContext = this;
    LinearLayout popupreminder;
    /**
     * Index of the current language in choiceList and locals; it stays at the int default of 0
     * until getSheckedPosition runs.
     */
    private int positionShecked;
    private String shecked_location;

    @Override
    public void onCommunicationServiceConnected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setViews must run before getSheckedPosition, because the lookup walks choiceList and
        // locals, which setViews loads; the label setViews writes uses index 0 and is corrected
        // just below.
        super.onCreate(savedInstanceState);
        setViews();
        getSheckedPosition();
        FontableTextView mValueLangToUpdate = (FontableTextView) findViewById(R.id.language);
        mValueLangToUpdate.setText(this.choiceList[this.positionShecked]);
        this.popupreminder = (LinearLayout) findViewById(R.id.popupreminder);
        this.popupreminder.setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        // popupreminder skips the switch and reaches the reminder dialog after it; langconfig
        // opens the language list; any other id returns without doing anything.
        if (id != R.id.popupreminder) {
            switch (id) {
                case R.id.langconfig:
                    this.positionShecked = -1;
                    // Re-reads the stored choice so the dialog marks the language currently in
                    // use.
                    getSheckedPosition();
                    this.customDialog = new CustomDialogClass(this.mContext);
                    this.customDialog.setCancelable(true);
                    this.customDialog.setTitle(R.string.select_language);
                    this.customDialog.setListView(this.choiceList, this.positionShecked, new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            Resources myResources = AppSettingsActivity.this.mContext.getResources();
                            AppSettingsActivity.this.positionShecked = position;
                            CustomDialogClass.adapter.setSelectedItem(AppSettingsActivity.this.positionShecked);
                            DisplayMetrics myDisplayMetrics = myResources.getDisplayMetrics();
                            Configuration myConfiguration = myResources.getConfiguration();
                            // Switches the resources' locale to the chosen code and saves the same
                            // code, so the next getSheckedPosition call finds it.
                            myConfiguration.locale = new Locale(AppSettingsActivity.this.locals[position]);
                            myResources.updateConfiguration(myConfiguration, myDisplayMetrics);
                            AppSettingsActivity.this.edit_Prefs_F407_F607 = GeneralActivity.mPrefs_F407_F607.edit();
                            AppSettingsActivity.this.edit_Prefs_F407_F607.putString(GeneralActivity.PREFERENCES_LOCATION_KEY, AppSettingsActivity.this.locals[position]);
                            AppSettingsActivity.this.edit_Prefs_F407_F607.commit();
                            AppSettingsActivity.this.customDialog.dismiss();
                            // Re-inflating after updateConfiguration picks up strings in the new
                            // language; positionShecked already holds the new index, so the
                            // rebuilt label shows the choice.
                            AppSettingsActivity.this.setViews();
                        }
                    });
                    this.customDialog.setButtonOk(getString(R.string.btn_cancel), new View.OnClickListener() {
                        public void onClick(View v) {
                            AppSettingsActivity.this.customDialog.dismiss();
                        }
                    });
                    this.customDialog.show();
                    return;
                default:
                    return;
            }
        }
        this.customDialog = new CustomDialogClass(this.mContext);
        this.customDialog.setMessage(getString(R.string.reminder_opt));
        this.customDialog.setCancelable(true);
        this.customDialog.setTitle(this.mContext.getResources().getString(R.string.title_popup_bluetooth_disable));
        this.customDialog.setIcon(R.drawable.info_blanc);
        // Confirming writes true to ten reminder keys, committing each one separately.
        this.customDialog.setButtonYes(getString(R.string.btn_ok), new View.OnClickListener() {
            public void onClick(View v) {
                AppSettingsActivity.this.customDialog.dismiss();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.RECORD_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.SCREENSHOT_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.REPORT_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.DELETE_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.PLAY_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.CAMPAIGN_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.GRAPH_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.PHOTO_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.PICS_REMINDER_KEY, true).commit();
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(GeneralActivity.REPORT_EXIT_KEY, true).commit();
            }
        });
        this.customDialog.setButtonCancel(getString(R.string.btn_cancel), new View.OnClickListener() {
            public void onClick(View v) {
                AppSettingsActivity.this.customDialog.dismiss();
            }
        });
        this.customDialog.show();
    }

    public void getSheckedPosition() {
        // Mode 0 is Context.MODE_PRIVATE.
        mPrefs_F407_F607 = getApplicationContext().getSharedPreferences(sharedPreferencesApp, 0);
        this.shecked_location = mPrefs_F407_F607.getString(PREFERENCES_LOCATION_KEY, localsDefValue);
        // A stored value equal to localsDefValue means no language has been saved yet, so the
        // device's default language code is looked up instead.
        if (this.shecked_location.equals(localsDefValue)) {
            this.positionShecked = getSheckedPositionFromChoiceList(Locale.getDefault().getLanguage());
        } else {
            this.positionShecked = getSheckedPositionFromChoiceList(this.shecked_location);
        }
    }

    /**
     * Linear search of locals for a code, bounded by choiceList's length, so locals must have at
     * least as many entries as choiceList. For example, with locals {"en","fr"}, "fr" returns 1,
     * while an unmatched code such as "de" falls back to 0, the first entry.
     */
    public int getSheckedPositionFromChoiceList(String lang) {
        for (int i = 0; i < this.choiceList.length; i++) {
            if (this.locals[i].equals(lang)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the whole screen, reloading both arrays in the current locale and registering the
     * click listeners again on the new views; onCreate calls it, and so does each language change.
     */
    public void setViews() {
        Gen_SetMainLayout(R.layout.app_settings);
        Gen_SetBottombar((byte) 1);
        Gen_SetActionbarFirstIcon();
        Gen_SetActionbarTitle(getString(R.string.app_configuration), null);
        this.choiceList = getResources().getStringArray(R.array.spinner_languages);
        this.locals = getResources().getStringArray(R.array.locals);
        FontableTextView mValueLangToUpdate = (FontableTextView) findViewById(R.id.language);
        mValueLangToUpdate.setText(this.choiceList[this.positionShecked]);
        findViewById(R.id.langconfig).setOnClickListener(this);
        this.popupreminder = (LinearLayout) findViewById(R.id.popupreminder);
        this.popupreminder.setOnClickListener(this);
    }
}
