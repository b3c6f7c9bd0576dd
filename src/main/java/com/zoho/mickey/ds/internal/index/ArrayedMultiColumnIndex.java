/*
 * Adds nothing to ArrayedCompositeIndex; it only passes on the computer that names the indexed
 * columns.
 */
package com.zoho.mickey.ds.internal.index;

public class ArrayedMultiColumnIndex extends ArrayedCompositeIndex {

    public ArrayedMultiColumnIndex(IndexComputer computer) {
        super(computer);
    }
}
