// Stand-in for the persistence framework.
package com.adventnet.ds.query;

import com.adventnet.db.persistence.metadata.ColumnDefinition;

import java.sql.Types;

/**
 * A column of a query; its data type comes from the definition set on it.
 */
public class Column {

    private final String tableAlias;
    private final String columnName;
    private ColumnDefinition definition;

    public Column(String tableAlias, String columnName) {
        this.tableAlias = tableAlias;
        this.columnName = columnName;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnAlias() {
        return columnName;
    }

    public ColumnDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(ColumnDefinition definition) {
        this.definition = definition;
    }

    public String getDataType() {
        return definition == null ? null : definition.getDataType();
    }

    public int getType() {
        return definition == null ? Types.OTHER : definition.getSQLType();
    }
}
