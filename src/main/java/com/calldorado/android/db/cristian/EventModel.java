/*
 * Holds one recorded user interaction: the screen and action, whether the number was a business,
 * incoming and in the phonebook, a preformatted date string, a datasource id and a phone number,
 * plus a star rating and review text for REVIEW actions. Callers format the date themselves with
 * the shared dateFormat before constructing the event.
 */
package com.calldorado.android.db.cristian;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class EventModel {
	/**
	 * SimpleDateFormat is not thread-safe and this one instance is shared. It formats in UTC.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy:MM:dd HH:mm:ss", Locale.US);

	static {
		// Set once when the class loads; callers also set UTC again before formatting, which
		// leaves the result unchanged.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	Screen screen;
	boolean business;
	boolean incoming;
	boolean phonebook;
	Action action;
	String datasourceId;
	String date;
	int rating;
	String review;
	String phone;

	/**
	 * Used for non-review events; rating stays 0 and review stays null.
	 */
	public EventModel(Screen screen, boolean business, boolean incoming,
			boolean phonebook, Action action, String date, String datasourceId, String phone) {
		this.screen = screen;
		this.business = business;
		this.phonebook = phonebook;
		this.incoming = incoming;
		this.action = action;
		this.datasourceId = datasourceId;
		this.date = date;
		this.phone = phone;
	}

	public EventModel(Screen screen, boolean business, boolean incoming,
			boolean phonebook, Action action, String date, String datasourceId, String phone, int rating, String review) {
		this.screen = screen;
		this.business = business;
		this.phonebook = phonebook;
		this.incoming = incoming;
		this.action = action;
		this.datasourceId = datasourceId;
		this.date = date;
		this.rating = rating;
		this.phone = phone;
		this.review = review;
	}

	public enum Action {
		IMPRESSION, CALL, SAVE, REVIEW, REENGAGE
	}
	
	public enum Screen{
		REDIAL, MISSED, COMPLETED
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EventModel [screen=").append(screen)
				.append(", action=").append(action)
				.append(", business=").append(business)
				.append(", incoming=").append(incoming)
				.append(", phonebook=").append(phonebook)
				.append(" ,date=").append(date)
				.append(" ,datasource_id=").append(datasourceId)
				.append(" ,phone=").append(phone);

		// Rating and review are printed only for REVIEW events, so the 0 and null left by the
		// shorter constructor never show.
		if(action == Action.REVIEW) {
			builder.append("rating=").append(rating);
			builder.append("review=").append(review);
		}
		builder.append("]");
		// The default locale's display language is appended after the closing bracket, so the same
		// event prints differently on devices with different locales.
		builder.append("Locale=").append(Locale.getDefault().getDisplayLanguage());
		return builder.toString();
	}
}
