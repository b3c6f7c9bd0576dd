// Stand-in for the persistence framework.
package com.adventnet.db.adapter;

import com.adventnet.db.persistence.metadata.DataTypeManager;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public class ResultSetAdapter implements AutoCloseable {

    private final ResultSet rs;
    private final String dbType;

    public ResultSetAdapter(ResultSet rs, String dbType) {
        this.rs = rs;
        this.dbType = dbType;
    }

    public boolean next() throws SQLException {
        return rs.next();
    }

    @Override
    public void close() throws SQLException {
        rs.close();
    }

    public String getDBType() {
        return dbType;
    }

    public String getColumnName(int columnIndex) throws SQLException {
        return rs.getMetaData().getColumnName(columnIndex);
    }

    public DTResultSetAdapter getDTResultSetAdapter(String dataType) {
        return DataTypeManager.getDataTypeDefinition(dataType).getDTResultSetAdapter();
    }

    public boolean wasNull() throws SQLException {
        return rs.wasNull();
    }

    public Object getObject(int columnIndex) throws SQLException {
        return rs.getObject(columnIndex);
    }

    public String getString(int columnIndex) throws SQLException {
        return rs.getString(columnIndex);
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        return rs.getBoolean(columnIndex);
    }

    public int getInt(int columnIndex) throws SQLException {
        return rs.getInt(columnIndex);
    }

    public long getLong(int columnIndex) throws SQLException {
        return rs.getLong(columnIndex);
    }

    public float getFloat(int columnIndex) throws SQLException {
        return rs.getFloat(columnIndex);
    }

    public double getDouble(int columnIndex) throws SQLException {
        return rs.getDouble(columnIndex);
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        return rs.getBigDecimal(columnIndex);
    }

    public Date getDate(int columnIndex) throws SQLException {
        return rs.getDate(columnIndex);
    }

    public Time getTime(int columnIndex) throws SQLException {
        return rs.getTime(columnIndex);
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        return rs.getTimestamp(columnIndex);
    }

    public InputStream getBlobAsInputStream(int columnIndex) throws SQLException {
        return rs.getBinaryStream(columnIndex);
    }
}
