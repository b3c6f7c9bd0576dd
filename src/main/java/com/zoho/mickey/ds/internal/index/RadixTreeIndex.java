/*
 * Stores records in a concurrent radix tree keyed by string, each key holding a list of records.
 * The six overrides give AbstractTrieIndex its storage: exact lookup, put, removal by key, listing
 * of every pair or value, and key count.
 */
package com.zoho.mickey.ds.internal.index;

import com.googlecode.concurrenttrees.common.KeyValuePair;
import com.googlecode.concurrenttrees.radix.ConcurrentRadixTree;
import com.googlecode.concurrenttrees.radix.node.concrete.DefaultCharArrayNodeFactory;
import com.zoho.mickey.ds.Record;
import com.zoho.mickey.ds.internal.Streams;

import java.util.ArrayList;
import java.util.stream.Stream;

public class RadixTreeIndex extends AbstractTrieIndex {

    /**
     * DefaultCharArrayNodeFactory makes tree nodes that keep their edges as char arrays.
     */
    private final ConcurrentRadixTree<ArrayList<Record>> tree = new ConcurrentRadixTree<>(new DefaultCharArrayNodeFactory());

    public RadixTreeIndex(IndexComputer computer, boolean caseSensitive) {
        super(computer, caseSensitive);
    }

    @Override
    protected ArrayList<Record> getValueForExactKey(String key) {
        return tree.getValueForExactKey(key);
    }

    @Override
    protected void put(String key, ArrayList<Record> records) {
        tree.put(key, records);
    }

    @Override
    protected Iterable<KeyValuePair<ArrayList<Record>>> getAllKeyValuePairs() {
        // Every key starts with the empty prefix, so this lists all key and record-list pairs.
        return tree.getKeyValuePairsForKeysStartingWith("");
    }

    @Override
    protected void remove(CharSequence key) {
        tree.remove(key);
    }

    @Override
    protected Stream<ArrayList<Record>> streamAllValues() {
        // Every key starts with the empty prefix, so this streams all record lists, one list per
        // key.
        return Streams.stream(tree.getValuesForKeysStartingWith(""));
    }

    @Override
    protected int sizeOfIndexedRecords() {
        // ConcurrentRadixTree.size counts keys, so records that share a key count once here.
        return tree.size();
    }
}
