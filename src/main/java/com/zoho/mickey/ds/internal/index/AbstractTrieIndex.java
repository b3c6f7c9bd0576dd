/*
 * Indexes records by one string column in a key-to-list store that subclasses supply. Keys are
 * lowercased when the index is not case sensitive. Records whose value is null are kept apart in
 * nullValueRecords, because the store needs non-null keys. addIntoIndex appends each record to the
 * list for its key, so each list keeps insertion order and first/last lookups take that list's
 * ends. Null filters and case-sensitive indexes fall back to the SimpleEqualsIndex defaults.
 * Case-insensitive indexes answer only the IgnoreCase equal and in filters, by lowercasing the
 * values being looked up.
 */
package com.zoho.mickey.ds.internal.index;

import com.googlecode.concurrenttrees.common.KeyValuePair;
import com.zoho.mickey.ds.Filter;
import com.zoho.mickey.ds.Record;
import com.zoho.mickey.ds.internal.Streams;
import com.zoho.mickey.ds.internal.Strings;
import com.zoho.mickey.ds.internal.Utils;
import com.zoho.mickey.ds.internal.filters.EqualIgnoreCaseIndex;
import com.zoho.mickey.ds.internal.filters.EqualIgnoreCaseName;
import com.zoho.mickey.ds.internal.filters.InIgnoreCaseIndex;
import com.zoho.mickey.ds.internal.filters.InIgnoreCaseName;
import com.zoho.mickey.ds.internal.filters.NullIndex;
import com.zoho.mickey.ds.internal.filters.NullName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;

abstract class AbstractTrieIndex extends AbstractIndex implements SimpleEqualsIndex<String> {

    /**
     * When false, keys are stored lowercased, so "Foo" and "FOO" share the key "foo".
     */
    protected final boolean caseSensitive;
    /**
     * Holds, in insertion order, the records whose indexed column is null. They are kept outside
     * the store so null lookups, streaming and size still include them.
     */
    protected final ArrayList<Record> nullValueRecords = new ArrayList<>();

    protected AbstractTrieIndex(IndexComputer computer, boolean caseSensitive) {
        super(computer);
        this.caseSensitive = caseSensitive;
    }

    /**
     * If key is present in the trie return the mapped records; Else return null
     *
     * @return records (Readonly)
     */
    protected abstract ArrayList<Record> getValueForExactKey(String key);

    /**
     * addIntoIndex calls this with an empty list and fills it afterwards, so the store must keep
     * that same list instance rather than a copy.
     */
    protected abstract void put(String key, ArrayList<Record> records);

    protected abstract Iterable<KeyValuePair<ArrayList<Record>>> getAllKeyValuePairs();

    @Override
    protected void addIntoIndex(Record record) {
        // The column value is read as a string, so non-string columns are indexed by that string
        // form.
        String key = record.getString(columnIndex());
        if (key == null) {
            // AbstractTrieIndex requires non-null values
            nullValueRecords.add(record);
        } else {
            if (!caseSensitive) {
                key = key.toLowerCase();
            }

            ArrayList<Record> recordList = getValueForExactKey(key);
            if (recordList == null) {
                recordList = new ArrayList<>();
                put(key, recordList);
            }
            recordList.add(record);
        }
    }


    @Override
    public void remove(Filter filter)  {
        // Filtered records are removed from the null list and from every key's list. Any key whose
        // list ends up empty is then removed, so no empty keys stay behind.
        nullValueRecords.removeIf(filter);
        Streams.stream(getAllKeyValuePairs())
               .peek(keyValue -> keyValue.getValue().removeIf(filter)) // First remove list-items which will satisfy `filter`
               .filter(keyValue -> keyValue.getValue().isEmpty())      // And then remove trie-entries for empty lists
               .map(KeyValuePair::getKey)
               .forEach(this::remove);
    }

    protected abstract void remove(CharSequence key);


    @Override
    public void compact() {
        // Releases spare list capacity only; no record is added or removed.
        nullValueRecords.trimToSize();
        streamAllValues().forEach(ArrayList::trimToSize);
    }

    protected abstract Stream<ArrayList<Record>> streamAllValues();

    @Override
    public Stream<Record> stream() {
        // Null-valued records come first, then the store's lists in the store's own iteration
        // order.
        return Streams.merge(nullValueRecords, streamAllValues().flatMap(List::stream));
    }



    @Override
    public boolean canFilter(Filter filter) {
        // A case-insensitive index holds lowercased keys, so plain exact-case filters cannot be
        // answered and fall to the final false. Only the IgnoreCase variants on the indexed column
        // are accepted.
        if (caseSensitive || filter instanceof NullIndex || filter instanceof NullName) {
            return SimpleEqualsIndex.super.canFilter(filter);
        } else if (filter instanceof EqualIgnoreCaseIndex) {
            return isIndexed(((EqualIgnoreCaseIndex) filter).columnIndex());
        } else if (filter instanceof EqualIgnoreCaseName) {
            return isIndexed(((EqualIgnoreCaseName) filter).columnName());
        } else if (filter instanceof InIgnoreCaseIndex ) {
            return isIndexed(((InIgnoreCaseIndex) filter).columnIndex());
        } else if (filter instanceof InIgnoreCaseName) {
            return isIndexed(((InIgnoreCaseName) filter).columnName());
        } else {
            return false;
        }
    }

    /**
     * Must stay in step with the first condition of canFilter, so that find calls route filters
     * the same way canFilter accepted them.
     */
    private boolean shouldCallSuper(Filter filter) {
        return (caseSensitive
                || filter instanceof NullIndex
                || filter instanceof NullName);
    }

    @Override
    public Optional<Record> findFirst(Filter filter)  {
        if (shouldCallSuper(filter)) {
            return SimpleEqualsIndex.super.findFirst(filter);
        } else if (filter instanceof EqualIgnoreCaseIndex) {
            return findFirstIgnoreCaseEquals(((EqualIgnoreCaseIndex) filter).value());
        } else if (filter instanceof EqualIgnoreCaseName) {
            return findFirstIgnoreCaseEquals(((EqualIgnoreCaseName) filter).value());
        } else if (filter instanceof InIgnoreCaseIndex) {
            return findFirstIgnoreCaseIn(((InIgnoreCaseIndex) filter).values());
        } else if (filter instanceof InIgnoreCaseName) {
            return findFirstIgnoreCaseIn(((InIgnoreCaseName) filter).values());
        } else {
            throw Utils.unsupportedIndex(getClass(), filter);
        }
    }

    @Override
    public Optional<Record> findFirstNull() {
        return Utils.findFirst(nullValueRecords);
    }

    @Override
    public Optional<Record> findLastNull() {
        return Utils.findLast(nullValueRecords);
    }

    @Override
    public Stream<Record> findAllNull() {
        return nullValueRecords.stream();
    }


    private Optional<Record> findFirstIgnoreCaseEquals(String value)  {
        // Lowercasing matches the keys that addIntoIndex lowercased when caseSensitive is false.
        return findFirstEquals(value.toLowerCase());
    }

    @Override
    public Optional<Record> findFirstIn(Collection<String> values)  {
        for (String value : values) {
            // The first value, in the collection's order, that has any records wins. For values
            // ["b","a"] with both present, the result is the first record stored under "b". A null
            // value looks in nullValueRecords.
            value = Strings.toStringOrNull(value, caseSensitive);
            List<Record> records = value == null ? nullValueRecords : getValueForExactKey(value);
            if (CollectionUtils.isNotEmpty(records)) {
                return Optional.of(records.get(0));
            }
        }
        return Optional.empty();
    }

    protected Optional<Record> findFirstIgnoreCaseIn(Collection<String> values)  {
        // Left protected so subclasses can change how case-insensitive membership is resolved. By
        // default it relies on the caseSensitive-aware normalisation in findFirstIn.
        return findFirstIn(values);
    }

    @Override
    public Optional<Record> findFirstEquals(String value)  {
        // The value is used as given; the ignore-case callers lowercase it first.
        return Utils.findFirst(this.getValueForExactKey(value));
    }



    @Override
    public Optional<Record> findLast(Filter filter)  {
        if (shouldCallSuper(filter)) {
            return SimpleEqualsIndex.super.findLast(filter);
        } else if (filter instanceof EqualIgnoreCaseIndex) {
            return findLastIgnoreCaseEquals(((EqualIgnoreCaseIndex) filter).value());
        } else if (filter instanceof EqualIgnoreCaseName) {
            return findLastIgnoreCaseEquals(((EqualIgnoreCaseName) filter).value());
        } else if (filter instanceof InIgnoreCaseIndex) {
            return findLastIgnoreCaseIn(((InIgnoreCaseIndex) filter).values());
        } else if (filter instanceof InIgnoreCaseName) {
            return findLastIgnoreCaseIn(((InIgnoreCaseName) filter).values());
        } else {
            throw Utils.unsupportedIndex(getClass(), filter);
        }
    }

    private Optional<Record> findLastIgnoreCaseEquals(String value)  {
        return findLastEquals(value.toLowerCase());
    }

    private Optional<Record> findLastIgnoreCaseIn(Collection<String> values)  {
        return findLastIn(values.iterator());
    }

    @Override
    public Optional<Record> findLastEquals(String value)  {
        return Utils.findLast(this.getValueForExactKey(value));
    }

    @Override
    public Optional<Record> findLastIn(Collection<String> values)  {
        return findLastIn(values.iterator());
    }

    /**
     * Returns the last record of the first value that has records, not of the last value. For
     * values ["b","a"] with both present, it picks the last record under "b".
     */
    protected Optional<Record> findLastIn(Iterator<?> iterator)  {
        while(iterator.hasNext()) {
            String value = Strings.toStringOrNull(iterator.next(), caseSensitive);
            List<Record> records = value == null ? nullValueRecords : getValueForExactKey(value);
            if (CollectionUtils.isNotEmpty(records)) {
                return Optional.of(Utils.last(records));
            }
        }
        return Optional.empty();
    }



    @Override
    public Stream<Record> findAll(Filter filter)  {
        if (shouldCallSuper(filter)) {
            return SimpleEqualsIndex.super.findAll(filter);
        } else if (filter instanceof EqualIgnoreCaseIndex) {
            return findAllIgnoreCaseEquals(((EqualIgnoreCaseIndex) filter).value());
        } else if (filter instanceof EqualIgnoreCaseName) {
            return findAllIgnoreCaseEquals(((EqualIgnoreCaseName) filter).value());
        } else if (filter instanceof InIgnoreCaseIndex) {
            return findAllIgnoreCaseIn(((InIgnoreCaseIndex) filter).values());
        } else if (filter instanceof InIgnoreCaseName) {
            return findAllIgnoreCaseIn(((InIgnoreCaseName) filter).values());
        } else {
            throw Utils.unsupportedIndex(getClass(), filter);
        }
    }

    private Stream<Record> findAllIgnoreCaseIn(Collection<String> values)  {
        return _findAllIn(values);
    }

    private Stream<Record> findAllIgnoreCaseEquals(String value)  {
        return findAllEquals(value.toLowerCase());
    }

    @Override
    public Stream<Record> findAllIn(Collection<String> values)  {
        return _findAllIn(values);
    }

    protected Stream<Record> _findAllIn(Collection<?> values)  {
        // Records are grouped by value, in the collection's order. A value listed twice yields its
        // records twice, and values with no records are skipped.
        return values.stream()
                .map(caseSensitive ? Strings::toStringOrNull : s -> Strings.toStringOrNull(s, false))
                .map(value -> value == null ? nullValueRecords : getValueForExactKey(value))
                .filter(CollectionUtils::isNotEmpty)
                .flatMap(List::stream);
    }

    @Override
    public Stream<Record> findAllEquals(String value)  {
        // A key with no entry gives an empty stream rather than null.
        ArrayList<Record> records = getValueForExactKey(value);
        return records == null ? Stream.empty() : records.stream();
    }


    @Override
    public int size() {
        // When sizeOfIndexedRecords reports zero, only the null list is counted. Otherwise the
        // length of every key's list is added to it.
        return (sizeOfIndexedRecords() == 0 ? nullValueRecords.size() : nullValueRecords.size() + streamAllValues().mapToInt(List::size).sum());
    }

    @Override
    public boolean isEmpty() {
        // Empty only when the store reports nothing and no null-valued records are held either.
        return (sizeOfIndexedRecords() == 0 && nullValueRecords.isEmpty());
    }

    protected abstract int sizeOfIndexedRecords();
}
