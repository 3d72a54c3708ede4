/*
 * Returns a new StringBuilder whose contents start as the given string.
 */
package common.text;

public class StringUtils {

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }
}
