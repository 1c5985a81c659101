package com.special.common.startup;

import java.util.ArrayList;
import java.util.List;

/**
 * Work queued to run once the permanent service has started.
 */
public class StartupTasks {
    private static final List<Runnable> tasks = new ArrayList<>();

    public static synchronized void add(Runnable task) {
        tasks.add(task);
    }

    /**
     * Runs tasks in the order they were added, then empties the list, so a second call runs none
     * of them.
     */
    public static synchronized void run() {
        for (Runnable task : tasks) {
            task.run();
        }
        tasks.clear();
    }
}
