package com.zoho.mickey.ds;

import com.adventnet.ds.query.Query;

/**
 * A {@link ValueSupplier} that also gets the query the value was read for.
 */
@FunctionalInterface
public interface QueryValueSupplier<T, R> {

    /**
     * The column index is 1-based, and the result replaces the value read.
     */
    R get(Query query, int columnIndex, String columnName, Meta meta, T value);
}
