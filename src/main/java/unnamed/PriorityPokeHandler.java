/*
 * One link in a chain of intent handlers: a PRIORITY intent is kept and its extras handed to the
 * screen config singleton, while any other action goes to the next handler, or is dropped when
 * there is none.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class PriorityPokeHandler extends AbstractEventHandler {
    private static final String TAG = PriorityPokeHandler.class.getName();

    public PriorityPokeHandler(final Context context) {
        super(context);
    }

    @Override
    public final void handle(final Intent intent) {
        if (!intent.getAction().equals("com.calldorado.android.intent.PRIORITY")) {
            if (this.next != null) {
                this.next.handle(intent);
            }
            return;
        }
        Logger.debug();
        this.intent = intent;
        ScreenConfig.getInstance(context).onPokeReceived(intent.getExtras());
    }

}
