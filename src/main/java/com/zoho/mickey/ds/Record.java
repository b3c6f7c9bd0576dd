package com.zoho.mickey.ds;

import com.zoho.mickey.ds.internal.Strings;

import java.util.List;

/**
 * One row: the column names and the values read for them. Column indexes are 1-based, as in
 * the result set.
 */
public final class Record {

    private final List<String> columnNames;
    private final List<Object> values;

    public Record(List<String> columnNames, List<Object> values) {
        this.columnNames = columnNames;
        this.values = values;
    }

    /**
     * Indexes are 1-based, so 0 or anything past the last column throws IndexOutOfBoundsException.
     */
    public Object get(int columnIndex) {
        return values.get(columnIndex - 1);
    }

    public Object get(String columnName) {
        // An unknown name gives indexOf -1 and then index 0, so this throws as well.
        return get(columnNames.indexOf(columnName) + 1);
    }

    public String getString(int columnIndex) {
        return Strings.toStringOrNull(get(columnIndex));
    }

    public String getString(String columnName) {
        return Strings.toStringOrNull(get(columnName));
    }
}
