/*
 * Records a location update and its arrival time in DeviceInfo's shared static fields, then
 * unregisters itself from the LocationManager given at construction, so each registration yields
 * at most one update.
 */
package com.tencent.spotmobwin.device;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class SingleLocationListener implements LocationListener {
    private final LocationManager locationManager;

    SingleLocationListener(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location l) {
        // A null location is stored as it is, whereas GpsLocationListener ignores null.
        DeviceInfo.lastLocation = l;
        DeviceInfo.lastLocationTime = System.currentTimeMillis();
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int i, Bundle bundle) {}
}
