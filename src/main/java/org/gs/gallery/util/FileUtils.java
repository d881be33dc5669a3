package org.gs.gallery.util;

import java.io.File;

public class FileUtils {
    /** The last part of the path. */
    public static String getName(String path) {
        return new File(path).getName();
    }
}
