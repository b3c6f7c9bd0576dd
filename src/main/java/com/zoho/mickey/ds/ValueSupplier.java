package com.zoho.mickey.ds;

/**
 * Turns the value read from a column into the value the caller wants.
 */
@FunctionalInterface
public interface ValueSupplier<T, R> {

    /**
     * The column index is 1-based, and the registered suppliers chain, so each one gets the
     * previous one's result.
     */
    R get(int columnIndex, String columnName, Meta meta, T value);
}
