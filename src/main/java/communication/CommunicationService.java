/*
 * Keeps Bluetooth links to clamp devices: it pairs them, opens an RFCOMM socket on a background
 * thread, starts a Modbus ASCII master session over that socket, reads the clamp's identity into a
 * TableClamp and reports each outcome to registered remote callbacks. Clients bind and call
 * through mBinder. connect starts a ConnectThread, and its run hands a live socket to connected or
 * calls connectionFailed. System broadcasts for ACL disconnect, adapter turning off and bond
 * changes lead to connectionLost, BluetoothDeviceTurnedOff or the pairing follow-up. Socket,
 * current device, slot lists, device list, callbacks and current clamp are static so static
 * helpers can reach them, which means onCreate must run before any of them is used.
 */
package communication;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.nordaDex.database.BDDManager;
import com.nordaDex.database.CampaignRecordingTask;
import com.nordaDex.database.TableClamp;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/*
 * 
 *  Service  Communication
 *  
 *  
 */
public class CommunicationService extends Service{



	/**
	 * Holds STATE_NONE, STATE_CONNECTING or STATE_CONNECTED. It is written through setState but
	 * read directly in many places.
	 */
	private static int mState;



	private	BluetoothAdapter mAdapter;
	/**
	 * Handle of the device that connected() last finished with. connectionLost clears it, and the
	 * receiver compares ACL disconnects against it.
	 */
	private static	BluetoothDevice mDevice ;
	/**
	 * Binder requests are queued here as messages; the number passed to Message.obtain becomes the
	 * message's what code.
	 */
	public  CommunicationServiceHandler communication_handler ;

	
	/**
	 * Parallel with mDeviceNames by index. A slot holds the address of a connected device, or null
	 * once connectionLost frees it; isServiceStillConnected treats any non-null slot as a live
	 * link.
	 */
	private static ArrayList<String> mDeviceAddresses ; // list of addresses of device 
	private static ArrayList<String> mDeviceNames ; // List of names of device 

	/**
	 * Socket of the latest connection passed to connected(); stop, disconnect, incompatible
	 * firmware and lost-connection paths close it.
	 */
	private static BluetoothSocket m_socket ;
	/**
	 * Pending outgoing attempt. ConnectThread.run nulls it on success, and the cancel helpers null
	 * it from their own threads.
	 */
	private ConnectThread mConnectThread;

	/**
	 * Every broadcast below is bracketed by beginBroadcast and finishBroadcast and visits the
	 * items from the last index down to 0.
	 */
	static RemoteCallbackList<ICommunicationServiceCallBack> mCallbacks ;




	public static final int STATE_NONE = 0 ; // Not Connected
	public static final int STATE_CONNECTING =1 ; // Attempting Connection 
	public static final int STATE_CONNECTED = 2 ; // Connected


	/**
	 * Set by clients through setmdevicesArrayList. The position and enable helpers scan it
	 * directly, so it must be set before any connection event reaches them.
	 */
	protected static List<Device> mdevicesArrayList = null ; 

	/**
	 * Identity of the clamp read during connected(); each new connection replaces it.
	 */
	public static	TableClamp mCurrentClamp = null ; 


	/**
	 * Drops the static references so nothing from this instance survives into the next onCreate;
	 * onDestroy calls it after stop(), which still needs the lists and socket.
	 */
	public static void destroyStaticState()
	{
		mCallbacks = null ; 
		mCurrentClamp = null ; 
		mDeviceAddresses = null ; 
		mDevice = null ; 
		mdevicesArrayList = null ; 
		m_socket= null ; 
	}





	/**
	 * The slot lists are created before the receivers are registered, because the disconnect and
	 * turn-off paths index into them.
	 */
	@Override
	public void onCreate() {
		Log.i(TAG,"onCreate") ;
		super.onCreate();
		
		mAdapter=BluetoothAdapter.getDefaultAdapter();
		mState=STATE_NONE ;
		this.initializeArrayLists();

		// One receiver is registered for three actions; onReceive tells them apart by the intent
		// action.
		IntentFilter filter  = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(mReceiver, filter);
		
		
		IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(mReceiver, filter2);
		
	
		
		IntentFilter filter3 = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		registerReceiver(mReceiver, filter3);
		
		
		communication_handler = new CommunicationServiceHandler() ;

		mCallbacks = new RemoteCallbackList<ICommunicationServiceCallBack>(); // list of call backs
		
		// Database setup, paired with BDDManager_Destroy in onDestroy.
		BDDManager.BDDManager_Init(this);

	}


	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns the same Stub instance, so all clients share one state and one
		// callback list.
		return mBinder;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG,"onDestroy");
		// stop() runs before destroyStaticState because it clears the slot lists and closes
		// m_socket, which are nulled right after.
		stop();
		destroyStaticState() ; 
		
		BDDManager.BDDManager_Destroy();
		super.onDestroy();
	}


	
	/**
	 * Passed into each ConnectThread when connect starts an attempt; setMY_UUID affects only
	 * attempts started afterwards.
	 */
	private static 	UUID	MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static UUID getMY_UUID() {
		return MY_UUID;
	}
	
	public static void setMY_UUID(UUID mY_UUID) {
		MY_UUID = mY_UUID;
	}
	
	
	/**
	 * Fresh, empty slot lists; until a connection fills them, isServiceStillConnected returns
	 * false.
	 */
	private void initializeArrayLists()
	{
		mDeviceAddresses = new ArrayList<String>() ; 
		mDeviceNames = new ArrayList<String>() ;
	}
	

	public ArrayList<String> getmDeviceNames() {
		return mDeviceNames;
	}

	public void setmDeviceNames(ArrayList<String> mDeviceNames) {
		this.mDeviceNames = mDeviceNames;
	}

	public ArrayList<String> getmDeviceAddresses() {
		return mDeviceAddresses;
	}

	public void setmDeviceAddresses(ArrayList<String> mDeviceAddresses) {
		this.mDeviceAddresses = mDeviceAddresses;
	}



	/**
	 * static synchronized locks the class object, so callers from the static paths such as
	 * connectionLost can use it.
	 */
	private static synchronized void setState(int state){
		mState=state;
	}


	public synchronized int getState() {
		return mState;
	}




	
	/**
	 * Linear search with a case-sensitive match on each Device's adresse; the first hit wins.
	 * Example: entries with addresses A and B, asked for B, return 1; an unknown address returns
	 * -1.
	 */
	public static int mgetDeviceposition(String adresse)
	{

		for(int j = 0 ; j < mdevicesArrayList.size() ; j++)
		{
			if(adresse.equals(mdevicesArrayList.get(j).adresse))
				return j ;
		}

		return -1 ;
	}


	
	/**
	 * Enables only the row at pos and disables all others; a pos of -1 or beyond the list disables
	 * every row.
	 */
	public void mDisableRawDevicesNotConnected(int pos)
	{
		for(int i = 0 ; i< mdevicesArrayList.size() ; i++)
		{
			if(i == pos)
				mdevicesArrayList.get(i).setEnable(true);
			else
				mdevicesArrayList.get(i) .setEnable(false);
		}

	}


	/**
	 * Re-enables every row, undoing mDisableRawDevicesNotConnected after a device drops.
	 */
	public static void mEnableRawDevices()
	{
		for(int i = 0 ; i< mdevicesArrayList.size() ; i++)
		{
			mdevicesArrayList.get(i).setEnable(true);
		}
	}




	/**
	 * Only cancels a pending attempt, and passes false so no cancel notification is sent.
	 */
	public synchronized void start() {
		// Cancel any thread attempting to make a connection
		
		cancelConnectingOperation(false) ;

		

	}

	
	/**
	 * 
	 * Connect to the bluetooth device
	 * 
	 * @param socket
	 * @param device
	 */
	public synchronized void connected(BluetoothSocket socket, final BluetoothDevice device, int selectedPosition) {

		// Stored before anything can fail, so the failure paths below and later disconnects can
		// close it.
		m_socket = socket ;

		// When reached from ConnectThread.run, mConnectThread was already nulled, so this branch
		// acts only for other callers that find an attempt still running.
		if (mState==STATE_CONNECTING && mConnectThread!=null) {

			Thread th = new Thread(new Runnable() {
				public void run() {

					mConnectThread.cancel();
					mConnectThread=null;
				}
			});
			th.start();
		}



		// A false return is handled as a firmware mismatch: Modbus is stopped and
		// clampFirmwareVersionNotcompatible closes the socket. An exception instead stops Modbus
		// only if it got initialized, closes the socket here and reports connectionFailed.
		try {
			if (!ModbusInterface_2.initModbusAsciiMaster(socket.getInputStream(), socket.getOutputStream())) {
				// Firmware version not compatible 
				try
				{
					ModbusInterface_2.StopModbus();
				}
				catch (Exception e) 
				{
					Log.e(TAG, "ModbusInterface.StopModbus failed" , e);
				}
				clampFirmwareVersionNotcompatible(device.getAddress());
				return;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "ModbusInterface.initModbusAsciiMaster failed", e);
			if (ModbusInterface_2.isInitialized())
			{
				try
				{
					ModbusInterface_2.StopModbus();
				}
				catch (Exception e1) 
				{
					Log.e(TAG, "ModbusInterface.StopModbus failed" , e1);
				}
			}
			try
			{
				m_socket.close();
			}
			catch (IOException e2)
			{
				Log.e(TAG, "connected(): close() of connect socket failed", e);
			}
			connectionFailed(device.getAddress());
			return;
		}
		
		// -1 marks a version that could not be read, and then the minimum check is skipped.
		// Example: 0x0205 (517) is below MINIMUM_FIRMWARE_VERSION 0x0206 (518) and is rejected,
		// while -1 lets the connection go on.
		int firmwareVersion ;
		try
		{
			firmwareVersion = ModbusInterface_2.Modbus_GetIntegerFirmwareVersion();
		}
		catch (Exception e) {
			e.printStackTrace() ;
			firmwareVersion = -1;
		}
		
		Log.d(TAG, "-----------> connected with the firmware version " + firmwareVersion);
		
		if (firmwareVersion != (-1)) {
			if (firmwareVersion < MINIMUM_FIRMWARE_VERSION) {
				clampFirmwareVersionNotcompatible(device.getAddress());
				return;
			}
		}
		// Each identity read below has its own try, so one failed read leaves a default instead of
		// aborting the connection. The model string is compared with REF_CLAMP_F407_ and
		// REF_CLAMP_F607_ to choose prefixName; any other model leaves prefixName as it was.
		String modelNumber = "" ;
		try
		{
			modelNumber = String.valueOf(ModbusInterface_2.Modbus_GetModelNumber());
		}
		catch (Exception e) 
		{
			e.printStackTrace() ;
		}
		
		byte [] serialNumberBytes ;
		try 
		{
			serialNumberBytes = ModbusInterface_2.Modbus_GetCharSerialNumber();
		}
		catch (Exception e) {
			e.printStackTrace() ;
			serialNumberBytes = null ;
		}
		
		String firmwareVersionString = "" ;
		try
		{
			firmwareVersionString = String.valueOf(ModbusInterface_2.Modbus_GetFirmwareVersion());
		}
		catch (Exception e) 
		{
			e.printStackTrace() ;
		}

		byte [] clampHardwareVersion = null ; 
		try
		{
			clampHardwareVersion = ModbusInterface_2.Modbus_GetHardwareVersionByte();
		}
		catch (Exception e) {
			e.printStackTrace() ;
		}

		/* Clamp type */

		if(modelNumber.equals(REF_CLAMP_F407_))
			prefixName = PREFIX_CLAMP_F407 ;
		else if(modelNumber.equals(REF_CLAMP_F607_))
			prefixName = PREFIX_CLAMP_F607 ;

		// The system device name is the fallback, used only if reading the Bluetooth name suffix
		// from the clamp throws.
		clamp_Bluetooth_Name = device.getName() ;
		
		try
		{
			clamp_Bluetooth_Name = ModbusInterface_2.Modbus_GetBluetoothNameSuffixe();
		}
		catch (Exception e) 
		{
			e.printStackTrace() ;
		}

		Log.i(TAG, "ModelNumber=" + modelNumber);
		Log.i(TAG, "clamp_Bluetooth_Name=" + clamp_Bluetooth_Name);
		Log.i(TAG, "prefixName=" + prefixName);
		
		
		
		// Keeps a handle fetched from the adapter by address rather than the one passed in.
		setmDevice(device)  ;
		
		// selectedPosition comes from getAvailablePositionIndexForNewConnection. Example: slots
		// [null, X] give 0, so slot 0 is overwritten; slots [X] give 1, equal to the size, so the
		// address is appended.
		if (selectedPosition < mDeviceAddresses.size()) 
		{
			mDeviceAddresses.set(selectedPosition, device.getAddress()) ;
			mDeviceNames.set(selectedPosition, device.getName()) ;
		}
		else
		{
			mDeviceAddresses.add(device.getAddress()) ;
			mDeviceNames.add(device.getName()) ;
		}
		

		mCurrentClamp = new TableClamp() ;
		mCurrentClamp.setBluetoothNam(prefixName + clamp_Bluetooth_Name) ;
		mCurrentClamp.setFirwareVersion(firmwareVersionString);
		mCurrentClamp.setModalNumber(modelNumber);
		try
		{
			// The same serial bytes are parsed twice, as a signed int and as BCD; any exception
			// during a parse stores "0" for that form.
			mCurrentClamp.setSerial(String.valueOf(ModbusInterface_2.Modbus_ParseSignedIntFromRecord(serialNumberBytes, 0)));
		}
		catch (Exception e) 
		{
			mCurrentClamp.setSerial("0");
			e.printStackTrace() ;
		}
		try
		{
			mCurrentClamp.setSerialBCD(String.valueOf(ModbusInterface_2.Modbus_parseBCDIntFromrecord(serialNumberBytes, 0)));
		}
		catch (Exception e) 
		{
			mCurrentClamp.setSerialBCD("0");
			e.printStackTrace() ;
		}
		
		mCurrentClamp.setIntFirwareVersion(firmwareVersion) ;
		
		// Byte 0 becomes PCD and byte 1 becomes PLD, so at least two bytes are expected.
		if (clampHardwareVersion != null)
		{
			mCurrentClamp.setPLD(""+ (int)clampHardwareVersion[1]);
			mCurrentClamp.setPCD(""+ (int)clampHardwareVersion[0]);
		}

		// The state becomes connected only after every read above, so it stays STATE_CONNECTING
		// while the clamp is queried.
		setState(STATE_CONNECTED);

		Log.d(TAG, "device "+ device.getName() +" connected");
		
		
		// Marks the matching row connected and disables every other row; if the address is not in
		// the device list, the list is left alone.
		int dp =	mgetDeviceposition(device.getAddress()) ; // position of the device
		

		if(dp!=-1)
		{
			mdevicesArrayList.get(dp).setStatus(BluetoothAdapter.STATE_CONNECTED);
			mDisableRawDevicesNotConnected(dp);
		}

		Log.d(TAG, "beginBroadcast ");
		// Each callback gets the address; a RemoteException from one listener is printed and the
		// loop goes on to the rest.
		int N = mCallbacks.beginBroadcast() ;
		Log.d(TAG, "N: " + N);
		while(N > 0)
		{
			N-- ;
			try
			{
				Log.d(TAG, "getBroadcastItem ");
				mCallbacks.getBroadcastItem(N).notificationDeviceConnected(device.getAddress()); 
			}
			catch (RemoteException e) 
			{
				e.printStackTrace() ;

			}

		}
		mCallbacks.finishBroadcast() ;


	}


	/**
	 * Clears every slot, so isServiceStillConnected turns false. The socket is closed only when
	 * the state is connected. It ends by unregistering mReceiver, so it expects the receiver
	 * registered in onCreate to still be registered.
	 */
	public synchronized void stop() {
		cancelConnectingOperation(false) ;
		mDeviceNames.clear() ;
		mDeviceAddresses.clear() ;


		if (ModbusInterface_2.isInitialized())
		{
			try
			{
				ModbusInterface_2.StopModbus();
			}
			catch (Exception e) 
			{
				Log.e(TAG, "ModbusInterface.StopModbus failed" , e);
			}
		}
		if(mState == STATE_CONNECTED){
			try
			{
				m_socket.close();
			} 
			catch (IOException e)
			{
				Log.e(TAG,"m_socket.closes failed", e);
			}
		}

		setState(STATE_NONE);


		unregisterReceiver(mReceiver) ;

	}



	


	/**
	 * Cancel Connecting Operations
	 * @param notification
	 */
	public void cancelConnectingOperation(boolean notification)
	{

		// The address is captured before the cancel thread can null mConnectThread, so it is still
		// known for the status update and callbacks below.
		String connectingDeviceAddress = null ; 

		if(mConnectThread!=null)
			connectingDeviceAddress = mConnectThread.getConnectingDevice().getAddress() ;


		// The cancel runs on a separate thread; that thread closes the attempt's socket, which
		// makes the blocked connect() in run fail, and run sees isCanceled and returns without
		// reporting a failure.
		if (mState==STATE_CONNECTING) {
			if (mConnectThread!=null) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						mConnectThread.cancel(); // cancel connection thread
						mConnectThread = null ; 
					}
				}).start();

			}
		}

		// The state is rebuilt from the slot lists: STATE_CONNECTED if any other slot still holds
		// an address, otherwise STATE_NONE.
		if (isServiceStillConnected()==false) {
			setState(STATE_NONE); // no more device is still connected 
		} 
		else
		{
			// other device is still connected 
			setState(STATE_CONNECTED);
		}

		if(connectingDeviceAddress!=null)
		{

			int dp =	mgetDeviceposition(connectingDeviceAddress) ; // position of the device in the list
			if(dp!=-1) // the device is no longer connecting
				mdevicesArrayList.get(dp).setStatus(BluetoothAdapter.STATE_DISCONNECTED);
			// The notification flag decides only whether listeners hear
			// notifyCancelConnectionAttempt; the row status is reset either way.
			if(notification)
			{
				int N = mCallbacks.beginBroadcast() ;
				while(N > 0)
				{
					N-- ;
					try
					{
						mCallbacks.getBroadcastItem(N).notifyCancelConnectionAttempt(connectingDeviceAddress); 
					}
					catch (RemoteException e) 
					{
						e.printStackTrace() ;

					}

				}
				mCallbacks.finishBroadcast() ; 
			}

		}
	}

	/**
	 * Called after Modbus rejected the clamp or its version is below the minimum. The state is
	 * recomputed only if it is still connecting, then Modbus is stopped, the socket closed, the
	 * row marked disconnected and listeners told.
	 */
	private void clampFirmwareVersionNotcompatible(String deviceAddress)
	{
		Log.i(TAG,"*** firmwareNotcompatible ***");

		if (mState==STATE_CONNECTING) {
			if (isServiceStillConnected()==false) {
				setState(STATE_NONE);
			} else {


				Log.i(TAG, "Service is still connected to another device");
				setState(STATE_CONNECTED);
			}
		}
		
		if (ModbusInterface_2.isInitialized())
		{
			try
			{
				ModbusInterface_2.StopModbus();
			}
			catch (Exception e) 
			{
				Log.e(TAG, "ModbusInterface.StopModbus failed" , e);
			}
		}
		try
		{
			m_socket.close();
		} 
		catch (IOException e)
		{
			Log.e (TAG, "disconnect(), m_socket.close() failed", e);
		}

		if(deviceAddress!=null)
		{
			int dp =	mgetDeviceposition(deviceAddress);
			if(dp!=-1)
				mdevicesArrayList.get(dp).setStatus(BluetoothAdapter.STATE_DISCONNECTED);
		}


		int N = mCallbacks.beginBroadcast() ;
		while(N > 0)
		{
			N-- ;
			try
			{
				mCallbacks.getBroadcastItem(N).notifyClampFirmwareVersionNotcompatible(deviceAddress);
			}
			catch (RemoteException e) 
			{
				e.printStackTrace() ;
			}

		}
		mCallbacks.finishBroadcast() ;
	}

	/**
	 * Unlike the firmware path, it does not close any socket. deviceAddress may be null, as when
	 * connect is given no device; the row update is then skipped and listeners receive null.
	 */
	private void connectionFailed(String deviceAddress) {

		Log.i(TAG,"*** connectionFailed ***");

		if (mState==STATE_CONNECTING) {
			if (isServiceStillConnected()==false) {
				setState(STATE_NONE);
			} else {


				Log.i(TAG, "Service is still connected to another device");
				setState(STATE_CONNECTED);
			}
		}


		if(deviceAddress!=null)
		{
			int dp =	mgetDeviceposition(deviceAddress);
			if(dp!=-1)
				mdevicesArrayList.get(dp).setStatus(BluetoothAdapter.STATE_DISCONNECTED);
		}


		int N = mCallbacks.beginBroadcast() ;
		while(N > 0)
		{
			N-- ;
			try
			{
				mCallbacks.getBroadcastItem(N).notificationConnectionFailed(deviceAddress);
			} 
			catch (RemoteException e)
			{
				e.printStackTrace() ;
			}

		}
		mCallbacks.finishBroadcast() ;

	}
	/**
	 * Indicate that the connection was lost and notify the UI Activity.
	 */
	public static void connectionLost(BluetoothDevice device) {


		// Static, so it can be called from the receiver, disconnect and
		// Modbus_UploadAllRecordingZoneDone. Modbus stop and socket close always run and the slot
		// is freed, but clearing mDevice, the row update, pausing the recording task and the
		// callbacks happen only when the state was STATE_CONNECTED.
		Log.i(TAG,"*** connectionLost ***");

		Log.d(TAG, "Stop Modbus Interface");

		try
		{
			ModbusInterface_2.StopModbus();
		}
		catch (Exception e) 
		{
			Log.e(TAG, "ModbusInterface.StopModbus failed" , e);
		}
		try
		{
			Log.d(TAG, "connectionLost call m_socket.close()");
			if(m_socket!=null)
				m_socket.close();
		}
		catch (IOException e)
		{
			Log.e(TAG, "m_socket.close() failed", e);
		}

		if(device != null){

			int pos = getPositionIndexOfDevice(device) ;
			if(pos != -1)
			{
				mDeviceAddresses.set(pos, null) ;
				mDeviceNames.set(pos, null) ;
			}

		}
		else
			Log.d(TAG, "*** device null !!!!");





		// With other slots still occupied, the state stays STATE_CONNECTED.
		if (mState==STATE_CONNECTED) {

			if (isServiceStillConnected()==false) {
				setState(STATE_NONE);
			} else {

				Log.i(TAG, "Service is still connected to another device");
			}
			mDevice=null ;

			if(device!=null)
			{
				int dp =	mgetDeviceposition(device.getAddress()) ;

				if(dp!=-1)
				{
					mdevicesArrayList.get(dp).setStatus(BluetoothAdapter.STATE_DISCONNECTED);
					mEnableRawDevices() ;
				}
			}
			// A running campaign recording is paused rather than stopped when the clamp drops.
			if(CampaignRecordingTask.mCampaignRecordingTask!=null)
			{

				CampaignRecordingTask.mCampaignRecordingTask.Task_pause() ;
			}

			int N = mCallbacks.beginBroadcast() ;
			while(N > 0)
			{

				try
				{
					N-- ;
					Log.i(TAG, "call connection lost callback");
					if(device != null)
						mCallbacks.getBroadcastItem(N).notificationConnectionLost(device.getAddress()); 
					else
						mCallbacks.getBroadcastItem(N).notificationConnectionLost(null); 
				} 
				catch (RemoteException e)
				{
					e.printStackTrace() ;
				}

			}
			mCallbacks.finishBroadcast() ;
		}
	}






	/**
	 * This thread runs while attempting to make an outgoing  connection
	 * with a device. It runs straight through; the connection either
	 * succeeds or fails.
	 */
	private class ConnectThread extends Thread {
		
		/**
		 * Created in the constructor and closed by cancel() to unblock connect().
		 */
		private BluetoothSocket mmSocket;
		private final BluetoothDevice mmDevice;
		/**
		 * Slot index for the device, passed on to connected().
		 */
		private int selectedPosition ;
		/**
		 * Set by cancel() so run can tell a deliberate close from a real connect failure.
		 */
		private boolean isCanceled ;
		
		
		
		


		public ConnectThread(BluetoothDevice device, UUID uuid, int selectedPosition){

			mmDevice = device;
			this.selectedPosition = selectedPosition;
			BluetoothSocket tmp = null;
			try
			{
				// The socket is built by a reflective call to createRfcommSocket on channel 1. If
				// that throws, the error is logged and mmSocket stays null.
				Method m = mmDevice.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
				tmp = (BluetoothSocket)m.invoke(device, 1);
				
			}
			catch (Exception e1) {
				Log.e(TAG, "m.invoke failed" , e1);
			}
			mmSocket = tmp;
			isCanceled = false ;
		}




		/**
		 * On IOException, a cancelled attempt clears the flag and returns quietly; any other
		 * failure goes to connectionFailed.
		 */
		public void run(){

			Log.i(TAG, "BEGIN mConnectThread");

			try {
				// This is a blocking call and will only return on a

				// successful connection or an exception

				if (mmSocket !=null)
					mmSocket.connect();
	
			} 
			catch (IOException e) 
			{
				if(isCanceled)
				{
					isCanceled = false ;
					return;
				}
				Log.i(TAG, "BE2 :"+ e.toString());
				connectionFailed(mmDevice.getAddress());
				
				return;
			}

			// Reset the ConnectThread because we're done
			synchronized (CommunicationService.this) {
				// The attempt is cleared under the service lock before connected(), which is
				// synchronized on the same service.
				mConnectThread = null;
			}

			// Set up the Modbus session on the connected socket


			connected(mmSocket ,mmDevice, selectedPosition);



		}

		
		/**
		 * Reads the remote device from the socket, so it needs a non-null mmSocket.
		 */
		public BluetoothDevice getConnectingDevice()
		{
			return mmSocket.getRemoteDevice() ;
		}

		/**
		 * The flag is set before close() so that run, woken by the resulting IOException, sees it.
		 */
		public void cancel() {
			try 
			{
				isCanceled = true ;
				mmSocket.close();
			}
			catch (IOException e)
			{
				Log.e(TAG, "close() of connect socket failed", e);
			}
		}
	}




	/**
	 * Example: slots [null, X] return true, while an empty list or [null] returns false.
	 */
	public static boolean isServiceStillConnected()
	{
		for(int i = 0 ; i < mDeviceAddresses.size() ; i++)
		{
			if(mDeviceAddresses.get(i)!=null)
				return true ;
		}

		return false ;
	}
	
	/**
	 * A case-insensitive match that skips freed null slots. Example: slots [null, aa:bb] with
	 * device AA:BB return 1.
	 */
	public static int getPositionIndexOfDevice(BluetoothDevice device)
	{
		for(int i = 0 ; i < mDeviceAddresses.size() ; i++)
		{
			if(mDeviceAddresses.get(i)!=null)
			{
				if(mDeviceAddresses.get(i).equalsIgnoreCase(device.getAddress()))
					return i ;
			}
		}

		return -1 ;
	}
	
	/**
	 * The first freed slot is reused, otherwise the next index past the end. Example: [X, null, Y]
	 * gives 1 and [X, Y] gives 2.
	 */
	public int getAvailablePositionIndexForNewConnection(BluetoothDevice device)
	{
		for(int i = 0 ; i < mDeviceAddresses.size() ; i++)
		{
			if(mDeviceAddresses.get(i) == null)
				return i ;
		}

		return mDeviceAddresses.size() ;
	}

	
	
	

	/**
	 * Set in connected() from the model number and prepended to the clamp's name in mCurrentClamp.
	 */
	public		String		prefixName ;
	public static final String PREFIX_CLAMP_F607 ="F607_" ;
	public static final String PREFIX_CLAMP_F407 ="F407_" ;
	
	/**
	 * Compared with String.valueOf of the model number read over Modbus.
	 */
	public static final String REF_CLAMP_F607_ ="17" ;
	public static final String REF_CLAMP_F407_ ="16" ;
	public String clamp_Bluetooth_Name ;



	/**
	 * ACL disconnects count only when the service is connected and the address matches mDevice,
	 * ignoring case. Adapter turning off triggers BluetoothDeviceTurnedOff. Bond changes matter
	 * only for the device tracked in boundDevice.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {


		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				BluetoothDevice device;
				Log.i(TAG,"*** ACTION_ACL_DISCONNECTED ***");
				if(getmDevice() != null)
				{
					device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); // the device is now disconnected
					if (device!=null) {

						if  (mState== STATE_CONNECTED &&  getmDevice().getAddress().equalsIgnoreCase(device.getAddress())) {
							// la connection est perdu 
							connectionLost(device);

						} 
					}


				}
			} 
			else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
			{
				// Only STATE_TURNING_OFF is acted on; other adapter states are only logged.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				Log.d("STATE", "state=" +state);
				if(BluetoothAdapter.STATE_TURNING_OFF == state)
				{
					BluetoothDeviceTurnedOff() ;
				}
			}
			else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
			{	
				Log.i(TAG,"--- ACTION_BOND_STATE_CHANGED ---");

				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ; 
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) ; 
				int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1) ; 
				
				// STATE_NONE and STATE_BOND_NONE are both 0, so bond events are ignored unless a
				// pairing is being tracked.
				if(bond_state == STATE_NONE)
					return ;
	
				if(device == null)
					return ;
				if(bondState == -1)
					return ;
				
				String address = device.getAddress() ;
				
				if(address!=null)
				{

					if(boundDevice!=null)
					{
						if(boundDevice!=null)
						{

							if(address.equalsIgnoreCase(boundDevice.getAddress()))
							{
								Log.i(TAG,"*** Device Name " + device.getName() +"***");
								Log.i(TAG,"*** Device adresse  " + device.getAddress() +"***");
								Log.i(TAG,"*** bondState " + bondState +"***");


								// Bonding to bonded means pairing succeeded: tracking is cleared
								// and the same device is connected through the binder. Bonding to
								// none is reported as a failed connection.
								if(bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING)
								{
									Log.i(TAG,"*** previousBondState " + previousBondState +"***");
									 // Pairing finished 
									Log.i(TAG,"device is now paired try to connect it");
									try {
										boundDevice=null ;
										mBinder.connect(device) ;
										bond_state = STATE_NONE ;
										
									} catch (RemoteException e) {
										e.printStackTrace() ;
										bond_state = STATE_NONE ;
									}
								}

								else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDING)
								{
									// Pairing Failed 
									connectionFailed(device.getAddress()) ; // Connection request failed
									bond_state = STATE_NONE ;
								}


							}
						}

					}
				}

			}

		}
	};



	/**
	 * Created with no looper argument, so it runs on the thread that created the service.
	 * PAIRE_DEVICE waits 3000 ms and pairs only if bond_state is STATE_UNBONDING at that moment;
	 * CANCEL_BOND runs cancelBond.
	 */
	Handler mhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAIRE_DEVICE:

				final BluetoothDevice paireDevice = (BluetoothDevice) msg.obj ;

				mhandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						if(bond_state == STATE_UNBONDING)
						{
							paireDevice(paireDevice) ;
						}


					}
				}, 3000);
				break ;

			case CANCEL_BOND :
				BluetoothDevice device = (BluetoothDevice) msg.obj ;
				cancelBond(device)  ; 
				break ;

			default:
				break;
			}

		}
	} ;

	/**
	 * Device whose pairing result is awaited; matched in the receiver and in
	 * chechDeviceConnecting.
	 */
	BluetoothDevice boundDevice = null ;
	/**
	 * Holds 0, 1 or 2 as listed below; note that it is also compared with STATE_NONE, which has
	 * the same value 0.
	 */
	int bond_state = STATE_NONE ; // not boding
	public static final int STATE_BONDING = 1   ; // state bonding 
	public static final int STATE_UNBONDING = 2   ; // state unbonding 
	public static final int STATE_BOND_NONE = 0   ; // state none 
	
	
	/**
	 * what codes for mhandler; launchCancelBond sends CANCEL_BOND.
	 */
	static final int PAIRE_DEVICE = 0x37  ;
	static final int CANCEL_BOND = 0x38   ;

	private static final String TAG = CommunicationService.class.getSimpleName();
	private static final boolean D = false ;
	
	
	/**
	 * Compared numerically with the integer version read in connected(); 0x0206 is 518.
	 */
	public static final int MINIMUM_FIRMWARE_VERSION = 0x0206; 
	



	/**
	 * Calls the device's createBond by reflection. A normal return means the request was issued;
	 * the result arrives later as ACTION_BOND_STATE_CHANGED.
	 */
	public void paireDevice(BluetoothDevice device)

	{
		bond_state = STATE_BONDING  ;
		try {

			boundDevice = device ;
			Log.i(TAG,"Start Pairing...");
			Method m = device.getClass().getMethod("createBond", (Class[]) null);
			m.invoke(device, (Object[]) null);
			Log.i(TAG,"Pairing finished.");
		} 
		catch (Exception e)
		{

			Log.e(TAG, "Pairing failed ", e);

			// On an exception, failure is reported only if the device is neither bonded nor
			// bonding; otherwise the bond broadcast is still awaited.
			if( device.getBondState() != BluetoothDevice.BOND_BONDED && device.getBondState() != BluetoothDevice.BOND_BONDING)
			{

				int dp =	mgetDeviceposition(device.getAddress()) ;

				if(dp!=-1)
					mdevicesArrayList.get(dp).setStatus(BluetoothAdapter.STATE_DISCONNECTED);
				
				boundDevice = null ;
				connectionFailed(device.getAddress()) ; // Connection request failed
			}

		}


	}

	/*
	 * cancelbond Process
	 */
	
	private void cancelBond(final BluetoothDevice device)
	{
		try
		{
			// Calls the device's cancelBondProcess by reflection. The tracking reset, row update
			// and notifications run only if the invocation does not throw; any exception is only
			// logged.
			Method m = device.getClass().getMethod("cancelBondProcess", (Class[]) null);
			m.invoke(device, (Object[]) null);
			Log.i(TAG,"cancelBond done");
			
			
			bond_state = STATE_NONE ; 
			boundDevice = null ;
			
			int dp =	mgetDeviceposition(device.getAddress()) ;

			if(dp!=-1)
			{
				mdevicesArrayList.get(dp).setStatus(BluetoothAdapter.STATE_DISCONNECTED);
				mEnableRawDevices() ;
			}
			
			int N = mCallbacks.beginBroadcast() ;
			while(N > 0)
			{
				N-- ;
				try
				{
					Log.i(TAG, "call notifyCancelConnectionAttempt callback");
					mCallbacks.getBroadcastItem(N).notifyCancelConnectionAttempt(device.getAddress()); 
				}
				catch (RemoteException e) 
				{
					e.printStackTrace() ;
	
				}
	
			}
			mCallbacks.finishBroadcast() ; 
			
			
		}
		catch (Exception e)
		{
			Log.w(TAG, "cancelBond failed !!!");
			e.printStackTrace() ;
		}
	}


	/*
	 * Service Interface
	 */
	public final ICommunicationService.Stub mBinder = new ICommunicationService.Stub() {
		/*
		 * register CallBack
		 */
		public void registerCallBack(ICommunicationServiceCallBack cb) throws RemoteException {
			// Null callbacks are ignored; RemoteCallbackList also drops listeners whose process
			// dies.
			if(cb !=null) 
			{
				Log.i(TAG,"registerCallBack");
				mCallbacks.register(cb);
			}
		}
		/*
		 * unregister Call Back
		 */
		public void unregisterCallBack(ICommunicationServiceCallBack cb) throws RemoteException {
			if(cb !=null) 
			{
				Log.i(TAG,"unregisterCallBack") ;
				mCallbacks.unregister(cb);
			}
		}


		/*
		 * Connect to Bluetooth Clamp
		 */
		@Override
		public synchronized void connect(BluetoothDevice device) throws RemoteException {
			
			// A device already in a slot is only logged. A null device is reported through
			// connectionFailed(null) before any slot is chosen.
			if (getPositionIndexOfDevice(device) == -1) // that's mean it's not yet connected
			{
				if(device == null)
				{
					connectionFailed(null);
					return ;
				}

				int selectedPosition = getAvailablePositionIndexForNewConnection(device);

				// Cancel any thread currently running a connection
				if (mState==STATE_CONNECTING) 
				{
					if (mConnectThread!=null)
					{
						// The old thread is kept in a local, and mConnectThread is nulled only if
						// it still refers to it, so a new attempt assigned below is not wiped.
						final ConnectThread previousConnectThread = mConnectThread;
						Thread th = new Thread(new Runnable() 
						{
							public void run() 
							{
								previousConnectThread.cancel();
								if (mConnectThread==previousConnectThread)
									mConnectThread=null;
							}
						});
						th.start();
					}
				}

				
				// The Modbus session is stopped before a new attempt; connected() then starts a
				// new one on the new socket.
				if (ModbusInterface_2.isInitialized())
				{
					try
					{
						ModbusInterface_2.StopModbus();
					}
					catch (Exception e) 
					{
						Log.e(TAG, "ModbusInterface.StopModbus failed" , e);
					}
				}
	

				try {
					// Start the thread to connect with
					mConnectThread = new ConnectThread(device, MY_UUID, (int) selectedPosition);
					// STATE_CONNECTING is set before start() so the thread's failure and success
					// paths find the connecting state.
					setState(STATE_CONNECTING);
					mConnectThread.start();
				} catch (Exception e) {
				}

			}
			else
			{
				Log.d(TAG, "device Already Connected !!!");
			}

		}

		
		@Override
		public synchronized void disconnect(BluetoothDevice device) throws RemoteException {

			// Only a device held in a slot is handled; after closing the socket, connectionLost
			// frees the slot and notifies listeners.
			if(getPositionIndexOfDevice(device) != -1) 
			{
				if (ModbusInterface_2.isInitialized())
				{
					try
					{
						ModbusInterface_2.StopModbus();
					}
					catch (Exception e) 
					{
						Log.e(TAG, "ModbusInterface.StopModbus failed" , e);
					}
				}
				
				
				try
				{
					m_socket.close();
				}
				catch (IOException e)
				{
					Log.e(TAG, "disconnect(), m_socket.close() failed", e);
				}
				if(device!=null)
					connectionLost(device);

			}
			else
			{
				Log.d(TAG, "this device is not connected !!!");
			}



		}







		public List<Device> getmdevicesArrayList() throws RemoteException
		{
			Log.d(TAG, "Enter  getmdevicesArrayList");

			return mdevicesArrayList ; 
		}

		// Installs the list that every position lookup and enable helper scans.
		public void setmdevicesArrayList(List<Device> mdevicesArrayList) throws RemoteException
		{
			Log.d(TAG, "Enter  setmdevicesArrayList");
			CommunicationService.mdevicesArrayList = mdevicesArrayList ;
		}

		@Override
		public int getServiceState() throws RemoteException {
			return mState;
		}

		@Override
		public boolean isDeviceConnected(BluetoothDevice device) throws RemoteException {
			return chechDeviceConnected(device);
		}

		@Override
		public boolean isDeviceConnecting(BluetoothDevice device) throws RemoteException {
			return chechDeviceConnecting(device);
		}

		@Override
		public void cancelConnectingThread(boolean notification) throws RemoteException {
			cancelConnectingOperation(notification);
			
		}


		@Override
		public int getDeviceposition(String address) throws RemoteException {
			return mgetDeviceposition(address);
		}

		@Override
		public void setBluetoothName(String name) throws RemoteException 
		{
			// Each request below posts a message to communication_handler and returns at once; the
			// number is the request code, and the object, if any, is its argument.
			communication_handler.sendMessage(Message.obtain(null, 0, name));
		}
		
		@Override
		public void getFirmwareVersion() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 1));
		}

		@Override
		public void startRealTimeMeasurement(int module) throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 2, module));
		}

		@Override
		public void stopRealTimeMeasurement() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 3));
		}
		
		
		@Override
		public void getBleutoothName() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 4));		
		}

		@Override
		public void getModelNumber() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 5));		
		}
		
		
		@Override
		public void getConfiguration() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 6));		
		}

		
		
		@Override
		public void getSerialNumber() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 7));		
		}
		@Override
		public void getCalibrationDate() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 8));		
		}
		@Override
		public void getFabricationDate() throws RemoteException 
		{
		}
		

		@Override
		public void getRecordsNumber() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 11));		
		}
		

		@Override
		public void getPresentRecord() throws RemoteException 
		{
			communication_handler.sendMessage(Message.obtain(null, 12));		
		}
		// Both values are filled in by connected(); before a first connection they may be null.
		@Override
		public String getClamp_Bluetooth_Name() throws RemoteException {

			return clamp_Bluetooth_Name ;
		}
		@Override
		public String getPrefixName() throws RemoteException {
			return prefixName ;
		}
		@Override
		public void getAllConfiguration() throws RemoteException
		{
			communication_handler.sendMessage(Message.obtain(null, 27));
		}
		
		
		@Override
		public void setAllConfiguration(ClampConfiguration clampConfig)throws RemoteException
		{
			communication_handler.sendMessage(Message.obtain(null, 28, clampConfig));
		}
		
		@Override
		public void eraseMemory() throws RemoteException
		{
			communication_handler.sendMessage(Message.obtain(null, 29));
		}
		
		@Override
		public void uploadAllRecordingZone() throws RemoteException
		{
			communication_handler.sendMessage(Message.obtain(null, 30));
		}
		
		@Override
		public void prepareConnection(BluetoothDevice device) throws RemoteException
		{
			launchPrepareConnection(device);
		}
		// Exposes bond_state; setting STATE_UNBONDING through the setter below is what lets a
		// queued PAIRE_DEVICE call paireDevice.
		@Override
		public int getServiceBondState() throws RemoteException
		{
			return bond_state ;
		}
		@Override
		public void setServiceBondState(int bondstate) throws RemoteException
		{
			bond_state = bondstate ;
		}
		@Override
		public void launchCancelBond(BluetoothDevice device) throws RemoteException 
		{
			// Posted to mhandler so cancelBond runs on the handler's thread instead of the binder
			// thread.
			mhandler.sendMessage(Message.obtain(null, CANCEL_BOND,device));

		}
		

		
	};

	
	
	
	/**
	 * 
	 * 
	 * 
	 * chech Device is connected
	 * @param device
	 * @return
	 */
	
	public boolean chechDeviceConnected(BluetoothDevice device)
	{
		
		
		// Only the last connected device in mDevice counts, compared by address ignoring case,
		// even if other slots are filled.
		if(getmDevice() != null)
		{
			if  (getmDevice().getAddress().equalsIgnoreCase(device.getAddress())) {
				return true ;
			}
			else
				return false ;
		}
		else
			return false ; 

	}
	
	
	
	/**
	 * 
	 * 
	 * 
	 * 
	 * check If Device in Connecting  State
	 * 
	 * 
	 * @param device
	 * @return
	 */
	
	public boolean chechDeviceConnecting(BluetoothDevice device)
	{
           
        // While connecting, the device is compared with the pending thread's socket device.
        // Otherwise it returns true only for the device tracked in boundDevice while bond_state is
        // non-zero.
        if(mState == STATE_CONNECTING)
        {
		if(mConnectThread!=null)
		{	
			String connectingDeviceAddress = mConnectThread.getConnectingDevice().getAddress() ;
			
			if(connectingDeviceAddress!=null)
			{
				if  (connectingDeviceAddress.equalsIgnoreCase(device.getAddress())) {
					return true ;
				}
				else
					return false ;
			}
			else
				return false ; 
		}
        }
        else
        {
        	if(bond_state != STATE_BOND_NONE)
        	{
        		if(boundDevice != null)
        		{
        			
        			if(boundDevice.getAddress().equalsIgnoreCase(device.getAddress()))
        				return true ; 
        		}
        	}
        }
        
        return false ;
		
	}
	
	
	
	public void BluetoothDeviceTurnedOff()
	{
		// Like connectionLost, but the row reset and both notifications do not depend on the state
		// being STATE_CONNECTED, and mDevice is kept.
		BluetoothDevice device = getmDevice() ;
		
		Log.i(TAG,"*** BluetoothDeviceTurnedOff ***");
		
		Log.d(TAG, "Stop Modbus Interface");

		try
		{
			ModbusInterface_2.StopModbus();
		}
		catch (Exception e) 
		{
			Log.e(TAG, "ModbusInterface.StopModbus failed" , e);
		}
		try
		{
			Log.d(TAG, "BluetoothDeviceTurnedOff call m_socket.close()");
			if(m_socket!=null)
				m_socket.close();
		}
		catch (IOException e)
		{
			Log.e(TAG, "m_socket.close() failed", e);
		}
		
		
		if(device != null){

			int pos = getPositionIndexOfDevice(device) ;
			if(pos != -1)
			{
				mDeviceAddresses.set(pos, null) ;
				mDeviceNames.set(pos, null) ;
			}

		}
		else
			Log.d(TAG, "*** device null !!!!");
		
		
		
		
		
		
		
		// Rows are re-enabled so the list can be used again after the adapter comes back.
		if(device != null)
		{
			int dp =	mgetDeviceposition(device.getAddress()) ;
			if(dp!=-1)
			{
				mdevicesArrayList.get(dp).setStatus(BluetoothAdapter.STATE_DISCONNECTED);
				mEnableRawDevices() ;
			}
		}
		
		if (mState==STATE_CONNECTED) 
		{

			if (isServiceStillConnected()==false) 
			{
				setState(STATE_NONE);
			} 
			else 
			{
				Log.i(TAG, "Service is still connected to another device");
			}
			
		}


		
		
		// The count is kept so the second loop can walk the same listeners again within one
		// broadcast session: first a connection-lost call, then a Bluetooth-off call to each.
		int callbackCount = mCallbacks.beginBroadcast() ;
		int N = callbackCount ;
		while(N > 0)
		{
			
			try
			{
				N-- ;
				Log.i(TAG, "call connection lost callback");
				if(device != null) 
					mCallbacks.getBroadcastItem(N).notificationConnectionLost(device.getAddress()); 
				else
					mCallbacks.getBroadcastItem(N).notificationConnectionLost(null); 
			} 
			catch (RemoteException e)
			{
				e.printStackTrace() ;
			}

		}
		
		N = callbackCount ;
		while(N > 0) 
		{

			try
			{
				N-- ;
				Log.i(TAG, "call notificationBluetoothTurnedOFF callback");
				
				mCallbacks.getBroadcastItem(N).notificationBluetoothTurnedOFF(); 
			} 
			catch (RemoteException e)
			{
				e.printStackTrace() ;
			}

		}
		mCallbacks.finishBroadcast() ;
	}
	

	private void launchPrepareConnection(BluetoothDevice device)
	{
		// Unbonded devices are paired first, and bonded ones are connected at once. A device still
		// bonding is only tracked, and the receiver connects it when bonding completes.
		if(device.getBondState() == BluetoothDevice.BOND_NONE)
		{
			Log.i(TAG, "Device not paired try bound it");
			paireDevice(device);	
		}
		
		else if(device.getBondState() == BluetoothDevice.BOND_BONDED)
		{
			Log.i(TAG, "Device is bounded => try to connect it");
			try
			{
				
				boundDevice = null ;
				mBinder.connect(device);
				bond_state = STATE_NONE ;
			}
			catch (RemoteException e) 
			{
				e.printStackTrace();
			}
		}
		
		else
		{
			Log.i(TAG, "Device is bounding");
			bond_state = STATE_BONDING ;
			boundDevice = device ;  
			

		}
	}


	public static BluetoothDevice getmDevice() {
		return mDevice;
	}


	private void setmDevice(BluetoothDevice m_deviceConnected) {
		// Looks the device up again on the default adapter by address; a null argument only logs
		// and leaves mDevice unchanged.
		if(m_deviceConnected!=null)
			this.mDevice=BluetoothAdapter.getDefaultAdapter().getRemoteDevice(m_deviceConnected.getAddress());
		else
			Log.e(TAG, "Failed to copy BluetoothDevice, null value");
			
	}
	
	
	public static void Modbus_RealTimeMeasurementDone()
	{
		// A read failure or an invalid record ends here with no broadcast. A valid record goes to
		// a running campaign task and then to every listener.
		Record record = null ;
		try
		{
			record = ModbusInterface_2.Modbus_GetPesentRecord();
		}
		catch (Exception e) 
		{
			Log.e(TAG, " Modbus_GetPesentRecord Failed " , e);
		}
		
		if(record == null || record.isRecordValid() == false)
			return ;
		
		
		if(CampaignRecordingTask.mCampaignRecordingTask!=null)
		{
			CampaignRecordingTask.setmCurrentRecord(record);
		}
		
		int N = mCallbacks.beginBroadcast() ;
		while(N > 0)
		{
			try
			{
				N-- ;
				Log.i(TAG, "call realTimeMeasurementReceived callback");
				mCallbacks.getBroadcastItem(N).realTimeMeasurementReceived(record); 
			} 
			catch (RemoteException e)
			{
				Log.e(TAG, "Failed to broadcast realTimeMeasurementReceived " , e);
			}
		}
		mCallbacks.finishBroadcast() ;	
			
	}

	/**
	 * A null zone is taken as a broken link and handled as a lost connection of mDevice; otherwise
	 * listeners receive the zone.
	 */
	public static void Modbus_UploadAllRecordingZoneDone(RecordingZone recordingZone) 
	{
		if(recordingZone != null)
		{
			int N = mCallbacks.beginBroadcast() ;
			while(N > 0)
			{
				try
				{
					N-- ;
					Log.i(TAG, "call UploadingClampCampaignsDone callback");
					mCallbacks.getBroadcastItem(N).UploadingClampCampaignsDone(recordingZone); 
				} 
				catch (RemoteException e)
				{
					Log.e(TAG, "Failed to broadcast UploadingClampCampaignsDone " , e);
				}
			}
			mCallbacks.finishBroadcast() ;	
		}
		
		else
		{
			Log.e(TAG, " Modbus_UploadAllRecordingZoneDone Failed ");
			connectionLost(getmDevice());
			
			
		}
	}


	public static TableClamp getmCurrentClamp() {
		return mCurrentClamp;
	}


	
}
