package net.pelraria.common.model;

/**
 * A product id sold in the point shop.
 */
public class Product {

    public String productId;
}
