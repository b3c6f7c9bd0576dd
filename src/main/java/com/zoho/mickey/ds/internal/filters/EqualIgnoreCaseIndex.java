/*
 * Matches records whose value at the 1-based column index equals the string, ignoring case; two
 * nulls count as equal.
 */
package com.zoho.mickey.ds.internal.filters;

import com.zoho.mickey.ds.Filter;
import com.zoho.mickey.ds.Record;

import org.apache.commons.lang3.StringUtils;

public record EqualIgnoreCaseIndex(int columnIndex, String value) implements Filter {

    @Override
    public boolean test(Record record) {
        return StringUtils.equalsIgnoreCase(record.getString(columnIndex), value);
    }
}
