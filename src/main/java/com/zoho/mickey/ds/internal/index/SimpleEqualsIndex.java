/*
 * Lookup contract for an index on one column: find the first, last or all records that are null,
 * equal to a value, or equal to one of several values. The Filter-taking defaults accept only the
 * two null filters on an indexed column and send them to the null finders. Every other filter
 * makes them throw UnsupportedOperationException.
 */
package com.zoho.mickey.ds.internal.index;

import com.zoho.mickey.ds.Filter;
import com.zoho.mickey.ds.Record;
import com.zoho.mickey.ds.internal.Utils;
import com.zoho.mickey.ds.internal.filters.NullIndex;
import com.zoho.mickey.ds.internal.filters.NullName;

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * An index that finds records by the value of one column; the defaults answer the null filters
 * on that column.
 */
public interface SimpleEqualsIndex<T> {

    boolean isIndexed(int columnIndex);

    boolean isIndexed(String columnName);

    Optional<Record> findFirstNull();

    Optional<Record> findLastNull();

    Stream<Record> findAllNull();

    Optional<Record> findFirstEquals(T value);

    Optional<Record> findFirstIn(Collection<T> values);

    Optional<Record> findLastEquals(T value);

    Optional<Record> findLastIn(Collection<T> values);

    Stream<Record> findAllEquals(T value);

    Stream<Record> findAllIn(Collection<T> values);

    /**
     * Pattern matching binds the filter so its column can be checked against this index; a null
     * filter on a column that is not indexed gives false, as does any other filter type.
     */
    default boolean canFilter(Filter filter) {
        if (filter instanceof NullIndex nullIndex) {
            return isIndexed(nullIndex.columnIndex());
        } else if (filter instanceof NullName nullName) {
            return isIndexed(nullName.columnName());
        } else {
            return false;
        }
    }

    default Optional<Record> findFirst(Filter filter) {
        if (!canFilter(filter)) {
            // Failing here stops an unsupported filter from quietly returning the null records;
            // the message names the index's runtime class.
            throw Utils.unsupportedIndex(getClass(), filter);
        }
        // Reached only for a null filter on an indexed column, so each such filter maps to the
        // null search.
        return findFirstNull();
    }

    default Optional<Record> findLast(Filter filter) {
        if (!canFilter(filter)) {
            throw Utils.unsupportedIndex(getClass(), filter);
        }
        // Same guard as findFirst, so a filter that is not supported never reaches findLastNull.
        return findLastNull();
    }

    default Stream<Record> findAll(Filter filter) {
        if (!canFilter(filter)) {
            throw Utils.unsupportedIndex(getClass(), filter);
        }
        // Same guard as findFirst, so a filter that is not supported never reaches findAllNull.
        return findAllNull();
    }
}
