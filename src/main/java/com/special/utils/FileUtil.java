package com.special.utils;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the file at the path, or the directory with everything in it.
     */
    public static boolean delete(String path) {
        // False for a null path.
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Children go first because a directory deletes only when empty; a child that
                // stays makes the final delete fail.
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
