/*
 * A CodedName whose one-argument constructor always uses code 3.
 */
package talvator.OSPPRE;

public class IndexedName extends CodedName {

    public IndexedName(String name) {
        super(3, name);
    }

    public IndexedName(int code, String name) {
        super(code, name);
    }

}
