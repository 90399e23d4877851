package com.renvizo.backupProd.avamar4.common;

import com.renvizo.dc.util.StringConv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * String helper methods.
 */
public abstract class StringUtilities
{

    // -------------------------------------------------------------------------
    // Public Static Methods
    // -------------------------------------------------------------------------

    /**
     * Extract the delimited strings from the source string using the supplied
     * delimiter.
     *
     * @param source the source string
     * @param delim the delimiter
     * @return the delimited strings
     */
    public static String[] extractDelimitedStrings(final String source, final String delim) {

        // Delimiters are returned as tokens, and each character of delim is its own delimiter. The
        // flag tracks whether the next token is data.
        final StringTokenizer tokenizer = new StringTokenizer(source, delim, true);

        final List<String> temp = new ArrayList<String>();
        boolean expectingData = true;

        while (tokenizer.hasMoreTokens()) {

            final String s = tokenizer.nextToken();

            // Store off the data tokens.
            if (expectingData) {
                // Example with ",": "a,,b" gives ["a","","b"], ",b" gives ["","b"], but "a," gives
                // only ["a"].
                if (s.length() == 1 && delim.indexOf(s) >= 0) {
                    // There's an empty data element.
                    temp.add("");
                    expectingData = true;
                } else {
                    temp.add(s);
                    expectingData = false;
                }
            } else {
                // We're at a delimiter.
                if (!(s.length() == 1 && delim.indexOf(s) >= 0))
                    temp.add(s);
                expectingData = true;
            }

        }

        final String[] data = new String[temp.size()];
        return temp.toArray(data);
    }

    /**
     * Answers true if this string consists of whitespace only or is empty; false,
     * otherwise.
     *
     * @param s the possibly <code>null</code> string to test
     * @return true if this string consists of whitespace only or is empty; false,
     *          otherwise
     */
    public static boolean isEmpty(final String s) {
        // True for null, "" and "  ".
        if ((s == null) || (s.trim().length() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return the value associated with the supplied property key.
     *
     * @param properties the properties
     * @param property the property key
     * @return the property value, or <code>null</code> if the key is empty
     */
    public static String getRequiredDatasourceProperty(final Map<String, Object> properties, final String property) {

        // A blank key returns null without consulting the map; a missing value for a real key
        // throws.
        if ((property == null) || (property.trim().length() == 0)) {
            return null;
        }

        final String value = (String) properties.get(property);

        if (value == null) {
            throw new IllegalArgumentException(
                    "property " + property + " was not supplied for data source");
        }

        return value;
    }

    /**
     * Obtains the clear text string from the supplied encrypted value. If no
     * clear text value can be extracted, the supplied encrypted value is returned.
     *
     * @param possiblyEncrypted the possibly encrypted string
     * @return the clear text string of the encrypted value if decryption is
                possible; otherwise, the original value
     */
    public static String getClearTextString(final String possiblyEncrypted) {

        final String decrypted = StringConv.clearText(possiblyEncrypted);

        // Falls back to the input when clearText returns null.
        return (decrypted != null ? decrypted : possiblyEncrypted);
    }

}
