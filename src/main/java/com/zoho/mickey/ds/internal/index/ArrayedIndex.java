package com.zoho.mickey.ds.internal.index;

import com.zoho.mickey.ds.Record;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Index kept as one list, sorted on the indexed columns in their order.
 */
abstract class ArrayedIndex extends AbstractIndex {

    protected final ArrayList<Record> indexedRecords = new ArrayList<>();

    protected ArrayedIndex(IndexComputer computer) {
        super(computer);
    }

    /**
     * A comparator is picked for each value, so one column can mix number classes such as Integer,
     * Long and BigDecimal.
     */
    protected abstract <T extends Comparable<? super T>> Comparator<T> getComparator(T value);

    /**
     * Inserts after every record whose key is not greater, so records with equal keys stay in
     * insertion order.
     */
    @Override
    protected void addIntoIndex(Record record) {
        int low = 0;
        int high = indexedRecords.size();
        while (low < high) {
            // The unsigned shift keeps the midpoint non-negative even if low + high overflows int.
            int middle = (low + high) >>> 1;
            if (compare(indexedRecords.get(middle), record) <= 0) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        // Inserting into an ArrayList shifts the later records, so each add costs linear time.
        indexedRecords.add(low, record);
    }

    private int compare(Record first, Record second) {
        // Columns are compared in the order given to IndexComputer, and the first difference
        // decides.
        for (int columnIndex : computer.columnIndexes()) {
            int result = compareValues(first.get(columnIndex), second.get(columnIndex));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private <T extends Comparable<? super T>> int compareValues(Object first, Object second) {
        // The comparator is chosen from the first value, which may be null.
        return getComparator((T) first).compare((T) first, (T) second);
    }
}
