package com.incors.toolbox;

/**
 * Calls the prepare() method of the task.
 */
class TaskPrepareRunnable implements Runnable {

    private final BackgroundTask task;

    TaskPrepareRunnable(BackgroundTask task) {
        this.task = task;
    }

    /**
     * Runs on the Swing event thread when TaskCompletionRunnable posts it.
     */
    public void run() {
        task.prepare();
    }
}
