/*
 * Takes the extension from the URL's last path segment only, so a dot in a folder name or in the
 * query is ignored.
 */
package tutil;

import java.net.URI;

public class BWebtools {

    /**
     * The extension of the URL's path, with its dot, or "" when it has none.
     */
    public static String getExtensionFromUrl(String url) {
        // URI.create throws on a raw space, so spaces are encoded first.
        String path = URI.create(url.replace(" ", "%20")).getPath();
        if (path == null) return "";
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
