/*
 * Chain link for SEND_RATING_REQ intents: copies rating, review and phid into a "rating" request
 * for the communication service; other actions pass to the next handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;

public class RatingHandler extends AbstractEventHandler {
    private static final String TAG = RatingHandler.class.getName();

    public RatingHandler(final Context context) {
        super(context);
    }

    @Override
    public final void handle(final Intent intent) {
        if (!intent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ")) {
            if (this.next != null) {
                this.next.handle(intent);
            }
            return;
        }
        Logger.debug();
        this.intent = intent;
        Intent communicationIntent = new Intent(context, CalldoradoCommunicationService.class);
        communicationIntent.putExtras(buildRequestBundle("rating"));
        // Extras absent from the incoming intent are passed on as null values.
        communicationIntent.putExtra("rating", intent.getStringExtra("rating"));
        communicationIntent.putExtra("review", intent.getStringExtra("review"));
        communicationIntent.putExtra("phid", intent.getStringExtra("phid"));
        context.startService(communicationIntent);
        // The rated flag is set as soon as the service is started, without waiting for any server
        // reply.
        this.app.configStore.setRated(true);
    }

}
