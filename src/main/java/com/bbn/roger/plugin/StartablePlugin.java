package com.bbn.roger.plugin;

/**
 * A plugin that must be explicitly started and stopped.  <code>start()</code> and
 * <code>stop()</code> should be non-blocking, returning immediately.  <code>isStarted()</code>
 * should notify if the plugin has successfully started or stopped (it should not return true
 * immediately from <code>start()</code> if the plugin actually starts reading and processing
 * its data asynchronously).
 *
 */
public interface StartablePlugin extends Plugin {

    /**
     * Starts the plugin running.  Asynchronous plugins should return immediately.
     */
    void start();


    /**
     * Returns the current state of the plugin.  More complex plugins should be able to accurately
     * respond whether or not they are running.
     *
     * @return true if the plugin is running.
     */
    boolean isStarted();


    /**
     * Stops the plugin running immediately.  No further processing of messages is performed until
     * <code>start()</code> is called again.  This method should return immediately.
     */
    void stop();

    /**
     * Does any additional work to cleanly shutdown the plugin.  Plugins should opt to implement
     * their shutdown in either <code>stop()</code> or <code>shutdown()</code>, but not in both.
     */
    default void shutdown() throws InterruptedException {
        // Nothing to do
    }
}
