package communication;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Argument of ICommunicationServiceCallBack.configurationReceived. No code builds or reads one;
 * it only has to cross the AIDL interface, so it carries no fields.
 */
public class ConfigMisc implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<ConfigMisc> CREATOR = new Parcelable.Creator<ConfigMisc>() {
		public ConfigMisc createFromParcel(Parcel in) {
			return new ConfigMisc();
		}

		public ConfigMisc[] newArray(int size) {
			return new ConfigMisc[size];
		}
	};
}
