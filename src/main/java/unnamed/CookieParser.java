/*
 * Splits a header-style cookie string on ";" into name/value pairs and URL-decodes each value as
 * UTF-8. Null or empty input gives an empty list.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public final class CookieParser {

	public static final class Cookie {
		public String name;
		public String value;

		public Cookie(final String name, final String value) {
			this.name = name;
			this.value = value;
		}
	}

	public static ArrayList<Cookie> parseCookies(final String source) {
		final ArrayList<Cookie> cookies = new ArrayList<Cookie>();

		if (source != null && (source.length() > 0)) {
			final String[] cookieStrings = source.split(";");

			for (int i = 0; i < cookieStrings.length; ++i) {
				// Pieces that don't split into exactly two parts are dropped, such as "flag" or
				// "a=b=c". Names keep any space after the ";", so "a=1; b=2" yields the name " b".
				final String[] nameAndValue = cookieStrings[i].split("=");
				if (nameAndValue.length == 2) {
					try {
						cookies.add(new Cookie(nameAndValue[0], URLDecoder
								.decode(nameAndValue[1], "UTF-8")));
					} catch (final UnsupportedEncodingException | IllegalArgumentException e) {
						// skip the entry that can't be decoded
					}
				}
			}
		}

		return cookies;
	}

}
