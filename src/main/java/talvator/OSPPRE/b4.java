package talvator.OSPPRE;

/**
 * Values that are variables themselves, such as structures.
 */
public abstract class b4 extends nW {

    protected b4(Z3 template) {
        super(template);
    }
}
