/*
 * Renames the connected device's Bluetooth name through remoteICommunicationService. Once the
 * service connects, it shows the fixed prefix and fills the edit box either with text kept across
 * a configuration change or with the current name, which arrives later through
 * BleutoothNameReceived. Apply sends the typed name. The service's BluetoothNameSet reply shows a
 * popup with prefix plus name and sets RESULT_OK.
 */
package com.nordaDex;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import communication.InstanceCommunicationCallBack;

public class RenameDevice extends GeneralActivity implements View.OnClickListener
{
	EditText editText;
	TextView prefixDevice;
	
	String dataSaved = null;
	String prefix;
	public static String TAG = "RenameDevice";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Gen_SetMainLayout(R.layout.mainrenamedevice);
		Gen_SetActionbarTitle(getString(R.string.title_rename_Device), null);
		Gen_SetActionbarFirstIcon();
		
		prefixDevice			= (TextView) findViewById(R.id.prefix);
		editText 				= (EditText)findViewById(R.id.newnameDevice);
		Button applyChanges		= (Button)findViewById(R.id.applyChanges);
		applyChanges.setOnClickListener(this);
		
		// Text returned by onRetainCustomNonConfigurationInstance before a recreation, or null on
		// a first start; onCommunicationServiceConnected uses it to decide whether to ask the
		// service for the name.
		dataSaved 				= (String)getLastCustomNonConfigurationInstance();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		if( R.id.applyChanges == id )
		{
			try
			{
				// The call only starts the change; the confirmation comes back through
				// mCallBack.BluetoothNameSet.
				remoteICommunicationService.setBluetoothName(editText.getText().toString());
			}
			catch (RemoteException e)
			{
				Log.e(TAG, "setBluetoothName Failed", e);
			}
		}
		
	}
	
	public void DisplayToastMessage(String newName)
	{
		// prefix is set only in onCommunicationServiceConnected, so the message shows the full
		// name as prefix followed by the new name.
		showPopupWindow(getString(R.string.Bluetooth_Name_Set) + "<" + prefix + newName + "> \n" +  getString(R.string.Bluetooth_Name_Change), 2000);
	}
	
	@Override
    public InstanceCommunicationCallBack getmCallback()
	{
        return mCallBack;
    }

	
	public InstanceCommunicationCallBack mCallBack = new InstanceCommunicationCallBack()
	{
		
		@Override
		public void BluetoothNameSet(String newName) throws RemoteException
		{
			DisplayToastMessage(newName);
			setResult(RESULT_OK);
		}
		
		@Override
		public void notificationConnectionLost(String devicesName)
		{
			Gen_DisplayConnectionLost_GoHome();
			
		}

		@Override
		public void BleutoothNameReceived(String name) throws RemoteException
		{
			editText.setText(name);
			editText.setSelection(editText.getText().length());
		}
	};
	
	@Override
	public void onCommunicationServiceConnected() 
	{
		super.onCommunicationServiceConnected();
		
		try
		{
			prefix = remoteICommunicationService.getPrefixName();
			prefixDevice.setText( prefix );
		}
		catch (RemoteException e1)
		{
			e1.printStackTrace();
		}
		
		// On a first start the current name is requested and arrives asynchronously in
		// BleutoothNameReceived; after a recreation the user's unsaved text is restored instead.
		if(null == dataSaved )
		{
			try
			{
				remoteICommunicationService.getBleutoothName();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			editText.setText(dataSaved);
			editText.setSelection(editText.getText().length());
		}
	}
	
	
	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		return editText.getText().toString();
	}
	
}
