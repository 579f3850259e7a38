package com.calnevio.org.nasai.models;

/**
 * A note written on one hadith: its heading, text and category, with the hadith's title and book
 * name kept beside them for the note lists.
 */
public class HadithNote {

    private final Integer hadithNumber;
    private String note;
    private String heading;
    private final String hadithTitle;
    private String bookName;
    private String category;

    public HadithNote(Integer hadithNumber, String note, String heading, String hadithTitle, String bookName, String category) {
        this.hadithNumber = hadithNumber;
        this.note = note;
        this.heading = heading;
        this.hadithTitle = hadithTitle;
        this.bookName = bookName;
        this.category = category;
    }

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHadithTitle() {
        return hadithTitle;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The heading in bold on its own line above the note text; the note alone when there is no
     * heading.
     */
    public String getNoteForDisplay() {
        if (heading == null || heading.trim().isEmpty()) {
            return note;
        }
        return "<b>" + heading + "</b>\n" + note;
    }
}
