/*
 * Forwards a spam report to the communication service. While the handler is active, a
 * SEND_SPAM_ADD_REQ intent becomes a service start that carries the shared request bundle with the
 * command spam-add plus the reported number and comment; any other intent goes to the next
 * handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;

public class SpamAddHandler extends AbstractEventHandler {
    private static final String TAG = SpamAddHandler.class.getName();

    public SpamAddHandler(final Context context) {
        super(context);
    }

    @Override
    public final void handle(final Intent intent) {
        if (!intent.getAction().equals("com.calldorado.android.intent.SEND_SPAM_ADD_REQ") || !active) {
            if (this.next != null) {
                this.next.handle(intent);
            }
            return;
        }
        Logger.debug();
        this.intent = intent;
        final String spamNo = intent.getStringExtra("spamNo");
        final String spamComment = intent.getStringExtra("spamComment");
        Intent communicationIntent = new Intent(context, CalldoradoCommunicationService.class);
        communicationIntent.putExtras(buildRequestBundle("spam-add"));
        // The number and comment are copied as given; getStringExtra returns null for a missing
        // extra, so null is forwarded in that case.
        communicationIntent.putExtra("spamNo", spamNo);
        communicationIntent.putExtra("spamComment", spamComment);
        context.startService(communicationIntent);
    }

}
