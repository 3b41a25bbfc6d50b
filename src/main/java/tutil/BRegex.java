/*
 * Returns group 1 of the first match in text, or an empty string when there is no match or the
 * group did not take part. The regex needs at least one capture group, or group(1) throws.
 */
package tutil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BRegex {

    /**
     * Group 1 of the first match, or "" when there is none.
     */
    public static String getBack(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() && m.group(1) != null ? m.group(1) : "";
    }
}
