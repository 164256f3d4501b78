// Stand-in for LiteOrm (com.litesuits.orm): the kind of a @Mapping.
package com.litesuits.orm.db.enums;

/**
 * Only OneToMany here; LiteOrm also has OneToOne, ManyToOne and ManyToMany.
 */
public enum Relation {
    /** A list of objects belonging to the owner alone. */
    OneToMany
}
