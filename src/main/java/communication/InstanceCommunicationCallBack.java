/*
 * Gives a do-nothing implementation of ICommunicationServiceCallBack on top of android.os.Binder.
 * Every callback for clamp data, connection and configuration events is accepted and ignored. A
 * subclass can override just the events it cares about and inherit empty handling for the rest.
 */
package communication;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Because the class extends Binder and also implements the callback interface, one object serves
 * as both the callback and its binder.
 */
public class InstanceCommunicationCallBack extends Binder implements ICommunicationServiceCallBack {

	/**
	 * Every method body is empty, so none of the declared RemoteExceptions is ever thrown from
	 * this class itself.
	 */
	@Override
	public void recordsNumberReceived(int recordsNumber)
			throws RemoteException {
	}

	@Override
	public void realTimeMeasurementReceived(Record record)
			throws RemoteException {
	}

	@Override
	public void calibrationDateReceived(long calibrationDate)
			throws RemoteException {
	}

	@Override
	public void fabricationDateReceived(int fabricationDate)
			throws RemoteException {
	}

	@Override
	public void FirmwareVersionReceived(String firmwareVersion)
			throws RemoteException {
	}

	@Override
	public void PresentRecordReceived(Record pesentRecord)
			throws RemoteException {
	}

	@Override
	public void ClampConfigurationRegistersReceived(
			ClampConfiguration clampConfiguration) throws RemoteException {
	}

	@Override
	public void MemoryErased() throws RemoteException {
	}

	@Override
	public void AllConfigSet() throws RemoteException {
	}

	@Override
	public void BleutoothNameReceived(String mBluetoothDeviceName)
			throws RemoteException {
	}

	@Override
	public void UploadingClampCampaignsDone(RecordingZone recordingZone)
			throws RemoteException {
	}

	@Override
	public void ModelNumberReceived(int modelNumber)
			throws RemoteException {
	}

	@Override
	public void serialNumberReceived(int serialNumber)
			throws RemoteException {
	}
	
	@Override
	public void notifyClampFirmwareVersionNotcompatible(String firmwareVersion)
			throws RemoteException {
	}
	
	@Override
	public IBinder asBinder() {
		// Returning the instance itself means the IBinder handed out is this same Binder subclass,
		// not a separate object.
		return this;
	}

	@Override
	public void notificationDeviceConnected(String deviceName)
			throws RemoteException {
	}

	@Override
	public void notificationConnectionLost(String deviceName)
			throws RemoteException {
	}
	
	@Override
	public void notificationConnectionFailed(String deviceName)
			throws RemoteException {
	}
	
	@Override
	public void BCDSerialNumberReceived(int serialNumber)
			throws RemoteException {
	}
	
	@Override
	public void BluetoothNameSet(String deviceName)
			throws RemoteException {
	}
	
	@Override
	public void configurationReceived(ConfigMisc configMisc)
			throws RemoteException {
	}
	
	@Override
	public void notificationBluetoothTurnedOFF() throws RemoteException {
	}
	
	@Override
	public void notifyCancelConnectionAttempt(String devName)
			throws RemoteException {
	}
}
