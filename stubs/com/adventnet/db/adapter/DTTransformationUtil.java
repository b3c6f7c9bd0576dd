// Stand-in for the persistence framework.
package com.adventnet.db.adapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

/**
 * Turns a value of a data type as stored back into the value the application uses.
 */
public final class DTTransformationUtil {

    private static final Map<String, UnaryOperator<Object>> UN_TRANSFORMERS = new ConcurrentHashMap<>();

    public static void addUnTransformer(String dataType, UnaryOperator<Object> unTransformer) {
        UN_TRANSFORMERS.put(dataType, unTransformer);
    }

    /**
     * The value unchanged when no un-transform is registered for the data type.
     */
    public static Object unTransform(String tableName, String columnName, Object value, String dataType, String database) {
        return UN_TRANSFORMERS.getOrDefault(dataType, UnaryOperator.identity()).apply(value);
    }

    private DTTransformationUtil() {
    }
}
