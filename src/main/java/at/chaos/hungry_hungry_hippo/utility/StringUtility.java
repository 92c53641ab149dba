/*
 * Builds one string from the trimmed text of each argument that is not equal to the empty string,
 * each wrapped in prefix and suffix; for example, join("[", "]", "a", " b ", "") gives "[a][b]".
 */
package at.chaos.hungry_hungry_hippo.utility;

public class StringUtility {
    public static String join(String prefix, String suffix, Object... objects) {
        final StringBuilder sb = new StringBuilder();
        for (final Object object : objects) {
            if (!object.equals("")) {
                sb.append(prefix).append(object.toString().trim()).append(suffix);
            }
        }
        return sb.toString();
    }

    public static String join(String suffix, Object... objects) {
        return join("", suffix, objects);
    }
}
