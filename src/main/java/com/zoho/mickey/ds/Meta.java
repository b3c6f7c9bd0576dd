package com.zoho.mickey.ds;

/**
 * Data type of a column: the framework's type name and its java.sql.Types code.
 */
public record Meta(String dataType, int sqlType) {

    /**
     * Same as the constructor; neither value is checked.
     */
    public static Meta of(String dataType, int sqlType) {
        return new Meta(dataType, sqlType);
    }
}
