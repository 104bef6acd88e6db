// Stand-in for Minecraft's Util: the platform, whose openUri records the address instead of opening a browser.
package net.minecraft;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Util {
    /** Every address the game asked the platform to open, in order. */
    public static final List<URI> OPENED_URIS = new ArrayList<>();

    public static OS getPlatform() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.contains("win")) return OS.WINDOWS;
        if (name.contains("mac")) return OS.OSX;
        if (name.contains("solaris") || name.contains("sunos")) return OS.SOLARIS;
        if (name.contains("linux") || name.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    public enum OS {
        LINUX, SOLARIS, WINDOWS, OSX, UNKNOWN;

        public void openUri(URI uri) {
            OPENED_URIS.add(uri);
        }

        public void openUri(String uri) {
            try {
                openUri(new URI(uri));
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("Couldn't open uri '" + uri + "'", e);
            }
        }
    }
}
