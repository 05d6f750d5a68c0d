package com.incors.toolbox;

/**
 * Holds a reference to a Thread instance and provides synchronized
 * storage and retrieval.
 */

class ThreadHolder {

    /**
     * Set once at construction; after clearThread it stays null, and callers treat null as
     * finished or cancelled.
     */
    private Thread thread;

    ThreadHolder(Thread thread) {
        super();
        this.thread = thread;
    }

    synchronized Thread getThread() {
        return thread;
    }

    synchronized void clearThread() {
        thread = null;
    }

}
