package com.renvizo.dc.framework.common.dataProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A series of static methods to work on strings. These are
 * sometimes not found in the choice of common libraries out there
 * and do sometimes prove useful from time to time.
 */

public abstract class StringUtilities {


  /**
   * parses a delimited String and creates an array of Strings. It needs this trick
   * because the StringTokenizer does not return the fields I want. It returns the delims.
   * So we create a second one with "true" as the 3rd parameter. The thing we get back is the delims.
   * So we use next or subsequent tokens to know whether it was really null or nonnull supposed to be there.
   *
   * @param source - the string to process into tokens.
   * @param delim - the string we are looking for as the delimiter.
   * @return String[] Strings parsed.
   */
  public static String[] extractDelimitedStrings(String source, String delim) {
    // Delimiters are returned as tokens so that empty fields can be seen. Two delimiters in a row
    // yield "": "a||b" gives [a, "", b] and "|a" gives ["", a]. A trailing delimiter adds nothing:
    // "a|" gives [a].
    StringTokenizer tokenizer = new StringTokenizer(source, delim, true);
    List<String> temp = new ArrayList<String>();

    boolean expectingData = true;
    while (tokenizer.hasMoreTokens()) {
      String s = tokenizer.nextToken();
      if (expectingData) {
        if (isDelimiter(s, delim)) {
          temp.add("");
          expectingData = true;
        } else {
          temp.add(s);
          expectingData = false;
        }
      } else {
        // A token after a data field is expected to be a delimiter and is dropped. Any other token
        // is kept as data.
        if (!isDelimiter(s, delim)) {
          temp.add(s);
        }
        expectingData = true;
      }
    }
    String[] data = new String[temp.size()];
    return temp.toArray(data);
  }

  private static boolean isDelimiter(String s, String delim) {
    return s.length() == 1 && delim.indexOf(s.charAt(0)) >= 0;
  }

  /**
   *
   * @param s the string to check for nullity or emptiness.
   * @return bool true if s is null or empty after stripping out whitespace.
   */
  public static boolean isEmpty (String s) {
    // Whitespace-only strings count as empty.
    return (s == null || (s.trim().length() == 0));
  }
}
