/*
 * Adapts a list of Device objects to DeviceRow views. Each row shows the device name and, for
 * enabled devices, a state taken from its Bluetooth profile status: nothing when disconnected, a
 * connected image and a rename button when connected, and a spinner otherwise. The rename button
 * opens RenameDevice with the device's name and address, and rows of disabled devices cannot be
 * clicked.
 */
package com.nordaDex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordaDex.widgets.DeviceRow;
import com.nordaDex.widgets.LoaderImageView;

import communication.Device;
import communication.ICommunicationService;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
	public static String KEY_DEVICE_ADRESSE = "DeviceAdresse";
	public static String KEY_DEVICE_NAME = "DeviceName";
	public static String TAG = "DeviceAdapter";
	Context context;
	int renameIcon = R.drawable.more_gris;
	ICommunicationService  remoteICommunicationService;
	/**
	 * The caller's list itself, not a copy: add appends to this same list.
	 */
	List<Device> mdevicesArray = null;
	
	
	public DeviceAdapter(Context context, List<Device> devicesArray, ICommunicationService  remoteICommunicationService) {
		this.context = context;
                this.mdevicesArray = devicesArray;
		this.remoteICommunicationService = remoteICommunicationService;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceRow row = (DeviceRow) convertView;
		DeviceHolder holder;
		// A new row looks up its child views once and caches them in a DeviceHolder in its tag,
		// and recycled rows reuse that holder. The image and the button are made non-focusable so
		// that the row itself still receives list item clicks.
		if (row == null) {
			row = new DeviceRow(context);
			holder = new DeviceHolder();
			holder.loaderImageView = (LoaderImageView) row.findViewById(R.id.loaderImageView);
			holder.loaderImageView.setFocusable(false);
			holder.loaderImageView.setFocusableInTouchMode(false);
			holder.imgButton = (ImageButton) row.findViewById(R.id.imageButton2);
			holder.imgButton.setFocusable(false);
			holder.imgButton.setFocusableInTouchMode(false);
			holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
			row.setTag(holder);
		} else {
			holder = (DeviceHolder) row.getTag();
		}
		Device device = mdevicesArray.get(position);
		
		holder.txtTitle.setText(device.name);
		// Reset first, because a recycled row may still show the connected state of another
		// device.
		row.setDeviceConnected(false);
		
		/* Test if Device has been selected or not */
		if(device.enable)
		{
			if (device.getStatus() == BluetoothProfile.STATE_DISCONNECTED) {
				holder.loaderImageView.hideAllDrawable();
				holder.imgButton.setImageResource(renameIcon);
				holder.imgButton.setVisibility(ImageButton.INVISIBLE);
			} else if (device.getStatus() == BluetoothProfile.STATE_CONNECTED) {
				row.setDeviceConnected(true);
				holder.loaderImageView.setImageDrawable();
				holder.imgButton.setImageResource(renameIcon);
				holder.imgButton.setVisibility(ImageButton.VISIBLE);
				
				// The listener reads the position from the button's tag at click time, then
				// cancels any running Bluetooth discovery before it opens RenameDevice.
				holder.imgButton.setTag(Integer.valueOf(position));
				
				holder.imgButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						if (mBluetoothAdapter.isDiscovering()) {
							mBluetoothAdapter.cancelDiscovery();
						}
						
						Intent intent = new Intent(context, RenameDevice.class);
						
						intent.putExtra(KEY_DEVICE_NAME, mdevicesArray.get((Integer) v.getTag()).name);
						intent.putExtra(KEY_DEVICE_ADRESSE, mdevicesArray.get((Integer) v.getTag()).adresse);
						context.startActivity(intent);
					}
				});
			} else {
				// Any status other than disconnected or connected, such as connecting, shows the
				// spinner.
				holder.loaderImageView.setSpinnerDrawable();
				holder.imgButton.setImageResource(renameIcon);
				holder.imgButton.setVisibility(ImageButton.INVISIBLE);
			}

		}else{

			// A disabled device shows no state and no rename button, whatever its status.
			holder.loaderImageView.hideAllDrawable();
			holder.imgButton.setVisibility(ImageButton.INVISIBLE);
		}
		
		
		
		
		return row;

	}
	
	@Override
	public boolean isEnabled(int position) {
		// Rows of disabled devices are reported as not enabled, so the list does not treat them as
		// clickable.
		return mdevicesArray.get(position).enable;
	}
	
	static class DeviceHolder {
		LoaderImageView loaderImageView;
		TextView txtTitle;
		ImageButton imgButton;
	}

	@Override
	public int getCount() {
		return mdevicesArray == null? 0:mdevicesArray.size();
	}



	@Override
	public Object getItem(int position) {
		return mdevicesArray == null? null:mdevicesArray.get(position);
	}


	public void add(Device device)
	{
		// With no list the device is dropped, but the view is still told to refresh.
		if(mdevicesArray != null){
			mdevicesArray.add(device);
		}
		
		notifyDataSetChanged();
		
	}
	
	@Override
	public long getItemId(int position) {

		return position;
	}
	



}
