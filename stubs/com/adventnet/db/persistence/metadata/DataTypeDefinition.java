// Stand-in for the persistence framework.
package com.adventnet.db.persistence.metadata;

import com.adventnet.db.adapter.DTResultSetAdapter;

/**
 * A data type beyond the built-in ones: an extended type names its built-in base type, a
 * user-defined type has none and is read by its adapter.
 */
public class DataTypeDefinition {

    private final String dataType;
    private final String baseType;
    private final DTResultSetAdapter dtResultSetAdapter;

    public DataTypeDefinition(String dataType, String baseType, DTResultSetAdapter dtResultSetAdapter) {
        this.dataType = dataType;
        this.baseType = baseType;
        this.dtResultSetAdapter = dtResultSetAdapter;
    }

    public String getDataType() {
        return dataType;
    }

    public String getBaseType() {
        return baseType;
    }

    public DTResultSetAdapter getDTResultSetAdapter() {
        return dtResultSetAdapter;
    }
}
