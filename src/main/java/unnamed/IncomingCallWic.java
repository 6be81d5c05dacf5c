/*
 * Shows a floating caller panel in its own window while a call is active, fills it with lookup
 * results and removes it after a timeout. showIncomingWic builds or reuses the panel, picks the
 * window type and position based on whether the screen is locked, adds the panel to the window
 * manager and lets the user drag it up and down. setStatus writes an interim status and number
 * into the panel. loadContactPhoto looks up a device contact photo for a search result and hands
 * it to fillWic, which sets the name, location, number, source and image. scheduleHide posts
 * message 1; HideMessageCallback then removes the window and clears wicView, so the panel must be
 * shown again before the other methods can update it.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.wic.AbstractWIC;
import com.calldorado.android.ui.wic.WICLayoutResourceBased;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IncomingCallWic {

    /**
     * Used as the tag for each error log line in this class.
     */
    public static final String TAG = IncomingCallWic.class.getName();

    /**
     * Hide requests arrive as message 1 on this handler and are handled by HideMessageCallback, on
     * the thread whose Looper the handler was built with.
     */
    public final Handler handler = new Handler(new HideMessageCallback());

    /**
     * Null when no panel exists. showIncomingWic sets it, and the hide callback clears it, which
     * the other methods check before touching it.
     */
    public AbstractWIC wicView;
    private WindowManager windowManager;
    /**
     * Shared with the touch listener, which changes y while dragging, so the params passed to
     * updateViewLayout are the same ones the window was added with.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Must run before setStatus, loadContactPhoto or fillWic can change anything, because it is
     * the only place that creates wicView.
     */
    public final void showIncomingWic(final Context context) {
        new StringBuilder("INCOMING: ").append(TAG);
        context.getPackageName();
        Logger.debug();

        // Every public entry point returns early while the call state is idle, so nothing is built
        // or drawn when no call is on.
        if (CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext()).phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE) {
            Logger.debug();
            return;
        }

        // Cancels any hide still pending from scheduleHide, so a new call's panel is not removed
        // by a timeout set earlier.
        handler.removeMessages(1);

        // The view is reused while it exists; only after the hide callback clears it is a new
        // window made.
        if (wicView == null) {
            wicView = new WICLayoutResourceBased(context);
            // When the theme's search-text flag is off, the panel starts hidden, and it appears
            // only once setStatus makes it visible.
            if (!ThemeConfig.getInstance(CalldoradoApplication.getAppContext()).wicSearchText) {
                wicView.setVisibility(View.GONE);
            }
        }

        // Sets a placeholder image. If loading the bytes throws NullPointerException, the
        // platform's default app icon is used instead.
        try {
            byte[] emptyPhoto = ResourceLoader.loadBytes(context, "empty_photo");
            wicView.setContactImage(BitmapFactory.decodeByteArray(emptyPhoto, 0, emptyPhoto.length));
        } catch (NullPointerException e) {
            Logger.logError(TAG, "empty_photo bitmap is missing!");
            wicView.setContactImage(BitmapFactory.decodeResource(context.getResources(),
                    android.R.drawable.sym_def_app_icon));
        }

        wicView.setFoundInVisible(true);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // On the lock screen the panel becomes a system overlay. Its gravity comes from the user's
        // saved location if one was chosen, and otherwise from the theme.
        if (keyguard.inKeyguardRestrictedInputMode()) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.OPAQUE);
            int position;

            if (CalldoradoApplication.getInstance(context).configStore.windowLocationSetByUser) {
                position = CalldoradoApplication.getInstance(context).configStore.getWindowLocation();
                Logger.debug();
            } else {
                position = ThemeConfig.getInstance(context).wicPosition.code;
                Logger.debug();
            }

            // Maps the position code to a gravity. Any code other than bottom or center, including
            // unknown ones, puts the panel at the top.
            if (position == ThemeConfig.Position.BOTTOM.code) {
                layoutParams.gravity = Gravity.BOTTOM;
            } else if (position == ThemeConfig.Position.CENTER.code) {
                layoutParams.gravity = Gravity.CENTER;
            } else {
                layoutParams.gravity = Gravity.TOP;
            }
        } else {
            // When unlocked, a priority-phone window is used. Its y offset is restored from the
            // last place the user dragged it to, and with no saved place it is centered instead.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.OPAQUE);

            if (CalldoradoApplication.getInstance(context).configStore.windowLastLocationSetByUser) {
                layoutParams.y = CalldoradoApplication.getInstance(context).configStore.getWindowLastLocation();
            } else {
                layoutParams.gravity = Gravity.CENTER;
            }
        }

        // Detaches the reused view first, because adding a view that is already attached to the
        // window manager fails.
        if (wicView.getParent() != null) {
            windowManager.removeView(wicView);
        }

        windowManager.addView(wicView, layoutParams);
        wicView.setOnTouchListener(new View.OnTouchListener() {

            private int initialY;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the window and the finger were at touch-down, so that
                        // later moves are measured from them.
                        initialY = layoutParams.y;
                        initialTouchY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:
                        // Saves the final offset when the finger lifts, which is the value the
                        // unlocked branch above restores on the next show.
                        CalldoradoApplication.getInstance(context).configStore.setWindowLastLocation(layoutParams.y);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // The window moves by the raw finger delta. For example, a start y of 100,
                        // touch-down at raw 500 and a move to raw 560 give y = 160.
                        layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                        // updateViewLayout throws IllegalArgumentException for a view that is no
                        // longer attached, for instance after a hide during a drag. The exception
                        // is logged rather than thrown.
                        try {
                            if (wicView != null) {
                                windowManager.updateViewLayout(wicView, layoutParams);
                            }
                        } catch (IllegalArgumentException e) {
                            Logger.logError(TAG, "windowManager IllegalArgumentException ", e);
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows an interim text while a lookup runs. The status goes in the name slot and the number
     * in the description slot. It is skipped with only a log line when no panel exists.
     */
    public final void setStatus(String status, String phoneNumber) {
        new StringBuilder("setStatus(status,phone_number): STATUS=").append(status).append(" PHONE=").append(phoneNumber);
        Logger.trace();
        if (CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext()).phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE) {
            Logger.debug();
            return;
        }
        if (wicView != null) {

            if (wicView != null) {
                Logger.debug();
                // Undoes the hidden state that showIncomingWic may have set from the theme flag.
                if (!wicView.isShown()) {
                    wicView.setVisibility(View.VISIBLE);
                }
            }

            new StringBuilder("callerFromView:").append(wicView.getCallerName());
            Logger.debug();
            new StringBuilder("callerDescFromView:").append(wicView.getCallerDescription());
            Logger.debug();

            wicView.setCallerName(status);
            if (phoneNumber.equals("")) {
                wicView.setCallerDescription("");
            } else {
                wicView.setCallerDescription(phoneNumber);
            }
            // Fades the name in to mark the text as temporary and hides the source line, then
            // resets the image to the placeholder with the same app-icon fallback.
            wicView.setFadeAnimationOnCallerName(true);
            wicView.setFoundInVisible(false);

            try {
                byte[] emptyPhoto = ResourceLoader.loadBytes(CalldoradoApplication.getAppContext(), "empty_photo");
                wicView.setContactImage(BitmapFactory.decodeByteArray(emptyPhoto, 0, emptyPhoto.length));
            } catch (NullPointerException e) {
                Logger.logError(TAG, "app_icon bitmap is missing!");
                wicView.setContactImage(BitmapFactory.decodeResource(
                        CalldoradoApplication.getAppContext().getResources(), android.R.drawable.sym_def_app_icon));
            }
            Logger.debug();
        } else {
            Logger.logError(TAG, "view was null when trying to display phone_nr and status!");
        }
    }

    /**
     * Tries to fetch a photo from the device contact matching the first result's first number,
     * then always passes on to fillWic, with bytes left null when there is no match, no photo or
     * an error.
     */
    public final void loadContactPhoto(SearchResult searchResult) {
        byte[] bytes = null;
        if (CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext()).phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE) {
            Logger.debug();
            return;
        }

        Logger.debug();
        Logger.debug();

        // fillWic uses wicView without its own check, so a missing panel ends the flow here.
        if (wicView == null) {
            return;
        }

        Contact contact = null;
        if (!SearchResult.firstItem(searchResult).phones.isEmpty()) {
            contact = ContactApi.getApi().getContactByPhone(wicView.getContext(), SearchResult.firstItem(searchResult).phones.get(0).number);
        }

        if (contact != null) {
            try {
                Uri uri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI,
                        contact.getId()
                );

                InputStream input;
                input = ContactsContract.Contacts.openContactPhotoInputStream(wicView.getContext().getContentResolver(),
                        uri);

                // The decoded photo is re-encoded as full-quality PNG bytes, and the bitmap is
                // recycled once the bytes have been copied out.
                if (input != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    bytes = stream.toByteArray();
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // Any failure while reading the photo is logged, using a fixed text if the
                // exception has no message, and leaves bytes null so the placeholder is shown
                // later.
                Logger.logError(TAG, e.getMessage() == null ? "Error retrieving the contact photo!" : e.getMessage());
            }
        }

        new StringBuilder("contactImage found=").append(String.valueOf(bytes != null));
        Logger.debug();

        fillWic(searchResult, bytes);
    }

    /**
     * Fills the name, a description line and the data source from the first result item. The
     * description holds the address city and country joined by ", ", falling back to the
     * contact's postal city and country, and then one phone number on a new line.
     */
    private void fillWic(SearchResult searchResult, byte[] bytes) {
        Logger.debug();
        if (CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext()).phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE) {
            Logger.debug();
            return;
        }

        new StringBuilder("display WIC search = ").append(searchResult.toString());
        Logger.debug();
        searchResult.items.get(0);
        Logger.trace();
        Item item = searchResult.items.get(0);

        wicView.setCallerName("" + item.name);

        boolean cityFound = false;
        boolean countryFound = false;

        StringBuffer description = new StringBuffer();

        if (item != null) {
            if (item.phones.size() > 0) {
                new StringBuilder("Number of the calling dude is = ").append(item.phones.get(0).number);
                Logger.debug();
                // Only the first address of the first item is used. A country is prefixed with ",
                // " even when no city comes before it, and the trim near the end handles that
                // case.
                if (item.addresses.size() > 0) {
                    if (item.addresses.get(0).city != null && !item.addresses.get(0).city.equals("")) {
                        Logger.trace();
                        cityFound = true;
                        description.append(item.addresses.get(0).city);
                    }
                    if (item.addresses.get(0).country != null && !item.addresses.get(0).country.equals("")) {
                        Logger.trace();
                        countryFound = true;
                        description.append(", ");
                        description.append(item.addresses.get(0).country);
                    }
                }

                // Missing parts are filled from the postal address stored with the device contact
                if (!cityFound || !countryFound) {
                    // Looks up the device contact by the first phone number, and reads its postal
                    // rows only when the contact's id is positive.
                    Contact contact = ContactApi.getApi().getContactByPhone(wicView.getContext(), item.phones.get(0).number);
                    if (contact != null) {
                        if (contact.getId() > 0) {
                            // The selection limits Data rows to this contact id and the
                            // structured-postal MIME type. Both values are passed as bound
                            // arguments.
                            String[] postalWhereParams = new String[]{String.valueOf(contact.getId()),
                                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
                            };
                            Cursor
                                    postalCursor = wicView.getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                    null,
                                    ContactsContract.Data.CONTACT_ID + " = ? AND " +
                                            ContactsContract.Data.MIMETYPE + " = ?",
                                    postalWhereParams,
                                    null);
                            // Each postal row is applied in turn. For a missing city, the row's
                            // city is inserted at the front. For example, ", X" with row city "Y"
                            // becomes "Y, X". A blank field adds a single space.
                            while (postalCursor.moveToNext()) {
                                if (!cityFound) {
                                    //see if it exist
                                    Logger.trace();
                                    String city = postalCursor.getString(
                                            postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)
                                    );
                                    if (city != null && !city.equals("")) {
                                        description.insert(0, city);
                                    } else {
                                        description.append(" ");
                                    }
                                }

                                if (!countryFound) {
                                    Logger.trace();
                                    String country = postalCursor.getString(
                                            postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                                    if (country != null && !country.equals("")) {
                                        description.append(", ");
                                        description.append(country);
                                    } else {
                                        description.append(" ");
                                    }
                                }
                            }
                            postalCursor.close();
                        }
                    }
                }

                if (item.phones.size() > 0) {
                    String knownTypeNumber = "";
                    // Keeps the last number whose type is not "unknown". When every number is
                    // "unknown", the first number is shown.
                    for (Phone phone : item.phones) {
                        if (!phone.type.equals("unknown")) {
                            knownTypeNumber = phone.number;
                        }
                    }
                    if (knownTypeNumber.equals("")) {
                        description.append("\n" + item.phones.get(0).number);
                    } else {
                        description.append("\n" + knownTypeNumber);
                    }
                }

                // When only a country was found, the text starts with ", ". Both characters are
                // cut here, so ", Denmark" becomes "Denmark". The buffer is never empty
                // at this point, because a number line is always appended before it.
                if (description.charAt(0) == ',') {
                    description.replace(0, 2, "");
                }
            }
        }

        wicView.setCallerDescription("" + description.toString());
        wicView.setFadeAnimationOnCallerName(false);
        // A source of "contact" or "contacts" shows the localized found-in-contacts label with the
        // found-in line hidden. Any other non-empty source is shown with its data source id, and
        // an empty source hides the line.
        if ("contact".equals(item.source) || "contacts".equals(item.source)) {
            wicView.setFoundInVisible(false);
            wicView.hideFoundIn();
            wicView.setDataSource(LocalizedStrings.forCurrentLocale().foundInContacts, null);
        } else if (!item.source.equals("")) {
            wicView.setFoundInVisible(true);
            wicView.setDataSource(item.source, item.datasourceId);
        } else {
            wicView.setFoundInVisible(false);
        }

        wicView.setFadeAnimationOnCallerName(false);

        if (bytes != null) {
            new StringBuilder("Image length: ").append(bytes.length);
        }

        Logger.debug();

        // Decodes the photo bytes from loadContactPhoto when they exist. Otherwise it shows the
        // placeholder with the same app-icon fallback.
        if (bytes != null) {
            wicView.setContactImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            try {
                byte[] emptyPhoto = ResourceLoader.loadBytes(
                        CalldoradoApplication.getAppContext(),
                        "empty_photo"
                );
                wicView.setContactImage(BitmapFactory.decodeByteArray(
                        emptyPhoto,
                        0,
                        emptyPhoto.length
                ));
            } catch (NullPointerException e) {
                Logger.logError(TAG, "empty_photo bitmap is missing! Replaced with a generic one");
                wicView.setContactImage(BitmapFactory.decodeResource(
                        CalldoradoApplication.getAppContext().getResources(),
                        android.R.drawable.sym_def_app_icon));
            }
        }
    }

    /**
     * Posts message 1 after the theme timeout in seconds. A timeout of 10 gives a 10000 ms delay,
     * and the 1000L factor keeps the product a long.
     */
    public final void scheduleHide() {
        new StringBuilder("Show WIC in ").append(ThemeConfig.getInstance(CalldoradoApplication.getAppContext()).wicTimeout).append(" s");
        Logger.debug();
        handler.sendEmptyMessageDelayed(1, ThemeConfig.getInstance(CalldoradoApplication.getAppContext()).wicTimeout * 1000L);
    }

    /**
     * Only message 1 is handled. It hides the view, removes it from the window manager and clears
     * the reference, so the next show adds a fresh view.
     */
    private final class HideMessageCallback implements Handler.Callback {

        private HideMessageCallback() {
        }

        @Override
        public final boolean handleMessage(Message msg) {
            // Returns false for any other message, or when the panel is already gone. In those
            // cases the Handler passes the message to its own handleMessage.
            boolean handled = false;
            boolean hide = msg.what == 1;

            new StringBuilder("hide:").append(hide ? "true" : "false");
            Logger.debug();

            if (hide && wicView != null) {
                wicView.setVisibility(View.GONE);
                if (wicView.getParent() != null) {
                    windowManager.removeView(wicView);
                }
                wicView = null;
                Logger.debug();
                handled = true;
            }

            return handled;
        }
    }
}
