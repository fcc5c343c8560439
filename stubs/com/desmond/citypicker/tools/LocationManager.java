// Stand-in for a city-picker library's location helper: the last known position from Android's LocationManager.
package com.desmond.citypicker.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

public class LocationManager {
    private final android.location.LocationManager manager;
    private Location location;

    public LocationManager(Context context) {
        manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            if (location == null) location = manager.getLastKnownLocation(provider);
            // a fresh fix refreshes the system's last known position for later reads
            if (manager.isProviderEnabled(provider))
                manager.requestSingleUpdate(provider, l -> location = l, Looper.getMainLooper());
        }
    }

    public Location getLocation() {
        return location;
    }
}
