// Stand-in for the persistence framework.
package com.adventnet.db.persistence.metadata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataTypeManager {

    private static final Map<String, DataTypeDefinition> DEFINITIONS = new ConcurrentHashMap<>();

    public static void addDataTypeDefinition(DataTypeDefinition definition) {
        DEFINITIONS.put(definition.getDataType(), definition);
    }

    public static DataTypeDefinition getDataTypeDefinition(String dataType) {
        return dataType == null ? null : DEFINITIONS.get(dataType);
    }

    private DataTypeManager() {
    }
}
