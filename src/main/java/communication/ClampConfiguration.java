/*
 * Converts a clamp configuration between a byte buffer and its two fields, record step and
 * in-rush, each two bytes long. The values live in static fields, so the factory sets them
 * class-wide and returns an empty instance whose getters read them back. The reverse method writes
 * both values into a zero-filled array sized from ModbusInterface_2.
 */
package communication;

import ModbusInterface.StreamUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class ClampConfiguration implements Parcelable {

	private static boolean DEBUG  = false;
	private static String TAG  = "ClampConfiguration";

	/**
	 * Every instance shares these two values, so decoding a new buffer changes what all earlier
	 * instances report.
	 */
	private static int Record_Step;
	private static int InRush;

	private static final int CONFIG_ELEMENT_SIZE = 2;

	private static final int RECORD_STEP_INDEX = 0;
	/**
	 * In-rush follows record step directly, so it starts at byte 2 and the two fields fill bytes 0
	 * to 3.
	 */
	private static final int IN_RUSH_INDEX = RECORD_STEP_INDEX + CONFIG_ELEMENT_SIZE;


	public static ClampConfiguration generateClampConfigurationFromBytes(byte[] byteBuffer){

		ClampConfiguration clampConfiguration = new ClampConfiguration();

		byte[] b = new byte[2];
		System.arraycopy(byteBuffer, RECORD_STEP_INDEX, b, 0, 2);
		// The two bytes become one short that is widened to int, so negative shorts stay negative.
		ClampConfiguration.setRecordStep(StreamUtils.convertToShorts(b)[0]);

		byte[] b2 = new byte[2];
		System.arraycopy(byteBuffer, IN_RUSH_INDEX, b2, 0, 2);
		ClampConfiguration.setInRush(StreamUtils.convertToShorts(b2)[0]);

		return clampConfiguration;
	}
	public static byte[] generateBytesFromClampConfigurationStruct(ClampConfiguration clampConfiguration){
		
		// Only bytes 0 to 3 are written, and any remaining bytes stay zero; the length must be at
		// least four or the copies throw.
		byte[] bytes = new byte[((ModbusInterface_2.CONFIGURATION_FIELDS_SIZE_Val * 2) - 2)];
		// RecordStep
		System.arraycopy(StreamUtils.convertToBytes(clampConfiguration.getRecordStep()), 0, bytes, RECORD_STEP_INDEX, CONFIG_ELEMENT_SIZE);
		// InRush
		System.arraycopy(StreamUtils.convertToBytes(clampConfiguration.getInRush()), 0, bytes, IN_RUSH_INDEX, CONFIG_ELEMENT_SIZE);

		return bytes;

	}

	public ClampConfiguration() {
	}

	public static void setRecordStep(int recordStep) {
		Record_Step = recordStep;
	}


	public int getRecordStep() {
		return Record_Step;
	}


	public static void setInRush(int inRush) {
		InRush = inRush;
	}


	public int getInRush() {
		return InRush;
	}


	@Override
	public int describeContents() {
		return 0;
	}
	
	public static Parcelable.Creator<ClampConfiguration> CREATOR;

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
	}


}
