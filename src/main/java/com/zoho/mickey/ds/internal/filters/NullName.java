/*
 * Matches records whose raw value in the named column is null, with no string conversion.
 */
package com.zoho.mickey.ds.internal.filters;

import com.zoho.mickey.ds.Filter;
import com.zoho.mickey.ds.Record;

public record NullName(String columnName) implements Filter {

    @Override
    public boolean test(Record record) {
        return record.get(columnName) == null;
    }
}
