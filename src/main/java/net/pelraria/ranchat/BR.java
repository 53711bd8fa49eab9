package net.pelraria.ranchat;

/**
 * Ids of the bindable variables and properties. No layout declares a variable, so only _all
 * exists; DataBinderMapper.convertBrIdToString names it.
 */
public class BR {
    public static final int _all = 0;
}
