// Stand-in for the persistence framework.
package com.adventnet.db.adapter;

import java.sql.SQLException;

@FunctionalInterface
public interface DTResultSetAdapter {

    Object getValue(ResultSetAdapter rs, int columnIndex, String dataType) throws SQLException;
}
