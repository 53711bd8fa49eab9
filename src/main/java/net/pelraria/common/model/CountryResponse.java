package net.pelraria.common.model;

import java.util.List;

/**
 * list holds every language, me the languages open to the user without a purchase. When
 * purchased is true the whole list is open.
 */
public class CountryResponse {

    public List<String> list;
    public List<String> me;
    public String defaultLanguage;
    public boolean purchased;
}
