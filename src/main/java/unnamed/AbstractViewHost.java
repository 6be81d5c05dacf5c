package unnamed;

import android.view.ViewGroup;

/**
 * One ad provider's loader: bind starts a load for the BannerLoader, getView gives the loaded
 * banner.
 */
public abstract class AbstractViewHost {
    /**
     * Neither method assigns replyStore; this class leaves setting it to subclasses or their
     * creator.
     */
    protected ReplyStore replyStore;

    public abstract void bind(BannerLoader loader);

    public abstract ViewGroup getView();
}
