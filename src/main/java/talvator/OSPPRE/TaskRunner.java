package talvator.OSPPRE;

import java.util.Collection;

/**
 * Runs a collection of tasks one after another, in iteration order.
 */
public class TaskRunner {

    private final Collection tasks;

    /**
     * Every element must be a Runnable.
     */
    public TaskRunner(Collection tasks) {
        this.tasks = tasks;
    }

    public void execute() {
        for (Object task : tasks) {
            ((Runnable) task).run();
        }
    }
}
