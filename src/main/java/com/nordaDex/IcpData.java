/*
 * Holds device identification and calibration fields as fixed-length byte arrays and carries them
 * between Android components as a Parcelable. writeToParcel writes the eight arrays in a fixed
 * order. The Parcel constructor allocates the same lengths and readFromParcel fills them in that
 * same order, so the two sequences must stay aligned.
 */
package com.nordaDex;

import android.os.Parcel;
import android.os.Parcelable;

public class IcpData implements Parcelable {

     /**
      * The constructors set the lengths to 2, 4, 2, 2, 2, 4, 4 and 2 bytes, in declaration order.
      */
     byte[] FabricationID;
     byte[] ByteSerialNumber;
     byte[] ByteModelNumber;
     byte[] ByteFirmwireVersion;
     byte[] CalibrationSite;
     byte[] CalibrationDate;
     byte[] NextCalibrationDate;
     byte[] HardwareVersion;

     public IcpData() {
          FabricationID = new byte[2];
          ByteSerialNumber = new byte[4];
          ByteModelNumber = new byte[2];
          ByteFirmwireVersion =new byte[2];
          CalibrationSite = new byte[2];
          CalibrationDate = new byte[4];
          NextCalibrationDate = new byte[4];
          HardwareVersion = new byte[2];
     }

     /**
      * The arrays are allocated before reading because Parcel.readByteArray copies into an
      * existing array and fails when its length differs from the length written.
      */
     public IcpData(Parcel in){
          FabricationID = new byte[2];
          ByteSerialNumber = new byte[4];
          ByteModelNumber = new byte[2];
          ByteFirmwireVersion =new byte[2];
          CalibrationSite = new byte[2];
          CalibrationDate = new byte[4];
          NextCalibrationDate = new byte[4];
          HardwareVersion = new byte[2];
          readFromParcel(in);
     }


     /**
      * Each setter stores the given reference. To survive a parcel round trip, the array must keep
      * the length the constructor allocates.
      */
     public void setFabricationID(byte[] m){
          FabricationID = m;
     }
     public byte[] getFabricationID(){
          return FabricationID;
     }

     public void setByteSerialNumber(byte[] m){
          ByteSerialNumber = m;
     }
     public byte[] getByteSerialNumber(){
          return ByteSerialNumber;
     }

     public void setByteModelNumber(byte[] m){
          ByteModelNumber = m;
     }
     public byte[] getByteModelNumber(){
          return ByteModelNumber;
     }

     public void setByteFirmwireVersion(byte[] m){
          ByteFirmwireVersion = m;
     }
     public byte[] getByteFirmwireVersion(){
          return ByteFirmwireVersion;
     }

     public void setCalibrationSite(byte[] m){
          CalibrationSite = m;
     }
     public byte[] getCalibrationSite(){
          return CalibrationSite;
     }

     public void setCalibrationDate(byte[] m){
          CalibrationDate = m;
     }
     public byte[] getCalibrationDate(){
          return CalibrationDate;
     }

     public void setNextCalibrationDate(byte[] m){
          NextCalibrationDate = m;
     }
     public byte[] getNextCalibrationDate(){
          return NextCalibrationDate;
     }

     public void setHardwareVersion(byte[] m){
          HardwareVersion = m;
     }
     public byte[] getHardwareVersion(){
          return HardwareVersion;
     }

     /**
      * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
      */
     public static Creator<IcpData> CREATOR = new Creator<IcpData>() {
          public IcpData createFromParcel(Parcel in) {
               return new IcpData(in);
          }

          public IcpData[] newArray(int size) {
               return new IcpData[size];
          }
     };

     @Override
     public int describeContents() {
          // No file descriptors are written, so no special content flags apply.
          return 0;

     }

     @Override
     public void writeToParcel(Parcel out, int flags) {
          // Each array is written with its length, which readByteArray checks against the
          // preallocated array on the reading side.
          out.writeByteArray(FabricationID);
          out.writeByteArray(ByteSerialNumber);
          out.writeByteArray(ByteModelNumber);
          out.writeByteArray(ByteFirmwireVersion);
          out.writeByteArray(CalibrationSite);
          out.writeByteArray(CalibrationDate);
          out.writeByteArray(NextCalibrationDate);
          out.writeByteArray(HardwareVersion);
     }


     /**
      * Reads in exactly the order writeToParcel writes; reordering either side would place bytes
      * in the wrong fields or trip the length check.
      */
     private void readFromParcel(Parcel in) {
          in.readByteArray(FabricationID);
          in.readByteArray(ByteSerialNumber);
          in.readByteArray(ByteModelNumber);
          in.readByteArray(ByteFirmwireVersion);
          in.readByteArray(CalibrationSite);
          in.readByteArray(CalibrationDate);
          in.readByteArray(NextCalibrationDate);
          in.readByteArray(HardwareVersion);

     }

}
