package talvator.OSPPRE;

/**
 * The dispatcher an asynchronous event bus uses unless told otherwise.
 */
final class DefaultExecutorSettings {

    private DefaultExecutorSettings() {
    }

    /**
     * A queued dispatcher: events posted while dispatching wait until the current ones are
     * handed out.
     */
    static EventDispatcher create() {
        return EventDispatcher.queued();
    }
}
