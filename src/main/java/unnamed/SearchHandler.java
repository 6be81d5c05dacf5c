/*
 * Chain link for SEARCH intents: sends a "search" request to the communication service with the
 * phone number and isAb flag; other actions pass to the next handler, or are dropped when there is
 * none.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;

public class SearchHandler extends AbstractEventHandler {
    private static final String TAG = SearchHandler.class.getName();

    public SearchHandler(final Context context) {
        super(context);
    }

    @Override
    public final void handle(final Intent intent) {
        if (!intent.getAction().equals("com.calldorado.android.intent.SEARCH")) {
            if (this.next != null) {
                this.next.handle(intent);
            }
            return;
        }
        Logger.debug();
        this.intent = intent;
        Intent communicationIntent = new Intent(context, CalldoradoCommunicationService.class);
        communicationIntent.putExtras(buildRequestBundle("search"));
        communicationIntent.putExtra("phone", intent.getStringExtra("phone"));
        // isAb defaults to false when the incoming intent lacks it, while a missing phone is
        // passed on as null.
        communicationIntent.putExtra("isAb", intent.getBooleanExtra("isAb", false));
        context.startService(communicationIntent);
    }

}
