/*
 * Base screen for the app's activities. It builds the shared frame of action bar, bottom bar and
 * main area, applies any stored locale, binds to CommunicationService in onStart and unbinds in
 * onStop. It registers mCallback with the service once connected, so a reported connection loss is
 * posted to mhandler and shown as a dialog. Snapshots go through SaveSnapshot and Gen_addSnapshot,
 * and campaign recording goes through CampaignRecordingTask, driven by the record button and by
 * MyReceiver messages. The fields recording, isPaused, isMinMax, currentTab and mDialogFragment
 * carry state between listeners, dialogs and the receiver.
 */
package com.nordaDex;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordaDex.database.CampaignRecordingTask;
import com.nordaDex.database.TableScreenshot;
import com.nordaDex.widgets.CustomDialogClass;
import com.nordaDex.widgets.CustomDialogFragment;
import com.nordaDex.widgets.CustomPagerAdapter;
import com.nordaDex.widgets.FontableTextView;
import com.nordaDex.widgets.NonSwipeableViewPager;
import com.nordaDex.widgets.WaitingDialog;
import com.viewpagerindicator.TabPageIndicator;

import communication.CommunicationService;
import communication.ICommunicationService;
import communication.InstanceCommunicationCallBack;
import communication.Record;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint ("HandlerLeak")
public class GeneralActivity extends FragmentActivity implements WaitingDialog.onTimeOutListener
{
    // Reassigned in onCreate to the runtime class's simple name. Being static, it holds the name
    // of the most recently created activity, and every instance logs with that name.
    public static String					TAG							= "GeneralActivity";
    // Static, and set only by the five-argument Gen_SetTabsLayout. MinMaxPeak reads it to enable
    // or disable the tabs of the last indicator built that way.
    public static TabPageIndicator			indicator;
    // Set true by connectionLost and false when the service connects; Gen_ShowWaiting reads it. It
    // is volatile so a write made on one thread is seen by reads on another.
    private volatile boolean				ConnectionIsLost;

    // Values of Message.what that mhandler switches on: 1 leads to connectionLost and a return
    // home, 2 to a stay-on-screen connection-lost dialog.
    static final int						POPUP_CONNECTION_LOST		= 1;
    static final int						POPUP_CONNECTION_LOST_STAY_HERE	= 2;

	public final boolean					DEBUG						= false;
    // Static preferences, assigned in Gen_OnCreate. The listeners read reminder flags and the
    // recording step from it through the class name, so an activity must have been created first.
    public static SharedPreferences			mPrefs_F407_F607;
    SharedPreferences.Editor				edit_Prefs_F407_F607;

	// isBound is true only between a successful callback registration and an unbind or disconnect.
	// bindRequested records that bindService returned true, and it blocks a second bind until
	// Gen_UnbindFromService clears it.
	boolean									isBound						= false;
	private boolean							bindRequested				= false;
    public ICommunicationService			remoteICommunicationService;

    public CustomDialogClass				customDialog;
    public CustomDialogFragment				mDialogFragment;

    // Points at this activity; it is the context for dialogs, resources and popup strings
    // throughout the class.
    public Context							mContext					= this;
    // Index of the selected pager tab. It is updated by the page listener and forced back to 1
    // when the peak view disables tabs 2 or 3.
    public int								currentTab					= 0;

    // Passed through getTYPE_SCREENSHOT to TableScreenshot.generateScreenshotForDB for each
    // snapshot row.
    public int								TYPE_SCREENSHOT				= -1;
    // Tab indexes that the min/max and peak logic enables or disables: 2 and 3.
    public int								third_tab					= 2;
    public int								fourth_tab					= 3;
    // True while a campaign runs. It hides the snapshot buttons and makes the record button and
    // long-press snapshot ask to stop first; startRecording and stopRecording keep it in step with
    // the task.
    public boolean							recording					= false;
    // Recording period read from PREFERENCES_RECORD_STEP when recording starts. Every
    // CampaignRecordingTask.getInstance call passes it again.
    public int								mPeriodSeconds;
    public Record							mCurrentRecord;
    // Selectors for Gen_SetBottombar; each one picks one bottom-bar layout resource.
    public final byte						BOTTOMBAR_NORMAL			= 1;
    public final byte						BOTTOMBAR_LIST				= 2;
    public final byte						BOTTOMBAR_DETAILS			= 3;

    // Name of the preferences file that mPrefs_F407_F607 opens, in private mode 0.
    String									sharedPreferencesApp		= "F407_F607_pref";
    // Reset to false in Gen_OnCreate and set true by the stay-here connection-lost dialogs.
    public boolean							connectionLostStayHere		= false;
    // Preference key for the stored language code that Gen_OnCreate applies as the locale,
    // provided it appears in R.array.locals.
    public static String					PREFERENCES_LOCATION_KEY	= "location";
    public static String					PREFERENCES_RECORD_STEP		= "record_step";
    public static String					KEY_MAIL_ADRESS				= "emailAddress";
    // Reminder keys. Each listener reads its key with a default of true, so a first-use hint is
    // shown until the dialog's setReminder handling changes the stored value.
    public static String					PLAY_REMINDER_KEY			= "playreminder";
    public static String					PHOTO_REMINDER_KEY			= "photoreminder";
    public static String					RECORD_REMINDER_KEY			= "recordreminder";
    public static String					GRAPH_REMINDER_KEY			= "graphreminder";
    public static String					PICS_REMINDER_KEY			= "picsreminder";
    public static String					SCREENSHOT_REMINDER_KEY		= "screenshotreminder";
    public static String					REPORT_REMINDER_KEY			= "reportreminder";
    public static String					REPORT_EXIT_KEY				= "reportexitreminder";
    public static String					DELETE_REMINDER_KEY			= "delreminder";
	public static String					CAMPAIGN_REMINDER_KEY		= "campaignreminder";

    static final String						PLOT_SETTINGS_CHECKBOX_CHECKED		= "checkBox_checked";
    static final String						PLOT_SETTINGS_MAX_SELECTED_VALUE	= "max__selected_value";
    static final String						PLOT_SETTINGS_MIN_SELECTED_VALUE	= "min__selected_value";
    static final String						PLOT_SETTINGS_MODE_KEY				= "mode";
    static final String						PLOT_SETTINGS_TIME_KEY				= "time";

    // Filled from R.array.locals in Gen_OnCreate, and only when a location is stored.
    // isLocationInListlocation needs it to be loaded.
    String[]								locals;
    String									localsDefValue				= "";

    /*-----Campaign-----*/
    public static final String				INTENT_RECORDING			= "intent_recording";
	public static final String				RECORDING_ACTION			= "com.nordaDex.recording";
	// Intent extra keys read by MyReceiver: the message type byte, the current progress step and
	// the maximum progress.
	public static final String				TYPE_MSG					= "type_message";
	public static final String				PROGRESS					= "progress";
	public static final String				MAX_PROGRESS				= "max_progress";
	public static final String				INTENT_INITIAL_PROGRESS		= "intent_progress";
    MyReceiver								mReceiver;
	// Message types carried in the TYPE_MSG extra. Each one selects a branch in
	// MyReceiver.onReceive, and an absent extra reads as 0, which matches none of them.
	public static final byte				MSG_ERROR					= -1;
    public static final byte				MSG_SEND_CURRENT_RECORD		= 1;
	public static final byte				MSG_UPDATE_UI				= 2;
	public static final byte				MSG_FULL_MEM				= 3;
	public static final byte				MSG_RECODRING_START			= 4;
	public static final byte				MSG_RECODRING_RESTART		= 5;
	public static final byte				MSG_RECODRING_STOP			= 6;
	public static final byte				MSG_STATUS_CHANGED			= 7;
	public static final byte				MSG_ERROR_STEP				= -2;
    // Stops showStatusChangedFromClampDialog from stacking dialogs. It is cleared only by that
    // dialog's button.
    boolean									popupDisplayed				= false;
	// Offset added to the progress bar, chosen on MSG_RECODRING_START and reused on updates and
	// restarts.
	public int								initial_progress;
    /*-----------------*/

	public static boolean					isMinMax					= true;
	// Static flags shared by every instance. isPaused is flipped by the play/pause button and
	// blocks new recordings; isMinMax selects the min/max or peak tab set.
	public static boolean					isPaused					= false;
    boolean									lastHold					= false;
    boolean									lastTriPhase				= false;

    LayoutInflater							mInflater;
    // The popup, the Handler that dismisses it and the Runnable it posts. The handler and runnable
    // are created in Gen_OnCreate, so onStop and showPopupWindow rely on onCreate having run.
    public PopupWindow						popUp						= null;
    public Handler							popUpHandler				= null;
    public Runnable							popUpRunnable				= null;

	// Popup display times in milliseconds, passed to postDelayed through showPopupWindow.
	public static final int					SHORT_DELAY					= 2000;
	public static final int					LONG_DELAY					= 3500;
	public static boolean					fragment_attached			= false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so that log lines from the rest of creation carry the subclass
        // name.
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        // Builds the shared layout, preferences and locale before any subclass code that follows
        // super.onCreate.
        Gen_OnCreate();

    }

    // Linear scan of locals using equals. It returns true on the first match, for example "fr"
    // when the array contains "fr", and false when nothing matches or the array is empty.
    public boolean isLocationInListlocation(String location)
    {
        boolean isTrue = false;
        for (int j = 0; j < locals.length; j++)
        {
            if (locals[j].equals(location))
            {
                isTrue = true;
                break;
            }
        }
        return isTrue;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The binding is made on every start and undone in onStop. bindRequested keeps a repeated
        // onStart from binding twice.
        Gen_BindToService();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        // Unbind from the service
        Gen_UnbindFromService();
		// Open dialogs and the toast-like popup are closed before the activity stops, and any
		// pending auto-dismiss is cancelled, so nothing is left attached to a window that is no
		// longer visible.
		if (customDialog != null && customDialog.isShowing())
			customDialog.dismiss();
		if (popUp != null && popUp.isShowing())
			popUp.dismiss();
		popUpHandler.removeCallbacks(popUpRunnable);
		super.onStop();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /*--------------------------------------------------*/
    /*----------------Generic Method--------------------*/
    /*--------------------------------------------------*/

    public void Gen_OnCreate()
    {
        // Shared setup: the dismiss machinery for the popup, the base content view with a normal
        // bottom bar, the preferences, and the stored locale.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popUpHandler = new Handler();
        // The runnable clears popUp after dismissing it, so showPopupWindow and onStop see null
        // once the popup has timed out.
        popUpRunnable = new Runnable() {
            public void run()
            {
                if (popUp != null && popUp.isShowing())
                {
                    popUp.dismiss();
                    popUp = null;
                }
            }
        };
        // Must come before any findViewById. Every Gen_ helper looks its views up inside
        // activity_general.
        this.setContentView(R.layout.activity_general);
        // A failure while building the bottom bar is swallowed, so creation goes on without one.
        try
        {
            Gen_SetBottombar(BOTTOMBAR_NORMAL);
        } catch (Exception e)
        {
        }
        connectionLostStayHere = false;

        // this set up local viewed on the layout
        mPrefs_F407_F607 = getApplicationContext().getSharedPreferences(sharedPreferencesApp, 0);
        // If no location was ever stored, the default localsDefValue comes back and the locale is
        // left alone.
        String storedlocation = mPrefs_F407_F607.getString(GeneralActivity.PREFERENCES_LOCATION_KEY, localsDefValue);
        if (!storedlocation.equals(localsDefValue))
        {
            locals = getResources().getStringArray(R.array.locals);
            // Only a code listed in R.array.locals is applied, so an unknown stored value cannot
            // set an arbitrary locale.
            if (isLocationInListlocation(storedlocation))
            {
                Resources res = mContext.getResources();
                // Change locale settings in the app.
                DisplayMetrics dm = res.getDisplayMetrics();
                android.content.res.Configuration conf = res.getConfiguration();
                // The app's resource configuration takes this locale through updateConfiguration.
                // The strings and date formats produced later by this class then follow it.
                conf.locale = new Locale(storedlocation);
                res.updateConfiguration(conf, dm);
            }
        }

    }

    public void Gen_ShowDialog()
    {}

	// Shows nothing while the connection is marked lost. Only delta goes to the dialog, as its
	// display time, and this activity is passed as the timeout listener.
	public void Gen_ShowWaiting(int message, int min, int delta)
    {
        if(!ConnectionIsLost)
        WaitingDialog.newInstance().displayWidgetForFixedTime(getSupportFragmentManager(), delta, this);
    }


    public void Gen_HideWaiting()
    {
        // The static accessor returns null when no waiting dialog exists, and then there is
        // nothing to hide.
        if (WaitingDialog.getmWaitingDialog() != null)
            WaitingDialog.getmWaitingDialog().hideWidget();
    }

    // The title is upper-cased with the configuration's locale, so the case mapping follows the
    // language that Gen_OnCreate applied.
    public void Gen_SetActionbarTitle(String title, OnClickListener listener)
    {
        findViewById(R.id.txtActionTitle).setVisibility(View.VISIBLE);
        Configuration config = mContext.getResources().getConfiguration();
        ((TextView) findViewById(R.id.txtActionTitle)).setText(title.toUpperCase(config.locale));
        ((TextView) findViewById(R.id.txtActionTitle)).setTextColor(getResources().getColor(R.color.text_header));
        findViewById(R.id.txtActionTitle).setOnClickListener(listener);
    }

    // The first action-bar slot is always the home icon, wired to mHomeButton, which returns to
    // the start activity.
    public void Gen_SetActionbarFirstIcon()
    {
        findViewById(R.id.btn_first).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_first)).setImageResource(R.drawable.home_blanc);
        findViewById(R.id.btn_first).setOnClickListener(mHomeButton);
    }

    // Both the container and the button are made visible; a container left GONE by
    // Gen_SetActionbarIconGone would otherwise keep the button hidden.
    public void Gen_SetActionbarSecondIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.layout_second).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_second).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_second)).setImageResource(drawable);
        findViewById(R.id.btn_second).setOnClickListener(listener);
    }

    public void Gen_SetActionbarThirdIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.layout_third).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_third).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_third)).setImageResource(drawable);
        findViewById(R.id.btn_third).setOnClickListener(listener);
    }

    // Unlike slots two and three, it has no container to reveal. Gen_SetSnapshotIcon reuses this
    // slot.
    public void Gen_SetActionbarFourthIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.btn_fourth).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_fourth)).setImageResource(drawable);
        findViewById(R.id.btn_fourth).setOnClickListener(listener);
    }

    // Visibility is set on the iconCentered container, while the image and listener go on
    // btn_centered inside it.
    public void Gen_SetActionbarCenteredIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.iconCentered).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_centered)).setImageResource(drawable);
        findViewById(R.id.btn_centered).setOnClickListener(listener);
    }

    // Hides the whole top bar, including the icons and title set by the other helpers.
    public void Gen_HideActionbar()
    {
        findViewById(R.id.layoutTopBar).setVisibility(View.GONE);
    }

    // Puts the capture listeners on the fourth slot. A tap saves silently and a long press saves
    // and then asks for a comment; the button is INVISIBLE, keeping its space, while a recording
    // runs.
    public void Gen_SetSnapshotIcon(int pic)
    {
        ((ImageView) findViewById(R.id.btn_fourth)).setImageResource(pic);
        findViewById(R.id.btn_fourth).setOnClickListener(mCaptureClickListener);
        findViewById(R.id.btn_fourth).setOnLongClickListener(mCaptureLongClicListener);
        if (recording)
        {
            findViewById(R.id.btn_fourth).setVisibility(View.INVISIBLE);
        }
        else
        {
            findViewById(R.id.btn_fourth).setVisibility(View.VISIBLE);
        }
    }

    // Hides slot two but keeps its space, and wires slot three to mRecordClickListener.
    // startRecording and stopRecording later swap this slot's image between the red and white save
    // icons.
    public void Gen_SetRecordIcon(int pic)
    {
        findViewById(R.id.layout_second).setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_third).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_third).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_third)).setImageResource(pic);
        findViewById(R.id.btn_third).setOnClickListener(mRecordClickListener);
    }

    // GONE on both containers removes their space in the bar, unlike the INVISIBLE used by
    // Gen_SetRecordIcon.
    public void Gen_SetActionbarIconGone()
    {
        findViewById(R.id.layout_second).setVisibility(View.GONE);
        findViewById(R.id.layout_third).setVisibility(View.GONE);
    }

    // When a layout lacks one of these views, findViewById returns null and the call throws. The
    // catch logs it and skips the remaining views.
    public void Gen_HideInrushModeButton()
    {
        try
        {
            findViewById(R.id.btn_Bfirst).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_BFifth).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_third).setVisibility(View.INVISIBLE);
        } catch (Exception e)
        {
            Log.e(TAG, "bottom bar waiting is not used in this activity");
        }
    }

    // Reverses Gen_HideInrushModeButton on the same three views, with the same handling of missing
    // views.
    public void Gen_ShowBottombarIcon()
    {

        try
        {
            findViewById(R.id.btn_Bfirst).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_BFifth).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_third).setVisibility(View.VISIBLE);
        } catch (Exception e)
        {
            Log.e(TAG, "bottom bar waiting is not used in this activity");
        }

    }

    // Replaces whatever bottom bar is present. An unknown selector falls through to the normal
    // layout that layoutID starts with.
    public void Gen_SetBottombar(byte where)
    {
        ((LinearLayout) findViewById(R.id.layoutBottombar)).removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView;
        int layoutID = R.layout.layout_bottombar_normal;
        switch (where)
        {
        case BOTTOMBAR_NORMAL:
            layoutID = R.layout.layout_bottombar_normal;
            break;
        case BOTTOMBAR_LIST:
            layoutID = R.layout.layout_bottombar_list;
            break;
        case BOTTOMBAR_DETAILS:
            layoutID = R.layout.layout_bottombar_details;
            break;
        default:
            break;
        }
        // Inflated without a parent, so the weighted LinearLayout.LayoutParams passed to addView
        // define its size: zero width with weight 1 takes the free width.
        myView = mInflater.inflate(layoutID, null);
        ((LinearLayout) findViewById(R.id.layoutBottombar)).addView(myView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    // The title colour is reapplied on each call, alongside the text.
    public void Gen_SetBottombarTitle(String title)
    {
        findViewById(R.id.txtBottomTitle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtBottomTitle)).setTextColor(getResources().getColor(R.color.text_header));
        ((TextView) findViewById(R.id.txtBottomTitle)).setText(title);
    }

    public void Gen_SetBottombarDetailsFirst(String title)
    {
        findViewById(R.id.txtBottomFirstTitle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtBottomFirstTitle)).setTextColor(getResources().getColor(R.color.text_header));
        ((TextView) findViewById(R.id.txtBottomFirstTitle)).setText(title);
    }

    // Writes the txtBottomSecondTitle view of the details bar.
    public void Gen_SetBottombarDetailsThird(String title)
    {
        findViewById(R.id.txtBottomSecondTitle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtBottomSecondTitle)).setTextColor(getResources().getColor(R.color.text_header));
        ((TextView) findViewById(R.id.txtBottomSecondTitle)).setText(title);
    }

    public void Gen_SetBottombarDetailsFirstIcon(int pic, OnClickListener listener)
    {
        findViewById(R.id.btn_BFirstIcon).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_BFirstIcon)).setImageResource(pic);
        findViewById(R.id.btn_BFirstIcon).setOnClickListener(listener);
    }

    public void Gen_SetBottombarDetailsSecondIcon(int pic, OnClickListener listener)
    {
        findViewById(R.id.btn_BSecondIcon).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_BSecondIcon)).setImageResource(pic);
        findViewById(R.id.btn_BSecondIcon).setOnClickListener(listener);
    }

    public void Gen_SetBottombarFirstIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.btn_Bfirst).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_Bfirst)).setImageResource(drawable);
        findViewById(R.id.btn_Bfirst).setOnClickListener(listener);
    }

    // Replaces the first bottom button with a spinner that turns a full 360 degrees about its
    // centre every 1000 ms, at constant speed, until Gen_HideBottombarWaiting clears it.
    public void Gen_ShowBottombarWaiting()
    {
        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);

        findViewById(R.id.btn_Bfirst).setVisibility(View.GONE);
        findViewById(R.id.layoutLoading).setVisibility(View.VISIBLE);
        findViewById(R.id.loading).startAnimation(rotate);
    }

    // Called from connectionLost on every screen, so a layout without the spinner views only logs,
    // instead of failing.
    public void Gen_HideBottombarWaiting()
    {
        try
        {
            findViewById(R.id.loading).clearAnimation();
            findViewById(R.id.btn_Bfirst).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutLoading).setVisibility(View.GONE);
        } catch (Exception e)
        {
            Log.e(TAG, "bottom bar waiting is not used in this activity");
        }

    }

    public void Gen_SetBottombarSecondIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.btn_Bsecond).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_Bsecond)).setImageResource(drawable);
        findViewById(R.id.btn_Bsecond).setOnClickListener(listener);
    }

    public void Gen_SetBottombarThirdIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.btn_Bthird).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_Bthird)).setImageResource(drawable);
        findViewById(R.id.btn_Bthird).setOnClickListener(listener);
    }

    public void Gen_SetBottombarFourthIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.btn_Bfourth).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_Bfourth)).setImageResource(drawable);
        findViewById(R.id.btn_Bfourth).setOnClickListener(listener);
    }

    public void Gen_SetBottombarFifthIcon(int drawable, OnClickListener listener)
    {
        findViewById(R.id.btn_BFifth).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_BFifth)).setImageResource(drawable);
        findViewById(R.id.btn_BFifth).setOnClickListener(listener);
    }

    // The fifth button is INVISIBLE rather than GONE, so it keeps its place while the other four
    // give up theirs.
    public void Gen_SetBottombarIconGone()
    {
        findViewById(R.id.btn_Bfirst).setVisibility(View.GONE);
        findViewById(R.id.btn_Bsecond).setVisibility(View.GONE);
        findViewById(R.id.btn_Bthird).setVisibility(View.GONE);
        findViewById(R.id.btn_Bfourth).setVisibility(View.GONE);
        findViewById(R.id.btn_BFifth).setVisibility(View.INVISIBLE);
    }

    // The date, time and date-time helpers are static and format with the locale of the given
    // context's configuration, so they follow the override made in Gen_OnCreate. Date and time use
    // MEDIUM style; date-time uses LONG for both parts.
    public static String Gen_GetDateFormatFromDate(Context context, Date date)
    {
        String result;
        DateFormat df;

        Configuration config = context.getResources().getConfiguration();

        df = DateFormat.getDateInstance(DateFormat.MEDIUM, config.locale);

        result = df.format(date);

        return result;
    }

    public static String Gen_GetTimeFormatFromDate(Context context, Date date)
    {
        String result;
        DateFormat df;

        Configuration config = context.getResources().getConfiguration();

        df = DateFormat.getTimeInstance(DateFormat.MEDIUM, config.locale);

        result = df.format(date);

        return result;
    }

    public static String Gen_GetDateTimeFormatFromDate(Context context, Date date)
    {
        String result;
        DateFormat df;

        Configuration config = context.getResources().getConfiguration();

        df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, config.locale);

        result = df.format(date);

        return result;
    }

    // Clears layoutMain and inflates the given layout into it, sized like the bottom bar: zero
    // width with weight 1.
    public void Gen_SetMainLayout(int layout)
    {
        ((LinearLayout) findViewById(R.id.layoutMain)).removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView;
        myView = mInflater.inflate(layout, null);
        ((LinearLayout) findViewById(R.id.layoutMain)).addView(myView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    // Rebuilds the tabbed main area. It sets the static indicator, selects index, and keeps the
    // adapter's current layout in step with page changes. For cust 5 it hides the min/max/peak
    // switch; otherwise it wires both switch buttons to MinMaxPeak and enables or disables tabs 2
    // and 3 from isMinMax, mode and coupling.
    public void Gen_SetTabsLayout(final PagerAdapter adapter, int index, final int mode, final int coupling, final int cust)
    {
        ((LinearLayout) findViewById(R.id.layoutMain)).removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout tabs = (LinearLayout) mInflater.inflate(R.layout.layout_tabs, null);
        ((LinearLayout) findViewById(R.id.layoutMain)).addView(tabs, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // The cast assumes layout_tabs holds a NonSwipeableViewPager with id pager, and the later
        // cast assumes the adapter is a CustomPagerAdapter.
        NonSwipeableViewPager pager = (NonSwipeableViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // currentTab is recorded before the adapter and indicator are told, so the correction
        // blocks below compare against the requested index.
        currentTab = index;

        ((CustomPagerAdapter) adapter).setCurrentLayout(index);
        // Selecting the item after setViewPager moves both the indicator and the pager to the
        // requested tab.
        indicator.setCurrentItem(index);
        // Every page change updates currentTab and tells the adapter which layout is now current,
        // for selections made by the user and by setCurrentItem alike.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position)
            {
                currentTab = position;
                ((CustomPagerAdapter) adapter).setCurrentLayout(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {}

            @Override
            public void onPageScrollStateChanged(int arg0)
            {}
        });

        if (cust == 5) //no MinMaxPeak
        {
            ((LinearLayout) findViewById(R.id.minmaxpeak)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findViewById(R.id.minmax)).setOnClickListener(new MinMaxPeak(mode, coupling));
            ((LinearLayout) findViewById(R.id.peak)).setOnClickListener(new MinMaxPeak(mode, coupling));

            // In min/max view, tabs 2 and 3 are re-enabled for modes 8 and 9: only tab 2 for
            // coupling 1, both for coupling 2 or 3. Other modes leave the tab state untouched.
            if (isMinMax)
            {
                ((LinearLayout) findViewById(R.id.minmax)).setBackgroundColor(getResources().getColor(R.color.list_item_selected));
                ((LinearLayout) findViewById(R.id.peak)).setBackgroundColor(getResources().getColor(R.color.tab_not_selected));
                // Coupling 1 affects only third_tab, index 2; coupling 2 and 3 also affect
                // fourth_tab, index 3.
                if ((mode == 8 || mode == 9) && coupling == 1)
                    indicator.setTabEnabled(third_tab, true);
                if ((mode == 8 || mode == 9) && (coupling == 2 || coupling == 3))
                {
                    indicator.setTabEnabled(third_tab, true);
                    indicator.setTabEnabled(fourth_tab, true);
                }
            }
            else
            {
                ((LinearLayout) findViewById(R.id.peak)).setBackgroundColor(getResources().getColor(R.color.list_item_selected));
                ((LinearLayout) findViewById(R.id.minmax)).setBackgroundColor(getResources().getColor(R.color.tab_not_selected));
                // In peak view the same tabs are disabled instead, and a selection on a disabled
                // tab is moved back to tab 1.
                if ((mode == 8 || mode == 9) && coupling == 1)
                {
                    indicator.setTabEnabled(third_tab, false);
                    // For coupling 1 only index 2 is disabled, yet an index above 3 is also sent
                    // to 1. For example currentTab 4 becomes 1 and currentTab 3 stays.
                    if (currentTab > 3 || currentTab == 2)
                    {
                        currentTab = 1;
                        indicator.setCurrentItem(currentTab);
                    }
                }
                if ((mode == 8 || mode == 9) && (coupling == 2 || coupling == 3))
                {
                    indicator.setTabEnabled(third_tab, false);
                    indicator.setTabEnabled(fourth_tab, false);
                    // With coupling 2 or 3 the tabs at indexes 2 and 3 are disabled. An index of 2
                    // or above is moved back to tab 1.
                    if (currentTab >= 2)
                    {
                        currentTab = 1;
                        indicator.setCurrentItem(currentTab);
                    }
                }
            }
        }

    }

    // Simpler tab setup without the min/max/peak switch. The switch container is hidden, and the
    // page listener keeps currentTab and the adapter in step as in the five-argument form.
    public void Gen_SetTabsLayout(final PagerAdapter adapter, int index)
    {
        ((LinearLayout) findViewById(R.id.layoutMain)).removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout tabs = (LinearLayout) mInflater.inflate(R.layout.layout_tabs, null);
        ((LinearLayout) findViewById(R.id.layoutMain)).addView(tabs, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        ((LinearLayout) findViewById(R.id.minmaxpeak)).setVisibility(View.GONE);

        NonSwipeableViewPager pager = (NonSwipeableViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // This local variable hides the static indicator field, so the static field keeps the
        // indicator from the last five-argument call.
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        currentTab = index;

        ((CustomPagerAdapter) adapter).setCurrentLayout(index);
        indicator.setCurrentItem(index);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position)
            {
                currentTab = position;
                ((CustomPagerAdapter) adapter).setCurrentLayout(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {}

            @Override
            public void onPageScrollStateChanged(int arg0)
            {}
        });
    }




    // Both overloads only clear layoutMain; the typeMsg argument is not read.
    public void Gen_SetLayoutsForMode(int typeMsg)
    {
        ((LinearLayout) findViewById(R.id.layoutMain)).removeAllViews();
    }

    public void Gen_SetLayoutsForMode()
    {
        ((LinearLayout) findViewById(R.id.layoutMain)).removeAllViews();
    }

    // Returns to F407_F607Activity and closes this screen.
    public void Gen_GoHome()
    {
		Intent intent = new Intent(mContext, F407_F607Activity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings a running instance of the target to the front and
        // finishes the activities above it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // Posts to mhandler instead of calling connectionLost directly, so the dialog work runs on the
    // thread that owns mhandler whatever thread calls this.
    public void Gen_DisplayConnectionLost_GoHome()
    {
		mhandler.sendMessage(Message.obtain(null, POPUP_CONNECTION_LOST));
    }

    // Created as an instance field, so it binds to the looper of the thread that constructs the
    // activity. Both connection-lost paths reach their dialogs through it.
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
				// Code 1 ends in connectionLost, whose OK button leaves for the home screen.
				case POPUP_CONNECTION_LOST:
					Log.i(TAG, "POPUP_CONNECTION_LOST");
					connectionLost();

                break;

			// Code 2 shows the same message but keeps the user on this screen.
			case POPUP_CONNECTION_LOST_STAY_HERE:
					Log.i(TAG, "POPUP_CONNECTION_LOST_STAY_HERE");
					generic_connectionLostStayHere();
					break;

				default:
					break;
				}
            }
    };

    // Static helper that shows the hold, three-phase and low-battery icons inside myView from the
    // record's status. A null record leaves the icons as they are. The low-battery icon appears
    // only when both isSynchroMode and the low-battery flag are true. A NullPointerException from
    // a missing view or status is swallowed, so the icons not yet set keep their state.
    public static void Gen_SetPictogrammeValues(Record currentRecord, View myView, boolean isSynchroMode)
    {
        int visibilityHold = View.INVISIBLE;
        int visibilityPhi = View.INVISIBLE;
        boolean lowBat = false;
        try
        {
            if (currentRecord != null)
            {
                if (currentRecord.getStatus_value().isHold())
                    visibilityHold = View.VISIBLE;
                if (currentRecord.getStatus_value().isThree_Phase())
                    visibilityPhi = View.VISIBLE;
                myView.findViewById(R.id.btn_hold).setVisibility(visibilityHold);
                myView.findViewById(R.id.btn_phi).setVisibility(visibilityPhi);
                lowBat = currentRecord.getStatus_value().isLowBatteryLevel();
                if (isSynchroMode && lowBat)
                    myView.findViewById(R.id.btn_lowbat).setVisibility(View.VISIBLE);
                else
                    myView.findViewById(R.id.btn_lowbat).setVisibility(View.INVISIBLE);
            }
        } catch (NullPointerException e)
        {}
    }

    // Closes any open customDialog and any previous fragment, then builds a new fragment from
    // resource ids. The dialog is not shown here: callers add buttons and call show themselves.
    // The return value is never null.
    public CustomDialogFragment Gen_ShowMessageDialog(int title, int message, int icon, boolean cancelable)
    {
        if (customDialog != null && customDialog.isShowing())
            customDialog.dismiss();

        if (mDialogFragment != null)
            mDialogFragment.dismiss();

        // The new fragment replaces mDialogFragment. Button listeners that dismiss mDialogFragment
        // therefore act on whichever dialog was created last.
        mDialogFragment = new CustomDialogFragment(mContext);
        mDialogFragment.setIcon(icon);
        mDialogFragment.setTitle(title);
        mDialogFragment.setMessage(getString(message));
        mDialogFragment.setCancelable(cancelable);

		return mDialogFragment;

    }

    // Same replacement rule as Gen_ShowMessageDialog, with a caller-built view in place of a
    // message string.
    public CustomDialogFragment Gen_ShowViewDialog(int title, View v, int icon, boolean cancelable)
    {
        if (customDialog != null && customDialog.isShowing())
            customDialog.dismiss();

        if (mDialogFragment != null)
            mDialogFragment.dismiss();

        mDialogFragment = new CustomDialogFragment(mContext);
        mDialogFragment.setIcon(icon);
        mDialogFragment.setTitle(title);
        mDialogFragment.setView(v);
        mDialogFragment.setCancelable(cancelable);

		return mDialogFragment;
    }

    // bindService returning false leaves bindRequested false, so the next onStart tries again.
    public void Gen_BindToService()
    {
        if (!bindRequested)
        {
			// BIND_AUTO_CREATE starts CommunicationService if it is not already running.
			// mConnection receives the binder.
			bindRequested = bindService(new Intent(this, CommunicationService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    // Unregisters the callback only while bound, because the stub may be absent otherwise. It
    // unbinds whenever a bind was requested, then clears both flags so that onStart can bind
    // again.
    public void Gen_UnbindFromService()
    {
        if (isBound)
        {
            try
            {
                remoteICommunicationService.unregisterCallBack(getmCallback());
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        // This is keyed on bindRequested rather than isBound, so a binding whose callback
        // registration failed, or whose service dropped, is still released.
        if (bindRequested)
        {
			unbindService(mConnection);
            bindRequested = false;
            isBound = false;
            Log.i(TAG, "Service BluetoothService disconnected from " + getClass().getName());
        }
    }

    /**
	 * Class for interacting with the main interface of the service.
     */
	public ServiceConnection mConnection = new ServiceConnection() {

        // Called once the binder is available. It wraps the binder in the AIDL interface,
        // registers mCallback, then checks the device and may show the go-home connection-lost
        // dialog.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            Log.i(TAG, "onServiceConnected");

            // Clears the lost flag so that Gen_ShowWaiting can show the waiting dialog again after
            // a reconnect.
            ConnectionIsLost=false;

            remoteICommunicationService = ICommunicationService.Stub.asInterface(service);
            isBound = true;

            Log.i(TAG, "*** CommunicationService connected to " + getClass().getName() + "*** " + getmCallback());
            try
            {
                // The callback is registered before the device check, so a connection loss after
                // this point is reported. If registration throws, isBound goes back to false and
                // Gen_UnbindFromService skips the callback unregistration.
                remoteICommunicationService.registerCallBack(getmCallback());
                onCommunicationServiceConnected();

            } catch (RemoteException e)
            {
                e.printStackTrace();
                Log.i(TAG, "Problem when registerCallBack  " + getClass().getName());
                isBound = false;
            }

        }

        // Calls unregisterCallBack on the now-unreachable binder, printing any RemoteException,
        // then marks the activity unbound. bindRequested stays true, so onStop still calls
        // unbindService.
        @Override
        public void onServiceDisconnected(ComponentName arg0)
        {
            Log.i(TAG, "onServiceDisconnected");
            if (isBound)
            {
                try
                {
                    remoteICommunicationService.unregisterCallBack(getmCallback());
                } catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            isBound = false;
            Log.i(TAG, "CommunicationService disconnected");
        }
    };

	// Runs right after the callback is registered. A service that reports any state other than
	// connected leads straight to connectionLost and so to the home screen.
	public void onCommunicationServiceConnected()
    {
        if (!isDeviceConnected())
        {
            connectionLost();
        }
    }

	public void onCommunicationServiceDisconnected()
    {}

    // Shows a fresh warning dialog; its OK button only dismisses it. proceedRecording uses it when
    // the device is not connected.
    public void showPopupDeviceNotConnected()
    {
        mDialogFragment = new CustomDialogFragment(mContext);
        mDialogFragment.setTitle(R.string.title_popop_device_not_connected);
        mDialogFragment.setMessage(getString(R.string.msg_popop_device_not_connected));
        mDialogFragment.setIcon(R.drawable.info_blanc);
        mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mDialogFragment.dismiss();
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    // Marks the connection lost, stops both waiting indicators and shows a non-cancelable dialog
    // whose OK button goes home.
    public void connectionLost()
    {
        Log.i(TAG, "Enter connectionLost");
        ConnectionIsLost=true;
        Gen_HideBottombarWaiting();
        Gen_HideWaiting();
        // Gen_ShowMessageDialog dismisses any dialog already open, so this message replaces it.
        mDialogFragment = Gen_ShowMessageDialog(R.string.title_popup_bluetooth_disable, R.string.connection_lost, R.drawable.info_blanc, false);
        if (mDialogFragment != null)
        {
            mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
                @Override
				public void onClick(View v)
                {
                    // Gen_GoHome finishes the activity before the dialog is dismissed.
                    Gen_GoHome();
                    mDialogFragment.dismiss();
                }

            });
            mDialogFragment.show(getSupportFragmentManager(), TAG);
        }
    }

	// Handler target for code 2. It marks connectionLostStayHere and shows a non-cancelable dialog
	// whose OK button only dismisses it. Unlike connectionLostStayHere, it leaves the bottom-bar
	// spinner running.
	public void generic_connectionLostStayHere()
	{
		Log.i(TAG, "Enter Gen_connectionLostStayHere");
		Gen_HideWaiting();
		connectionLostStayHere = true;
		mDialogFragment = Gen_ShowMessageDialog(R.string.title_popup_bluetooth_disable, R.string.connection_lost, R.drawable.info_blanc, false);
		if (mDialogFragment != null)
		{
			mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					mDialogFragment.dismiss();
				}
			});
            mDialogFragment.show(getSupportFragmentManager(), TAG);
		}
	}

	// Entry point used by mCallback: it posts code 2 instead of touching the UI on the calling
	// thread.
	public void Gen_connectionLostStayHere()
	{
		mhandler.sendMessage(Message.obtain(null, POPUP_CONNECTION_LOST_STAY_HERE));
	}

    // Direct form of the stay-here dialog. It also stops the bottom-bar spinner, and runs on
    // whatever thread calls it.
    public void connectionLostStayHere()
    {
        Log.i(TAG, "Enter connectionLostStayHere");
        Gen_HideBottombarWaiting();
        Gen_HideWaiting();
        connectionLostStayHere = true;
        mDialogFragment = Gen_ShowMessageDialog(R.string.title_popup_bluetooth_disable, R.string.connection_lost, R.drawable.info_blanc, false);
        if (mDialogFragment != null)
        {
            mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    mDialogFragment.dismiss();
                }
            });
            mDialogFragment.show(getSupportFragmentManager(), TAG);
        }

    }

    // Asks the service for its state. A RemoteException leaves res at -1, so any failure counts as
    // not connected.
    public boolean isDeviceConnected()
    {
        boolean isConnected = false;
        int res = -1;
        try
        {
            res = remoteICommunicationService.getServiceState();
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
        // 2 is the service's connected state
        if (res == 2)
        {
            isConnected = true;
        }
        return isConnected;
    }

    // Registered with the service in onServiceConnected and unregistered on unbind. A service-side
    // connection loss only shows the stay-here dialog; it does not leave the screen.
    public InstanceCommunicationCallBack	mCallback			= new InstanceCommunicationCallBack() {
                                                                    @Override
                                                                    public void notificationConnectionLost(String message)
                                                                    {
                                                                        Gen_connectionLostStayHere();
                                                                    }

																};

    // Returns the same instance each time. Registration and unregistration must pass the same
    // object for the service to pair them.
    public InstanceCommunicationCallBack getmCallback()
    {
        return mCallback;
    }

    public CustomDialogFragment getmDialogFragment()
    {
        return mDialogFragment;
    }

    /**
     * When the user clicks on the home icon
     */
    public OnClickListener	mHomeButton			= new OnClickListener() {
                                                        // Tied to the first action-bar slot by
                                                        // Gen_SetActionbarFirstIcon.
                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            Gen_GoHome();
                                                        }
                                                    };

    // A tap saves a snapshot at once, without the comment screen. The reminder dialog is only
    // informative, because the save starts whether or not it is shown.
    public OnClickListener	mCaptureClickListener	= new OnClickListener() {
                                                            @Override
                                                            public void onClick(View v)
                                                            {
                                                                // Clears the pressed state before the dialog and the
                                                                // capture, so the button does not show in the
                                                                // pressed state.
                                                                findViewById(R.id.btn_fourth).setPressed(false);
                                                                boolean showReminder = false;
                                                                showReminder = GeneralActivity.mPrefs_F407_F607.getBoolean(SCREENSHOT_REMINDER_KEY, true);
                                                                if (showReminder)
                                                                {
                                                                    mDialogFragment = Gen_ShowMessageDialog(R.string.title_popup_bluetooth_disable, R.string.first_capture_click, R.drawable.info_blanc, true);
                                                                    if (mDialogFragment != null)
                                                                    {
                                                                        mDialogFragment.setReminder(SCREENSHOT_REMINDER_KEY);
                                                                        mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v)
                                                                            {
                                                                                mDialogFragment.dismiss();
                                                                            }

                                                                        });
                                                                        mDialogFragment.show(getSupportFragmentManager(), TAG);
                                                                    }
                                                                }
                                                                // Runs in the same click as the reminder;
                                                                // SaveSnapshot.onPreExecute captures the screen at
                                                                // this point.
                                                                new SaveSnapshot("", false).execute();
                                                            }
                                                        };

    // A long press saves a snapshot and then opens SnapshotCommentActivity. If the reminder is
    // still enabled, the save waits for its OK button. During a recording the user is first asked
    // to stop it; Yes stops and saves, No only closes the dialog.
    public OnLongClickListener	mCaptureLongClicListener	= new OnLongClickListener() {
                                                                    @Override
                                                                    public boolean onLongClick(View v)
                                                                    {
                                                                        boolean showReminder = false;
                                                                        showReminder = GeneralActivity.mPrefs_F407_F607.getBoolean(SCREENSHOT_REMINDER_KEY, true);
                                                                        if (showReminder)
                                                                        {
                                                                            // This reminder is cancelable. Closing it without OK
                                                                            // skips both the recording prompt and the snapshot.
                                                                            mDialogFragment = Gen_ShowMessageDialog(R.string.title_popup_bluetooth_disable, R.string.first_capture_click, R.drawable.info_blanc, true);
                                                                            if (mDialogFragment != null)
                                                                            {
                                                                                mDialogFragment.setReminder(SCREENSHOT_REMINDER_KEY);
                                                                                mDialogFragment.setButtonYes(getString(R.string.btn_ok), new OnClickListener() {

                                                                                    @Override
                                                                                    public void onClick(View v)
                                                                                    {
                                                                                        mDialogFragment.dismiss();
                                                                                        // The dialog being dismissed is replaced in
                                                                                        // mDialogFragment by the recording prompt. The inner
                                                                                        // listeners then act on that prompt.
                                                                                        if (recording){
                                                                                            mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.recording_campaign, R.drawable.warning_blanc, true);
                                                                                            mDialogFragment.setButtonYes(getString(R.string.btn_yes), new OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(View v)
                                                                                                {
                                                                                                    mDialogFragment.dismiss();
                                                                                                    // Recording is stopped before the save starts, so
                                                                                                    // the capture shows the buttons that stopRecording
                                                                                                    // makes visible again.
                                                                                                    stopRecording();
                                                                                                    new SaveSnapshot("", true).execute();
                                                                                                }
                                                                                            });
                                                                                            OnClickListener cancelListener = new OnClickListener() {
                                                                                                public void onClick(View v)
                                                                                                {
                                                                                                    mDialogFragment.dismiss();
                                                                                                }
                                                                                            };
                                                                                            mDialogFragment.setButtonCancel(getString(R.string.btn_no), cancelListener);
                                                                                            mDialogFragment.show(getSupportFragmentManager(), TAG);
                                                                                        }
                                                                                        else new SaveSnapshot("", true).execute();
                                                                                    }

                                                                                });
                                                                            mDialogFragment.show(getSupportFragmentManager(), TAG);
                                                                            }
                                                                            }
                                                                        else
                                                                        {
                                                                            // With the reminder turned off, the same recording
                                                                            // check runs straight away.
                                                                            if (recording){
                                                                                mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.recording_campaign, R.drawable.warning_blanc, true);
                                                                                mDialogFragment.setButtonYes(getString(R.string.btn_yes), new OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v)
                                                                                    {
                                                                                        mDialogFragment.dismiss();
                                                                                        stopRecording();
                                                                                        new SaveSnapshot("", true).execute();
                                                                                    }
                                                                                });
                                                                                OnClickListener cancelListener = new OnClickListener() {
                                                                                    public void onClick(View v)
                                                                                    {
                                                                                        mDialogFragment.dismiss();
                                                                                     }
                                                                                };
                                                                                mDialogFragment.setButtonCancel(getString(R.string.btn_no), cancelListener);
                                                                                mDialogFragment.show(getSupportFragmentManager(), TAG);
                                                                            }
                                                                            else new SaveSnapshot("", true).execute();
                                                                        }
                                                                        // Returning true consumes the long press, so the
                                                                        // button's click listener does not also run on
                                                                        // release.
                                                                        return true;
                                                                    }
                                                                };

	// Toggles campaign recording. While recording, it pauses the task and asks for confirmation:
	// Yes stops, No resumes. Otherwise it shows the optional reminder and then runs
	// proceedRecording's checks.
	public OnClickListener	mRecordClickListener	= new OnClickListener() {
															@Override
															public void onClick(View v)
                            {
                                if (recording)
                                {
                                    // The task is paused before the question is asked, so no
                                    // samples are taken while the user decides. Both answers end
                                    // that pause.
                                    waitRecording();
                                    mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.recording_campaign, R.drawable.warning_blanc, false);
                                    mDialogFragment.setButtonYes(getString(R.string.btn_yes), new OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                mDialogFragment.dismiss();
                                // Yes ends the campaign. stopRecording hides the progress bar and
                                // brings back the snapshot buttons.
                                stopRecording();
                            }
                        });
                        final OnClickListener cancelListener;
                        cancelListener = new OnClickListener() {
                            public void onClick(View v)
                {
                    mDialogFragment.dismiss();
                    // No resumes the paused task through Task_play.
                    restartRecording();
                }
            };
                                    mDialogFragment.setButtonCancel(getString(R.string.btn_no), cancelListener);
                                    mDialogFragment.show(getSupportFragmentManager(), TAG);
                                }
                                else
                                {
                                    boolean showReminder = false;
                                    // Unlike the capture reminder, this one gates the action:
                                    // proceedRecording runs only from its OK button.
                                    showReminder = GeneralActivity.mPrefs_F407_F607.getBoolean(RECORD_REMINDER_KEY, true);
                                    if (showReminder)
                                    {
                                        mDialogFragment = Gen_ShowMessageDialog(R.string.title_popup_bluetooth_disable, R.string.first_save_click, R.drawable.info_blanc, true);
                                        if (mDialogFragment != null)
                                        {
                                            mDialogFragment.setReminder(RECORD_REMINDER_KEY);
                                            mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
                                                @Override
                                                public void onClick(View v)
                        {
                            mDialogFragment.dismiss();
                            proceedRecording();
                        }
                    });
                            mDialogFragment.show(getSupportFragmentManager(), TAG);
                        }
                    }
                    else
                    {
                        proceedRecording();
                    }
                }

            }
        };

    // Checks, in order: device connected, storage mounted, storage space, not paused, a current
    // record exists, mode is not 15, hold is off. The first failing check shows its popup, and the
    // recording starts only if all pass.
    private void proceedRecording()
    {
        if (!isDeviceConnected())
        {
            showPopupDeviceNotConnected();
        }
        else if (SDCardManager.checkAvailableSpaceDataBase().equalsIgnoreCase(SDCardManager.ERROR_SDCARD_MOUNTED))
        {
            showPopupErrorRecording(R.string.sdcard_not_mounted);
        }
        else if (SDCardManager.checkAvailableSpaceDataBase().equalsIgnoreCase(SDCardManager.ERROR_SDCARD_SPACE))
        {
            showPopupErrorRecording(R.string.recording_unavailable_space);
        }
        else if (isPaused)
        {
            showPopupErrorRecording(R.string.recording_paused);
        }
        else if (getmCurrentRecord() == null)
        {
            showPopupErrorRecording(R.string.recording_unavailable_record);
        }
        else if (getmCurrentRecord().getStatus_value().getMode() == 15)
        {
            // A record whose status mode is 15 is refused with the recording_inrush_mode message.
            showPopupErrorRecording(R.string.recording_inrush_mode);
        }
        else if (getmCurrentRecord().getStatus_value().isHold())
        {
            showPopupErrorRecording(R.string.recording_hold_mode);
        }
        else
        {
            startRecording();
        }
    }

    // Like showPopupDeviceNotConnected, but with a warning icon and a caller-chosen message.
    // MyReceiver also uses it when memory is full.
    private void showPopupErrorRecording(int messageRessourcesId)
    {
        mDialogFragment = new CustomDialogFragment(mContext);
        mDialogFragment.setTitle(R.string.warning_title);
        mDialogFragment.setMessage(getString(messageRessourcesId));
        mDialogFragment.setIcon(R.drawable.warning_blanc);
        mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mDialogFragment.dismiss();
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    // Does nothing if already recording. Otherwise it hides both snapshot buttons, turns the
    // record icon red, reads the period with a default of 1, and starts the task with the current
    // record and the clamp's Bluetooth name and serial.
    public void startRecording()
    {
        if (!recording)
        {
            findViewById(R.id.btn_fourth).setVisibility(View.GONE);
            findViewById(R.id.btn_Bfourth).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.btn_third)).setImageResource(R.drawable.save_rouge);
            recording = true;
            mPeriodSeconds = mPrefs_F407_F607.getInt(GeneralActivity.PREFERENCES_RECORD_STEP, 1);
            // Reads the static current clamp on CommunicationService directly rather than through
            // the bound interface.
            String communicationMode = CommunicationService.mCurrentClamp.getBluetoothNam();
            String serialNumber =  CommunicationService.mCurrentClamp.getSerial();
            // getInstance receives the context and period each time. The record, Bluetooth name
            // and serial are handed to Task_start.
            CampaignRecordingTask.getInstance(getApplicationContext(), mPeriodSeconds).Task_start(getmCurrentRecord(),communicationMode,serialNumber );
        }
    }

    // No-op unless recording. Otherwise it restores the snapshot buttons and the white record
    // icon, hides the progress bar, clears the flag and stops the task.
    public void stopRecording()
    {
        if (!recording)
            return;
        findViewById(R.id.btn_fourth).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_Bfourth).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutProgress).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.btn_third)).setImageResource(R.drawable.save_blanc);
        recording = false;
        // mPeriodSeconds still holds the value read at start and is passed to getInstance again.
        CampaignRecordingTask.getInstance(getApplicationContext(), mPeriodSeconds).Task_stop();
    }

    // Pause and resume both ignore calls while no campaign runs; the play/pause button and the
    // record dialog therefore call them freely.
    public void waitRecording()
    {
        if (!recording)
            return;
        CampaignRecordingTask.getInstance(getApplicationContext(), mPeriodSeconds).Task_pause();
    }

    public void restartRecording()
    {
        if (!recording)
            return;
        CampaignRecordingTask.getInstance(getApplicationContext(), mPeriodSeconds).Task_play();
    }

    // Runs on the SaveSnapshot background thread. It returns an empty string when there is no
    // current record; otherwise it returns whatever SDCardManager.snapShot gives, which is either
    // a file path or one of the SDCardManager error codes.
    private String Gen_addSnapshot(String comment, Bitmap bmp)
    {
        if (getmCurrentRecord() == null)
            return "";
        String name = "";
        try
        {
            // The name is first built as the service prefix plus the clamp's Bluetooth name. A
            // RemoteException leaves it as it was, and it is replaced below when a current clamp
            // exists.
            name = remoteICommunicationService.getPrefixName() + remoteICommunicationService.getClamp_Bluetooth_Name();
        } catch (RemoteException e1)
        {
            e1.printStackTrace();
        }

        TableScreenshot ss = TableScreenshot.generateScreenshotForDB(getmCurrentRecord(), comment, getTYPE_SCREENSHOT());
        // With a clamp known, the row gets its Bluetooth name and serial, and the file name uses
        // the Bluetooth name alone.
        if (CommunicationService.mCurrentClamp != null)
        {
            ss.setBluetoothName(CommunicationService.mCurrentClamp.getBluetoothNam());
            ss.setSerialNumber(CommunicationService.mCurrentClamp.getSerial());
            name = CommunicationService.getmCurrentClamp().getBluetoothNam();
        }
        ss.setCoupling(getmCurrentRecord().getStatus_value().getCoupling());
        ss.setMode(getmCurrentRecord().getStatus_value().getMode());
        // The mode and coupling stored with the screenshot come from the record's status at the
        // moment of saving.
        return SDCardManager.snapShot(mContext, name, ss, bmp);
    }

    public CustomDialogClass getCustomDialog()
    {
        return customDialog;
    }

    public int getTYPE_SCREENSHOT()
    {
        return TYPE_SCREENSHOT;
    }

    // Click handler for the min/max and peak switch. It remembers the mode and coupling of the
    // screen that created it, rebuilds the tabs with the matching ValueActivity adapter, and
    // applies the tab enabling for modes 8 and 9.
    protected class MinMaxPeak implements View.OnClickListener
    {
        private int	mode;
        private int	coupling;

        public MinMaxPeak(int mode, int coupling)
        {
            this.mode = mode;
            this.coupling = coupling;
        }

        @Override
        public void onClick(View v)
        {
            // Any view other than the peak button counts as the min/max button.
            if (v.getId() == R.id.peak)
            {
                // Set before the rebuild, so the five-argument Gen_SetTabsLayout already applies
                // the peak colours and tab disabling. The lines after the rebuild repeat them.
                isMinMax = false;
                // cust is passed as 2 here and 1 below, never 5, so the rebuilt tabs keep the
                // switch and new MinMaxPeak listeners.
                Gen_SetTabsLayout(ValueActivity.cust2, currentTab, mode, coupling, 2);
                ((LinearLayout) findViewById(R.id.peak)).setBackgroundColor(getResources().getColor(R.color.list_item_selected));
                ((LinearLayout) findViewById(R.id.minmax)).setBackgroundColor(getResources().getColor(R.color.tab_not_selected));
                if ((mode == 8 || mode == 9) && coupling == 1)
                {
                    indicator.setTabEnabled(third_tab, false);
                    if (currentTab > 3 || currentTab == 2) 
                    {
                        currentTab = 1;
                        indicator.setCurrentItem(currentTab);
                    }
                }
                if ((mode == 8 || mode == 9) && (coupling == 2 || coupling == 3))
                {
                    indicator.setTabEnabled(third_tab, false);
                    indicator.setTabEnabled(fourth_tab, false);
                    if (currentTab >= 2)
                    {
                        currentTab = 1;
                        indicator.setCurrentItem(currentTab);
                    }
                }
            }
            else
            {
                // isMinMax is still false during this rebuild, so the rebuild applies the peak
                // colours, may disable tabs and may move currentTab to 1. The lines below then
                // restore the min/max colours and re-enable the tabs.
                Gen_SetTabsLayout(ValueActivity.cust1, currentTab, mode, coupling, 1);
                isMinMax = true;
                ((LinearLayout) findViewById(R.id.minmax)).setBackgroundColor(getResources().getColor(R.color.list_item_selected));
                ((LinearLayout) findViewById(R.id.peak)).setBackgroundColor(getResources().getColor(R.color.tab_not_selected));
                if ((mode == 8 || mode == 9) && coupling == 1)
                    indicator.setTabEnabled(third_tab, true);
                if ((mode == 8 || mode == 9) && (coupling == 2 || coupling == 3))
                {
                    indicator.setTabEnabled(third_tab, true);
                    indicator.setTabEnabled(fourth_tab, true);
                }
            }
        }
    }

    /*--------------------------------------------------*/
    /*---------------Screenshot------------------------*/
    /*--------------------------------------------------*/

    public class SaveSnapshot extends AsyncTask<Void, Void, String>
    {
        /**
         * Saves the visible screen as a snapshot: onPreExecute copies the root view to a bitmap on
         * the UI thread, doInBackground stores it through Gen_addSnapshot, and onPostExecute
         * reports errors or opens the comment screen. addComment decides whether the comment
         * screen opens after a successful save.
         */
        String comment = "";
        Bitmap bmp     = null;
        boolean addComment;

        /**
         * bmp is filled in onPreExecute, not by the constructor, so the capture reflects the
         * screen when the task is executed.
         */
        public SaveSnapshot(String comment, boolean addComment)
        {
            this.comment = comment;
            this.addComment = addComment;
        }

        @Override
        protected String doInBackground(Void... unused)
        {
            // Does storage and binder work off the UI thread. The returned string is interpreted
            // in onPostExecute.
            return Gen_addSnapshot(comment, bmp);
        }

        @Override
        protected void onPostExecute(final String result)
        {
            // Re-enables the capture button that onPreExecute disabled, so a second save cannot
            // start while one is running.
            findViewById(R.id.btn_fourth).setEnabled(true);
            // An empty result means no current record, and it is reported like a database insert
            // error.
            if (result.isEmpty())
            {
                showPopupWindow(mContext.getString(R.string.error_insert),SHORT_DELAY);
            }
            else
            {
                // Error codes are matched case-insensitively. Any other string is taken to be the
                // path of the saved file.
                if (result.equalsIgnoreCase(SDCardManager.ERROR_DATABASE))
                {
                    showPopupWindow(mContext.getString(R.string.error_insert),SHORT_DELAY);
                }
                else if (result.equalsIgnoreCase(SDCardManager.ERROR_SDCARD_MOUNTED))
                {
                    showPopupWindow(mContext.getString(R.string.error_sdcard_mounted),SHORT_DELAY);

                }
                else if (result.equalsIgnoreCase(SDCardManager.ERROR_SDCARD_SPACE))
                {
                    showPopupWindow(mContext.getString(R.string.error_sdcard_space),SHORT_DELAY);
                } 
                else
                {
                    // Asks the media scanner to index the new file so it appears in media
                    // listings. The completion callback only logs.
                    MediaScannerConnection.scanFile(mContext, new String[] { result }, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri)
                        {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
                    // Only the long-press path passes true. The saved path is handed to
                    // SnapshotCommentActivity as the "path" extra.
                    if (addComment)
                    {
                        Intent intent = new Intent(mContext, SnapshotCommentActivity.class);
                        intent.putExtra("path", result);
                        startActivity(intent);
                    }
                }
            }

        }

        @Override
        protected void onPreExecute()
        {
            // Disabling the button here stops repeated taps from starting more tasks before this
            // one finishes.
            findViewById(R.id.btn_fourth).setEnabled(false);
            findViewById(R.id.root).setDrawingCacheEnabled(true);
            findViewById(R.id.root).buildDrawingCache(true);
            // createBitmap copies the drawing cache, so turning the cache off on the next line
            // does not invalidate bmp.
            bmp = Bitmap.createBitmap(findViewById(R.id.root).getDrawingCache());
            findViewById(R.id.root).setDrawingCacheEnabled(false);

        }
    }

    // Returns null as written. With null, proceedRecording shows the unavailable-record popup,
    // Gen_addSnapshot returns an empty string, and the task receives null from
    // MSG_SEND_CURRENT_RECORD.
    public Record getmCurrentRecord()
    {
        return null;
    }

    // Shows msg in a toast-like popup for delay milliseconds: any visible popup is closed, its
    // pending dismiss is cancelled, and a new one is shown and scheduled to close.
    public void showPopupWindow(String msg, int delay)
    {
        if (popUp != null && popUp.isShowing())
            popUp.dismiss();
        // Without this, a dismiss posted for the old popup could close the new one early.
        popUpHandler.removeCallbacks(popUpRunnable);
        createPopupWindow(msg);
        if (popUp != null)
        {
            // popUpRunnable dismisses the popup and sets popUp back to null when the delay ends.
            popUpHandler.postDelayed(popUpRunnable, delay);
        }

    }

    // Builds the popup from layout_popup and shows it immediately, so showPopupWindow finds popUp
    // set.
    public void createPopupWindow(String msg)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout show = (LinearLayout) inflater.inflate(R.layout.layout_popup, null);
        ((FontableTextView) show.findViewById(R.id.txtPopup)).setText(msg);
        ((FontableTextView) show.findViewById(R.id.txtPopup)).setTextColor(getResources().getColor(R.color.text_header));
        // The last argument makes the window focusable, so it takes input focus while shown.
        popUp = new PopupWindow(show, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // Anchored to layoutMain's window, bottom-centred and lifted 100 pixels from the bottom
        // edge.
        popUp.showAtLocation((View) findViewById(R.id.layoutMain), Gravity.BOTTOM, 0, 100);
        popUp.setAnimationStyle(android.R.style.Animation_Toast);

    }

    // Shown when the clamp's status changes during a recording. popupDisplayed keeps repeated
    // messages from opening more than one copy, until the user presses its button.
    public void showStatusChangedFromClampDialog()
    {
        if (popupDisplayed)
            return;
        popupDisplayed = true;
        mDialogFragment = Gen_ShowMessageDialog(R.string.warning_title, R.string.stop_recording_campaign_mode, R.drawable.warning_blanc, false);
        mDialogFragment.setButtonOk(getString(R.string.btn_yes), new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mDialogFragment.dismiss();
                popupDisplayed = false;
            }
        });
        mDialogFragment.show(getSupportFragmentManager(), TAG);
    }

	// Called by WaitingDialog when its fixed time ends; nothing is done here.
	@Override
	public void onTimeout()
	{
	}



    // Handles recording broadcasts: each one carries a message type, a progress step and a
    // maximum. The type selects whether to stop recording, forward the current record to the task,
    // or update the progress bar and buttons.
    class MyReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The extras default to 0 when absent. A type of 0 matches no case and is ignored.
            byte msg = intent.getByteExtra(TYPE_MSG, (byte) 0);
            int progress_step = intent.getIntExtra(PROGRESS, 0);
            int max_progress = intent.getIntExtra(MAX_PROGRESS, 0);
            switch (msg)
            {
            // A step error only shows a short popup; the recording goes on.
            case MSG_ERROR_STEP:
                showPopupWindow(getString(R.string.error_step), SHORT_DELAY);
                break;
            case MSG_ERROR:
                stopRecording();
                break;
            // Replies to the task with the current record.
            case MSG_SEND_CURRENT_RECORD:
                CampaignRecordingTask.getInstance(getApplicationContext(), mPeriodSeconds).Task_currentRecordReceived(getmCurrentRecord());
                break;
            case MSG_UPDATE_UI:
                // The bar shows offset plus step. For example, with max 500 the offset is 10, so
                // step 250 sets 260 of 510 and the text reads "250/500".
                Log.i(TAG, "MSG_UPDATE_UI " + (initial_progress + progress_step));
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setProgress(initial_progress + progress_step);
                ((TextView) findViewById(R.id.progress_msg)).setText(progress_step + "/" + max_progress);
                break;
            // Recording is stopped before the full-memory warning appears.
            case MSG_FULL_MEM:
                stopRecording();
                showPopupErrorRecording(R.string.recording_full_mem);
                break;
            // Picks the offset from max_progress: 1 below 100, 10 below 1000, 100 below 10000, 300
            // below 100000. For max 500 this gives an offset of 10, a bar maximum of 510, a start
            // value of 10 and the text "0/500". At 100000 or more, the previous offset is kept.
            case MSG_RECODRING_START:
                findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
                // initial offset of the progress bar, scaled to the number of expected records
                if (max_progress < 100)
                    initial_progress = 1;
                else if (max_progress < 1000)
                    initial_progress = 10;
                else if (max_progress < 10000)
                    initial_progress = 100;
                else if (max_progress < 100000)
                    initial_progress = 300;
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setMax(initial_progress + max_progress);
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setProgress(initial_progress);
                ((TextView) findViewById(R.id.progress_msg)).setText("0/" + max_progress);
                break;
            // Restores the recording look (progress bar shown, snapshot buttons hidden, red icon)
            // and resets the bar to the stored offset, with the text showing the step carried by
            // this message.
            case MSG_RECODRING_RESTART:
                findViewById(R.id.layoutProgress).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_fourth).setVisibility(View.GONE);
                findViewById(R.id.btn_Bfourth).setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btn_third)).setImageResource(R.drawable.save_rouge);
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setMax(initial_progress + max_progress);
                ((ProgressBar) findViewById(R.id.RecordingProgressBar)).setProgress(initial_progress);
                ((TextView) findViewById(R.id.progress_msg)).setText(progress_step + "/" + max_progress);
                break;
            case MSG_RECODRING_STOP:
                stopRecording();
                break;
            // A status change from the clamp stops the campaign first, then shows the
            // single-instance warning dialog.
            case MSG_STATUS_CHANGED:
                stopRecording();
                showStatusChangedFromClampDialog();
                break;
            default:
                break;
            }
        }
    }

    /*--------------------------------------------------*/
    /*----------------Helper--------------------*/
    /*--------------------------------------------------*/

    public static String[] getValueAndUnitAfterFormat(String msg, String separator)
    {
        // split takes a regular expression, so separator characters special in regex act as
        // operators. For example "12.5 V" split by " " gives ["12.5", "V"].
        String[] Xaxe;
        Xaxe = msg.split(separator);
        // split drops trailing empty strings, so an input made only of separators gives an empty
        // array. For example " " split by " " gives zero elements, which becomes two empty
        // strings. An empty input gives one empty string and is not padded.
        if (Xaxe.length == 0)
        {
            Xaxe = new String[] { "", "" };
        }
        return Xaxe;
    }

    public void Logging(int flag, String msg)
    {
    }

    // Hides the soft keyboard when the user touches outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The focused view is read before the event is dispatched, so a touch that moves focus is
        // judged against the EditText that had focus when it began.
        View v = getCurrentFocus();
        // The event is always dispatched first, and its result is returned unchanged. Keyboard
        // handling only adds to normal touch handling.
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText)
        {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the parent's coordinates, the same space as
            // getLeft and getTop. For example, a field at screen x 100 with left 20, touched at
            // raw x 90, gives x = 10, which lies outside 20 to getRight.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];
            // Acts only on ACTION_UP, so the keyboard is closed once per tap, and only when the
            // release lies outside the field's bounds.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()))
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the window's current focus for the token, then clears focus from the
                // EditText that had it before dispatch.
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                v.clearFocus();
            }
        }
        return ret;
    }

    // Toggles live measurement through the service and keeps the campaign task in step: resuming
    // restarts measurement and the task, while pausing stops measurement and pauses the task. The
    // reminder dialog does not block the toggle.
    public OnClickListener	mPlayPauseClickListener	= new OnClickListener() {
                                                            @Override
                                                            public void onClick(final View v)
                                                            {
                                                                boolean showReminder = false;
                                                                showReminder = GeneralActivity.mPrefs_F407_F607.getBoolean(PLAY_REMINDER_KEY, true);
                                                                // The reminder is cancelable and only informative;
                                                                // the toggle below runs in the same click.
                                                                if (showReminder)
                                                                {
                                                                    mDialogFragment = Gen_ShowMessageDialog(R.string.title_popup_bluetooth_disable, R.string.first_play_click, R.drawable.info_blanc, true);
                                                                    if (mDialogFragment != null)
                                                                    {
                                                                        mDialogFragment.setReminder(PLAY_REMINDER_KEY);
                                                                        mDialogFragment.setButtonOk(getString(R.string.btn_ok), new OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v)
                                                                            {
                                                                                mDialogFragment.dismiss();
                                                                            }

                                                                        });
                                                                        mDialogFragment.show(getSupportFragmentManager(), TAG);
                                                                    }
                                                                }

                                                                if (isPaused)
                                                                {
                                                                    try
                                                                    {
                                                                        // The icon, flag and task change only after the
                                                                        // service call returns. A RemoteException leaves
                                                                        // everything as it was.
                                                                        remoteICommunicationService.startRealTimeMeasurement(500);
                                                                        ((ImageView) v).setImageResource(R.drawable.pause_blanc);
                                                                        // isPaused is static, so every screen sees the
                                                                        // change. While it is true, proceedRecording refuses
                                                                        // to start a campaign.
                                                                        isPaused = false;
                                                                        restartRecording();
                                                                    } catch (RemoteException e1)
                                                                    {
                                                                        e1.printStackTrace();
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    try
                                                                    {
                                                                        // Stopping goes through the service first; a failure
                                                                        // keeps the pause icon and leaves isPaused false.
                                                                        remoteICommunicationService.stopRealTimeMeasurement();
                                                                        ((ImageView) v).setImageResource(R.drawable.play_blanc);
                                                                        isPaused = true;
                                                                        waitRecording();
                                                                    } catch (RemoteException e1)
                                                                    {
                                                                        e1.printStackTrace();
                                                                    }

                                                                }
                                                            }
                                                        };
}
