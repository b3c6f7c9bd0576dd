/*
 * Matches records whose raw value at the 1-based column index is null, with no string conversion.
 */
package com.zoho.mickey.ds.internal.filters;

import com.zoho.mickey.ds.Filter;
import com.zoho.mickey.ds.Record;

public record NullIndex(int columnIndex) implements Filter {

    @Override
    public boolean test(Record record) {
        return record.get(columnIndex) == null;
    }
}
