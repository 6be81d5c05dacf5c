/*
 * Builds, in code, a vertical layout showing an item's name, an optional display-only rating bar,
 * its phone number, an address block and a "found in" source row, and styles each text view from a
 * DisplaySettings instance. The constructor fills every child with placeholder text, so set must
 * be called afterwards to show a real item. set fills the name and rating. Only when the item has
 * a phone does it fill the number, the address and the source row. The address comes from the
 * item, or from the device contact matching the first phone number when the item has no street.
 * Without a phone, set blanks the number and hides the address and source views.
 */
package com.calldorado.android.ui.views;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import unnamed.DisplaySettings;
import unnamed.DrawableFactory;
import unnamed.LocalizedStrings;
import unnamed.Logger;
import unnamed.ResourceLoader;

/**
 * View that represents an Item: its name, an optional rating bar, the phone number,
 * the address and the source the item was found in.
 */
public class ItemView extends LinearLayout {

    /**
     * Styling values (text sizes, colours, typeface styles, max widths, star count) read by the
     * constructor and again by set when styling the source view.
     */
    DisplaySettings config;
    TextView nameView;
    /**
     * Stays null when the constructor gets showRating false, so set checks it before each use.
     */
    RatingBar ratingBar;
    TextView phoneView;
    /**
     * Holds the street view and both zip/city views; it is nested in the details layout, not added
     * to this view directly.
     */
    LinearLayout addressLayout;
    TextView streetView;
    TextView zipCity1View;
    /**
     * Second zip/city line; set hides it whenever the item has a phone.
     */
    TextView zipCity2View;
    TextView foundInView;
    TextView sourceView;
    // Builds an outline drawable but hands back null, so backgrounds are cleared
    private static ShapeDrawable createOutlineDrawable() {
        ShapeDrawable result = new ShapeDrawable();
        result.getPaint().setStyle(Paint.Style.FILL);
        result.getPaint().setColor(Color.TRANSPARENT);

        result.getPaint().setStyle(Paint.Style.STROKE);
        result.getPaint().setStrokeWidth(1f);
        result.getPaint().setColor(Color.RED);
        return null;
    }

	/**
	 * Creates an instance of {@link ItemView}
	 *
	 * @param context The activity calling this
	 * @param showRating Whether a rating bar is added
	 */
	public ItemView(Activity context, boolean showRating) {
		super(context);

		// Children and config are created only outside edit mode; in a layout preview this view
		// stays empty and every child field stays null.
		if (!isInEditMode()) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


			// Built once from the context and read by every styling call below.
			config = new DisplaySettings(getContext());
			setLayoutParams(lp);

			// Make it vertical
			setOrientation(LinearLayout.VERTICAL);



			setContentDescription("ItemView");
			// Name comes first
			nameView = new TextView(getContext());
			nameView.setContentDescription("nameTextView");
			nameView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.nameTextSize);
			// Placeholder text shown until set replaces it; the other text views get placeholders
			// the same way.
			nameView.setText("Test Testsen");
			nameView.setTypeface(null, config.nameTextStyle);
			// Max width is given in dp by config and converted to pixels with the application's
			// display metrics, rounded up; e.g. 200 dp at density 1.5 gives 300 px.
			nameView.setMaxWidth((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					config.nameMaxWidth, config.appContext.getResources().getDisplayMetrics())));
			nameView.setTextColor(config.nameColor);
			addView(nameView);
			if(showRating) {
				ratingBar = new RatingBar(context);
				ratingBar.setContentDescription("ratingBar");
				// Indicator mode makes the bar display-only, and a step size of 1 snaps ratings to
				// whole stars.
				ratingBar.setIsIndicator(true);
				ratingBar.setNumStars(config.starCount);
				ratingBar.setStepSize(1f);
				Bitmap[] bitmaps;
				// The three bitmaps become layers 0, 1 and 2 of the progress drawable, which are
				// tinted further down.
				try {
					bitmaps = new Bitmap[3];
					byte[] starBytes0 = ResourceLoader.loadBytes(context, "small_star");
					bitmaps[0] = BitmapFactory.decodeByteArray(starBytes0, 0, starBytes0.length);
					byte[] starBytes1 = ResourceLoader.loadBytes(context, "small_star");
					bitmaps[1] = BitmapFactory.decodeByteArray(starBytes1, 0, starBytes1.length);
					byte[] starBytes2 = ResourceLoader.loadBytes(context, "small_star");
					bitmaps[2] = BitmapFactory.decodeByteArray(starBytes2, 0, starBytes2.length);
				} catch (NullPointerException e) {
					Logger.logError(ItemView.class.getName(),
							"Review star image missing. Using Android default one");

					bitmaps = new Bitmap[]{
							BitmapFactory.decodeResource(getResources(), (android.R.drawable.star_off)),
							BitmapFactory.decodeResource(getResources(), (android.R.drawable.star_off)),
							BitmapFactory.decodeResource(getResources(), (android.R.drawable.star_on))
					};
				}
				// The bar is sized from the first bitmap: one star width per configured star and
				// one star high; e.g. 24 px stars with starCount 5 give a 120 by 24 px bar.
				int bitmapWidth = bitmaps[0].getWidth();
				int bitmapHeight = bitmaps[0].getHeight();
				ratingBar.setLayoutParams(new ViewGroup.LayoutParams(bitmapWidth * config.starCount, bitmapHeight));
				ratingBar.setProgressDrawable(DrawableFactory.createProgressLayers(bitmaps));
				// Placeholder rating until set supplies the item's value.
				ratingBar.setRating(3);
				ratingBar.setBackgroundDrawable(createOutlineDrawable());
				// The cast relies on the progress drawable being a LayerDrawable with at least
				// three layers; layers 0 and 1 take the bar background colour and layer 2 takes
				// the text colour.
				LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
				stars.getDrawable(0).setColorFilter(config.starBarBackgroundColor, PorterDuff.Mode.SRC_ATOP);
				stars.getDrawable(1).setColorFilter(config.starBarBackgroundColor, PorterDuff.Mode.SRC_ATOP);
				stars.getDrawable(2).setColorFilter(config.starBarTextColor, PorterDuff.Mode.SRC_ATOP);
				addView(ratingBar);
			}
			LinearLayout detailsLayout = new LinearLayout(getContext());
			// The BELOW rule on sourcePosParams refers to this fixed id.
			detailsLayout.setId(223344);
			detailsLayout.setContentDescription("DetailsView");
			detailsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			detailsLayout.setBackgroundDrawable(createOutlineDrawable());
			detailsLayout.setOrientation(LinearLayout.VERTICAL);

			// Address Info
			addressLayout = new LinearLayout(getContext());
			addressLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			addressLayout.setOrientation(LinearLayout.VERTICAL);
			addressLayout.setBackgroundDrawable(createOutlineDrawable());
			addressLayout.setContentDescription("AddressView");
			// Street
			streetView = new TextView(getContext());
			streetView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.streetTextSize);
			streetView.setText("Testaddress 112");
			streetView.setTextColor(config.streetColor);
			streetView.setMaxWidth((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					config.streetMaxWidth, config.appContext.getResources().getDisplayMetrics())));
			streetView.setTypeface(null, config.streetTextStyle);
			streetView.setContentDescription("StreetView");
			addressLayout.addView(streetView);

			// Zip & City
			zipCity1View = new TextView(getContext());
			zipCity1View.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.zipCity1TextSize);
			zipCity1View.setText("DK-4171");
			zipCity1View.setBackgroundDrawable(createOutlineDrawable());

			zipCity1View.setTextColor(config.zipCity1Color);
			zipCity1View.setTypeface(null, config.zipCity1TextStyle);
			zipCity1View.setMaxWidth((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					config.zipCity1MaxWidth, config.appContext.getResources().getDisplayMetrics())));
			zipCity1View.setContentDescription("ZipCity1View");
			addressLayout.addView(zipCity1View);

			zipCity2View = new TextView(getContext());
			zipCity2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.zipCity2TextSize);
			zipCity2View.setText("Darklake City");
			zipCity2View.setBackgroundDrawable(createOutlineDrawable());
			zipCity2View.setTextColor(config.zipCity2Color);
			zipCity2View.setMaxWidth((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					config.zipCity2MaxWidth, config.appContext.getResources().getDisplayMetrics())));
			zipCity2View.setTypeface(null, config.zipCity2TextStyle);
			zipCity2View.setContentDescription("ZipCity2View");
			addressLayout.addView(zipCity2View);
			// The address block goes inside the details layout, which is added to this view only
			// after the phone view.
			detailsLayout.addView(addressLayout);

			// Phone number
			phoneView = new TextView(getContext());
			phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.phoneTextSize);
			phoneView.setText("+4512345678");
			phoneView.setTypeface(null, config.phoneTextStyle);
			phoneView.setTextColor(config.phoneColor);
			phoneView.setContentDescription("PhoneView");
			// The phone view is added to this view directly, so it appears above the details
			// layout.
			addView(phoneView);
			RelativeLayout sourcePosLayout = new RelativeLayout(getContext());
			sourcePosLayout.setContentDescription("sourcePosLayout");
			RelativeLayout.LayoutParams sourcePosParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			sourcePosParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Places the source row under the details layout by that layout's id.
			sourcePosParams.addRule(RelativeLayout.BELOW, detailsLayout.getId());

			sourcePosLayout.setLayoutParams(sourcePosParams);
			// Adds 10 px of padding above and below the source row.
			sourcePosLayout.setPadding(0,10,0,10);

			sourcePosLayout.setBackgroundDrawable(createOutlineDrawable());

			LinearLayout sourceLayout = new LinearLayout(getContext());
			sourceLayout.setContentDescription("sourceLayout");
			sourceLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			sourceLayout.setGravity(Gravity.BOTTOM);
			sourceLayout.setBackgroundDrawable(createOutlineDrawable());
			sourceLayout.setOrientation(LinearLayout.HORIZONTAL);

			// "Found in" label
			foundInView = new TextView(getContext());
			foundInView.setContentDescription("foundInText");
			// TableRow.LayoutParams extends LinearLayout.LayoutParams, so the horizontal
			// sourceLayout accepts it.
			TableRow.LayoutParams foundInParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			foundInView.setLayoutParams(foundInParams);
			// The trailing space separates the label from the source name placed next to it.
			foundInView.setText(LocalizedStrings.forCurrentLocale().foundIn + " ");
			foundInView.setGravity(Gravity.BOTTOM);
			foundInView.setBackgroundDrawable(createOutlineDrawable());
			foundInView.setTextColor(config.foundInColor);
			foundInView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.foundInTextSize);
			foundInView.setTypeface(null, config.sourceTextStyle);
			sourceLayout.addView(foundInView);

			// Source
			sourceView = new TextView(getContext());
			sourceView.setContentDescription("sourceText");
			TableRow.LayoutParams sourceParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sourceView.setLayoutParams(sourceParams);
			sourceView.setText("CIAmedia");
			sourceView.setGravity(Gravity.BOTTOM);
			sourceView.setBackgroundDrawable(createOutlineDrawable());
			sourceView.setTextColor(config.sourceColor);
			sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.sourceTextSize);
			sourceView.setTypeface(null, config.sourceTextStyle);
			sourceLayout.addView(sourceView);
			sourcePosLayout.addView(sourceLayout);

			// This fixes the final child order: name, rating bar if any, phone, details, source
			// row.
			addView(detailsLayout);
			addView(sourcePosLayout);
		}
	}



	/**
	 * Sets the content of this view to the info contained in the given item
	 *
	 * @param item The item holding the info to render
	 * @param hasPosition Not used
	 */
	public void set(Item item, boolean hasPosition) {

		nameView.setText(item.name);

		Phone itemPhone = Item.getPhone(item);
		// Only show rating bar if data exists AND it's a valid value
		if (ratingBar != null && item.rating <= 100 && item.rating >= 0) {
			ratingBar.setRating(item.rating);
			ratingBar.setVisibility(View.VISIBLE);
		}
		// Otherwise hide an existing rating bar
		else if (ratingBar != null) {
			// A rating outside 0..100, e.g. -1 or 101, lands here: the bar is hidden and the rest
			// of the view is still filled.
			ratingBar.setVisibility(View.GONE);
		}

		// Address and source fields are filled only when the item has a phone. Without one the
		// number is blank and the address and source rows are hidden.
		if (itemPhone != null) {
			// Beyond this point both the address and the source row are filled.
			phoneView.setText(itemPhone.number);
			// A view set before may have hidden the address block.
			streetView.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.VISIBLE);

			// Prepare address string
			String street = Item.getStreet(item);
			Logger.trace();
			// Only a null street starts the contact lookup; an empty street takes the else branch
			// and is shown as it is.
			if (street == null) {
				// No street on the item: look up the postal address of the matching contact
				String contactStreet = "";
				// The lookup uses the first entry of item.phones rather than itemPhone.
				Contact contact = ContactApi.getApi()
						.getContactByPhone(getContext(), item.phones.get(0).number);
				// The contacts provider is queried only for a contact id above 0.
				if (contact != null && contact.getId() > 0) {
					ContentResolver resolver = getContext().getContentResolver();
					String contactId = String.valueOf(contact.getId());
					// Restricts Data rows to this contact and to the structured-postal mimetype;
					// both values are bound through the ? placeholders.
					String where = ContactsContract.Data.CONTACT_ID + " = ? AND " +
							ContactsContract.Data.MIMETYPE + " = ?";
					String whereParams[] = new String[]
							{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
					Cursor addrCur = resolver.query(ContactsContract.Data.CONTENT_URI,
							null, where, whereParams, null);

					// With several postal rows, each one overwrites contactStreet and the zip/city
					// text, so the last row wins; with no rows contactStreet stays empty.
					while (addrCur.moveToNext()) {

						contactStreet =
								addrCur.getString(
										addrCur.getColumnIndex(
												ContactsContract.CommonDataKinds.StructuredPostal.STREET));
						String city =
								addrCur.getString(
										addrCur.getColumnIndex(
												ContactsContract.CommonDataKinds.StructuredPostal.CITY));
						String zip =
								addrCur.getString(
										addrCur.getColumnIndex(
												ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
						// Zip and city are joined only when the zip is non-empty, e.g. "4171" and
						// "Town" give "4171 Town"; otherwise the line is cleared even if a city
						// exists.
						if(zip !=null && !zip.equals(""))
							zipCity1View.setText(zip + " " + city);
						else
							zipCity1View.setText("");

					}
					addrCur.close();
				}

				// Without a contact street, both the street view and the whole address block
				// become INVISIBLE and keep their space in the layout.
				if(contactStreet != null && !contactStreet.equals(""))
					streetView.setText(contactStreet);
				else {
					streetView.setVisibility(View.INVISIBLE);
					addressLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				streetView.setText(Item.getStreet(item));
				// The street number is appended after a space only when present, e.g. street
				// "Main" and number "5" give "Main 5".
				if (Item.getStreetNumber(item) != null) {
					streetView.append(" " + Item.getStreetNumber(item));
				}

				zipCity1View.setText(Item.getZipCity(item));
			}

			// Hide the 2. zip/city view
			zipCity2View.setVisibility(View.GONE);


				// Label text and visibility are reset on each call, because an earlier item may
				// have switched the label to foundInContacts or hidden these views.
				foundInView.setText(LocalizedStrings.forCurrentLocale().foundIn + " ");
				foundInView.setVisibility(View.VISIBLE);
				sourceView.setVisibility(View.VISIBLE);
				// Three cases follow: an empty source hides the label and the source; "contact"
				// shows the contacts label alone; any other value is shown as the source name with
				// the configured styling. item.source must be non-null here.
				if (!item.source.equals("")) {
					if (!item.source.equals("contact")) {
						sourceView.setText(item.source);
						sourceView.setTextColor(config.sourceColor);
						sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.sourceTextSize);
						sourceView.setTypeface(null, config.sourceTextStyle);
					} else {
						foundInView.setText(LocalizedStrings.forCurrentLocale().foundInContacts);
						sourceView.setVisibility(View.GONE);
					}
				} else {
					foundInView.setVisibility(View.INVISIBLE);
					sourceView.setVisibility(View.INVISIBLE);
				}

		} else {
			// Without a phone only the number is cleared; the name and rating set above stay.
			phoneView.setText("");
			addressLayout.setVisibility(View.INVISIBLE);
			foundInView.setVisibility(View.INVISIBLE);
			sourceView.setVisibility(View.INVISIBLE);
		}
	}


}
