package talvator.OSPPRE;

import java.util.function.Supplier;

/**
 * Implements a thread local value using a supplier function.
 *
 * @param <T>                The type of the value thread local value.
 */
public final class SupplierThreadLocal<T> extends ThreadLocal<T> {
    /**
     * Called once per thread, on that thread's first get() or on the first get() after remove().
     */
    public final Supplier<T> supplier;

    /**
     * Creates a new SupplierThreadLocal instance
     *
     * @param supplier The supplier function.
     */
    public SupplierThreadLocal(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    protected T initialValue() {
        // A null supplier throws NullPointerException here on first get(), not at construction.
        return this.supplier.get();
    }
}
