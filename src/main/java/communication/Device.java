package communication;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A clamp found by discovery, as listed by SelectDeviceActivity and kept by the service:
 * its Bluetooth name and address, whether its row can be tapped, and its link status
 * (BluetoothProfile.STATE_DISCONNECTED, STATE_CONNECTING or STATE_CONNECTED).
 */
public class Device implements Parcelable {

	public String name;
	public String adresse;
	public boolean enable;
	public int status;

	public Device(String name, String adresse, boolean enable) {
		this.name = name;
		this.adresse = adresse;
		this.enable = enable;
	}

	private Device(Parcel in) {
		name = in.readString();
		adresse = in.readString();
		enable = in.readInt() != 0;
		status = in.readInt();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(adresse);
		dest.writeInt(enable ? 1 : 0);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
		public Device createFromParcel(Parcel in) {
			return new Device(in);
		}

		public Device[] newArray(int size) {
			return new Device[size];
		}
	};
}
