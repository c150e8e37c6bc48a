/*
 * Declares a package-private abstract type with six abstract query methods that every concrete
 * subclass must implement.
 */
package talvator.OSPPRE;

@CompatibleAnnotation
@EmulatedAnnotation
abstract class Base {
    public abstract int count();

    public abstract boolean isValid();

    public abstract boolean accepts(int check);

    public abstract boolean isReady();

    public abstract String resolve(String key);

    public abstract int depth();
}
