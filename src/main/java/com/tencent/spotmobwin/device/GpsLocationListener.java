/*
 * Takes the first non-null location fix, stores it in DeviceInfo's shared static coordinates, then
 * unregisters itself and notifies DeviceInfo, so it acts once per registration.
 */
package com.tencent.spotmobwin.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {
    @Override
    public final void onLocationChanged(Location l) {
        if (l != null) {
            // Coordinates are kept as integers scaled by one million and truncated; a longitude of
            // 113.25 becomes 113250000.
            DeviceInfo.longitude = (int) (l.getLongitude() * 1E6);
            DeviceInfo.latitude = (int) (l.getLatitude() * 1E6);
            DeviceInfo.altitude = (int) (l.getAltitude() * 1E6);
            DeviceInfo.locationManager.removeUpdates(this);
            DeviceInfo.onLocationFound();
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int i, Bundle bundle) {}
}
