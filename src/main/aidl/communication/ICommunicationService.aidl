package communication;

import android.bluetooth.BluetoothDevice;
import communication.ClampConfiguration;
import communication.Device;
import communication.ICommunicationServiceCallBack;

/** What the screens ask of CommunicationService (its Stub is CommunicationService.mBinder). */
interface ICommunicationService {
    void registerCallBack(ICommunicationServiceCallBack cb);
    void unregisterCallBack(ICommunicationServiceCallBack cb);
    void connect(in BluetoothDevice device);
    void disconnect(in BluetoothDevice device);
    List<Device> getmdevicesArrayList();
    void setmdevicesArrayList(in List<Device> mdevicesArrayList);
    int getServiceState();
    boolean isDeviceConnected(in BluetoothDevice device);
    boolean isDeviceConnecting(in BluetoothDevice device);
    void cancelConnectingThread(boolean notification);
    int getDeviceposition(String address);
    void setBluetoothName(String name);
    void getFirmwareVersion();
    void startRealTimeMeasurement(int module);
    void stopRealTimeMeasurement();
    void getBleutoothName();
    void getModelNumber();
    void getConfiguration();
    void getSerialNumber();
    void getCalibrationDate();
    void getFabricationDate();
    void getRecordsNumber();
    void getPresentRecord();
    String getClamp_Bluetooth_Name();
    String getPrefixName();
    void getAllConfiguration();
    void setAllConfiguration(in ClampConfiguration clampConfig);
    void eraseMemory();
    void uploadAllRecordingZone();
    void prepareConnection(in BluetoothDevice device);
    int getServiceBondState();
    void setServiceBondState(int bondstate);
    void launchCancelBond(in BluetoothDevice device);
}
