// Stand-in for the persistence framework.
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.DataTypeDefinition;
import com.adventnet.db.persistence.metadata.DataTypeManager;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Registry of the table definitions, and conversion of text to the Java value of a data type.
 */
public final class MetaDataUtil {

    private static final Map<String, TableDefinition> TABLES = new ConcurrentHashMap<>();

    public static void addTableDefinition(TableDefinition td) {
        TABLES.put(td.getTableName(), td);
    }

    public static TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
        return tableName == null ? null : TABLES.get(tableName);
    }

    /**
     * Reads the text as the data type; an extended type reads as its base type.
     */
    public static Object convert(String value, String dataType) throws MetaDataException {
        if (value == null) {
            return null;
        }
        DataTypeDefinition definition = DataTypeManager.getDataTypeDefinition(dataType);
        String type = definition == null || definition.getBaseType() == null ? dataType : definition.getBaseType();
        try {
            return switch (type) {
                case "CHAR", "NCHAR", "SCHAR" -> value;
                case "BOOLEAN" -> BooleanUtils.toBoolean(value, "true", "false");
                case "INTEGER", "TINYINT" -> Integer.valueOf(value);
                case "BIGINT" -> Long.valueOf(value);
                case "FLOAT" -> Float.valueOf(value);
                case "DOUBLE" -> Double.valueOf(value);
                case "DECIMAL" -> new BigDecimal(value);
                case "DATE" -> Date.valueOf(value);
                case "TIME" -> Time.valueOf(value);
                case "DATETIME", "TIMESTAMP" -> Timestamp.valueOf(value);
                default -> throw new MetaDataException("Unknown data type [" + dataType + "]");
            };
        } catch (IllegalArgumentException e) {
            throw new MetaDataException("Value [" + value + "] is not of data type [" + dataType + "]", e);
        }
    }

    /**
     * A value fits a data type when it is of the Java class that the type's text reads as.
     */
    public static void validate(Object value, String dataType) throws MetaDataException {
        if (value != null && !convert(value.toString(), dataType).getClass().isInstance(value)) {
            throw new MetaDataException("Value [" + value + "] is not of data type [" + dataType + "]");
        }
    }

    private MetaDataUtil() {
    }
}
