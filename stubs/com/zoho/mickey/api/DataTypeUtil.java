// Stand-in for the persistence framework.
package com.zoho.mickey.api;

import com.adventnet.db.persistence.metadata.DataTypeDefinition;
import com.adventnet.db.persistence.metadata.DataTypeManager;

import java.sql.JDBCType;
import java.sql.Types;

public final class DataTypeUtil {

    public static boolean isEDT(String dataType) {
        DataTypeDefinition definition = DataTypeManager.getDataTypeDefinition(dataType);
        return definition != null && definition.getBaseType() != null;
    }

    public static boolean isUDT(String dataType) {
        DataTypeDefinition definition = DataTypeManager.getDataTypeDefinition(dataType);
        return definition != null && definition.getBaseType() == null;
    }

    /**
     * The java.sql.Types code of the type, of its base type for an extended type, or
     * Types.OTHER when the type is unknown.
     */
    public static int getJavaSQLType(String dataType) {
        if (isEDT(dataType)) {
            return getJavaSQLType(DataTypeManager.getDataTypeDefinition(dataType).getBaseType());
        }
        String name = dataType == null ? "" : switch (dataType) {
            case "DATETIME" -> "TIMESTAMP";
            case "SCHAR" -> "CHAR";
            case "SBLOB" -> "BLOB";
            default -> dataType;
        };
        try {
            return JDBCType.valueOf(name).getVendorTypeNumber();
        } catch (IllegalArgumentException e) {
            return Types.OTHER;
        }
    }

    private DataTypeUtil() {
    }
}
