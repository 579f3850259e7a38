/*
 * Shows one hadith on one page: chapter heading with its sanad, book and number label, Arabic
 * text, Urdu text with an optional commentary section, English translation and the user's note.
 * newInstance packs the hadith, the query, the chapter name and the book name into arguments.
 * onCreateView unpacks them, binds the views, then fills each section. Font, size and color
 * preferences are read once in setHadithText and passed to each setter. A section with no content,
 * or one hidden by a setting, is set to GONE. In dark theme, HTML tags are stripped from the
 * source text and new color tags are added for the Urdu text.
 */
package com.calnevio.org.nasai.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.HadithNotesTextService;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.QueryDTO;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextUtil;
import com.calnevio.org.nasai.data.Theme;
import com.calnevio.org.nasai.data.Util;
import com.calnevio.org.nasai.models.Hadith;
import com.calnevio.org.nasai.models.HadithNote;

public class PageFragment extends Fragment {

    private final HadithNotesTextService notesTextService = new HadithNotesTextService();
    private Context context;
    private Hadith hadith;
    /**
     * Passed to every TextUtil.setText call along with the text, so those calls receive the
     * current search query.
     */
    private QueryDTO queryDTO;
    private String chapterName, bookName;
    private View separator;
    private TextView arabicTextView, urduTextView, englishTextView, notesTextView, chapterNameTextView, bookNameTextView;
    private CardView arabicCard, urduCard, englishCard, notesCardView;
    /**
     * Read once in initializeObjects; it decides whether tags are stripped and which heading and
     * commentary colors are used.
     */
    private boolean darkTheme;
    private HadithNote hadithNote;

    /**
     * Use this instead of the constructor: initializeObjects reads the hadith from these arguments
     * and dereferences it without a null check.
     */
    public static PageFragment newInstance(Hadith hadith, QueryDTO query, String chapter, String book) {
        PageFragment pageFragment = new PageFragment();
        Bundle args = new Bundle();
        args.putSerializable("hadith", hadith);
        args.putSerializable("queryDTO", query);
        args.putString("chapterName", chapter);
        args.putString("bookName", book);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_view_layout, container, false);
        // Must come before setHadithText, which needs hadith, context, darkTheme and hadithNote
        // from here as well as the views bound next.
        initializeObjects();
        initializeComponents(view);
        setHadithText();
        return view;
    }

    private void initializeComponents(View view) {
        arabicCard = view.findViewById(R.id.arabic_card);
        urduCard = view.findViewById(R.id.urdu_card);
        englishCard = view.findViewById(R.id.english_card);
        notesCardView = view.findViewById(R.id.notes_card);
        chapterNameTextView = view.findViewById(R.id.chapter_text);
        bookNameTextView = view.findViewById(R.id.book_text);
        arabicTextView = view.findViewById(R.id.arabic_text);
        urduTextView = view.findViewById(R.id.urdu_text);
        englishTextView = view.findViewById(R.id.english_text);
        notesTextView = view.findViewById(R.id.hadith_notes);
        separator = view.findViewById(R.id.separator);
    }

    private void initializeObjects() {
        Bundle args = getArguments();
        if (args != null) {
            hadith = (Hadith) args.getSerializable("hadith");
            queryDTO = (QueryDTO) args.getSerializable("queryDTO");
            chapterName = args.getString("chapterName");
            bookName = args.getString("bookName");
        }

        context = getActivity();
        this.darkTheme = Theme.isDarkTheme(context);

        // Loads the note for this hadith number; it may be null, which setNotes treats as "no
        // note".
        hadithNote = notesTextService.getCompleteNote(context, hadith.getHadithNumber());
    }

    private void setHadithText() {
        Typeface urduFont = Settings.UrduFont.getSelectedFont(context);
        Typeface arabicFont = Settings.ArabicFont.getSelectedFont(context);
        int urduFontSizeInt = PreferenceUtil.getUrduTextFontSize(context);
        int arabicFontSizeInt = PreferenceUtil.getArabicTextFontSize(context);
        int selectedUrduTextColor = Settings.TextColor.getSelectedUrduTextColor(context);
        setChapter(urduFontSizeInt, urduFont);
        setBookName(urduFontSizeInt, urduFont);
        setArabicText(arabicFontSizeInt, arabicFont);
        setUrduText(urduFontSizeInt, urduFont, selectedUrduTextColor);
        setEnglishText();
        setNotes(urduFontSizeInt, urduFont);
        // Applied after all texts are set, and only to the Arabic, Urdu and English views;
        // headings and notes keep their default alignment.
        if (Settings.TextAlignment.isTextAlignmentCenterJustified(context)) {
            for (TextView textView : new TextView[]{arabicTextView, urduTextView, englishTextView}) {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
        }
    }

    private void setNotes(int urduFontSizeInt, Typeface urduFont) {
        // The card is hidden when there is no note or its text is empty; a note that has text is
        // shown through its display form.
        if (hadithNote == null || TextUtil.isEmpty(hadithNote.getNote())) {
            notesCardView.setVisibility(View.GONE);
        } else {
            TextUtil.setText(context, queryDTO, hadithNote.getNoteForDisplay(), notesTextView);
            notesTextView.setTextSize(urduFontSizeInt);
            notesTextView.setTypeface(urduFont);
            notesTextView.setTextColor(Settings.TextColor.getSelectedUrduTextColor(context));
        }
    }

    private void setLineSpacing() {
        if (Settings.UrduFont.applyLineSpacing(context)) {
            // Adds 1.3 extra pixels plus a 1.3 line-height multiplier, and only for the Urdu view
            // when the selected Urdu font calls for it.
            urduTextView.setLineSpacing(1.3f, 1.3f);
        }
    }

    private void setEnglishText() {
        String englishText = hadith.getEnglish();
        // Shown only if English translation is available, the show-English setting is on and this
        // hadith has English text.
        if (!PreferenceUtil.hasEnglishTranslation(context) || !Settings.ShowHide.showEnglishTranslation(context) || TextUtil.isEmpty(englishText)) {
            englishCard.setVisibility(View.GONE);
        } else {
            TextUtil.setText(context, queryDTO, englishText, englishTextView);
            englishTextView.setTextSize(PreferenceUtil.getEnglishTextFontSize(context));
            englishTextView.setTypeface(Settings.EnglishFont.getSelectedFont(context));
        }
    }

    private void setUrduText(int fontSizeInt, Typeface urduFont, int selectedUrduTextColor) {
        // Tags are stripped first in dark theme (getUrduText), the text is refined, then color
        // markup is added; the emptiness check therefore runs on the formatted string.
        String refinedUrduText = getFormattedUrduText(TextUtil.refineText(getUrduText()));
        if (!Settings.ShowHide.showUrduTranslation(context) || TextUtil.isEmpty(refinedUrduText)) {
            urduCard.setVisibility(View.GONE);
        } else {
            // Set visible explicitly, unlike the other sections, which only ever get hidden.
            urduCard.setVisibility(View.VISIBLE);
            TextUtil.setText(context, queryDTO, refinedUrduText, urduTextView);
            urduTextView.setTextSize(fontSizeInt);
            urduTextView.setTypeface(urduFont);
            urduTextView.setTextColor(selectedUrduTextColor);
            setLineSpacing();
        }
    }

    /**
     * Splits on the first occurrence of the تشریح marker, because the split limit is 2, so later
     * occurrences stay in the commentary part. The text before the marker becomes the hadith part
     * and the rest is placed under a larger colored heading. In dark theme, the commentary is
     * white and the hadith part keeps its stripped default color. In light theme, the hadith part
     * uses the selected Urdu color and the commentary uses dark grey; text with no marker is
     * wrapped whole in the selected color.
     */
    private String getFormattedUrduText(String urduText) {
        String tashrihColor = darkTheme ? "#FFFFC0" : "#800000";
        int selectedUrduTextColor = Settings.TextColor.getSelectedUrduTextColor(context);
        // Integer.toHexString gives the ARGB int as hex; for example, opaque black 0xFF000000
        // becomes "#ff000000".
        String hexTextColor = "#" + Integer.toHexString(selectedUrduTextColor);

        if (darkTheme) {
            if (urduText.contains("تشریح")) {
                String[] split = urduText.split("تشریح", 2);
                String tashrihHeading = "<big>" + "<font color=" + tashrihColor + ">تشریح</font>" + "</big>";
                String tashrihText = "<font color=\"#ffffff\">" + split[1] + "</font>";
                urduText = split[0] + "<br/><br/>" + tashrihHeading + "<br/>" + tashrihText;
            }
        } else {
            if (urduText.contains("تشریح")) {
                String[] split = urduText.split("تشریح", 2);
                String hadithTextFormatted = "<font color=" + hexTextColor + ">" + split[0] + "</font>";
                String tashrihText = "<font color=\"#333333\">" + split[1] + "</font>";
                String tashrihHeading = "<big>" + "<font color=" + tashrihColor + ">تشریح</font>" + "</big>";
                urduText = hadithTextFormatted + "<br/><br/>" + tashrihHeading + "<br/>" + tashrihText;
            } else {
                urduText = "<font color=" + hexTextColor + ">" + urduText + "</font>";
            }
        }
        return urduText;
    }

    private String getUrduText() {
        if (darkTheme) {
            // The non-greedy pattern removes each tag separately, for example "<font
            // color=red>a</font>" becomes "a", so only the colors added later apply on the dark
            // background.
            return hadith.getUrdu().replaceAll("<.*?>", "");
        } else {
            return hadith.getUrdu();
        }
    }

    private void setArabicText(int fontSizeInt, Typeface arabicFont) {
        if (Settings.Arabic.isArabicHidden(context)) {
            arabicCard.setVisibility(View.GONE);
        } else {
            String arabicText = getArabicText();
            if (TextUtil.isEmpty(arabicText)) {
                arabicCard.setVisibility(View.GONE);
            } else {
                TextUtil.setHtmlText(arabicTextView, arabicText);
                arabicTextView.setTextSize(fontSizeInt);
                arabicTextView.setTypeface(arabicFont);
            }
        }
    }

    private String getArabicText() {
        if (darkTheme) {
            return hadith.getArabic().replaceAll("<.*?>", "");
        } else {
            return hadith.getArabic();
        }
    }

    /**
     * Hidden when either the book name or the hadith's chapter is empty. Otherwise it shows the
     * book and number label, plus a section name when that name differs from the hadith's chapter.
     */
    private void setBookName(int fontSizeInt, Typeface urduFont) {
        String hadithChapter = hadith.getChapter();
        if (TextUtil.isEmpty(bookName) || TextUtil.isEmpty(hadithChapter)) {
            bookNameTextView.setVisibility(View.GONE);
        } else {
            bookNameTextView.setTextSize(fontSizeInt);
            bookNameTextView.setTypeface(urduFont);
            bookNameTextView.setTextColor(getHadithChapterHeadingColor(context));
            hadithChapter = getHadithChapterLabel(hadithChapter);
            TextUtil.setText(context, queryDTO, hadithChapter, bookNameTextView);
        }
    }

    private String getHadithChapterLabel(String chapter) {
        String hadithChapterName = getFormattedHadithChapterName(chapter);
        // For example, with book name B and hadith number 12, this gives "B حدیث نمبر: 12",
        // followed by any section text, all in small type.
        String chapterNameInTopBar = this.bookName + " حدیث نمبر: " + hadith.getHadithNumber();
        return "<small>" + chapterNameInTopBar + hadithChapterName + "</small>";
    }

    private String getFormattedHadithChapterName(String chapter) {
        String honorificPhrase = "(صلی اللہ علیہ وآلہ وسلم)";
        String honorificSymbol = "ﷺ";

        // Returns the section only when the fragment's chapter name and the hadith's chapter are
        // both non-empty and differ after trimming; identical names give "", so the name is not
        // shown twice. The spelled-out honorific phrase is replaced by the single ﷺ symbol.
        if (!TextUtil.isEmpty(this.chapterName) && (!TextUtil.isEmpty(chapter)) && (!this.chapterName.trim().equals(chapter.trim()))) {
            return "&nbsp;&nbsp; فصل: " + this.chapterName.replace(honorificPhrase, honorificSymbol);
        }

        return "";
    }

    private void setChapter(int fontSizeInt, Typeface urduFont) {
        String hadithChapter = hadith.getChapter();
        // With no chapter, the separator below the heading is hidden too.
        if (TextUtil.isEmpty(hadithChapter)) {
            chapterNameTextView.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        } else {
            chapterNameTextView.setTextSize(fontSizeInt);
            chapterNameTextView.setTypeface(urduFont);
            chapterNameTextView.setTextColor(Util.getPageHeadingColor(context));

            String sanad = hadith.getSanad();
            if (TextUtil.isEmpty(sanad)) {
                TextUtil.setText(context, queryDTO, hadithChapter, chapterNameTextView);
            } else {
                // The sanad is appended in small type inside parentheses, and the title style is
                // then applied based on the sanad.
                hadithChapter = hadithChapter + " <small>(" + sanad + ")</small>";
                TextUtil.setText(context, queryDTO, hadithChapter, chapterNameTextView);
                Util.setHadithTitleStyle(context, hadith.getSanad(), chapterNameTextView);
            }
        }
    }

    private int getHadithChapterHeadingColor(Context context) {
        // Returns a different color resource for dark and light theme.
        return ContextCompat.getColor(context, darkTheme ? R.color.wordByWordArabicDark : R.color.pinkTextColor);
    }
}
