/*
 * A predicate over one Record, handed to indexes to find or remove records.
 */
package com.zoho.mickey.ds;

import java.util.function.Predicate;

public interface Filter extends Predicate<Record> {
}
