/*
 * Holds a saved bookmark: a hadith number, an optional chapter string, and a separate id that no
 * constructor sets.
 */
package com.calnevio.org.nasai.models;

public class Bookmark {


    /**
     * Stays null until setId is called, because neither constructor assigns it.
     */
    private Integer id;
    private Integer hadithNumber;
    private String chapter;

    public Bookmark(Integer hadithNumber, String chapter) {
        this.hadithNumber = hadithNumber;
        this.chapter = chapter;
    }

    /**
     * Leaves chapter null, so getChapter returns null here rather than an empty string.
     */
    public Bookmark(Integer hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(Integer hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }
}
