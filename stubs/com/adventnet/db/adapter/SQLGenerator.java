// Stand-in for the persistence framework.
package com.adventnet.db.adapter;

import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;

import java.util.stream.Collectors;

public class SQLGenerator {

    public String getSQLForSelect(Query query) throws QueryConstructionException {
        if (query.getSelectColumns().isEmpty()) {
            throw new QueryConstructionException("No column is selected from [" + query.getTableName() + "]");
        }
        return query.getSelectColumns().stream()
                .map(column -> column.getTableAlias() + "." + column.getColumnName() + " AS " + column.getColumnAlias())
                .collect(Collectors.joining(", ", "SELECT ", " FROM " + query.getTableName()));
    }
}
