/*
 * Carries one hadith record: its number and id, the chapter name and chapter id, the Arabic, Urdu
 * and English texts, colored Arabic and Urdu variants, and the sanad. All fields start null and
 * are filled only through setters. Only getChapter alters what it returns; the other getters
 * return the stored value, null included. Because it is Serializable, a whole instance can go
 * through Java object serialization, since Integer and String both support it.
 */
package com.calnevio.org.nasai.models;

import java.io.Serializable;

public class Hadith implements Serializable {


    private Integer hadithNumber;


    private Integer id;


    private String chapter;


    private String urdu;


    private String english;


    private String arabic;

    private String urduColored;

    private String arabicColored;

    private String sanad;


    private Integer chapterId;

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(Integer hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * A null chapter comes back as an empty string. Otherwise each occurrence of the Urdu
     * honorific phrase is replaced by the single Unicode ligature U+FDFA, and text without the
     * phrase is returned unchanged.
     */
    public String getChapter() {
        if (chapter == null)
            return "";
        return chapter.replace("صلی اللہ علیہ وسلم", "\uFDFA");
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getUrdu() {
        return urdu;
    }

    public void setUrdu(String urdu) {
        this.urdu = urdu;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getUrduColored() {
        return urduColored;
    }

    public void setUrduColored(String urduColored) {
        this.urduColored = urduColored;
    }

    public String getArabicColored() {
        return arabicColored;
    }

    public void setArabicColored(String arabicColored) {
        this.arabicColored = arabicColored;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getSanad() {
        return sanad;
    }

    public void setSanad(String sanad) {
        this.sanad = sanad;
    }
}
