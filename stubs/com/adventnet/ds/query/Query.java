// Stand-in for the persistence framework.
package com.adventnet.ds.query;

import java.util.List;

public class Query {

    private final String tableName;
    private final List<Column> selectColumns;

    public Query(String tableName, List<Column> selectColumns) {
        this.tableName = tableName;
        this.selectColumns = List.copyOf(selectColumns);
    }

    public String getTableName() {
        return tableName;
    }

    public List<Column> getSelectColumns() {
        return selectColumns;
    }

    /**
     * @param index 0-based position among the select columns
     */
    public Column getSelectColumn(int index) {
        return selectColumns.get(index);
    }
}
