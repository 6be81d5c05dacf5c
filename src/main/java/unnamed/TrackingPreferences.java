/*
 * Abstract base that holds an application context and reads strings from a private preferences
 * file named after the package, returning null when a name is unset.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class TrackingPreferences {
  public Context appContext;
  public String trackingUrl;
  
  
  public TrackingPreferences(Context appContext) {
    this.appContext = appContext;
  }
  
  
  public final String readPreference(String name) {
    SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName() + "ciamedia_tracking", Context.MODE_PRIVATE);
    return prefs.getString(name, null);
  }

}
