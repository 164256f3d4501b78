/*
 * Product model identifiers; ProductsModel pairs each one with its styled description text.
 */
package com.valdelix.gpspro.model;

public enum ProductsType {
    F11,
    F11s,
    F7,
    F7s,
    F5,
    F5_PRO,
    F5s_PRO,
    F5s_PRO_add,
    F22,
    F22s,
    F11_S2_PRO,
    F11_S3_PRO,
    F11_S3_PRO_add,
    F22_S2_PRO,
    F22_S2_PRO_add,
    F22_S3_PRO
}
