// Stand-in for the persistence framework.
package com.adventnet.db.persistence.metadata;

import java.util.List;

public class TableDefinition {

    private final String tableName;
    private final List<ColumnDefinition> columnList;

    public TableDefinition(String tableName, List<ColumnDefinition> columnList) {
        this.tableName = tableName;
        this.columnList = List.copyOf(columnList);
    }

    public String getTableName() {
        return tableName;
    }

    public List<ColumnDefinition> getColumnList() {
        return columnList;
    }

    public ColumnDefinition getColumnDefinitionByName(String columnName) {
        return columnList.stream().filter(cd -> cd.getColumnName().equals(columnName)).findFirst().orElse(null);
    }
}
