/*
 * Converts a value to a string, keeping null as null rather than the text "null", and can
 * lower-case the result.
 */
package com.zoho.mickey.ds.internal;

import java.util.Objects;

public final class Strings {

    public static String toStringOrNull(Object value) {
        // The null default passes null through, so a null column value later matches a null
        // candidate in the ignore-case filters.
        return Objects.toString(value, null);
    }

    /**
     * Lower-cases the string unless caseSensitive.
     */
    public static String toStringOrNull(Object value, boolean caseSensitive) {
        String string = toStringOrNull(value);
        // toLowerCase here uses the default locale.
        return string == null || caseSensitive ? string : string.toLowerCase();
    }

    private Strings() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
