/*
 * Pairs a ProductsType with styled Spanned text describing that product; both values can be
 * replaced through setters after construction.
 */
package com.valdelix.gpspro.model;

import android.text.Spanned;

public class ProductsModel {
    private ProductsType type;
    private Spanned product;

    public ProductsModel(ProductsType type, Spanned product) {
        this.type = type;
        this.product = product;
    }

    public ProductsType getType() {
        return type;
    }

    public void setType(ProductsType type) {
        this.type = type;
    }

    public Spanned getProduct() {
        return product;
    }

    public void setProduct(Spanned product) {
        this.product = product;
    }
}
