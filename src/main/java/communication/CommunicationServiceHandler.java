/*
 * Turns numbered requests into calls on the clamp's Modbus interface (ModbusInterface_2) and
 * reports the results to registered remote callbacks. handleMessage picks a private method from
 * msg.what, and some requests read their argument from msg.obj. Each method does one Modbus read
 * or write and then, on success, walks CommunicationService.mCallbacks between beginBroadcast and
 * finishBroadcast to deliver the value. Most methods report a Modbus exception through
 * CommunicationService.connectionLost for the current device and return without broadcasting. The
 * state shared across methods is the broadcastCount field, the static callback list and the
 * current clamp record kept on CommunicationService.
 */
package communication;

import ModbusInterface.ErrorResponseException;
import ModbusInterface.ModbusTransportException;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.nordaDex.database.BDDManager;

/**
 * A Handler subclass, so every request runs on the thread of the Looper it is bound to, one
 * message at a time. Each Modbus call therefore blocks later messages until it returns.
 */
public class CommunicationServiceHandler extends Handler {

    /**
     * Tag used by every log call in this handler.
     */
    public final static  String TAG = "ServiceCommunicationHandler";

    /**
     * Request codes matched against Message.what in handleMessage. Senders must use these values,
     * and each code must stay unique so the switch stays unambiguous.
     */
    static final int MSG_SET_BLUETOOTH_NAME = 0 ;
    static final int MSG_GET_FIRMWARE_VERSION = 1;
    static final int MSG_START_REAL_TIME_MEASUREMENT = 2 ;
    static final int MSG_STOP_REAL_TIME_MEASUREMENT = 3;
    static final int MSG_GET_BLEUTOOTH_NAME = 4 ;
    static final int MSG_GET_MODEL_NUMBER = 5 ;
    static final int MSG_GET_CONFIGURATION = 6 ;
    static final int MSG_GET_GET_SERIAL_NUMBER = 7 ;
    static final int MSG_GET_CALIBRATION_DATE = 8 ;
    static final int MSG_GET_CURRENT_DATE = 9 ;
    static final int MSG_SYNCHRONIZE_TIME_AND_DATE = 10 ;
    static final int MSG_GET_RECORDS_NUMBER = 11 ;
    static final int MSG_GET_PRESENT_RECORD = 12 ;
    static final int MSG_GET_ALARM_I = 13 ;
    static final int MSG_GET_ALARM_Z = 14 ;
    static final int MSG_GET_ALARM_U = 15 ;
    static final int MSG_GET_ALARM_LOOP = 16 ;
    static final int MSG_SET_Z_FREQUENCY = 17 ;
    static final int MSG_GET_Z_FREQUENCY = 18 ;
    static final int MSG_SET_BUZZER = 19 ;
    static final int MSG_SET_AUTO_STOP = 20 ;
    static final int MSG_SET_PREHOLD = 21 ;
    static final int MSG_SET_TIME_FORMAT = 22 ;
    static final int MSG_CHANGE_DISPLAY_MODE = 23 ;
    static final int MSG_SET_ALARMI = 24 ;
    static final int MSG_SET_ALARMZ = 25 ;
    static final int MSG_SET_ALARMU = 26 ;
    static final int MSG_GET_ALL_CONFIG = 27 ;
    static final int MSG_SET_ALL_CONFIG = 28 ;
    static final int MSG_ERASE_MEMORY = 29 ;
    static final int MSG_UPLOAD_ALL_RECORDING_ZONE = 30 ;



    /**
     * Countdown index shared by every broadcast loop. Each beginBroadcast call resets it, so it
     * holds no state between requests, and it is only safe because handleMessage runs requests one
     * at a time on a single thread.
     */
    int broadcastCount = 0 ;

    /**
     * Dispatches on msg.what only. Each handler method reads msg.obj itself, and only the
     * set-name, start-measurement and set-all-config requests pass the message on.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_SET_BLUETOOTH_NAME:
                setBluetoothName(msg);
                break;
            case MSG_GET_FIRMWARE_VERSION:
                getFiremwareVersion();
                break;
            // msg.obj must print as an integer, because startRealTimeMeasurement parses its
            // toString() value.
            case MSG_START_REAL_TIME_MEASUREMENT:
                startRealTimeMeasurement(msg);
                break;
            case MSG_STOP_REAL_TIME_MEASUREMENT:
                stopRealTimeMeasurement();
                break;
            case MSG_GET_BLEUTOOTH_NAME:
                getBluetoothName();
                break;
            case MSG_GET_MODEL_NUMBER:
                getModelNumber();
                break;
            case MSG_GET_CONFIGURATION:
                getClampConfigurationRegisters();
                break;
            case MSG_GET_GET_SERIAL_NUMBER:
                getSerialNumber();
                break;
            case MSG_GET_CALIBRATION_DATE:
                getCalibrationDate();
                break;
            case MSG_GET_CURRENT_DATE:

                break;
            case MSG_SYNCHRONIZE_TIME_AND_DATE:

                break;
            case MSG_GET_RECORDS_NUMBER:
                getRecordsNumber();
                break;
            case MSG_GET_PRESENT_RECORD:
                getPresentRecord();
                break;
            // One request here produces up to four separate callbacks, one per read that succeeds.
            case MSG_GET_ALL_CONFIG:
                getAllConfig();
                break;
            case MSG_SET_ALL_CONFIG:
                setAllConfig(msg);
                break;
            case MSG_ERASE_MEMORY:

                eraseMemory();
                break;
            case MSG_UPLOAD_ALL_RECORDING_ZONE:

                uploadAllRecordingZone();

                break;
            // Any what value without a case above is logged and otherwise ignored.
            default:
                Log.i(TAG,"case default");
                break;
        }

    }

    /**
     *  Modbus : Modbus_SetBluetoothNameSuffixe  and  Modbus_GetBluetoothNameSuffixe
     *  Callback   : BluetoothNameSet
     */
    private void setBluetoothName(Message msg) {
        // Writes the new name suffix, reads it back from the device and, when the read-back
        // succeeds, stores it on the current clamp and in the database before broadcasting it.
        Log.i(TAG,"case MSG_SET_BLUETOOTH_NAME");
        // msg.obj must be non-null; its toString() value is the suffix sent to the device.
        String newName = msg.obj.toString();
        String BluetoothName = null;

        try {
            // When the interface is not initialized, neither the write nor the read runs,
            // BluetoothName stays null and nothing is stored or broadcast.
            if(ModbusInterface_2.isInitialized()) {
               ModbusInterface_2.Modbus_SetBluetoothNameSuffixe(newName);
            }
        } catch (Exception e) {
            Log.e(TAG, " Modbus_SetBluetoothNameSuffixe Failed ", e);
            // A failed write ends the request here, so the read-back and broadcast are skipped.
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        try {
            if(ModbusInterface_2.isInitialized()) {
                // The suffix is read back rather than reusing newName, so the stored and broadcast
                // value is whatever the device actually holds.
                BluetoothName = ModbusInterface_2.Modbus_GetBluetoothNameSuffixe();
             }
        } catch (Exception e) {
            Log.e(TAG, " Modbus_GetBluetoothNameSuffixe Failed ", e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        if (BluetoothName != null) {
            if(communication.CommunicationService.mCurrentClamp != null){
                String temp = "" ;
                // The prefix comes from the clamp's model number. For example, model "16" with
                // suffix "ABC" stores "F407_ABC", model "17" stores "F607_ABC", and any other
                // model stores "ABC" with no prefix.
                if(communication.CommunicationService.mCurrentClamp.getModalNumber().equals("16")){
                    temp = "F407_";
                }else if (communication.CommunicationService.mCurrentClamp.getModalNumber().equals("17")){
                    temp = "F607_";
                }
                communication.CommunicationService.mCurrentClamp.setBluetoothNam(temp+BluetoothName);
                // The database row is keyed by the clamp's serial, and it receives the same
                // prefixed name as the in-memory clamp.
                BDDManager.BDDManager_UpdateBluetoothName(temp+BluetoothName, communication.CommunicationService.mCurrentClamp.getSerial());
            }
            // The count is the number of callbacks registered at this moment. getBroadcastItem is
            // only valid for indexes 0 to count-1 until finishBroadcast is called.
            broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
            if (broadcastCount > 0) {
                // in every case : finish with the done
                while (broadcastCount > 0) {
                    // Decrementing before use walks the indexes from count-1 down to 0. With three
                    // callbacks the calls go to 2, 1 and 0.
                    broadcastCount--;
                    try {
                        Log.i(TAG, "call BluetoothNameSet");
                        // Callbacks get the bare suffix, without the model prefix stored on the
                        // clamp.
                        communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).BluetoothNameSet(BluetoothName);
                    } catch (RemoteException e) {
                        Log.e(TAG, " Broadcast  BluetoothNameSet Failed ", e);
                    }
                }
            }
            // Called even when no callbacks were registered, so every beginBroadcast is paired
            // with a finishBroadcast.
            communication.CommunicationService.mCallbacks.finishBroadcast();
        }
    }

    /**
     *  Modbus : Modbus_GetFirmwareVersion
     *  Callback   : FirmwareVersionReceived
     */
    private void getFiremwareVersion() {
        // Unlike the setters, this read does not check isInitialized first; any exception from the
        // call is treated as a lost connection.
        Log.i(TAG,"case MSG_GET_FIRMWARE_VERSION");
        String version = null ;

        try {
            version =  ModbusInterface_2.Modbus_GetFirmwareVersion();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetFirmwareVersion Failed ",e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        // Only a non-null version is broadcast, so a null result reaches no callback and is not
        // reported as an error.
        if(version != null){

            broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
            if(broadcastCount >0){
                while (broadcastCount > 0){
                    broadcastCount--;
                    try {
                        Log.i(TAG,"call FirmwareVersionReceived");
                        communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).FirmwareVersionReceived(version);
                    } catch (RemoteException e) {
                        Log.e(TAG," Broadcast  FirmwareVersionReceived Failed ", e);
                    }
                }
            }
            communication.CommunicationService.mCallbacks.finishBroadcast();
        }
    }

    /**
     *  Modbus : Modbus_startRealTimeMeasurement()
     *  Callback   : _
     */
    private void startRealTimeMeasurement(Message msg) {
        Log.i(TAG,"case MSG_START_REAL_TIME_MEASUREMENT");
        // Parsing happens outside the try, so a value that is not an integer throws from
        // handleMessage instead of being logged here.
        int testOption = Integer.parseInt(msg.obj.toString());
        try {
            ModbusInterface_2.Modbus_startRealTimeMeasurement(testOption);
        } catch (Exception e) {
            // A failed start is only logged. No connection-lost report and no callback follow.
            Log.e(TAG," Modbus_startRealTimeMeasurement Failed ",e);
        }
    }

    /**
     *  Modbus : Modbus_stopRealTimeMeasurement()
     *  Callback   : _
     */
    private void stopRealTimeMeasurement() {
        Log.i(TAG,"case MSG_STOP_REAL_TIME_MEASUREMENT");
        try {
            ModbusInterface_2.Modbus_stopRealTimeMeasurement();
        } catch (Exception e) {
            Log.e(TAG," Modbus_stopRealTimeMeasurement Failed ",e);
        }
    }

    /**
     *  Modbus :   Modbus_GetBluetoothNameSuffixe()
     *  Callback   : BleutoothNameReceived
     */
    private void getBluetoothName() {
        // Reads the current suffix without writing it. It reports nothing to the callbacks and
        // does not call connectionLost on failure.
        Log.i(TAG,"case MSG_GET_BLEUTOOTH_NAME");
        String BluetoothName = null ;

        try {
            // The bare suffix is broadcast as read, without the model prefix that setBluetoothName
            // adds.
            BluetoothName =  ModbusInterface_2.Modbus_GetBluetoothNameSuffixe();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetBluetoothNameSuffixe Failed ",e);
            return;
        }

        if(BluetoothName != null){
            broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
            if(broadcastCount >0){
                while (broadcastCount > 0){
                    broadcastCount--;
                    try {
                        Log.i(TAG,"call BleutoothNameReceived");
                        communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).BleutoothNameReceived(BluetoothName);
                    } catch (RemoteException e) {
                        Log.e(TAG," Broadcast BleutoothNameReceived Failed ", e);
                    }
                }
            }
            communication.CommunicationService.mCallbacks.finishBroadcast();
        }
    }

    /**
     *  Modbus :   Modbus_GetModelNumber()
     *  Callback   : ModelNumberReceived
     */
    private void getModelNumber() {
        Log.i(TAG,"case MSG_GET_MODEL_NUMBER");
        // The initial 0 is never broadcast, because a failed read returns before the broadcast.
        int Model_Number = 0 ;

        try {
            Model_Number =  ModbusInterface_2.Modbus_GetModelNumber();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetModelNumber Failed ",e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        // The result is a primitive, so there is no null check; any value read, including 0, is
        // broadcast.
        broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
        if(broadcastCount >0){
            while (broadcastCount > 0){
                broadcastCount--;
                try {
                    Log.i(TAG,"call ModelNumberReceived");
                    communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).ModelNumberReceived(Model_Number);
                } catch (RemoteException e) {
                    Log.e(TAG," Broadcast ModelNumberReceived Failed ", e);
                }
            }
        }
        communication.CommunicationService.mCallbacks.finishBroadcast();
    }

    /**
     *  Modbus : Modbus_GetCharSerialNumber()
     *  Callback   : serialNumberReceived
     */
    private void getSerialNumber() {
        Log.i(TAG,"case MSG_GET_GET_SERIAL_NUMBER");
        // The same byte array from Modbus_GetCharSerialNumber is decoded two ways: as a signed int
        // here and as BCD in getBCDSerialNumber.
        byte[] Serial = null ;

        try {
            Serial =  ModbusInterface_2.Modbus_GetCharSerialNumber();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetSerialNumber Failed ",e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
        if(broadcastCount >0){
            while (broadcastCount > 0){
                broadcastCount--;
                try {
                    Log.i(TAG,"call serialNumberReceived");
                    // Decoding happens inside the loop, once per callback. Because the catch
                    // covers Exception, a decoding failure is logged per callback and the
                    // remaining callbacks are still tried.
                    int tempInt = ModbusInterface_2.Modbus_ParseSignedIntFromRecord(Serial,0);
                    communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).serialNumberReceived(tempInt);
                } catch (Exception e) {
                    Log.e(TAG," Broadcast  serialNumberReceived Failed ", e);
                }
            }
        }
        communication.CommunicationService.mCallbacks.finishBroadcast();

    }
    /**
     *  Modbus : Modbus_GetCharSerialNumber()
     *  Callback   : BCDSerialNumberReceived
     */
    private void getBCDSerialNumber() {
        // Only getAllConfig calls this method; no request code leads here directly.
        Log.i(TAG,"case MSG_GET_BCD_SERIAL_NUMBER");
        byte[] bcdSerial = null ;

        try {
            bcdSerial =  ModbusInterface_2.Modbus_GetCharSerialNumber();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetBCDSerialNumber Failed ",e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
        if(broadcastCount >0){
            while (broadcastCount > 0){
                broadcastCount--;
                try {
                    Log.i(TAG,"call bcdSerialNumberReceived");
                    // Reads the bytes from offset 0 as BCD digits, so the broadcast int follows
                    // the decimal digits packed in the bytes, not their binary value.
                    int tempInt = ModbusInterface_2.Modbus_parseBCDIntFromrecord(bcdSerial,0);
                    communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).BCDSerialNumberReceived(tempInt);
                } catch (Exception e) {
                    Log.e(TAG," Broadcast  bcdSerialNumberReceived Failed ", e);
                }
            }
        }
        communication.CommunicationService.mCallbacks.finishBroadcast();
    }

    /**
     *  Modbus : Modbus_GetCalibrationDate()
     *  Callback   : calibrationDateReceived
     */
    private void getCalibrationDate(){
        Log.i(TAG,"case MSG_GET_CALIBRATION_DATE");
        // The calibration date is a long that is handed to calibrationDateReceived unchanged.
        long tempDate = 0 ;

        try {
            tempDate =  ModbusInterface_2.Modbus_GetCalibrationDate();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetSystemDate Failed ",e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
        if(broadcastCount >0){
            while (broadcastCount > 0){
                broadcastCount--;
                try {
                    Log.i(TAG,"call calibrationDateReceived");
                    communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).calibrationDateReceived(tempDate);
                } catch (RemoteException e) {
                    Log.e(TAG," Broadcast calibrationDateReceived Failed ", e);
                }
            }
        }
        communication.CommunicationService.mCallbacks.finishBroadcast();
    }

    /**
     *  Modbus : Modbus_GetRecordsNumber()
     *  Callback   : recordsNumberReceived()
     */
    private void getRecordsNumber(){
        Log.i(TAG,"case MSG_GET_RECORDS_NUMBER");
        // The count read from the device is broadcast as is, including 0.
        int recordsNumbers = 0 ;

        try {
            recordsNumbers =  ModbusInterface_2.Modbus_GetRecordsNumber();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetRecordsNumber Failed ",e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
        if(broadcastCount >0){
            while (broadcastCount > 0){
                broadcastCount--;
                try {
                    Log.i(TAG,"call recordsNumberReceived");
                    communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).recordsNumberReceived(recordsNumbers);
                } catch (RemoteException e) {
                    Log.e(TAG," Broadcast recordsNumberReceived Failed ", e);
                }
            }
        }
        communication.CommunicationService.mCallbacks.finishBroadcast();
    }

    /**
     *  Modbus : Modbus_GetPesentRecord()
     *  Callback   : PresentRecordReceived()
     */
    private void getPresentRecord(){
        Log.i(TAG,"case MSG_GET_PRESENT_RECORD");
        // Record is sent straight to remote callbacks, so it must be transferable through the
        // callback interface.
        Record Trecord = null ;

        try {
            Trecord =  ModbusInterface_2.Modbus_GetPesentRecord();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetPesentRecord Failed ",e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        // A null record reaches no callback.
        if(Trecord != null){
            broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
            if(broadcastCount >0){
                while (broadcastCount > 0){
                    broadcastCount--;
                    try {
                        Log.i(TAG,"call PresentRecordReceived");
                        communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).PresentRecordReceived(Trecord);
                    } catch (RemoteException e) {
                        Log.e(TAG," BroadcastBroadcast PresentRecordReceived Failed ", e);
                    }
                }
            }
            communication.CommunicationService.mCallbacks.finishBroadcast();
        }
    }

    /**
     *  Reads the clamp configuration, the Bluetooth name, the firmware version
     *  and the BCD serial number in turn.
     */
    private void getAllConfig(){
        // The four reads run in sequence, and each one returns only from itself. If one read
        // fails, connectionLost is called for that read and the later reads are still attempted.
        getClampConfigurationRegisters();
        getBluetoothName();
        getFiremwareVersion();
        getBCDSerialNumber();
    }

    /**
     *  Modbus : Modbus_GetClampConfigurationRegisters()
     *  Callback   : ClampConfigurationRegistersReceived()
     */
    private void getClampConfigurationRegisters(){
        Log.i(TAG,"case MSG_GET_FIRMWARE_VERSION");
        // The configuration object is broadcast as read; a null result reaches no callback.
        ClampConfiguration clampConfiguration = null ;

        try {
            clampConfiguration =  ModbusInterface_2.Modbus_GetClampConfigurationRegisters();
        } catch (Exception e) {
            Log.e(TAG," Modbus_GetClampConfigurationRegisters Failed ", e);
            communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
            return;
        }

        if(clampConfiguration != null){
            broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
            if(broadcastCount >0){
                while (broadcastCount > 0){
                    broadcastCount--;
                    try {
                        Log.i(TAG,"call ClampConfigurationRegistersReceived");
                        communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).ClampConfigurationRegistersReceived(clampConfiguration);
                    } catch (RemoteException e) {
                        Log.e(TAG," Broadcast  ClampConfigurationRegistersReceived Failed ", e);
                    }
                }
            }
            communication.CommunicationService.mCallbacks.finishBroadcast();
        }
    }

    /**
     *  Modbus : Modbus_SetClampConfigurationRegisters()
     *  Callback   : AllConfigSet()
     */
    private void setAllConfig(Message msg){
        Log.i(TAG, "case MSG_SET_ALL_CONFIG");
        // msg.obj must be a ClampConfiguration, otherwise the cast throws before any Modbus write.
        ClampConfiguration clampCfg = (ClampConfiguration)msg.obj;
        // When the interface is not initialized, nothing is written and AllConfigSet is not
        // broadcast.
        if(ModbusInterface_2.isInitialized()) {
            try {
                // The whole configuration is written in one call.
                ModbusInterface_2.Modbus_SetClampConfigurationRegisters(clampCfg);
            } catch (ModbusTransportException e) {
                Log.e(TAG, " Modbus_SetAlarmU Failed ModbusTransportException", e);
                communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
                return;
            } catch (ErrorResponseException e) {
                Log.e(TAG, " Modbus_SetAlarmU Failed ErrorResponseException", e);
                return;
            }
        } else {
            return;
        }

        // AllConfigSet is reached only after a write that raised neither exception.
        broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
        if (broadcastCount > 0) {
            // in every case : finish with the done
            while (broadcastCount > 0) {
                broadcastCount--;
                try {
                    Log.i(TAG, "*** call AllConfigSet callback ***");
                    communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).AllConfigSet();
                } catch (RemoteException e) {
                    Log.e(TAG, " Broadcast  AllConfigSet Failed ", e);
                }
            }
        }
        communication.CommunicationService.mCallbacks.finishBroadcast();
    }

    /**
     *  Modbus : Modbus_EraseMemory()
     *  Callback   : MemoryErased()
     */
    private void eraseMemory(){
        Log.i(TAG, "case MSG_ERASE_MEMORY");
        // As in setAllConfig, MemoryErased is not broadcast when the interface is not initialized
        // and nothing was erased.
        if(ModbusInterface_2.isInitialized()) {
            // Any exception from the erase, whatever its type, is treated as a lost connection,
            // and MemoryErased is not broadcast.
            try {
                ModbusInterface_2.Modbus_EraseMemory();
            } catch (Exception e) {
                Log.e(TAG, " Modbus_eraseMemory Failed ModbusTransportException", e);
                communication.CommunicationService.connectionLost(communication.CommunicationService.getmDevice());
                return;
            }
        } else {
            return;
        }
        // MemoryErased is broadcast only after an erase that did not throw.
        broadcastCount = communication.CommunicationService.mCallbacks.beginBroadcast();
        if (broadcastCount > 0) {
            // in every case : finish with the done
            while (broadcastCount > 0) {
                broadcastCount--;
                try {
                    Log.i(TAG, "*** call MemoryErased callback ***");
                    communication.CommunicationService.mCallbacks.getBroadcastItem(broadcastCount).MemoryErased();
                } catch (RemoteException e) {
                    Log.e(TAG, " Broadcast  MemoryErased Failed ", e);
                }
            }
        }
        communication.CommunicationService.mCallbacks.finishBroadcast();
    }

    /**
     *  Modbus : Modbus_GetRecordsDetails() and Modbus_UploadAllRecordingZone()
     *  Callback   : _
     */
    private void uploadAllRecordingZone(){
        Log.i(TAG, "case MSG_UPLOAD_ALL_RECORDING_ZONE");
        try {
            // Modbus_GetRecordsDetails runs first and its result feeds the upload, so if the
            // details read fails, no upload is attempted. Either failure is only logged and no
            // callback is sent.
            ModbusInterface_2.Modbus_UploadAllRecordingZone(ModbusInterface_2.Modbus_GetRecordsDetails());
        } catch (Exception e) {
            Log.e(TAG, " Modbus_UploadAllRecordingZone Failed ", e);
        }

    }

}
