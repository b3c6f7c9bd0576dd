/*
 * An unchecked wrapper for SQLException, which it keeps as the cause.
 */
package com.zoho.mickey.exception;

import java.sql.SQLException;

public class UncheckedSQLException extends RuntimeException {

    public UncheckedSQLException(SQLException cause) {
        super(cause);
    }
}
