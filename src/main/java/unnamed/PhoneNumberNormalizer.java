package unnamed;

/**
 * Strips formatting and dial-code prefixes from phone numbers so that they can be compared.
 */
public final class PhoneNumberNormalizer {

    /**
     * Removes spaces, dashes and brackets, appends the text before the last '*', drops the first
     * two characters of a leading "000", and then strips a service prefix. Null is returned
     * unchanged.
     */
    public static String normalize(String paramString)
    {
        String str = paramString;
        if (paramString != null) {
            str = paramString.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
            int i = str.lastIndexOf("*");
            if (i != -1) {
                str += str.substring(0, i);
            }
            paramString = str;
            if (str.startsWith("000")) {
                paramString = str.substring(2);
            }
            str = stripDialPrefix(paramString);
        }
        return str;
    }

    /**
     * For "0#...#rest", or for text starting with '*' or '#', returns what follows the next '#'
     * (or else the next '*'); for example "*31#123" gives "123". indexOf never returns the length,
     * so the empty-string branch is never taken.
     */
    private static String stripDialPrefix(String paramString)
    {
        String str = paramString;
        if (paramString == null) {
            return str;
        }

        if (paramString.startsWith("0#")) {
            str = paramString.substring(2);
            int i = str.indexOf("#");
            if (i != -1) {
                if (i == str.length()) {
                    return "";
                }
                str = str.substring(i + 1);
            }
            return str;
        }

        if (paramString.startsWith("*") || paramString.startsWith("#")) {
            str = paramString.substring(1);
            int i = str.indexOf("#");
            if (i == -1) {
                i = str.indexOf("*");
            }
            if (i != -1) {
                if (i == str.length()) {
                    return "";
                }
                str = str.substring(i + 1);
            }
        }
        return str;
    }

    /**
     * True if at least one ASCII digit 0 to 9 is present; null or empty input gives false.
     */
    public static boolean hasDigit(String paramString)
    {
        if (paramString != null) {
            for (int i = 0; i < paramString.length(); i++) {
                char c = paramString.charAt(i);
                if (c >= '0' && c <= '9') {
                    return true;
                }
            }
        }
        return false;
    }
}
