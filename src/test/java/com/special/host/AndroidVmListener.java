package com.special.host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's VM name: Retrofit picks its platform by it, and on a device (Dalvik) answers on the
 * main thread, as the app's callbacks, which touch views and LiveData, expect. Under a plain JVM it
 * would answer on OkHttp's threads, so the host gives the device's name before any test runs.
 */
public class AndroidVmListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // Retrofit picks its platform once, when its platform class is first loaded. This must
        // therefore be set before any test reaches Retrofit.
        System.setProperty("java.vm.name", "Dalvik");
    }
}
