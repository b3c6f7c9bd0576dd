package com.zoho.mickey.ds.internal;

import com.zoho.mickey.ds.Meta;
import com.zoho.mickey.ds.QueryValueSupplier;

import java.util.function.Predicate;

/**
 * A query value supplier and the column types it applies to.
 */
public record QueryRegister(Predicate<Meta> matcher, QueryValueSupplier<?, ?> valueSupplier) {
}
