/*
 * Static helpers that connect the persistence layer's Query and ResultSetAdapter to the Meta
 * descriptors and plain Java values used in this package. A typical read goes like this:
 * processedQuery prepares a query, executeQuery runs it on a Statement the caller supplies,
 * getColumnNames and getMetas derive per-column aliases and Meta in select order, and getValues
 * decodes one row by walking those lists in parallel through getValue. Decoded values can then
 * pass through registered value suppliers. Other helpers look up table definitions and Meta by
 * position or name, convert string values to typed ones and validate values. Checked SQLException
 * and MetaDataException are rethrown wrapped in unchecked exceptions.
 */
package com.zoho.mickey.ds.internal;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.adapter.DTTransformationUtil;
import com.adventnet.db.adapter.ResultSetAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataTypeManager;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.mickey.api.DataTypeUtil;
import com.zoho.mickey.ds.Meta;
import com.zoho.mickey.ds.QueryValueSupplier;
import com.zoho.mickey.ds.ValueSupplier;
import com.zoho.mickey.exception.UncheckedMetaDataException;
import com.zoho.mickey.exception.UncheckedSQLException;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class MUtils {

    /**
     * Generates the SELECT SQL for the query with the current DB adapter's SQL generator and runs
     * it on the given statement. The statement stays owned by the caller.
     */
    public static ResultSetAdapter executeQuery(Statement stmt, Query query) throws QueryConstructionException, SQLException {
        RelationalAPI relApi = RelationalAPI.getInstance();
        DBAdapter dbAdapter = relApi.getDBAdapter();
        String selectSQL = dbAdapter.getSQLGenerator().getSQLForSelect(query);
        return dbAdapter.executeQuery(stmt, selectSQL);
    }

    /**
     * Data types are set on the input before it is modified, and again on the query that is
     * returned. This way both the query the modification reads and the one handed back have their
     * types set.
     */
    public static Query processedQuery(Query query) throws QueryConstructionException  {
        RelationalAPI relApi = RelationalAPI.getInstance();

        relApi.setDataType(query);
        query = relApi.getModifiedQuery(query);
        relApi.setDataType(query);

        return query;
    }

    /**
     * Decodes one cell by its declared data type. columnIndex is 1-based, as in the result set. A
     * null dataType falls back to getObject, and a type no branch handles ends in an
     * UncheckedSQLException.
     */
    public static Object getValue(Query query, ResultSetAdapter rs, int columnIndex, String columnName, String dataType) {
        try {
            if (dataType == null) {
                return rs.getObject(columnIndex);
            }
            switch(dataType) {
                case "CHAR", "NCHAR", "SCHAR" -> {
                    return rs.getString(columnIndex);
                }
                case "BOOLEAN" -> {
                    boolean value = rs.getBoolean(columnIndex);
                    // Primitive getters cannot return null, so wasNull is needed to tell a SQL
                    // NULL from a real false, 0 or 0.0. The same check repeats for the other
                    // primitive types.
                    return rs.wasNull() ? null : value;
                }
                case "INTEGER", "TINYINT" -> {
                    int value = rs.getInt(columnIndex);
                    return rs.wasNull() ? null : value;
                }
                case "BIGINT" -> {
                    long value = rs.getLong(columnIndex);
                    return rs.wasNull() ? null : value;
                }
                case "FLOAT" -> {
                    float value = rs.getFloat(columnIndex);
                    return rs.wasNull() ? null : value;
                }
                case "DOUBLE" -> {
                    double value = rs.getDouble(columnIndex);
                    return rs.wasNull() ? null : value;
                }
                case "DECIMAL" -> {
                    return rs.getBigDecimal(columnIndex);
                }
                case "DATE" -> {
                    return rs.getDate(columnIndex);
                }
                case "TIME" -> {
                    return rs.getTime(columnIndex);
                }
                case "DATETIME", "TIMESTAMP" -> {
                    return rs.getTimestamp(columnIndex);
                }
                case "BLOB", "SBLOB" -> {
                    return rs.getBlobAsInputStream(columnIndex);
                }
                default -> {
                    // An extended type is only unwrapped when Hacks allows it. The method then
                    // recurses with the base type, so an extended type built on BIGINT is read as
                    // a Long.
                    if (Hacks.isEDTSupported() && DataTypeUtil.isEDT(dataType)) {
                        String baseType = DataTypeManager.getDataTypeDefinition(dataType).getBaseType();
                        return getValue(query, rs, columnIndex, columnName, baseType);
                    } else if (DataTypeUtil.isUDT(dataType)) {
                        // A user-defined type is read through its own adapter, then reversed with
                        // the column's table name, which may be null, and the DB type. Any failure
                        // becomes an SQLException, which the outer catch wraps as unchecked.
                        Object value = rs.getDTResultSetAdapter(dataType).getValue(rs, columnIndex, dataType);
                        try {
                            String tableName = tableName(query, columnIndex);
                            String database = rs.getDBType();
                            return DTTransformationUtil.unTransform(tableName, columnName, value, dataType, database);
                        } catch (Exception e) {
                            throw new SQLException("Exception during transforming data.", e);
                        }
                    }
                }
            }
            // Reached when the switch did not return, for example an extended type while Hacks
            // reports no support, or a name that is neither extended nor user-defined.
            throw new SQLException("Unknown type [" + dataType + " - " + DataTypeUtil.getJavaSQLType(dataType) + "] received for column [" + rs.getColumnName(columnIndex) + "] columnIndex [index " + columnIndex + "]");
        } catch (SQLException e) {
            throw new UncheckedSQLException(e);
        }
    }

    /**
     * Table name of the select column at the given 1-based index, or null when the column has no definition.
     */
    public static String tableName(Query query, int columnIndex) {
        // Converts the 1-based result index to the 0-based select-column position, so index 1
        // reads select column 0.
        Column selectCol = query.getSelectColumn(columnIndex - 1);
        ColumnDefinition cd = selectCol.getDefinition();

        return cd == null ? null : cd.getTableName();
    }

    public static String getDBType(ResultSetAdapter rs) {
        // A null DB type comes back as an empty string, so callers never have to handle null.
        return Objects.toString(rs.getDBType(), "");
    }

    /**
     * Applies every register whose matcher accepts the meta, in the set's iteration order. Each
     * match receives the previous one's output, so two matches chain their results. With no match,
     * the value is returned unchanged.
     */
    public static Object getValueAs(Object value, Meta meta, int columnIndex, String columnName, Set<SqlRegister> valueSuppliers) {
        for (SqlRegister register : valueSuppliers) {
            if (register.matcher().test(meta)) {
                ValueSupplier<Object, Object> valueSupplier = (ValueSupplier<Object, Object>) register.valueSupplier();
                value = valueSupplier.get(columnIndex, columnName, meta, value);
            }
        }
        return value;
    }

    public static List<Object> getValues(int count, Query query, ResultSetAdapter rs, List<String> columnNames, List<Meta> metas) {
        List<Object> values = new ArrayList<>(count);

        // i is advanced inside the getValue call. The lists are read at the 0-based i, then
        // getValue gets the 1-based index. For example, i=0 reads columnNames[0] and metas[0] and
        // decodes result column 1.
        for (int i=0; i<count; /* Do not increment here */) {
            String columnName = columnNames.get(i);
            String dataType   = metas.get(i).dataType();
            values.add(getValue(query, rs, ++i, columnName, dataType));
        }
        // The row is returned read-only. columnNames and metas must hold at least count entries,
        // in select order.
        return Collections.unmodifiableList(values);
    }

    public static List<Object> getValues(int count, Query query, ResultSetAdapter rs, List<String> columnNames, List<Meta> metas, Set<QueryRegister> valueSuppliers) {
        List<Object> values = new ArrayList<>(count);

        for (int i=0; i<count; /* Do not increment here */) {
            String columnName = columnNames.get(i);
            Meta meta = metas.get(i);
            String dataType   = meta.dataType();
            Object value = getValue(query, rs, ++i, columnName, dataType);

            // i has already been advanced here, so suppliers receive the same 1-based index that
            // getValue used.
            value = getValueAs(query, value, meta, i, columnName, valueSuppliers);

            values.add(value);
        }
        return Collections.unmodifiableList(values);
    }

    /**
     * Same chaining as the Meta-only overload, except that each QueryValueSupplier also receives
     * the query.
     */
    public static Object getValueAs(Query query, Object value, Meta meta, int columnIndex, String columnName, Set<QueryRegister> valueSuppliers) {
        for (QueryRegister register : valueSuppliers) {
            if (register.matcher().test(meta)) {
                QueryValueSupplier<Object, Object> valueSupplier = (QueryValueSupplier<Object, Object>) register.valueSupplier();
                value = valueSupplier.get(query, columnIndex, columnName, meta, value);
            }
        }
        return value;
    }

    public static List<String> getColumnNames(List<Column> selectColumns) {
        List<String> columnNames = new ArrayList<>(selectColumns.size());
        for (Column column : selectColumns) {
            // The alias becomes the name, so the names line up one-to-one with the select columns.
            columnNames.add(column.getColumnAlias());
        }
        return Collections.unmodifiableList(columnNames);
    }

    public static List<Meta> getMetas(String tableName) {
        // Throws a NullPointerException if the table is not in the metadata; see
        // getTableDefinitionByName.
        return getMetasFromColumnDefinition(getTableDefinitionByName(tableName).getColumnList());
    }

    /**
     * columnIndex is 1-based. For a table with 3 columns, index 4 becomes 3, which is not less
     * than 3, so an IllegalArgumentException is thrown.
     */
    public static Meta getMeta(TableDefinition td, int columnIndex) {
        columnIndex--;
        if (columnIndex >= td.getColumnList().size()) {
            throw new IllegalArgumentException("Number of columns in the table [" + td.getTableName() + "] is less than the number of columns in record");
        }
        ColumnDefinition cd = td.getColumnList().get(columnIndex);

        return Meta.of(cd.getDataType(), cd.getSQLType());
    }

    /**
     * Fails with IllegalArgumentException when the table has no column with that name.
     */
    public static Meta getMeta(TableDefinition td, String columnName) {
        ColumnDefinition cd = td.getColumnDefinitionByName(columnName);
        if (cd == null) {
            throw new IllegalArgumentException("Provided column [" + columnName + "] is not present in provided table [" + td.getTableName() + "]");
        }

        return Meta.of(cd.getDataType(), cd.getSQLType());
    }

    /**
     * Keeps the definition order, so position i in the result describes column i+1 of the table.
     */
    public static List<Meta> getMetasFromColumnDefinition(List<ColumnDefinition> columnDefinitions) {
        List<Meta> metas = new ArrayList<>(columnDefinitions.size());
        for (ColumnDefinition cd : columnDefinitions) {
            metas.add(Meta.of(cd.getDataType(), cd.getSQLType()));
        }
        return Collections.unmodifiableList(metas);
    }

    public static List<Meta> getMetas(List<Column> selectColumns) {
        List<Meta> metas = new ArrayList<>(selectColumns.size());
        for (Column column : selectColumns) {
            // Built from the select column's own data type and SQL type, not from a table
            // definition, so computed or aliased columns get a Meta too.
            metas.add(Meta.of(column.getDataType(), column.getType()));
        }
        return Collections.unmodifiableList(metas);
    }

    /**
     * Turns a stored string back into a typed value. An empty or null dataType returns the string
     * as is. BLOB and SBLOB text is Base64-decoded into a stream, and a null BLOB stays null.
     * Every other type goes through MetaDataUtil.convert.
     */
    public static Object valueFromMickeyDateType(String dataType, String value) {
        try {
            if (StringUtils.isEmpty(dataType)) {
                return value;
            } else if (dataType.equals("BLOB") || dataType.equals("SBLOB")) {
                // Base64.getDecoder rejects text that is not valid Base64 with an
                // IllegalArgumentException, which is not wrapped here.
                return value == null ? null : new ByteArrayInputStream(Base64.getDecoder().decode(value));
            } else {
                return MetaDataUtil.convert(value, dataType);
            }
        } catch (MetaDataException e) {
            throw new UncheckedMetaDataException(e);
        }
    }

    /**
     * Returns the value unchanged when it is valid, so the call can be used inline. A
     * MetaDataException from validation is rethrown unchecked.
     */
    public static Object validateValue(Object value, String columnName, TableDefinition td) {
        try {
            ColumnDefinition cd = td.getColumnDefinitionByName(columnName);
            MetaDataUtil.validate(value, cd.getDataType());
        } catch (MetaDataException e) {
            throw new UncheckedMetaDataException(e);
        }
        return value;
    }

    public static TableDefinition getTableDefinitionByName(String tableName) {
        try {
            // A table missing from the metadata raises a NullPointerException carrying the table
            // name, instead of returning null.
            return Objects.requireNonNull(
                    MetaDataUtil.getTableDefinitionByName(tableName),
                    () -> "Specified table [" + tableName + "] should be present in MetaData"
            );
        } catch (MetaDataException e) {
            throw new UncheckedMetaDataException(e);
        }
    }

    /**
     * Throwing here also blocks reflective instantiation.
     */
    private MUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
