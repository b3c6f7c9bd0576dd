/*
 * Runs the library end to end on an in-memory H2 database. It registers PERSON metadata with the
 * framework, creates and fills the same table in SQL, then reads each row into a Record through
 * MUtils. Every record goes into both a case-insensitive index on NAME and an index on CITY then
 * AGE. The name index answers the command-line arguments, and the city and age index prints every
 * person in its order.
 */
package com.zoho.mickey.ds;

import com.adventnet.db.adapter.ResultSetAdapter;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Query;
import com.zoho.mickey.ds.internal.MUtils;
import com.zoho.mickey.ds.internal.filters.EqualIgnoreCaseName;
import com.zoho.mickey.ds.internal.index.ArrayedMultiColumnIndex;
import com.zoho.mickey.ds.internal.index.IndexComputer;
import com.zoho.mickey.ds.internal.index.RadixTreeIndex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

/**
 * Reads people from H2 into records and prints those named by the arguments, ignoring case,
 * then all of them by city and age.
 */
public final class Example {

    public static void main(String[] args) throws Exception {
        List<String> columns = List.of("ID", "NAME", "CITY", "AGE");
        List<String> types = List.of("INTEGER", "CHAR", "CHAR", "INTEGER");
        // MUtils derives column types from this metadata, so it must describe PERSON before the
        // query is processed; each column gets the type at the same position in types.
        MetaDataUtil.addTableDefinition(new TableDefinition("PERSON",
                columns.stream().map(name -> new ColumnDefinition("PERSON", name, types.get(columns.indexOf(name)))).toList()));

        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:example");
             Statement stmt = connection.createStatement()) {
            // The SQL table is built apart from the metadata; its column order must match columns,
            // because the insert binds values by position.
            stmt.execute("CREATE TABLE PERSON (ID INT, NAME VARCHAR(20), CITY VARCHAR(20), AGE INT)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO PERSON VALUES (?, ?, ?, ?)");
            // Person 4 has a null name, and "Alice" and "ALICE" differ only in case, so an
            // argument of alice finds persons 1 and 3.
            Object[][] rows = {{1, "Alice", "Oslo", 34}, {2, "bob", "Lima", 27}, {3, "ALICE", "Lima", 41}, {4, null, "Oslo", 19}};
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    // JDBC parameters are 1-based, hence i + 1.
                    insert.setObject(i + 1, row[i]);
                }
                insert.executeUpdate();
            }

            // Only the processed query is used from here on, for the names, the types and the
            // execution.
            Query query = MUtils.processedQuery(new Query("PERSON", columns.stream().map(name -> new Column("PERSON", name)).toList()));
            List<String> names = MUtils.getColumnNames(query.getSelectColumns());
            List<Meta> metas = MUtils.getMetas(query.getSelectColumns());
            // Passing false makes the index case-insensitive, which lets it answer
            // EqualIgnoreCaseName; a case-sensitive one throws UnsupportedOperationException for
            // that filter.
            RadixTreeIndex byName = new RadixTreeIndex(new IndexComputer(names, "NAME"), false);
            // The order of names sets the sort: city first, then age within a city.
            ArrayedMultiColumnIndex byCityAndAge = new ArrayedMultiColumnIndex(new IndexComputer(names, "CITY", "AGE"));
            try (ResultSetAdapter rs = MUtils.executeQuery(stmt, query)) {
                while (rs.next()) {
                    // The same names list serves as the record's columns and the read names, so
                    // both indexes and print resolve columns the same way.
                    Record record = new Record(names, MUtils.getValues(names.size(), query, rs, names, metas));
                    byName.add(record);
                    byCityAndAge.add(record);
                }
            }

            for (String name : args) {
                // Matches come back in insertion order, so alice gives IDs 1 then 3.
                List<Record> found = byName.findAll(new EqualIgnoreCaseName("NAME", name)).toList();
                System.out.println(found.isEmpty() ? "No one is named " + name : "Named " + name + ":");
                found.forEach(Example::print);
            }
            System.out.println("By city and age:");
            // Expected output order is Lima 27, Lima 41, Oslo 19, Oslo 34, that is IDs 2, 3, 4, 1.
            byCityAndAge.records().forEach(Example::print);
        }
    }

    private static void print(Record record) {
        // String concatenation prints a null name as "null".
        System.out.println("  " + record.get("ID") + " " + record.get("NAME") + ", " + record.get("CITY") + ", " + record.get("AGE"));
    }
}
