/*
 * Cleans up dialed numbers and checks whether text contains digits. normalize removes spaces,
 * dashes and parentheses, handles a trailing '*' part and a leading "000", then strips star/hash
 * dial prefixes. A null input is returned unchanged.
 */
package unnamed;

public final class PhoneNumberNormalizer {

    public static String normalize(String number)
    {
        String normalized = number;
        if (number != null) {
            normalized = number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
            int star = normalized.lastIndexOf("*");
            if (star != -1) {
                normalized += normalized.substring(0, star);
            }
            number = normalized;
            // A leading "000" loses its first two characters, so "00012" becomes "012".
            if (normalized.startsWith("000")) {
                number = normalized.substring(2);
            }
            normalized = stripDialPrefix(number);
        }
        return normalized;
    }

    private static String stripDialPrefix(String number)
    {
        String rest = number;
        if (number == null) {
            return rest;
        }

        // A leading "0#" is dropped together with everything up to the next '#'. For example,
        // "0#55#123" gives "123", and with no second '#', "0#55" gives "55".
        if (number.startsWith("0#")) {
            rest = number.substring(2);
            int separator = rest.indexOf("#");
            if (separator != -1) {
                if (separator == rest.length()) {
                    return "";
                }
                rest = rest.substring(separator + 1);
            }
            return rest;
        }

        // After a leading '*' or '#', the text is cut after the first '#', or else after the first
        // '*'. For example, "*31#12345" gives "12345".
        if (number.startsWith("*") || number.startsWith("#")) {
            rest = number.substring(1);
            int separator = rest.indexOf("#");
            if (separator == -1) {
                separator = rest.indexOf("*");
            }
            if (separator != -1) {
                if (separator == rest.length()) {
                    return "";
                }
                rest = rest.substring(separator + 1);
            }
        }
        return rest;
    }

    /**
     * True only for ASCII '0' to '9'. Null and empty text give false.
     */
    public static boolean hasDigit(String text)
    {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    return true;
                }
            }
        }
        return false;
    }
}
