package com.zoho.mickey.ds.internal;

import com.adventnet.db.persistence.metadata.DataTypeDefinition;

import java.util.Arrays;

/**
 * Features that depend on the version of the persistence framework on the class path.
 */
public final class Hacks {

    // Extended data types came with the base type of a data type definition.
    private static final boolean EDT_SUPPORTED = Arrays.stream(DataTypeDefinition.class.getMethods())
            .anyMatch(method -> method.getName().equals("getBaseType"));

    /**
     * Decided once, when the class loads, by looking for getBaseType through reflection.
     */
    public static boolean isEDTSupported() {
        return EDT_SUPPORTED;
    }

    private Hacks() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
