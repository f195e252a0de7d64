package com.nordaDex.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nordaDex.R;

public class WaitingDialog extends DialogFragment {

	public static WaitingDialog mWaitingDialog;

	boolean isBusy=false;
	private onTimeOutListener mListener;
	// new Handler() binds to the Looper of the thread that creates the dialog, so that thread must
	// have one.
	private final Handler handler = new Handler();
	
	// This method dismisses the current dialog if it is visible and then creates a new one.
	public synchronized static WaitingDialog newInstance(){
		if (mWaitingDialog != null && mWaitingDialog.isVisible()){
			mWaitingDialog.isBusy=false;
			mWaitingDialog.dismiss();
		}
		mWaitingDialog=new WaitingDialog();
		return mWaitingDialog;
	}

	public static WaitingDialog getmWaitingDialog() {
		return mWaitingDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// retain this fragment
		setRetainInstance(true);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    CustomDialogClass cdc = new CustomDialogClass(getActivity());
	    cdc.setView(getActivity().getLayoutInflater().inflate(R.layout.layout_loading, null));
	    cdc.hideTitle();
	    // Back press and outside touches cannot close it; only hideWidget or dismiss can.
	    setCancelable(false);
	    return cdc;
	  }


	// This method take the appropriate FragmentManager as parameter and displays the
	// Waiting Dialog, it first check to see if another dialog is displayed then it's hidden so that
	// Only one Dialog is displayed at a time.
	public synchronized void displayWidget(FragmentManager fm){
		// hideWidget clears isBusy first, so a dialog already shown is dismissed and this fragment
		// is added again.
		hideWidget();
		if(!isBusy) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(this, null);
			// Allowing state loss lets the dialog be added after the activity state is saved
			// instead of throwing.
			ft.commitAllowingStateLoss();
			isBusy = true;
		}
	}

	// This method behavior is the same as calling {@link displayWidget} but if not hidden manually
	// then it's hidden after the delayMillis timeout and the onTimeout() method of the listener gets called.
	// if delayMillis == -1 then the Waiting Dialog wont dismiss automatically.
	public synchronized void displayWidgetForFixedTime(FragmentManager fm,int delayMillis,onTimeOutListener listener){
		displayWidget(fm);

		mListener=listener;
		// Only -1 disables the timer; any other value, including 0, schedules it.
		if (delayMillis != -1) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// A manual hideWidget before the delay removes this timeout, so it neither
					// hides a dialog displayed again nor calls the listener.
					if (isBusy) {
						hideWidget();
						if (mListener != null){
							mListener.onTimeout();
						}
					}
				}
			}, delayMillis);
		}
	}

	// This method hides the Waiting dialog so that another use can be made of it.
	public synchronized void hideWidget(){
		handler.removeCallbacksAndMessages(null);
		if(isBusy) {
			isBusy=false;
			try {
				// Allowing state loss lets the dialog be removed after the activity state is saved
				// too, so it does not come back when the activity shows again.
				dismissAllowingStateLoss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setBusy(boolean busy) {
		isBusy = busy;
	}

	public onTimeOutListener getmListener() {
		return mListener;
	}

	public void setmListener(onTimeOutListener mListener) {
		this.mListener = mListener;
	}

	public interface onTimeOutListener{
		public void onTimeout();
	}

	@Override
	public void onDestroyView() {
		// Because the instance is retained, the dialog's dismiss listener is detached before the
		// view is destroyed, so the dialog closing with the old activity does not remove the
		// fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setOnDismissListener(null);
		super.onDestroyView();
	}

}
