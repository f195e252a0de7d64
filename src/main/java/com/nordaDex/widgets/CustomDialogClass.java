/*
 * Dialog that replaces the standard alert layout with its own content view and routes title, icon,
 * message and button calls into that view. The one-argument constructor inflates
 * activity_custom_dialog_class and looks up the title, icon, menu container, reminder row and
 * three buttons. The setters can therefore run before show(), and onCreate then installs that
 * view. The two-argument constructor stores only the given view and leaves those fields null, so
 * the view-based setters apply only to dialogs built with the first constructor. The static
 * adapter field exposes the PopupAdapter of the list dialog currently attached to a window.
 */
package com.nordaDex.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.nordaDex.GeneralActivity;
import com.nordaDex.PopupAdapter;
import com.nordaDex.R;

public class CustomDialogClass extends AlertDialog {
    public Activity c;
    public Dialog d;
    public LinearLayout Layout, reminderlayout;
    public TextView Title;
    public Button ok, yes, cancel;
    public View mContentView;
    public ImageView Icon;
    public CheckBox reminder;
    final AlertDialog.Builder alert;
    public Context mContext;
    /**
     * Static and shared by all instances: setListView and onAttachedToWindow point it at this
     * dialog's adapter, and onDetachedFromWindow clears it only if it still points there.
     */
    public static PopupAdapter adapter;
    private PopupAdapter mAdapter;

    public CustomDialogClass(Context context) {
        super(context);
        this.mContext = context;
        alert = new AlertDialog.Builder(context);
        // Inflated here rather than in onCreate so callers can set the title, message and buttons
        // before the dialog is shown.
        mContentView = getLayoutInflater().inflate(R.layout.activity_custom_dialog_class, null);
        Layout = (LinearLayout) mContentView.findViewById(R.id.menu);
        reminderlayout = (LinearLayout) mContentView.findViewById(R.id.reminderoption);
        this.Title = (TextView) mContentView.findViewById(R.id.title);
        this.Icon = (ImageView) mContentView.findViewById(R.id.iconDialog);
        this.reminder = (CheckBox) mContentView.findViewById(R.id.reminder);
        ok = (Button) mContentView.findViewById(R.id.btn_ok);
        yes = (Button) mContentView.findViewById(R.id.btn_yes);
        // The OK button stays hidden until setButtonOk is called; yes and cancel keep the
        // visibility the layout gives them.
        ok.setVisibility(View.GONE);
        cancel = (Button) mContentView.findViewById(R.id.btn_cancel);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Let the dialog take focus and show the soft keyboard for its inputs.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public CustomDialogClass(Context context, View view) {
        super(context);
        this.mContext = context;
        alert = new AlertDialog.Builder(context);
        mContentView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any setContentView call, as the platform
        // rejects feature requests made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new LinearLayout(mContext));
        setContentView(mContentView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-publishing on attach restores the static reference when this dialog is shown again
        // after another dialog replaced or cleared it.
        if (mAdapter != null) {
            adapter = mAdapter;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check keeps a dialog being dismissed from clearing an adapter that another,
        // newer dialog has since published.
        if (adapter == mAdapter) {
            adapter = null;
        }
    }

    @Override
    public void setMessage(CharSequence Message) {
        // The message replaces whatever the menu container held, so setMessage, setView and
        // setViews exclude each other and the last call wins.
        FontableTextView tv = (FontableTextView) getLayoutInflater().inflate(R.layout.popup_msg, null);
        tv.setText(Message);
        Layout.removeAllViews();
        Layout.addView(tv,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0));
    }

    @Override
    public void setView(View v) {
        Layout.removeAllViews();
        Layout.addView(v,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0));
    }

    public void setViews(View v) {
        Layout.removeAllViews();
        // The height of 300 is in raw pixels, so its on-screen size varies with screen density.
        Layout.addView(v,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300, (float) 1.0));
    }

    public void setView(int layout) {
        View v = getLayoutInflater().inflate(layout, null);
        Layout.removeAllViews();
        Layout.addView(v,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0));
    }

    public void hideTitle() {
        mContentView.findViewById(R.id.layoutTitle).setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int TitleResId) {
        // The title colour is reset from the background colour resource on each call, so both
        // setTitle overloads look the same.
        this.Title.setTextColor(mContext.getResources().getColor(R.color.background));
        this.Title.setText(mContext.getResources().getString(TitleResId));

    }

    @Override
    public void setTitle(CharSequence Title) {
        this.Title.setTextColor(mContext.getResources().getColor(R.color.background));
        this.Title.setText(Title);
    }

    @Override
    public void setIcon(@DrawableRes int idRes) {
        this.Icon.setImageResource(idRes);
    }

    /**
     * The listener replaces any earlier one; clicking the button does not dismiss the dialog
     * unless the listener does so.
     */
    public void setButtonOk(String Text, View.OnClickListener listener) {
        ok.setVisibility(View.VISIBLE);
        ok.setText(Text);
        ok.setOnClickListener(listener);
    }

    public void setButtonYes(String Text, View.OnClickListener listener) {
        yes.setVisibility(View.VISIBLE);
        yes.setText(Text);
        yes.setOnClickListener(listener);
    }

    public void setButtonCancel(String Text, View.OnClickListener listener) {
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(Text);
        cancel.setOnClickListener(listener);
    }

    public void setListView(String[] Menu, int selectedItemIndex, AdapterView.OnItemClickListener listener) {
        // The new adapter is stored both per dialog and in the static field, so the static field
        // points at it even before the dialog is attached.
        adapter = mAdapter = new PopupAdapter(mContext, Menu);
        adapter.setSelectedItem(selectedItemIndex);
        ListView list = (ListView) getLayoutInflater().inflate(R.layout.list, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        ((ScrollView) mContentView.findViewById(R.id.SMenu)).setVisibility(View.GONE);
        ((LinearLayout) mContentView.findViewById(R.id.list)).removeAllViews();
        ((LinearLayout) mContentView.findViewById(R.id.list)).addView(list,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the reminder row; every change of the checkbox is written at once, under the given
     * key, to the shared preferences held by GeneralActivity.
     */
    public void setReminder(final String flag) {
        reminderlayout.setVisibility(View.VISIBLE);
        reminder.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes synchronously on the calling thread and returns only after the
                // preference is stored.
                GeneralActivity.mPrefs_F407_F607.edit().putBoolean(flag, isChecked).commit();
            }
        });

    }
}
