package app.history;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

/**
 * A comparator that delegates to a Function2 returning a Number.
 */
public final class FunctionComparator implements Comparator {

    public final Function2 function;

    public FunctionComparator( Function2 function) {
        this.function = function;
    }

    /**
     * Compare two objects a and b using the provided comparison function.
     *
     * @param a The first object to compare.
     * @param b The second object to compare.
     * @return The result of the comparison function as an int.
     */
    @Override
    public final int compare(Object a, Object b) {
        // The function must return a Number, and intValue truncates it. For example, 0.7 becomes 0
        // and the two objects compare as equal.
        return ((Number) function.invoke(a, b)).intValue();
    }
}
