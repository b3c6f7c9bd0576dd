package com.zoho.mickey.ds.internal;

import com.zoho.mickey.ds.Meta;
import com.zoho.mickey.ds.ValueSupplier;

import java.util.function.Predicate;

/**
 * A value supplier and the column types it applies to.
 */
public record SqlRegister(Predicate<Meta> matcher, ValueSupplier<?, ?> valueSupplier) {
}
