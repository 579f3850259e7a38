/*
 * Holds one search result row: its text, chapter, sanad, hadith number and book id. The text and
 * chapter getters clean the stored strings each time they are called, so the raw values passed to
 * the setters are kept unchanged.
 */
package com.calnevio.org.nasai.data;

public class SearchDTO {
    private String text;
    private String chapter;
    private String sanad;
    private Integer hadithNumber;
    private Integer bookId;

    /**
     * Returns "" for null text. Otherwise it removes every tag-like span with the non-greedy
     * pattern, so "<b>x</b>" becomes "x", and replaces two fixed phrases with the single character
     * ﷺ.
     */
    public String getText() {
        if (text == null) {
            return "";
        }
        return text
                .replaceAll("<.*?>", "")
                .replace("(صلی اللہ علیہ وآلہ وسلم)", "ﷺ")
                .replace("صلی اللہ علیہ وسلم", "ﷺ");
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSanad() {
        return sanad;
    }

    public void setSanad(String sanad) {
        this.sanad = sanad;
    }

    /**
     * Unlike getText, this does not strip tags. It replaces the same two phrases, expands " استح "
     * only when it has spaces on both sides, removes every "|" and trims, so " a|b " becomes "ab".
     */
    public String getChapter() {
        if (chapter == null) {
            return "";
        }
        return chapter.replace("(صلی اللہ علیہ وآلہ وسلم)", "ﷺ")
                .replace("صلی اللہ علیہ وسلم", "ﷺ")
                .replace(" استح ", " استحباب ").replace("|", "")
                .trim();
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(Integer hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public Integer getBookId() {
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }
}
