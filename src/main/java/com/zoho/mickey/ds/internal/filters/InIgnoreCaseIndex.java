/*
 * Matches records whose value at the 1-based column index equals any of the candidates, ignoring
 * case.
 */
package com.zoho.mickey.ds.internal.filters;

import com.zoho.mickey.ds.Filter;
import com.zoho.mickey.ds.Record;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * A null among the values matches a null value.
 */
public record InIgnoreCaseIndex(int columnIndex, Collection<String> values) implements Filter {

    @Override
    public boolean test(Record record) {
        String value = record.getString(columnIndex);
        // The value is read once, before the candidates are scanned; an empty collection matches
        // no record.
        return values.stream().anyMatch(candidate -> StringUtils.equalsIgnoreCase(value, candidate));
    }
}
