/*
 * Maps the indexed column names to positions once, at construction, and then answers whether a
 * position or a name is indexed.
 */
package com.zoho.mickey.ds.internal.index;

import java.util.Arrays;
import java.util.List;

/**
 * Finds the 1-based indexes of the indexed columns among the records' column names.
 */
public final class IndexComputer {

    private final List<String> indexedColumnNames;
    private final int[] columnIndexes;

    public IndexComputer(List<String> columnNames, String... indexedColumnNames) {
        // List.of copies the names and throws NullPointerException on a null name.
        this.indexedColumnNames = List.of(indexedColumnNames);
        // Positions are 1-based: with columns ID, NAME, SIZE, "SIZE" gives 3. A name missing from
        // columnNames gives 0, because indexOf returns -1, so isIndexed(0) is then true.
        this.columnIndexes = this.indexedColumnNames.stream().mapToInt(name -> columnNames.indexOf(name) + 1).toArray();
    }

    public int[] columnIndexes() {
        // Returns a copy, so a caller that changes the array leaves this computer's positions
        // intact.
        return columnIndexes.clone();
    }

    public boolean isIndexed(int columnIndex) {
        return Arrays.stream(columnIndexes).anyMatch(index -> index == columnIndex);
    }

    public boolean isIndexed(String columnName) {
        return indexedColumnNames.contains(columnName);
    }
}
