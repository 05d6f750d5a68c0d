/*
 * Body of a background task's thread: it stores the compute() result and empties the task's thread
 * holder even if compute() throws.
 */
package com.incors.toolbox;

import javax.swing.SwingUtilities;

/**
 * Runnable, which performs a task and stores its result.
 */

class TaskCompletionRunnable implements Runnable {

    private final BackgroundTask task;
    private final Runnable body;

    TaskCompletionRunnable(BackgroundTask task, Runnable body) {
        this.task = task;
        this.body = body;
    }

    public void run() {
        try {
            BackgroundTask.storeResult(task, task.compute());
        } finally {
            BackgroundTask.holderOf(task).clearThread();
        }
        // This is reached only when compute() returns normally. The given runnable is then queued
        // on the Swing event thread.
        SwingUtilities.invokeLater(body);
    }
}
