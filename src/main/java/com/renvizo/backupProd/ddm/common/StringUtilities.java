/*
 * Splits strings on single delimiter characters while keeping empty fields, and tests strings for
 * being null or blank.
 */
package com.renvizo.backupProd.ddm.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class StringUtilities {

    public static String[] extractDelimitedStrings(String source, String delim) {
        // Delimiters are returned as tokens so that adjacent delimiters can be seen. For example,
        // "a,,b" with "," gives [a, "", b], ",a" gives ["", a], and "a," gives only [a], because a
        // delimiter seen right after data is just skipped.
        StringTokenizer tokenizer = new StringTokenizer(source, delim, true);
        List<String> temp = new ArrayList<>();

        boolean expectingData = true;
        while (tokenizer.hasMoreTokens()) {
            String s = tokenizer.nextToken();
            if (expectingData) {
                // Any single character of delim counts as a separator, so ",;" splits on either a
                // comma or a semicolon.
                if (s.length() == 1 && delim.indexOf(s) >= 0) {
                    // was delim - hence an empty string
                    temp.add("");
                    expectingData = true;
                }
                else {
                    // data
                    temp.add(s);
                    expectingData = false;
                }
            }
            else {
                if (!(s.length() == 1 && delim.indexOf(s) >= 0)) {
                    temp.add(s);
                }
                expectingData = true;
            }
        }
        String[] data = new String[temp.size()];
        return temp.toArray(data);
    }

    public static boolean isEmpty(String s) {
        if (s == null || s.trim().length() == 0) {
            return true;
        }
        return false;
    }
}
