/*
 * Runs a subclass's compute() on a thread of its own and keeps the object it returns for callers.
 * The constructor wraps the task in a TaskCompletionRunnable and keeps the unstarted thread in a
 * ThreadHolder. start() launches that thread. The runnable stores the result and then empties the
 * holder. awaitResult() joins until the holder is empty, while cancel() interrupts the thread and
 * empties the holder at once, so a later awaitResult() returns whatever result is stored at that
 * moment.
 */
package com.incors.toolbox;

/**
 * Superclass for all the conversions and other lengthy stuff that runs in the background.
 */
public abstract class BackgroundTask {

    private Object result;

    protected synchronized Object getResult() {
        return result;
    }

    private synchronized void setResult(Object result) {
        this.result = result;
    }

    private Thread thread;
    private ThreadHolder holder;

    public BackgroundTask() {

        TaskPrepareRunnable prepare = new TaskPrepareRunnable(this);

        TaskCompletionRunnable completion = new TaskCompletionRunnable(this, prepare);
        
        Thread thread = new Thread(completion);
        holder = new ThreadHolder(thread);
    }

    public void start() {
        Thread thread = holder.getThread();
        if (thread != null) {
            thread.start();
        }
    }

    public abstract Object compute();

    public void prepare() {
    }

    public void cancel() {
        Thread thread = holder.getThread();
        if (thread != null) {
            thread.interrupt();
        }
        holder.clearThread();
    }

    // for waiting until result is available
    public Object awaitResult() {
        // This loops because the holder is cleared only after the result is stored. An interrupt
        // while waiting restores the interrupt flag and returns null.
        while (true) {
            Thread thread = holder.getThread();
            
            if (thread == null) {
                return getResult();
            } else {
                try {
                    thread.join();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    static void storeResult(BackgroundTask task, Object result) {
        task.setResult(result);    
    }
    
    static ThreadHolder holderOf(BackgroundTask task) {
        return task.holder;
    }
}
