// Stand-in for the native-library loader SDK (com.nativeloader): loads a bundled .so by its short
// name through System.loadLibrary; a library that is not packaged (as under the JVM) is skipped.
package com.nativeloader.core;

import android.content.Context;

public class LibraryLoader {

    public static boolean loadLibrary(Context context, String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
