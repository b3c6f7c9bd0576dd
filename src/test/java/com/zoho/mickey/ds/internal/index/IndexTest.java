/*
 * Exercises both concrete indexes on three-column records. A RadixTreeIndex on NAME is tested in
 * both case modes: which filters it accepts, its first, last and all results, removal, and size.
 * An ArrayedMultiColumnIndex on SIZE then NAME is tested for its order across mixed number classes
 * and nulls, its read-only live view, and first and last.
 */
package com.zoho.mickey.ds.internal.index;

import com.zoho.mickey.ds.Record;
import com.zoho.mickey.ds.internal.filters.EqualIgnoreCaseIndex;
import com.zoho.mickey.ds.internal.filters.EqualIgnoreCaseName;
import com.zoho.mickey.ds.internal.filters.InIgnoreCaseIndex;
import com.zoho.mickey.ds.internal.filters.InIgnoreCaseName;
import com.zoho.mickey.ds.internal.filters.NullName;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class IndexTest {

    private static final List<String> COLUMNS = List.of("ID", "NAME", "SIZE");

    private static Record record(Object... values) {
        // Arrays.asList allows nulls and short rows; the name-index records have no SIZE value, so
        // only ID and NAME are read from them.
        return new Record(COLUMNS, Arrays.asList(values));
    }

    private static RadixTreeIndex nameIndex(boolean caseSensitive) {
        RadixTreeIndex index = new RadixTreeIndex(new IndexComputer(COLUMNS, "NAME"), caseSensitive);
        // Inserted as IDs 1 to 5; IDs 1, 2 and 5 are the same name apart from case, and ID 3 has a
        // null name.
        Stream.of(record(1, "Alice"), record(2, "alice"), record(3, null), record(4, "Bob"), record(5, "ALICE"))
                .forEach(index::add);
        return index;
    }

    private static Object id(Optional<Record> record) {
        return record.orElseThrow().get("ID");
    }

    private static List<Object> ids(Stream<Record> records) {
        // Reads ID by its 1-based position.
        return records.map(record -> record.get(1)).toList();
    }

    @Test
    void stringIndexIgnoringCase() {
        RadixTreeIndex index = nameIndex(false);

        // Among the three case variants, the first inserted, ID 1, comes first.
        assertEquals(1, id(index.findFirst(new EqualIgnoreCaseIndex(2, "aLICE"))));
        assertEquals(5, id(index.findLast(new EqualIgnoreCaseName("NAME", "alice"))));
        assertEquals(List.of(1, 2, 5), ids(index.findAll(new EqualIgnoreCaseIndex(2, "ALICE"))));
        // "zed" matches nothing, so the first match is Bob, ID 4.
        assertEquals(4, id(index.findFirst(new InIgnoreCaseIndex(2, List.of("zed", "BOB")))));
        // The expected answer is ID 3, the record with a null name, not Bob's ID 4.
        assertEquals(3, id(index.findLast(new InIgnoreCaseName("NAME", Arrays.asList(null, "bob")))));
        // Here results come in the order of the given values: Bob's record, then the null one.
        assertEquals(List.of(4, 3), ids(index.findAll(new InIgnoreCaseName("NAME", Arrays.asList("BOB", null)))));
        // NullName goes through the default null handling and finds only ID 3.
        assertEquals(List.of(3), ids(index.findAll(new NullName("NAME"))));
        assertTrue(index.canFilter(new EqualIgnoreCaseName("NAME", "bob")));
        // Column 1, ID, is not indexed, so the filter is refused.
        assertFalse(index.canFilter(new EqualIgnoreCaseIndex(1, "1")));

        // "BOB" matches "Bob" ignoring case, which removes ID 4 and its key.
        index.remove(new EqualIgnoreCaseName("NAME", "BOB"));
        assertNull(index.getValueForExactKey("bob"));
        assertEquals(4, index.size());
        // The null-named record streams first, then the alice variants in insertion order.
        assertEquals(List.of(3, 1, 2, 5), ids(index.stream()));
        // A filter that matches every record empties the index.
        index.remove(record -> true);
        assertTrue(index.isEmpty());
    }

    @Test
    void caseSensitiveStringIndexLeavesIgnoreCaseFiltersAlone() {
        RadixTreeIndex index = nameIndex(true);

        // A case-sensitive index refuses ignore-case filters, and its finders throw for them.
        assertFalse(index.canFilter(new EqualIgnoreCaseName("NAME", "alice")));
        assertThrows(UnsupportedOperationException.class, () -> index.findFirst(new EqualIgnoreCaseName("NAME", "alice")));
        // Only the exact spelling matches, so "alice" finds ID 2 and "ALICe" finds nothing.
        assertEquals(2, id(index.findFirstEquals("alice")));
        assertTrue(index.findFirstEquals("ALICe").isEmpty());
    }

    @Test
    void compositeIndexKeepsRecordsOrdered() {
        // Records sort by SIZE first and by NAME only when sizes tie.
        ArrayedMultiColumnIndex index = new ArrayedMultiColumnIndex(new IndexComputer(COLUMNS, "SIZE", "NAME"));
        // Sizes mix Integer, Long and BigDecimal, so 2 and 2L must tie and 2.5 must fall between 2
        // and 3.
        Stream.of(record(1, "x", 2), record(2, "y", null), record(3, "b", 3L), record(4, "a", new BigDecimal("2.5")),
                record(5, "a", 3), record(6, "x", 2L)).forEach(index::add);

        Collection<Record> records = index.records();
        // The null size, ID 2, comes first; IDs 1 and 6 tie on 2 and "x", so they keep insertion
        // order; then 2.5, ID 4; then size 3 sorted by name, "a" (ID 5) before "b" (ID 3).
        assertEquals(List.of(2, 1, 6, 4, 5, 3), ids(records.stream()));
        assertEquals(2, index.first().get("ID"));
        assertEquals(3, index.last().get("ID"));
        // The view is read-only.
        assertThrows(UnsupportedOperationException.class, () -> records.add(record(7, "z", 0)));

        index.add(record(7, null, 0));
        // The view obtained earlier already shows ID 7; size 0 puts it after the null size and
        // before 2.
        assertEquals(List.of(2, 7, 1, 6, 4, 5, 3), ids(records.stream()));
        index.remove(record -> "x".equals(record.get("NAME")));
        // Removing the "x" names drops IDs 1 and 6 and keeps the rest in order.
        assertEquals(List.of(2, 7, 4, 5, 3), ids(index.stream()));

        index.remove(record -> true);
        // first on an empty index throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, index::first);
    }
}
