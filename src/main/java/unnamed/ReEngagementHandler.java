/*
 * Turns a dynamic re-engagement intent into a ReEngagementClient stored through Bo.INSTANCE,
 * replacing any client that has the same name. The intent's extras are copied into a
 * ReEngagementProvider builder, with empty strings standing for a missing url or message. This
 * handler checks only the action, not the active flag; any other action goes to the next handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.ReEngagementClient;

import java.util.Date;

public class ReEngagementHandler extends AbstractEventHandler {
	
	private final static String TAG = ReEngagementHandler.class.getName();

	public ReEngagementHandler(final Context context) {
		super(context);
	}

	@Override
	public final void handle(final Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT")) {
			Logger.debug();
			this.intent = intent;
			final Bundle intentExtras = intent.getExtras();
			final String name = intentExtras.getString("name");
			final String url = intentExtras.getString("url");
			final String message = intentExtras.getString("message");
			final String btnBackgroundColor = intentExtras.getString("btn_background_color");
			final String btnBorderColor = intentExtras.getString("btn_border_color");
			final String btnTextColor = intentExtras.getString("btn_text_color");
			final long start = intentExtras.getLong("start_date");
			final long end = intentExtras.getLong("end_date");
			final byte[] image = intentExtras.getByteArray("image");
			final StringBuilder sb = new StringBuilder();
			sb.append("Bundle: name=").append(name).append(", url=");
			sb.append(url).append(", message=").append(message);
			sb.append(", image=").append((image != null && image.length > 0 ? "IMG" : "null"));
			sb.append(", btnBackgroundColor=").append(btnBackgroundColor);
			sb.append(", btnBorderColor=").append(btnBorderColor);
			sb.append(", btnTextColor=").append(btnTextColor);
			Logger.debug();
			ReEngagementProvider.ReEngagementBuilder builder = new ReEngagementProvider.ReEngagementBuilder(
					name);
			// A missing url or message becomes an empty string, so the content test further down
			// can call isEmpty on both values.
			if (url != null) {
				builder.deepLink = url;
			} else {
				builder.deepLink = "";
			}
			if (message != null) {
				builder.message = message;
			} else {
				builder.message = "";
			}
			if (image != null && image.length > 0) {
				builder.image = image;
			}
			if (btnBackgroundColor != null) {
				builder=builder.setBackgroundColor(btnBackgroundColor);
			}
			if (btnBorderColor != null) {
				builder=builder.setBorderColor(btnBorderColor);
			}
			if (btnTextColor != null) {
				builder=builder.setTextColor(btnTextColor);
			}
			// The date window is copied only when both start and end are non-zero; getLong returns
			// 0 for a missing extra, so a single missing date leaves the builder's interval
			// untouched.
			if (start != 0 && end != 0) {
				final Date[] window = {new Date(start), new Date(end)};
				builder.dateInterval[0] = window[0];
				builder.dateInterval[1] = window[1];
			}
			if (builder.name != null) {
				final ReEngagementClient client = new ReEngagementClient(
						builder.name, builder.deepLink,
						builder.message, builder.image, builder.backgroundColor, builder.borderColor,
						builder.textColor, builder.dateInterval[0], builder.dateInterval[1]);
				// The old client with this name is removed before the content check, so an intent
				// with only a name and no url, message or image deletes the client and inserts
				// nothing.
				Bo.INSTANCE.removeReEngagementClientWithName(client.name);

				if (!builder.deepLink.isEmpty() || !builder.message.isEmpty()
						|| builder.image != null) {
					Bo.INSTANCE.insertReEngagementClient(client);
				}
			}
		} else {
			if (this.next != null) {
				this.next.handle(intent);
			}
		}
	}
}
