/*
 * An unchecked wrapper for the framework's MetaDataException, which it keeps as the cause.
 */
package com.zoho.mickey.exception;

import com.adventnet.db.persistence.metadata.MetaDataException;

public class UncheckedMetaDataException extends RuntimeException {

    public UncheckedMetaDataException(MetaDataException cause) {
        super(cause);
    }
}
