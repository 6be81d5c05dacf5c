/*
 * Receives the result of a banner load: onFailed, or onLoaded with the banner view.
 */
package unnamed;

import android.view.ViewGroup;

public interface BannerCallback
{
    void onFailed();
    void onLoaded(ViewGroup banner);
}
