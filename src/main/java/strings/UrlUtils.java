/*
 * Wraps String.contains, so a null url or part throws NullPointerException.
 */
package strings;

public final class UrlUtils {
    /** True when url holds part anywhere, case-sensitive. */
    public static boolean contains(String url, String part) {
        return url.contains(part);
    }
}
