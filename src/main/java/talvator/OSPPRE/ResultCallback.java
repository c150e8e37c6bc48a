/*
 * A generic single-method callback that is handed one result of type T.
 */
package talvator.OSPPRE;

public interface ResultCallback<T> {
    void accept(T result);
}
