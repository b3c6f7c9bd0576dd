/*
 * Composite index whose records live directly in the indexedRecords list inherited from
 * ArrayedIndex. Removal, size, compaction, streaming and first/last all act on that one list.
 */
package com.zoho.mickey.ds.internal.index;

import com.zoho.mickey.ds.Filter;
import com.zoho.mickey.ds.Record;
import com.zoho.mickey.ds.internal.Comparables;
import com.zoho.mickey.ds.internal.Numbers;
import com.zoho.mickey.ds.internal.Utils;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

abstract class ArrayedCompositeIndex extends ArrayedIndex implements CompositeIndex {

    protected ArrayedCompositeIndex(IndexComputer computer) {
        super(computer);
    }

    @Override
    protected <T extends Comparable<? super T>> Comparator<T> getComparator(T value) {
        // Numbers and other comparables each get an ordering that places nulls before non-null
        // values, chosen from the type of the sample value.
        return (value instanceof Number ? Numbers.nullsFirstNumberOrdering() : Comparables.nullsFirstNaturalOrder());
    }

    @Override
    public void remove(Filter filter) {
        indexedRecords.removeIf(filter);
    }


    @Override
    public int size() {
        return indexedRecords.size();
    }

    @Override
    public void compact() {
        indexedRecords.trimToSize();
    }

    @Override
    public Stream<Record> stream() {
        return indexedRecords.stream();
    }

    @Override
    public Collection<Record> records() {
        // A read-only view, so later changes to the index show through it.
        return Collections.unmodifiableList(indexedRecords);
    }

    @Override
    public Record first() {
        return Utils.getFirstOrThrow(indexedRecords);
    }

    @Override
    public Record last() {
        return Utils.getLastOrThrow(indexedRecords);
    }
}
