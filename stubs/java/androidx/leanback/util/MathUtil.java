// Stand-in for androidx.leanback's MathUtil: a long narrowed to int, refusing values out of range.
package androidx.leanback.util;

public final class MathUtil {

    private MathUtil() {
    }

    public static int safeLongToInt(long value) {
        if ((int) value != value) {
            throw new ArithmeticException("Input overflows int: " + value);
        }
        return (int) value;
    }
}
