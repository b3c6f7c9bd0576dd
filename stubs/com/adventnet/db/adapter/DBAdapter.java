// Stand-in for the persistence framework.
package com.adventnet.db.adapter;

import java.sql.SQLException;
import java.sql.Statement;

public class DBAdapter {

    private final SQLGenerator sqlGenerator = new SQLGenerator();

    public SQLGenerator getSQLGenerator() {
        return sqlGenerator;
    }

    public ResultSetAdapter executeQuery(Statement stmt, String sql) throws SQLException {
        String dbType = stmt.getConnection().getMetaData().getDatabaseProductName();
        return new ResultSetAdapter(stmt.executeQuery(sql), dbType);
    }
}
