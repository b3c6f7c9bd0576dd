/*
 * An ordered view of an index's records, plus its first and last record.
 */
package com.zoho.mickey.ds.internal.index;

import com.zoho.mickey.ds.Record;

import java.util.Collection;

public interface CompositeIndex {

    Collection<Record> records();

    Record first();

    Record last();
}
