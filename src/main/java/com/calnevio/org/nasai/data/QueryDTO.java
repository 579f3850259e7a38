/*
 * Groups one search request's parameters (query text, source, match mode and a sahih-only flag)
 * into a Serializable object, so it can be passed along as a single serialized value.
 */
package com.calnevio.org.nasai.data;

import java.io.Serializable;

public class QueryDTO implements Serializable {
    private String searchQuery;
    private String searchSource;
    private String searchMatch;
    /**
     * Final and set only by the constructor, unlike the three string fields, which have setters.
     * To change this flag, build a new QueryDTO.
     */
    private final boolean searchOnlySahihHadith;

    public QueryDTO(String searchQuery, String searchSource, String searchMatch, boolean searchOnlySahihHadith) {
        this.searchQuery = searchQuery;
        this.searchSource = searchSource;
        this.searchMatch = searchMatch;
        this.searchOnlySahihHadith = searchOnlySahihHadith;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    public String getSearchMatch() {
        return searchMatch;
    }

    public void setSearchMatch(String searchMatch) {
        this.searchMatch = searchMatch;
    }

    public boolean isSearchOnlySahihHadith() {
        return searchOnlySahihHadith;
    }
}
