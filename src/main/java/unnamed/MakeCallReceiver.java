/*
 * Places a phone call for a MAKE_CALL intent while the handler is active, and passes everything
 * else down the handler chain. A direct call is made when the call permission is granted, and
 * otherwise the dialer opens with the number filled in.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class MakeCallReceiver extends AbstractEventHandler {
	
	private static final String TAG = MakeCallReceiver.class.getName();

	public MakeCallReceiver(final Context context) {
		super(context);
	}

	@Override
	public final void handle(final Intent intent) {
		// A MAKE_CALL intent that arrives while inactive is also forwarded rather than dropped.
		if (intent.getAction().equals("com.calldorado.android.intent.MAKE_CALL") && active) {
			Logger.debug();
			this.intent = intent;
			final String number = this.intent.getStringExtra("phone");

			if (number != null) {
				Logger.debug();

				String action = Intent.ACTION_DIAL;
				// Without CALL_PHONE, ACTION_DIAL only fills in the dialer and the user must press
				// call.
				if (context.checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					action = Intent.ACTION_CALL;
				}
				
				final Intent callIntent = new Intent(action, Uri.parse("tel:" + number));

				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity
				// context.
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
				context.startActivity(callIntent);
			}
		} else {
			if (next != null) {
				next.handle(intent);
			}
		}
	}
}
