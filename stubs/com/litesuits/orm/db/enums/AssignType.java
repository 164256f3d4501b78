// Stand-in for LiteOrm (com.litesuits.orm): how a primary key gets its value.
package com.litesuits.orm.db.enums;

/**
 * Only AUTO_INCREMENT here; LiteOrm also has BY_MYSELF.
 */
public enum AssignType {
    /** The database assigns the next number when an object with key 0 is saved. */
    AUTO_INCREMENT
}
