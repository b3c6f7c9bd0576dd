/*
 * Base for indexes built on one IndexComputer: add goes through addIntoIndex, the indexed-column
 * checks defer to the computer, and subclasses supply removal, compaction, streaming and size.
 */
package com.zoho.mickey.ds.internal.index;

import com.zoho.mickey.ds.Filter;
import com.zoho.mickey.ds.Record;

import java.util.stream.Stream;

abstract class AbstractIndex {

    protected final IndexComputer computer;

    protected AbstractIndex(IndexComputer computer) {
        this.computer = computer;
    }

    public void add(Record record) {
        // Subclasses change how records are stored by overriding addIntoIndex; add itself only
        // delegates.
        addIntoIndex(record);
    }

    protected abstract void addIntoIndex(Record record);

    /**
     * 1-based index of the first indexed column.
     */
    protected int columnIndex() {
        // With no indexed column names the array is empty, and reading element 0 throws
        // ArrayIndexOutOfBoundsException.
        return computer.columnIndexes()[0];
    }

    public boolean isIndexed(int columnIndex) {
        return computer.isIndexed(columnIndex);
    }

    public boolean isIndexed(String columnName) {
        return computer.isIndexed(columnName);
    }

    public abstract void remove(Filter filter);

    public abstract void compact();

    public abstract Stream<Record> stream();

    public abstract int size();

    public boolean isEmpty() {
        // Emptiness comes only from size, so a subclass's size decides it.
        return size() == 0;
    }
}
