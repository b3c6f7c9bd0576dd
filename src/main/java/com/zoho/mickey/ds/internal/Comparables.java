/*
 * Gives a comparator that orders comparable values naturally and puts null before every non-null
 * value.
 */
package com.zoho.mickey.ds.internal;

import java.util.Comparator;

public final class Comparables {

    public static <T extends Comparable<? super T>> Comparator<T> nullsFirstNaturalOrder() {
        return Comparator.nullsFirst(Comparator.<T>naturalOrder());
    }

    private Comparables() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
