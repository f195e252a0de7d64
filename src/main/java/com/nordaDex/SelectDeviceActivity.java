/*
 * Lists nearby Bluetooth devices whose names contain one of two fixed markers, and lets the user
 * connect to one, cancel an attempt in progress, or disconnect one, by calling a remote
 * communication service. onCreate registers mReceiver for discovery broadcasts. When the service
 * binds, onCommunicationServiceConnected runs initJob, which gets the shared device list, wires
 * the ListView and may start discovery. Each discovery round collects hits in mNewArrayList, and
 * unseen idle entries are pruned when the round ends. Service notifications refresh the list on
 * the UI thread and post POPUP codes to mhandler, which opens one dialog at a time; POPUP records
 * which one is showing so a Bluetooth-off dialog is never replaced.
 */
package com.nordaDex;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.nordaDex.widgets.CustomDialogClass;

import communication.Device;
import communication.InstanceCommunicationCallBack;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends GeneralActivity
{
	/**
	 * Set in initJob and bound again in onConfigurationChanged after the layout is rebuilt.
	 */
	ListView newDevicesListView;
    private BluetoothAdapter mBtAdapter;
    private DeviceAdapter mNewDevicesArrayAdapter;
    /**
     * Backs mNewDevicesArrayAdapter, so each removal or status change here is followed by
     * notifyDataSetChanged. It holds the list the service returns, or a new one handed to the
     * service when the service returns null. Entries are looked up by the index that
     * getDeviceposition returns, so that index must match this list's order.
     */
    protected static List<Device> mdevicesArrayList;
    /**
     * Devices seen in the current discovery round. It stays null until the first doDiscovery and
     * is cleared at the start of each round. removeUndiscoveredDeviceFromlist compares the shown
     * list against it.
     */
    protected List<Device> mNewArrayList = null;
    /**
     * A found device is kept only if its name contains one of these two substrings.
     */
    public final static String NAME_PINCE_1 = "F407";
    public final static String NAME_PINCE_2 = "F607";
    public static String TAG = SelectDeviceActivity.class.getSimpleName();
    /**
     * These codes name the dialog in POPUP and are also the Message.what values that mhandler
     * dispatches on.
     */
    static final int POPUP_NONE = 0;
	static final int POPUP_CONNECTION_FAILED = 1;
	static final int POPUP_CONNECTION_LOST = 2;
	static final int POPUP_BLUETOOTH_TURNED_OFF = 3;
	static final int POPUP_DISCONNECT_DEVICE = 4;
	static final int POPUP_FIRMWARE_NOT_COMPATIBLE = 5;
	/**
	 * Holds the POPUP code of the dialog customDialog last showed. Button handlers set it back to
	 * POPUP_NONE.
	 */
	int POPUP;
	public static boolean DEBUG = false;
	/**
	 * Set when the user confirms a disconnect, so the connection-lost notification that follows
	 * removes the device without a dialog.
	 */
	private    static boolean  DisconnectDeviceIsRequestedByUser;
	private static final int REQUEST_RUNTIME_PERMISSIONS = 64;
	/**
	 * Set just before each cancelDiscovery so that the ACTION_DISCOVERY_FINISHED this causes does
	 * not prune the list. The receiver clears it again.
	 */
	public boolean isDiscoveryCanceled = false;
    /**
     * onResume runs on every return to the activity, so this flag limits the permission prompt to
     * one per activity instance.
     */
    private boolean hasPromptedForPermissions = false;

    /**
     * Error dialog with a single OK button, shown when the location permission is refused.
     */
    public static class BluetoothWarning extends DialogFragment {
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle(R.string.title_error)
	                .setMessage(R.string.location_permissions_denied)
	                .setNeutralButton(R.string.btn_ok, 
	        				new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog, int whichButton) {
				                        	dialog.dismiss();
				                        }
	        				});
	        return builder.create();
	    }
	}

 
	/**
	 * Builds the screen and registers mReceiver twice, once per filter, so the one receiver
	 * handles both found-device and discovery-finished broadcasts. The service-dependent setup
	 * waits for onCommunicationServiceConnected.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		/* Set Main Layout of this activity */
		Gen_SetMainLayout(R.layout.mainselectdevice);		
		Gen_SetActionbarFirstIcon();
		Gen_SetActionbarTitle(getString(R.string.select_sensors), null);
		Gen_SetBottombar((byte) 1);
		Gen_SetBottombarFirstIcon(R.drawable.refresh_blanc, new View.OnClickListener(){
																	public void onClick(View v) 
																	{
		                                                           		doDiscovery();
		                                                            }
																})	;
		
		 // Null on hardware without Bluetooth.
		 mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		 POPUP = POPUP_NONE;
		 // Register for broadcasts when a device is discovered
		 IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		 this.registerReceiver(mReceiver, filter);
		
		 // Register for broadcasts when discovery has finished
		 filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		 this.registerReceiver(mReceiver, filter);
		 
	}
	
	
	/**
	 * On API 23 and later, Bluetooth discovery returns no devices without a location permission,
	 * so coarse location is requested the first time the activity resumes without it.
	 */
	@Override
	protected void onResume ()
	{
		super.onResume();
		
		// Request permissions if needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != 
                        PackageManager.PERMISSION_GRANTED &&
                !hasPromptedForPermissions) {
            hasPromptedForPermissions = true;
            requestPermissions(
                    new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_RUNTIME_PERMISSIONS);
        }
	}
	
	@Override
	public void onRequestPermissionsResult(
	        int requestCode, String[] permissions, int[] grantResults) 
	{
	    switch (requestCode) 
	    {
	        case REQUEST_RUNTIME_PERMISSIONS: 
	        {
	            // An empty result array shows nothing. Only an explicit refusal of the single
	            // requested permission leads to the warning.
	            if(grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
	                Log.d("BT", "Permissions denied for location");
	                new Handler().postDelayed(new Runnable()
	                {
	                    @Override
	                    public void run() 
	                    {
	                        new BluetoothWarning()
	                                .show(getSupportFragmentManager(), "BT_WARN");
	                    }
	                }, 200);
	            }
	            break;
	        }
	        
	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
	/**
	 * Runs once Bluetooth is on and the service is bound, or from doDiscovery while the adapter is
	 * still null. If the service call throws, the list stays null and is created here, just as
	 * when the service has none. The two state reads keep -1 when they fail, which never equals 0,
	 * so a failed read alone cannot start discovery. It can still start when the list is empty.
	 */
	public void initJob()
	{
		try 
		{
			mdevicesArrayList = remoteICommunicationService.getmdevicesArrayList();
		} 
		catch (RemoteException e1) 
		{
			e1.printStackTrace();
		}
		if (mdevicesArrayList== null ) 
		{
			mdevicesArrayList = new ArrayList<Device>();
			try {
				remoteICommunicationService.setmdevicesArrayList(mdevicesArrayList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		int bondState = -1;
		int state = -1;
	    mNewDevicesArrayAdapter = new DeviceAdapter(this, mdevicesArrayList, remoteICommunicationService);
	    // Find and set up the ListView for newly discovered devices
	    newDevicesListView = (ListView) findViewById(R.id.listView1);
	    newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
	    newDevicesListView.setOnItemClickListener(mDeviceClickListener);
	    newDevicesListView.setOnItemLongClickListener(mDeviceLongClickListener);
	    		    
	    try 
		{
			bondState = remoteICommunicationService.getServiceBondState();
		} 
	    catch (RemoteException e) 
	    {
			e.printStackTrace();
		}
	    try 
		{
			state = remoteICommunicationService.getServiceState();
		} 
	    catch (RemoteException e) 
	    {
			e.printStackTrace();
		}
	    
	    // Bond state 0 and service state 0: nothing in progress
	    if ((bondState == 0)&&(state == 0)|| mdevicesArrayList.size() == 0)
		{
			// start to discover devices
			doDiscovery();
		}
	}
		
	/**
	 * Flags the cancel first so the finished broadcast it triggers keeps the list intact.
	 */
	@Override
	protected void onStop() 
	{
		 // Ensure to cancel if we're on stopping
		if ((mBtAdapter != null) && mBtAdapter.isDiscovering()) 
        {
			isDiscoveryCanceled = true;
            mBtAdapter.cancelDiscovery();
        }
        super.onStop();
	}


	/**
	 * Unregistering the receiver covers both filters. The flag is cleared at the end because no
	 * finished broadcast will arrive to clear it.
	 */
	@Override
    protected void onDestroy() 
    {
        super.onDestroy();
        
        // Ensure to cancel if we're on destroy
		if ((mBtAdapter != null) && mBtAdapter.isDiscovering()) 
        {
			isDiscoveryCanceled = true;
            mBtAdapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);
        isDiscoveryCanceled = false;
    }

    /**
     * Starts a fresh scan. It clears idle entries from the list, cancels any scan in progress,
     * resets mNewArrayList, then starts discovery and shows the waiting indicator. If Bluetooth is
     * off it only shows the Bluetooth-off dialog.
     */
    private void doDiscovery() 
    {
    	
        if (DEBUG) Log.d(TAG, "doDiscovery()");
        /* Test if bluetooth is turned off */
	    if(!mBtAdapter.isEnabled())
		{
			Show_BluetoothTurnedOFF();
			return;
		}
	    // initJob was skipped while Bluetooth was off, so set up the list and adapter now.
	    if (mNewDevicesArrayAdapter == null)
	    {
	    	initJob();
	    	return;
	    }
    	// remove all device which is not in connected or connecting part. 
        {
        	// i advances only when an entry is kept, because remove shifts the next entry into
        	// slot i. Example: statuses [0,2,0,1] end as [2,1].
        	int i = 0; 
        	while (i<mdevicesArrayList.size() && mdevicesArrayList.size()>0)
        	{
        		// status 2: connected, status 1: connecting
        		if ((mdevicesArrayList.get(i).status!= 2)&&(mdevicesArrayList.get(i).status!= 1))
        		{
        			mdevicesArrayList.remove(i);
        			mNewDevicesArrayAdapter.notifyDataSetChanged();
        		}
        		else i++;
        	}
 	   
        }
        
	    // The cancelled scan's finished broadcast can arrive after the new scan has started. The
	    // flag makes the receiver skip pruning for it, and the receiver sees isDiscovering still
	    // true and leaves the indicator shown.
	    if (mBtAdapter.isDiscovering()) 
	    {
	    	isDiscoveryCanceled = true;
	    	mBtAdapter.cancelDiscovery();
	    }
	    // prepare
	    if (mNewArrayList != null) 
	    	mNewArrayList.clear();
	    else 
	    	mNewArrayList = new ArrayList<Device>();
	    
	    // Request discover from BluetoothAdapter
	    mBtAdapter.startDiscovery();
	    // Hidden again by mReceiver when a round ends with no scan running.
	    Gen_ShowBottombarWaiting();
	    
	}

    /**
     * Handles results of the scans started in doDiscovery. Found devices that match a name marker
     * are added to the round's list and, if not yet shown, to the adapter. At the end of a round,
     * idle devices not seen are pruned.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (DEBUG) Log.i(TAG, "*** ACTION_FOUND ***");
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // mNewArrayList is null until doDiscovery has run, so results before the first
                // round started here are ignored.
                if (device != null && mNewArrayList != null) 
                {
                	if (DEBUG) Log.d(TAG, "---Device Found " + device.getName() + "---");
                	if (DEBUG) Log.d(TAG, "---Device adresse  " + device.getAddress() + "---");
	                	// Devices with no name are skipped before the substring test.
	                	if (device.getName() != null)
	                    if (device.getName().contains(NAME_PINCE_1) || device.getName().contains(NAME_PINCE_2))
	                    {
	                    	Device deviceObj; 
	                    	String name = device.getName();
	                    	int serviceState = -1;
	                    	try 
	           				{
	           					serviceState = remoteICommunicationService.getServiceState();
	           				} 
	           				catch (RemoteException e) 
	           				{
	           					e.printStackTrace();
	           				}
	                    	// service state 2: connected
	                    	if (serviceState == 2)
	           				{
	                    		deviceObj = 
	           						new Device(name,device.getAddress(),false);
	           				}
	                    	else
	                    	{
	                    		deviceObj = 
		           						new Device(name,device.getAddress(),true);
	                    	}
	   						
	                    	// Each matching hit is recorded for the round, even one already shown,
	                    	// so that the end-of-round pruning keeps it. Repeat hits can add
	                    	// duplicates here, which only slow the search.
	                    	mNewArrayList.add(deviceObj);
	                    	// isNewDeviceInList may drop a same-address entry whose name changed.
	                    	// In that case the fresh Device is added in its place.
	                    	if (!isNewDeviceInList(device))
	                    	{
	                    		mNewDevicesArrayAdapter.add(deviceObj);
		                    	mNewDevicesArrayAdapter.notifyDataSetChanged();
		                        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
	                    	}
	                    	
	                    }
                    
                }
            }
            // When discovery is finished
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) 
            {
                if (DEBUG) Log.i(TAG, "*** ACTION_DISCOVERY_FINISHED ***");
               
                // remove devices from list
                if (!isDiscoveryCanceled && mNewArrayList != null)
                	removeUndiscoveredDeviceFromlist();
                else 
                	isDiscoveryCanceled = false;
                
                // Another scan may already have started after a cancel, and the indicator must
                // stay visible while it runs.
                if (!mBtAdapter.isDiscovering()) 
                {
                	Gen_HideBottombarWaiting();
                }
            }
        }
    };
    


	/**
	 * Handles a lost connection to the device at adresse. After a user-requested disconnect it
	 * silently removes the device and rescans. Otherwise it shows one dialog: Bluetooth-off if the
	 * adapter is disabled, connection-lost if not. Confirming that dialog removes the device and
	 * rescans.
	 */
	public void connectionLost(final String adresse) 
	{
		if (DEBUG) Log.i(TAG,"Enter connectionLost");
    	if (DisconnectDeviceIsRequestedByUser == true)
		{
			// The flag is consumed by this one notification, so later losses show the dialog
			// again.
			DisconnectDeviceIsRequestedByUser = false;
		
				int position=-1;
		    	try 
				{
					position = remoteICommunicationService.getDeviceposition(adresse);
				} 
		    	catch (RemoteException e) 
				{
					e.printStackTrace();
				}
				if (position != -1)
				{
					mdevicesArrayList.remove(position);
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}		
				doDiscovery();
		
			return;
		}
		boolean isBtSwitchOFF = (mBtAdapter.isEnabled() ? false:true); 	
		// A Bluetooth-off dialog already showing takes precedence and is left untouched.
		if ((customDialog != null) && (customDialog.isShowing()) &&(POPUP == POPUP_BLUETOOTH_TURNED_OFF) )
		{
			return;
		}
		// A repeat loss while the connection-lost dialog is up is ignored only while Bluetooth is
		// still on. If Bluetooth has gone off meanwhile, the dialog is replaced by the
		// Bluetooth-off message.
		if ((customDialog != null) && (customDialog.isShowing()) && (POPUP == POPUP_CONNECTION_LOST )&& (!isBtSwitchOFF))
    	{
			return;
    	}
		if(customDialog!=null)
		{
			customDialog.dismiss();
		}
		// Not cancelable, so only the OK button closes it and runs the cleanup.
		customDialog = new CustomDialogClass(this);
		customDialog.setTitle(R.string.title_popup_bluetooth_disable);
		if (isBtSwitchOFF)
		{
			customDialog.setMessage(getString(R.string.msg_bluetooth_turned_off));
			POPUP = POPUP_BLUETOOTH_TURNED_OFF;
		}
		else 
		{
			customDialog.setMessage(getString(R.string.connection_lost));
			POPUP = POPUP_CONNECTION_LOST;
		}
			
		customDialog.setIcon(R.drawable.info_blanc);
		customDialog.setCancelable(false);
		customDialog.setButtonOk(getString(R.string.btn_ok), (new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (!mBtAdapter.isEnabled())
					Gen_GoHome();
				POPUP = POPUP_NONE;
				int position=-1;
		    	try 
				{
					position = remoteICommunicationService.getDeviceposition(adresse);
				} 
		    	catch (RemoteException e) 
				{
					e.printStackTrace();
				}
				if (position != -1)
				{
					mdevicesArrayList.remove(position);
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}		
				doDiscovery();
				customDialog.dismiss();	
			}
		}));
		customDialog.show();
	}
	
	
	/**
	 * Shows the Bluetooth-off dialog unless it is already showing. OK goes home if Bluetooth is
	 * still off, then rescans, which reopens this dialog while Bluetooth stays off. POPUP is set
	 * only after show, and the earlier dialog is dismissed first.
	 */
	public void Show_BluetoothTurnedOFF()
	{
		if (DEBUG) Log.i(TAG,"Enter Show_BluetoothTurnedOFF");
		if ((customDialog != null) && (customDialog.isShowing()) &&(POPUP == POPUP_BLUETOOTH_TURNED_OFF) )
		{
			return;
		}
		if(customDialog!=null)
		{
			customDialog.dismiss();
		}
		customDialog = new CustomDialogClass(this);
		customDialog.setTitle(R.string.title_popup_bluetooth_disable);
		customDialog.setMessage(getString(R.string.msg_bluetooth_turned_off));
		customDialog.setIcon(R.drawable.info_blanc);
		customDialog.setCancelable(false);
		customDialog.setButtonOk(getString(R.string.btn_ok), (new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (!mBtAdapter.isEnabled())
					Gen_GoHome();
				POPUP = POPUP_NONE;
				doDiscovery();
				customDialog.dismiss();	
			}
		}));
		customDialog.show();
		POPUP = POPUP_BLUETOOTH_TURNED_OFF;
	}
    /**
     * Show a popup if firmware is not compatible with the application
     */    
    public void Show_FirmwareNotCompatible(final String adresse)
	{
		// Replaces any dialog except a Bluetooth-off one that is showing. OK removes the
		// incompatible device from the list but does not rescan.
		if (DEBUG) Log.i(TAG,"Enter Show_FirmwareNotCompatible");
		if (customDialog != null)
		{
			if((POPUP == POPUP_BLUETOOTH_TURNED_OFF) && customDialog.isShowing() )
				return;
			customDialog.dismiss();
		}	
		
		customDialog = new CustomDialogClass(this);
		customDialog.setTitle(R.string.title_error);
		customDialog.setMessage(getString(R.string.firmware_not_compatible));
		customDialog.setIcon(android.R.drawable.ic_dialog_info);
		customDialog.setButtonOk(getString(R.string.btn_ok), (new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				int position=-1;
		    	try 
				{
					position = remoteICommunicationService.getDeviceposition(adresse);
				} 
		    	catch (RemoteException e) 
				{
					e.printStackTrace();
				}
				if (position != -1)
				{
					mdevicesArrayList.remove(position);
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}				
				customDialog.dismiss();
				POPUP = POPUP_NONE;
			}
		}));
		customDialog.show();
		POPUP = POPUP_FIRMWARE_NOT_COMPATIBLE;
	}
	
	
    /**
     * The on-click listener for all devices in the ListViews
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() 
    {
        // Chooses an action from the two service states, with -1 meaning the read failed. State 0
        // with bond 0 marks the entry connecting (status 1) and asks the service to connect. State
        // 1, or any nonzero bond state, first checks that this device is the one connecting, then
        // cancels the bond and/or the connecting thread. Example: state 2 with bond 0 does
        // nothing, while state -1 with bond -1 goes to the cancel branch.
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	if (DEBUG) Log.i(TAG, "onItemClick: " + position );
        	
        	// Checked before touching the adapter, because discovery and getRemoteDevice both need
        	// Bluetooth on.
        	if (!mBtAdapter.isEnabled())
        	{
        		Show_BluetoothTurnedOFF();
        		return;
        	}
            // Cancel discovery because it's costly and we're about to connect
            if (mBtAdapter.isDiscovering()) 
            {
            	// Connecting while a scan runs would compete with it. The flag keeps the list
            	// intact when the scan's finished broadcast arrives.
            	isDiscoveryCanceled = true;
            	mBtAdapter.cancelDiscovery();
            }
            if (DEBUG) Log.i(TAG,"ItemClicked : Name :"+
            		mdevicesArrayList.get(position).name+" adresse :"+mdevicesArrayList.get(position).adresse);
            
            boolean isConnecting = false;
            BluetoothDevice device = mBtAdapter.getRemoteDevice(mdevicesArrayList.get(position).adresse);
            int bondState = -1;
            int state =-1;
            
            // Get state of the communication service
            try 
			{
				state = remoteICommunicationService.getServiceState();
			} 
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
			// Get the bond state of the communication service
			 try 
				{
					bondState = remoteICommunicationService.getServiceBondState();
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				}
			
            // state 0: idle, state 1: connecting; bond state 0: no bonding in progress
            if ((state == 0)&&(bondState == 0))
            {
            	// set the device status to Connecting 
            	mdevicesArrayList.get(position).setStatus(1);
            	// update ListView
            	mNewDevicesArrayAdapter.notifyDataSetChanged();
            	try 
				{
					remoteICommunicationService.prepareConnection(device);
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				}
            }
            else if ((state == 1)||(bondState != 0))
            {
            	// Pairing problem and device connection problem is solved depending on the bond state.  
            	
            	try 
				{
					isConnecting= remoteICommunicationService.isDeviceConnecting(device);
				} 
				catch (RemoteException e) {
					e.printStackTrace();
				}
            	// The cancels apply only when the clicked device is the one the service reports as
            	// connecting. Clicking another entry during an attempt changes nothing.
            	if ((bondState != 0)&&(isConnecting))
            	{
            		try 
    				{
    					remoteICommunicationService.launchCancelBond(device);
    				} 
    				catch (RemoteException e) 
    				{
    					e.printStackTrace();
    				}
            	}
            	if ((state == 1)&&(isConnecting))
				{
					try 
					{
						remoteICommunicationService.cancelConnectingThread(true);
					} 
					catch (RemoteException e) 
					{
						e.printStackTrace();
					}
				}
            }
        }
    };
    /**
     * Offers a disconnect only when the service reports state 2 and this device is the connected
     * one. It returns false in every path, so the long press is reported as not handled.
     */
    private AdapterView.OnItemLongClickListener mDeviceLongClickListener = new AdapterView.OnItemLongClickListener() 
    {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) 
		{
			if (DEBUG) Log.i(TAG, "onItemClick: " + position );
        	
        	if (!mBtAdapter.isEnabled())
        	{
        		Show_BluetoothTurnedOFF();
        		return false;
        	}
            if (mBtAdapter.isDiscovering()) 
            {
            	isDiscoveryCanceled = true;
            	mBtAdapter.cancelDiscovery();
            }
            if (DEBUG) Log.i(TAG,"ItemLongClicked : Name :"+
            		mdevicesArrayList.get(position).name+" adresse :"+mdevicesArrayList.get(position).adresse);
            
            boolean isConnected = false;
            BluetoothDevice device = mBtAdapter.getRemoteDevice(mdevicesArrayList.get(position).adresse);
            int state = -1;
            try 
			{
				state = remoteICommunicationService.getServiceState();
			} 
			catch (RemoteException e1) 
			{
				e1.printStackTrace();
			}
            // service state 2: connected
            if (state == 2)
            {
            	try 
				{
					isConnected = remoteICommunicationService.isDeviceConnected(device);
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				}
            	if (isConnected)
    				show_popup_disconnectDevice(device);
            }
		
			return false;
		}
	};
	/**
	 * Asks the user to confirm disconnecting device, replacing any dialog except a showing
	 * Bluetooth-off one.
	 */
	public void show_popup_disconnectDevice(final BluetoothDevice device)
    {
    	if (customDialog != null	)
		{
			if( ( POPUP == POPUP_BLUETOOTH_TURNED_OFF )&&(customDialog.isShowing() ))
				return;
			customDialog.dismiss();
		}	
		
		customDialog = new CustomDialogClass(this);
		customDialog.setTitle(R.string.title_warning);
		customDialog.setMessage(getString(R.string.msg_popup_disconnect));
		customDialog.setIcon(android.R.drawable.ic_dialog_info);
		customDialog.setButtonYes(getString(R.string.btn_yes), (new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				try 
				{
					// Set before disconnect so it is already true when the resulting
					// connection-lost notification reaches connectionLost.
					DisconnectDeviceIsRequestedByUser = true;
					remoteICommunicationService.disconnect(device);
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				}
				customDialog.dismiss();
				POPUP = POPUP_NONE;
			}
		}));
		customDialog.setButtonCancel(getString(R.string.btn_no), (new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				
				customDialog.dismiss();
				POPUP = POPUP_NONE;
				
			}
		}));
		customDialog.show();
		POPUP = POPUP_DISCONNECT_DEVICE;
    }
    
/**
 * Returns true only when an entry has the same address and the same name. An entry with the same
 * address but a different name is removed and false is returned, so the caller adds the fresh one
 * and notifies the adapter. The caller has already checked that device.getName() is not null.
 */
public boolean  isNewDeviceInList(BluetoothDevice device)
{						
	for(int i=0;i<mdevicesArrayList.size();i++)
	{
		if (mdevicesArrayList.get(i).adresse.equals(device.getAddress()))
			if (mdevicesArrayList.get(i).name.equals(device.getName()))
				return true;
			else 
			{
				mdevicesArrayList.remove(i);
				return false;
			}
		
	}
	return false;
}

/**
 * Removes listed devices that the last completed round did not see, but only those with status 0.
 * Connecting and connected devices stay. A match needs both address and name equal, and j reaching
 * the size means no match. Example: list [A(0), B(2), C(0)] with only C seen ends as [B, C].
 */
public void removeUndiscoveredDeviceFromlist()
{
	for (int i = 0; i<mdevicesArrayList.size(); i++)
	{
		int j=0;
		String adresse = mdevicesArrayList.get(i).adresse;
		String name = mdevicesArrayList.get(i).name;
		// search device in last device list result search
		while (j<mNewArrayList.size())
		{
			if (adresse.equals(mNewArrayList.get(j).adresse)
					&&(name.equals(mNewArrayList.get(j).name)))
			{
				break;
			}
			else j++;
		}
		if (j>= mNewArrayList.size())
		{
			// status 0: discovered only
			if (mdevicesArrayList.get(i).status == 0)
			{
				mdevicesArrayList.remove(i);
				mNewDevicesArrayAdapter.notifyDataSetChanged();
				// stay on the same index, the next device moved into it
				i--;
			}
		}
	}
}

	/**
	 * Offers a retry after a failed connection to address. Yes marks the entry connecting and asks
	 * the service to connect again. No resets the entry to status 0 and rescans. Only a showing
	 * Bluetooth-off dialog blocks it.
	 */
	public void connectionFailed(final String address) 
	{
		if (DEBUG) Log.i(TAG,"Enter connectionFailed");
    	
		if ((customDialog != null))
		{
			 if(( POPUP == POPUP_BLUETOOTH_TURNED_OFF )&&(customDialog.isShowing() ))
				return;
			customDialog.dismiss();
		}	
	
		customDialog = new CustomDialogClass(this);
		customDialog.setTitle(R.string.title_popup_bluetooth_disable);
		customDialog.setMessage(getString(R.string.connection_failed));
		customDialog.setIcon(R.drawable.info_blanc);
		customDialog.setButtonYes(getString(R.string.btn_yes), (new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
				try 
				{
					int positionInDeviceList = remoteICommunicationService.getDeviceposition(address);
					if (positionInDeviceList != -1)
					{
						// status 1: connecting
						mdevicesArrayList.get(positionInDeviceList).setStatus(1);
						mNewDevicesArrayAdapter.notifyDataSetChanged();
					}
					remoteICommunicationService.prepareConnection(device);
				} 
				catch (RemoteException e) 
				{
					e.printStackTrace();
				} 
				
				customDialog.dismiss();
				POPUP = POPUP_NONE;
			}
		}));
		customDialog.setButtonCancel(getString(R.string.btn_no), (new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				int positionInDeviceList = -1;
				try 
				{
					positionInDeviceList = remoteICommunicationService.getDeviceposition(address);
				} 
				catch (RemoteException e) {
					e.printStackTrace();
				}
				if (positionInDeviceList != -1)
				{
					// status 0: discovered only
					mdevicesArrayList.get(positionInDeviceList).setStatus(0);
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}
				// start to discover devices
				doDiscovery();
				
				customDialog.dismiss();
				POPUP = POPUP_NONE;
				
			}
		}));
		customDialog.show();
		POPUP = POPUP_CONNECTION_FAILED;
	}


	/**
	 * Empty override of the no-argument variant. Lost connections are handled by
	 * connectionLost(String) through mhandler.
	 */
	@Override
	public void connectionLost() {
	}

	

	/**
	 * Each notification refreshes the list on the UI thread. Those that need a dialog also post a
	 * Message to mhandler, with what set to the POPUP code and obj set to the device address.
	 * Connected and cancel-attempt notifications only refresh.
	 */
	public InstanceCommunicationCallBack mCallback = new InstanceCommunicationCallBack() 
	{	
		@Override
		public void notificationDeviceConnected(final String address) 
		{
			if (DEBUG) Log.i(TAG,">>> notificationDeviceConnected");
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public void notificationConnectionFailed(final String address) throws RemoteException 
		{
			if (DEBUG) Log.i(TAG,">>> notificationConnectionFailed");
			runOnUiThread(new Runnable()
			{

				@Override
				public void run() 
				{
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}
			});
			// The dialog goes through mhandler because it touches the dialog and the list views,
			// which the notification thread must not do.
			mhandler.sendMessage(Message.obtain(null, POPUP_CONNECTION_FAILED, address));
		}

		@Override
		public void notifyCancelConnectionAttempt(final String address)
		{
			if (DEBUG) Log.i(TAG,">>> notifyCancelConnectionAttempt");
			runOnUiThread(new Runnable()
			{

				@Override
				public void run() 
				{
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}
			});
		}

		

		@Override
		public void notificationConnectionLost(final String address)
		{
			if (DEBUG) Log.i(TAG,">>> notificationConnectionLost");
			runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}
			});
			mhandler.sendMessage(Message.obtain(null, POPUP_CONNECTION_LOST, address));
		}

		

		@Override
		public void notificationBluetoothTurnedOFF() throws RemoteException 
		{
			if (DEBUG) Log.i(TAG,">>> notificationBluetoothTurnedOFF");
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}
			});
			// No address is attached, and the handler's Bluetooth-off case does not read obj.
			mhandler.sendMessage(Message.obtain(null, SelectDeviceActivity.POPUP_BLUETOOTH_TURNED_OFF));

			
		}

		@Override
		public void notifyClampFirmwareVersionNotcompatible(final String address) throws RemoteException
		{
			if (DEBUG) Log.i(TAG,">>> notifyClampFirmwareVersionNotcompatible");
			runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					mNewDevicesArrayAdapter.notifyDataSetChanged();
				}
			});
			mhandler.sendMessage(Message.obtain(null, SelectDeviceActivity.POPUP_FIRMWARE_NOT_COMPATIBLE, address));
		}
	};
	
	/**
	 * Overrides the superclass accessor so it returns this activity's mCallback.
	 */
	@Override
	public InstanceCommunicationCallBack getmCallback()
	{
		return mCallback;
	}
	
	

	/**
	 * With Bluetooth off, initJob is skipped and the adapter stays null. A later doDiscovery, once
	 * Bluetooth is on, runs initJob itself.
	 */
	@Override
	public void onCommunicationServiceConnected()
	{
		if (!mBtAdapter.isEnabled())
		{
    		Show_BluetoothTurnedOFF();
    		return;
		}
		initJob();
	}
	 
	/**
	 * Created with the no-argument Handler constructor during construction, so it runs on the
	 * thread that built the activity. The failed, lost and firmware cases read msg.obj, so those
	 * messages must carry the address.
	 */
	Handler mhandler = new Handler()
	{
		public void handleMessage(Message msg) 
		 {   
			    
			    switch (msg.what) 
			    {
			    case POPUP_CONNECTION_FAILED:
			    	if (DEBUG) Log.i(TAG,"POPUP_CONNECTION_FAILED");
			    	String adresse = msg.obj.toString();
					connectionFailed(adresse);
					break;
			    case POPUP_CONNECTION_LOST:
			    	if (DEBUG) Log.i(TAG,"POPUP_CONNECTION_LOST");
			    	String adresseconnectionLoost = msg.obj.toString();
					connectionLost(adresseconnectionLoost);
					break;
			    case POPUP_BLUETOOTH_TURNED_OFF:
			    	if (DEBUG) Log.i(TAG,"POPUP_BLUETOOTH_TURNED_OFF");
	    			Show_BluetoothTurnedOFF();
			    	break;
			    case POPUP_FIRMWARE_NOT_COMPATIBLE:
			    	if (DEBUG) Log.i(TAG,"POPUP_FIRMWARE_NOT_COMPATIBLE");
			    	String addressFirmwareNotCompatible = msg.obj.toString();
					Show_FirmwareNotCompatible(addressFirmwareNotCompatible);
					break;
			    }
		 }
	};
	/**
	 * Rebuilds the layout after a configuration change and binds the new ListView to the same
	 * adapter and listeners. The waiting indicator is restored from the adapter's current scan
	 * state, since the rebuilt bottom bar starts without it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		
		super.onConfigurationChanged(newConfig);
		if (DEBUG) Log.i(TAG,"Enter onConfigurationChanged");
		
		Gen_OnCreate();
		Gen_SetMainLayout(R.layout.mainselectdevice);	
		Gen_SetBottombar((byte) 1);
		Gen_SetActionbarFirstIcon();	
		Gen_SetActionbarTitle(getString(R.string.select_sensors), null);
		Gen_SetBottombarFirstIcon(R.drawable.refresh_blanc, new View.OnClickListener(){
																	public void onClick(View v) 
																	{
		                                                           		doDiscovery();
		                                                            }
																})	;
		newDevicesListView = (ListView) findViewById(R.id.listView1);
	    newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
	    newDevicesListView.setOnItemClickListener(mDeviceClickListener);
	    newDevicesListView.setOnItemLongClickListener(mDeviceLongClickListener);
	    if(mBtAdapter.isDiscovering())
	    {
	    	Gen_ShowBottombarWaiting();
	    }
	    else Gen_HideBottombarWaiting();
	}


	
	
}
