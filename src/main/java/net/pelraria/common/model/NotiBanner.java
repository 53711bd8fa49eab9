package net.pelraria.common.model;

/**
 * A banner from Properties.banners. Banners that are not images show contents as text, and a
 * tap opens link.
 */
public class NotiBanner {

    public long id;
    public BannerType type;
    public String contents;
    public String link;

    public enum BannerType {Image}
}
