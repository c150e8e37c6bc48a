package talvator.OSPPRE;

/**
 * Int arithmetic that throws ArithmeticException when the result does not fit.
 */
final class CheckedMath {

    private CheckedMath() {
    }

    static int add(int a, int b) {
        return Math.addExact(a, b);
    }

    static int multiply(int a, int b) {
        return Math.multiplyExact(a, b);
    }

    static int negate(int a) {
        return Math.negateExact(a);
    }
}
