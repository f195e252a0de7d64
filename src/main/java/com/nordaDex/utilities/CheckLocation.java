/*
 * Checks whether fine location access is usable and starts the runtime request for it.
 * isValidateAccessPermissions needs both a granted ACCESS_FINE_LOCATION permission and at least
 * one enabled provider, which checkLocationEnabled reports. requestPermissions either shows an
 * indefinite Snackbar whose OK action makes the request, or requests at once. The answer reaches
 * the activity's onRequestPermissionsResult under REQUEST_PERMISSIONS_REQUEST_CODE.
 */
package com.nordaDex.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.nordaDex.R;

public class CheckLocation {
    private static final String TAG = CheckLocation.class.getSimpleName();

    /**
     * The && short-circuits, so providers are only queried once the permission is already granted.
     */
    public static Boolean isValidateAccessPermissions(Context context) {
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkLocationEnabled(context));
    }

    public static Boolean checkLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Boolean gps_enabled = false;
        Boolean network_enabled = false;
        Boolean result = false;
        // An exception from either provider query is caught and leaves that flag false, so a
        // failing provider counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }

        // One enabled provider is enough: GPS off with network on returns true, and only both off
        // returns false.
        if (!gps_enabled && !network_enabled) {
            return false;
        }
        return true;
    }

    /**
     * The activity must compare this value in its permission result callback to recognise the
     * answer to the request made below.
     */
    public static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    public static final int REQUEST_ACTION_LOCATION_SOURCE_SETTINGS_SELECT_DEVICE = 35;

    public static void requestPermissions(final Activity context) {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(context,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously and the app requested permission again.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            // The Snackbar is attached to the activity's content root and stays up until
            // dismissed, so in this branch the request is made only when the user taps OK.
            Snackbar snackbar = Snackbar.make(
                    context.findViewById(android.R.id.content),
                    R.string.permission_rationale,
                    Snackbar.LENGTH_INDEFINITE
            ).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_PERMISSIONS_REQUEST_CODE);
                }
            });
            snackbar.setActionTextColor(context.getResources().getColor(R.color.yellowaureolin));
            View sbView = snackbar.getView();
            // snackbar_text and snackbar_action are the Material Snackbar's own child views; they
            // are looked up here only to restyle the action background and the message colour.
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            TextView action = (TextView) sbView.findViewById(R.id.snackbar_action);
            action.setBackgroundResource(R.color.transparent);
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));

            snackbar.show();
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

}
