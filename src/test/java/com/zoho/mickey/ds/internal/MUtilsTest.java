/*
 * Tests MUtils against an in-memory H2 table ITEMS whose framework metadata covers built-in types
 * and two custom ones. QUANTITY is built on INTEGER; TAG is read by its own getter and
 * untransformed by prefixing "#". The table is created once for the class. Each test processes the
 * query again and checks typed values, how registers apply, metadata lookups, or conversion and
 * validation.
 */
package com.zoho.mickey.ds.internal;

import com.adventnet.db.adapter.DTTransformationUtil;
import com.adventnet.db.adapter.ResultSetAdapter;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataTypeDefinition;
import com.adventnet.db.persistence.metadata.DataTypeManager;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Query;
import com.zoho.mickey.ds.Meta;
import com.zoho.mickey.ds.ValueSupplier;
import com.zoho.mickey.exception.UncheckedMetaDataException;
import com.zoho.mickey.exception.UncheckedSQLException;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MUtilsTest {

    /**
     * This order drives the metadata, the query columns and the expected value lists; positions
     * are 1-based, so CREATED is 5 and NAME is 2.
     */
    private static final String[][] COLUMNS = {
            {"ID", "INTEGER"}, {"NAME", "CHAR"}, {"ACTIVE", "BOOLEAN"}, {"PRICE", "DECIMAL"},
            {"CREATED", "DATETIME"}, {"DATA", "BLOB"}, {"QTY", "QUANTITY"}, {"TAG", "TAG"}};
    /**
     * The BLOB test data, compared byte for byte after reading back through an InputStream.
     */
    private static final byte[] DATA = {1, 2, 3};
    /**
     * A fixed timestamp, so the value read back can be compared with equals.
     */
    private static final Timestamp CREATED = Timestamp.valueOf("2026-01-02 03:04:05");

    private static Connection connection;
    private static TableDefinition td;

    @BeforeAll
    static void createTable() throws Exception {
        // QUANTITY names INTEGER as its base type and has no getter of its own.
        DataTypeManager.addDataTypeDefinition(new DataTypeDefinition("QUANTITY", "INTEGER", null));
        // TAG has no base type; its getter reads the column as a string.
        DataTypeManager.addDataTypeDefinition(new DataTypeDefinition("TAG", null, (rs, index, type) -> rs.getString(index)));
        // This untransformer is why the TAG value "blue" reads back as "#blue".
        DTTransformationUtil.addUnTransformer("TAG", value -> "#" + value);
        td = new TableDefinition("ITEMS", Arrays.stream(COLUMNS).map(column -> new ColumnDefinition("ITEMS", column[0], column[1])).toList());
        // Registered before any query, because MUtils looks up ITEMS' definition by name and an
        // unknown table gives NullPointerException.
        MetaDataUtil.addTableDefinition(td);

        connection = DriverManager.getConnection("jdbc:h2:mem:mutils");
        try (Statement stmt = connection.createStatement()) {
            // SQL types are chosen to hold what the metadata declares: QTY is INT for QUANTITY and
            // TAG is VARCHAR.
            stmt.execute("CREATE TABLE ITEMS (ID INT, NAME VARCHAR(20), ACTIVE BOOLEAN, PRICE DECIMAL(10, 2), CREATED TIMESTAMP, DATA BLOB, QTY INT, TAG VARCHAR(20))");
        }
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO ITEMS VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
            // The first row fills every column; the second leaves all but NAME and ACTIVE null, to
            // check that nulls stay null.
            Object[][] rows = {
                    {1, "pen", true, new BigDecimal("2.50"), CREATED, DATA, 7, "blue"},
                    {null, "cap", false, null, null, null, null, null}};
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    // JDBC parameters are 1-based, hence i + 1.
                    insert.setObject(i + 1, row[i]);
                }
                insert.executeUpdate();
            }
        }
    }

    private static Query itemsQuery() {
        // Builds a fresh Query on each call; each test passes it through processedQuery before
        // use.
        return new Query("ITEMS", Arrays.stream(COLUMNS).map(column -> new Column("ITEMS", column[0])).toList());
    }

    @Test
    void readsTypedRowsAndAppliesRegisterToMatchingColumns() throws Exception {
        Query query = MUtils.processedQuery(itemsQuery());
        List<String> names = MUtils.getColumnNames(query.getSelectColumns());
        List<Meta> metas = MUtils.getMetas(query.getSelectColumns());
        // Only NAME is CHAR, so only NAME goes through this supplier, which sees its index, name
        // and value.
        Set<QueryRegister> registers = Set.of(new QueryRegister(meta -> meta.sqlType() == Types.CHAR,
                (q, index, name, meta, value) -> index + ":" + name + ":" + value));

        try (Statement stmt = connection.createStatement(); ResultSetAdapter rs = MUtils.executeQuery(stmt, query)) {
            assertTrue(rs.next());
            List<Object> values = MUtils.getValues(names.size(), query, rs, names, metas, registers);
            // NAME at position 2 becomes "2:NAME:pen"; the other columns keep their types, and the
            // BigDecimal keeps scale 2.
            assertEquals(Arrays.asList(1, "2:NAME:pen", true, new BigDecimal("2.50"), CREATED), values.subList(0, 5));
            // A BLOB comes back as an InputStream, not a byte array.
            assertArrayEquals(DATA, ((InputStream) values.get(5)).readAllBytes());
            // QTY reads through its INTEGER base as Integer 7; TAG goes through its getter and
            // then its untransformer.
            assertEquals(Arrays.asList(7, "#blue"), values.subList(6, 8));

            assertTrue(rs.next());
            // The overload without registers leaves NAME as plain "cap"; ACTIVE is false and every
            // other compared value is null.
            values = MUtils.getValues(names.size(), query, rs, names, metas);
            assertEquals(Arrays.asList(null, "cap", false, null, null, null, null), values.subList(0, 7));
            assertFalse(rs.next());
        }
    }

    @Test
    void unknownTypeFailsAndSqlRegistersChainInOrder() throws Exception {
        Query query = MUtils.processedQuery(itemsQuery());
        try (Statement stmt = connection.createStatement(); ResultSetAdapter rs = MUtils.executeQuery(stmt, query)) {
            rs.next();
            // An unknown data type name is reported as UncheckedSQLException.
            assertThrows(UncheckedSQLException.class, () -> MUtils.getValue(query, rs, 1, "ID", "NO_SUCH_TYPE"));
        }

        ValueSupplier<Integer, Integer> addOne = (index, name, meta, value) -> value + 1;
        ValueSupplier<Integer, Integer> timesTen = (index, name, meta, value) -> value * 10;
        // LinkedHashSet keeps this order. Each matching register takes the previous one's output:
        // 1 plus one is 2, then times ten is 20, and the third never matches.
        Set<SqlRegister> registers = new LinkedHashSet<>(List.of(
                new SqlRegister(meta -> meta.sqlType() == Types.INTEGER, addOne),
                new SqlRegister(meta -> true, timesTen),
                new SqlRegister(meta -> false, addOne)));
        // Arguments are the value, its Meta, the column index and the column name.
        assertEquals(20, MUtils.getValueAs(1, Meta.of("INTEGER", Types.INTEGER), 1, "ID", registers));
    }

    @Test
    void tableMetadata() {
        // Metas for the whole table come in column order, so ID is first.
        List<Meta> metas = MUtils.getMetas("ITEMS");
        assertEquals(Meta.of("INTEGER", Types.INTEGER), metas.get(0));
        // Position 5 is CREATED, whose DATETIME type carries Types.TIMESTAMP.
        assertEquals(Meta.of("DATETIME", Types.TIMESTAMP), MUtils.getMeta(td, 5));
        assertEquals(Meta.of("CHAR", Types.CHAR), MUtils.getMeta(td, "NAME"));
        // Position 9, one past the last column, is rejected, just as an unknown name is.
        assertThrows(IllegalArgumentException.class, () -> MUtils.getMeta(td, COLUMNS.length + 1));
        assertThrows(IllegalArgumentException.class, () -> MUtils.getMeta(td, "MISSING"));
        // The exception message names the missing table.
        NullPointerException missing = assertThrows(NullPointerException.class, () -> MUtils.getTableDefinitionByName("MISSING"));
        assertTrue(missing.getMessage().contains("MISSING"));
    }

    @Test
    void convertsAndValidatesValues() throws Exception {
        // The BLOB conversion of this string yields an InputStream holding the DATA bytes.
        InputStream blob = (InputStream) MUtils.valueFromMickeyDateType("BLOB", "AQID");
        assertArrayEquals(DATA, blob.readAllBytes());
        // An empty type name returns the value unchanged.
        assertEquals("as is", MUtils.valueFromMickeyDateType("", "as is"));
        // QUANTITY converts through its INTEGER base, so "42" becomes Integer 42.
        assertEquals(42, MUtils.valueFromMickeyDateType("QUANTITY", "42"));
        // A string that is not a number fails as UncheckedMetaDataException.
        assertThrows(UncheckedMetaDataException.class, () -> MUtils.valueFromMickeyDateType("INTEGER", "forty"));

        Integer id = 5;
        // A valid value is returned as the same instance.
        assertSame(id, MUtils.validateValue(id, "ID", td));
        // A String for the INTEGER column fails validation.
        assertThrows(UncheckedMetaDataException.class, () -> MUtils.validateValue("5", "ID", td));
    }
}
