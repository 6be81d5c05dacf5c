/*
 * Starts a one-shot location request at most once per 15 minutes and keeps the latest fix in
 * static state for getLastLocation. requestLocation checks the throttle, the permissions and a
 * provider mode read from the config store, then picks an enabled provider by accuracy and
 * registers a listener on the main looper. The listener stores the fix and unregisters itself.
 * lastFixTime and listener are static, so every caller shares them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;

public final class LocationHelper
{
    /**
     * Stays null until the first fix arrives, so callers of getLastLocation must handle null.
     */
    private static Location lastLocation = null;
    /**
     * Starts at 0 so the first call passes the throttle. It is set both when a request starts and
     * when a fix arrives.
     */
    private static long     lastFixTime  = 0;
    // The last request's listener, removed before the next request when no fix ended it
    private static LocationListener listener = null;

    public static Location getLastLocation()
    {
        return lastLocation;
    }

    public static void requestLocation(Context context)
    {
        // Request at most once every 15 minutes
        if(context != null && lastFixTime + 900000L <= System.currentTimeMillis())
        {
            // The time is checked again under the lock, so two threads passing the same context
            // cannot both start a request.
            synchronized(context)
            {
                if(lastFixTime + 900000L > System.currentTimeMillis())
                {
                    return;
                }

                boolean coarseAllowed = context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                boolean fineAllowed = context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                if(!coarseAllowed && !fineAllowed)
                {
                    // No location permission granted
                    return;
                }

                final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                if(locationManager == null)
                {
                    return;
                }

                Criteria criteria = new Criteria();
                criteria.setCostAllowed(false);
                String bestProvider = null;
                int locationMode = CalldoradoApplication.getInstance(context.getApplicationContext()).configStore.getAdLocationProvider();
                // Mode 1 tries coarse only, mode 2 tries coarse and then fine, and mode 3 tries
                // fine only; any other mode finds no provider and returns. Example: mode 2 with
                // only the fine permission skips coarse and asks for fine.
                if((locationMode == 1 || locationMode == 2) && coarseAllowed)
                {
                    // Modes 1 and 2 try coarse first.
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    bestProvider = locationManager.getBestProvider(criteria, true);
                }

                // Fine accuracy is tried only for modes 2 and 3, and only when coarse found no
                // provider.
                if((locationMode == 2 || locationMode == 3) && bestProvider == null && fineAllowed)
                {
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    bestProvider = locationManager.getBestProvider(criteria, true);
                }

                if(bestProvider != null)
                {
                    // Stamped before any fix arrives, so the next 15 minutes are throttled even if
                    // this request never delivers.
                    lastFixTime = System.currentTimeMillis();
                    if(listener != null)
                    {
                        locationManager.removeUpdates(listener);
                    }
                    // Zero minimum time and distance ask for the earliest update. Every callback
                    // except onProviderEnabled removes the listener, which ends the request.
                    locationManager.requestLocationUpdates(bestProvider, 0, 0, listener = new LocationListener()
                    {
                        public void onLocationChanged(Location location)
                        {
                            lastLocation = location;
                            lastFixTime = System.currentTimeMillis();
                            locationManager.removeUpdates(this);
                        }

                        public void onProviderDisabled(String provider)
                        {
                            locationManager.removeUpdates(this);
                        }

                        public void onProviderEnabled(String provider)
                        {
                        }

                        public void onStatusChanged(String provider, int status, Bundle extras)
                        {
                            locationManager.removeUpdates(this);
                        }
                    }, context.getMainLooper());
                    return;
                }
                // Did not find any providers
            }
        }
    }
}
