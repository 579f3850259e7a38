/*
 * Wraps one fixed title so the search dialog library can list and filter it through Searchable's
 * getTitle.
 */
package com.calnevio.org.nasai.models;

import ir.mirrajabi.searchdialog.core.Searchable;

public class DialogSearchModel implements Searchable {
    private final String title;

    public DialogSearchModel(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
