package talvator.OSPPRE;

import org.joda.time.base.AbstractInstant;

/**
 * Base of the instants: a number of milliseconds from 1970-01-01T00:00Z read in a chronology.
 */
public abstract class BaseInstant extends AbstractInstant {

    protected BaseInstant() {
        super();
    }
}
