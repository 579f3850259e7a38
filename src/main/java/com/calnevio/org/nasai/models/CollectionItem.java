/*
 * Plain holder for one hadith saved in a collection, filled through its setters and read back by
 * the collection screens and the backup.
 */
package com.calnevio.org.nasai.models;

/**
 * One hadith saved in a named collection, with its label, the reader's comment and the text the
 * lists show for it.
 */
public class CollectionItem {

    /**
     * Boxed, so it stays null until set; the tests build items without it before handing them to
     * the service.
     */
    private Integer id;
    private String collectionName;
    private Integer hadithNumber;
    private String label;
    private String comments;
    /**
     * Kept apart from label; nothing here derives one from the other.
     */
    private String displayLabel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(Integer hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }
}
