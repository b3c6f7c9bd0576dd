/*
 * Builds the error thrown when an index cannot answer a filter, and reads the first or last item
 * of a list, treating a null or empty list as having none.
 */
package com.zoho.mickey.ds.internal;

import com.zoho.mickey.ds.Filter;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

public final class Utils {

    public static UnsupportedOperationException unsupportedIndex(Class<?> indexClass, Filter filter) {
        return new UnsupportedOperationException("Index [" + indexClass.getName() + "] cannot answer filter [" + filter + "]");
    }

    /**
     * Empty for a null or empty list.
     */
    public static <T> Optional<T> findFirst(List<T> list) {
        // The null check comes first, so a null list gives empty instead of a
        // NullPointerException.
        return list == null || list.isEmpty() ? Optional.empty() : Optional.of(list.get(0));
    }

    public static <T> Optional<T> findLast(List<T> list) {
        // Checking emptiness before calling last avoids get(-1) on an empty list.
        return list == null || list.isEmpty() ? Optional.empty() : Optional.of(last(list));
    }

    public static <T> T last(List<T> list) {
        // Requires a non-empty list; an empty one makes this get(-1), which throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }

    public static <T> T getFirstOrThrow(List<T> list) {
        // orElseThrow turns an empty Optional into NoSuchElementException.
        return findFirst(list).orElseThrow();
    }

    public static <T> T getLastOrThrow(List<T> list) {
        return findLast(list).orElseThrow();
    }

    private Utils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
