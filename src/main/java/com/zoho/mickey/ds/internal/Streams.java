/*
 * Stream helpers that turn an Iterable into a stream and put a collection's items ahead of another
 * stream.
 */
package com.zoho.mickey.ds.internal;

import java.util.Collection;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class Streams {

    public static <T> Stream<T> stream(Iterable<T> iterable) {
        // Passing false makes the stream sequential, so it keeps the iterable's order.
        return StreamSupport.stream(iterable.spliterator(), false);
    }

    /**
     * The collection's items first, then the stream's.
     */
    public static <T> Stream<T> merge(Collection<T> collection, Stream<T> stream) {
        return Stream.concat(collection.stream(), stream);
    }

    private Streams() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
