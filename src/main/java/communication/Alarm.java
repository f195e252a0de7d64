/*
 * Decodes a four-byte alarm record into threshold, boundary flag, enabled flag and hysteresis. The
 * static factory copies the first two bytes into a separate array, has ModbusInterface_2 parse
 * them into the threshold, and then takes the two flags from the top bits of the third byte and
 * the hysteresis from the fourth. Besides the factory, callers can build an alarm directly or
 * adjust it through its setters.
 */
package communication;

import android.os.Parcel;
import android.os.Parcelable;

public class Alarm implements Parcelable{

	private static final boolean DEBUG  = false;
	private static final String TAG  = "Alarm";
	
	private int Threshold;
	private boolean Boundary;
	private boolean Alarm_Enabled;
	private byte Hysteresis;
	
	public static final byte THRESHOLD_INDEX  = 0;
	public static final byte THRESHOLD_SIZE = 16;
	
	public static final byte BOUNDARY_INDEX  = 0;
	public static final byte ALARM_ENABLED_INDEX  = 1;
	public static final byte HYSTERESIS_INDEX  = 8;
	
	public static final byte ALARM_LENGTH = 32;
	

	/**
	 * The buffer needs at least four bytes, since indexes 0 to 3 are read; a shorter one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Alarm generateAlarmObjectFromBytes(byte[] byteBuffer){

		Alarm alarm = new Alarm();
		
		byte[] b = new byte[2];
		System.arraycopy(byteBuffer, 0, b, 0, 2);
		alarm.setThreshold(b);

		// Masking with 0xFF keeps a negative byte from widening into a 32-digit string, and the
		// zero padding makes index 0 the most significant bit.
		String bits = String.format("%8s", Integer.toBinaryString(byteBuffer[2]& 0xFF)).replace(' ', '0');
		
		String bits1 = String.format("%8s", Integer.toBinaryString(byteBuffer[0] & 0xFF)).replace(' ', '0');
		String bits2 = String.format("%8s", Integer.toBinaryString(byteBuffer[1] & 0xFF)).replace(' ', '0');

		bits1 += bits2;

		bits2 = String.format("%8s", Integer.toBinaryString(byteBuffer[2] & 0xFF)).replace(' ', '0');

		bits1 += bits2;

		bits2 = String.format("%8s", Integer.toBinaryString(byteBuffer[3] & 0xFF)).replace(' ', '0');

		bits1 += bits2;
		
		// charAt(0) is bit 7 and charAt(1) is bit 6, so for byte 2 equal to 0x80 the string is
		// "10000000", giving boundary true and enabled false.
		alarm.setBoundary((bits.charAt(0) == '0')? false : true);
		alarm.setAlarmEnabled((bits.charAt(1) == '0')? false : true);
		// The fourth byte is stored raw, so values of 0x80 and above stay negative.
		alarm.setHysteresis(byteBuffer[3]);
		

		return alarm;
	}


	public Alarm(short threshold, boolean boundary,
			boolean alarm_Enabled) {
		
		Threshold = threshold;
		Boundary = boundary;
		Alarm_Enabled = alarm_Enabled;
	}


	public Alarm() {
	}


	public int getThreshold() {
		return Threshold;
	}


	private void setThreshold(byte[] b) {
		Threshold = ModbusInterface_2.Modbus_ParseIntFromRecord(b, 0);
	}


	public void setThreshold(int threshold) {
		Threshold = threshold;
	}


	public boolean getBoundary() {
		return Boundary;
	}


	public void setBoundary(boolean boundary) {
		Boundary = boundary;
	}


	public boolean getAlarmEnabled() {
		return Alarm_Enabled;
	}


	public void setAlarmEnabled(boolean alarm_Enabled) {
		Alarm_Enabled = alarm_Enabled;
	}


	
	public byte getHysterisis() {
		return Hysteresis;
	}


	public void setHysteresis(byte hysterisis) {
		Hysteresis = hysterisis;
	}


	@Override
	public int describeContents() {
		return 0;
	}
	
	public static Parcelable.Creator<Alarm> CREATOR;

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
	}

}
