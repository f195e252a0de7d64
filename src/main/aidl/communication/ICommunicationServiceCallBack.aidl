package communication;

import communication.ClampConfiguration;
import communication.ConfigMisc;
import communication.Record;
import communication.RecordingZone;

/** What CommunicationService reports to each registered screen (InstanceCommunicationCallBack). */
interface ICommunicationServiceCallBack {
    void recordsNumberReceived(int recordsNumber);
    void realTimeMeasurementReceived(in Record record);
    void calibrationDateReceived(long calibrationDate);
    void fabricationDateReceived(int fabricationDate);
    void FirmwareVersionReceived(String firmwareVersion);
    void PresentRecordReceived(in Record pesentRecord);
    void ClampConfigurationRegistersReceived(in ClampConfiguration clampConfiguration);
    void MemoryErased();
    void AllConfigSet();
    void BleutoothNameReceived(String mBluetoothDeviceName);
    void UploadingClampCampaignsDone(in RecordingZone recordingZone);
    void ModelNumberReceived(int modelNumber);
    void serialNumberReceived(int serialNumber);
    void notifyClampFirmwareVersionNotcompatible(String firmwareVersion);
    void notificationDeviceConnected(String deviceName);
    void notificationConnectionLost(String deviceName);
    void notificationConnectionFailed(String deviceName);
    void BCDSerialNumberReceived(int serialNumber);
    void BluetoothNameSet(String deviceName);
    void configurationReceived(in ConfigMisc configMisc);
    void notificationBluetoothTurnedOFF();
    void notifyCancelConnectionAttempt(String devName);
}
