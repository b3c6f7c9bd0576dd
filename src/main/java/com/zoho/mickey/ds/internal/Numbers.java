package com.zoho.mickey.ds.internal;

import java.math.BigDecimal;
import java.util.Comparator;

public final class Numbers {

    /**
     * Orders numbers of any class by their value, nulls first; every value must be a Number.
     */
    public static <T> Comparator<T> nullsFirstNumberOrdering() {
        // Compares through toString, so 2, 2L and 2.0 are equal; NaN or Infinity throws
        // NumberFormatException.
        return Comparator.nullsFirst(Comparator.comparing(number -> new BigDecimal(number.toString())));
    }

    private Numbers() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
