/*
 * Holds the app's user-selectable settings as nested enums, each pairing a display label with
 * behaviour such as a dialog icon, an asset typeface, a text colour or an Arabic text formatter.
 * The label returned by toString() fills the option lists built by the getOptions methods, and
 * equals(String) matches a label against a string, typically one read through PreferenceUtil.
 * Lookups walk values() in declaration order and fall back to a default on no match; the
 * ArabicFont typeface and enum lookups instead throw. Renaming a label therefore stops any
 * preference string holding the old label from matching.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.calnevio.org.nasai.R;

import java.util.ArrayList;
import java.util.List;

public class Settings {

  /**
   * Actions offered in a hadith's long-press dialog; each constant carries its dialog text and
   * drawable.
   */
  public enum HadithOptions {

    MARK_LAST_READ("Set Manual Last Read", R.drawable.ic_manual_last_read),
    ADD_TO_COLLECTION("Add to Collection", R.drawable.ic_add_to_collection),
    SAVE_BOOKMARK("Save as Bookmark", R.drawable.ic_save_bookmark),
    SHARE_HADITH_AS_IMAGE("Share as Image", R.drawable.ic_share_as_image),
    SHARE_HADITH_AS_TEXT("Share as Text", R.drawable.ic_share),
    OPEN_CHAPTER_LIST("Open In Chapter", R.drawable.ic_open),
    COPY_HADITH("Copy Hadith", R.drawable.ic_copy),
    CREATE_NOTES("Create Note", R.drawable.ic_create_note),
    EDIT_NOTES("Edit Note", R.drawable.ic_edit_note);

    /**
     * Dialog text; getSelectedOption maps a tapped item back to a constant by comparing against
     * this value.
     */
    private final String name;
    private final int iconResourceId;

    HadithOptions(String name, int iconResourceId) {
      this.name = name;
      this.iconResourceId = iconResourceId;
    }

    @Override
    public String toString() {
      return name;
    }

    /**
     * An overload, not an override of Object.equals: it compares the label with a String. A null
     * argument gives false because String.equals(null) is false.
     */
    public boolean equals(String name) {
      return this.name.equals(name);
    }

    public int getIconResourceId() {
      return iconResourceId;
    }

    /**
     * Builds the dialog items in a fixed order, so callers that react by position rather than by
     * label depend on it. With hasNotes=false and showImageShareOption=false there are 7 items
     * (last read, collection, bookmark, Create Note, share text, copy, open in chapter); with both
     * true there are 8, Edit Note replacing Create Note and image sharing added fifth.
     */
    public static List<AlertDialogItem> getOptions(boolean hasNotes, boolean showImageShareOption) {
      List<AlertDialogItem> options = new ArrayList<>();
      options.add(new AlertDialogItem(MARK_LAST_READ.toString(), MARK_LAST_READ.getIconResourceId()));
      options.add(new AlertDialogItem(ADD_TO_COLLECTION.toString(), ADD_TO_COLLECTION.getIconResourceId()));
      options.add(new AlertDialogItem(SAVE_BOOKMARK.toString(), SAVE_BOOKMARK.getIconResourceId()));
      // Only one of the two note constants ever appears: Edit Note when a note exists, otherwise
      // Create Note.
      options.add(new AlertDialogItem(hasNotes ? EDIT_NOTES.toString() : CREATE_NOTES.toString(), (hasNotes ? EDIT_NOTES.getIconResourceId() : CREATE_NOTES.getIconResourceId())));
      if (showImageShareOption) {
        options.add(new AlertDialogItem(SHARE_HADITH_AS_IMAGE.toString(), SHARE_HADITH_AS_IMAGE.getIconResourceId()));
      }
      options.add(new AlertDialogItem(SHARE_HADITH_AS_TEXT.toString(), SHARE_HADITH_AS_TEXT.getIconResourceId()));
      options.add(new AlertDialogItem(COPY_HADITH.toString(), COPY_HADITH.getIconResourceId()));
      options.add(new AlertDialogItem(OPEN_CHAPTER_LIST.toString(), OPEN_CHAPTER_LIST.getIconResourceId()));

      return options;
    }

    /**
     * Reverse lookup from a dialog item's text, which comes from toString() in getOptions, so the
     * two stay in step as long as labels are unique.
     */
    public static HadithOptions getSelectedOption(String option) {
      for (HadithOptions hadithOption : HadithOptions.values()) {
        if (hadithOption.equals(option)) {
          return hadithOption;
        }
      }

      // Text matching no label, including null, falls back to SAVE_BOOKMARK rather than failing.
      return SAVE_BOOKMARK;
    }
  }

  /**
   * Sub-choices for sharing or copying a hadith, split into SHARE_* and COPY_* groups that differ
   * only in their label prefix.
   */
  public enum HadithCopyShare {

    SHARE_ARABIC_WITH_URDU_TRANSLATION("Share Arabic & Urdu Translation"),
    SHARE_ARABIC_WITH_ENGLISH_TRANSLATION("Share Arabic & English Translation"),
    SHARE_ARABIC_ONLY("Share Arabic Hadith Only"),
    SHARE_URDU_ONLY("Share Urdu Translation Only"),
    SHARE_ENGLISH_ONLY("Share English Translation Only"),
    SHARE_All("Share Complete Hadith"),

    COPY_ARABIC_WITH_URDU_TRANSLATION("Copy Arabic & Urdu Translation"),
    COPY_ARABIC_WITH_ENGLISH_TRANSLATION("Copy Arabic & English Translation"),
    COPY_ARABIC_ONLY("Copy Arabic Hadith Only"),
    COPY_URDU_ONLY("Copy Urdu Translation Only"),
    COPY_ENGLISH_ONLY("Copy English Translation Only"),
    COPY_All("Copy Complete Hadith");


    private final String name;

    HadithCopyShare(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }

    public boolean equals(String name) {
      return this.name.equals(name);
    }

    /**
     * Searches both the share and copy groups, so one lookup serves both dialogs.
     */
    public static HadithCopyShare getSelectedOption(String option) {
      for (HadithCopyShare hadithOption : HadithCopyShare.values()) {
        if (hadithOption.equals(option)) {
          return hadithOption;
        }
      }

      // Unmatched or null text yields the Arabic-with-Urdu share choice.
      return SHARE_ARABIC_WITH_URDU_TRANSLATION;
    }

    /**
     * All items use the same share icon. With showEnglish=false the list has 4 entries
     * (Arabic+Urdu, Arabic, Urdu, complete); with true it has 6, the English variants placed after
     * their Urdu counterparts.
     */
    public static List<AlertDialogItem> getShareOptions(boolean showEnglish) {
      List<AlertDialogItem> options = new ArrayList<>();
      options.add(new AlertDialogItem(SHARE_ARABIC_WITH_URDU_TRANSLATION.toString(), R.drawable.ic_share));
      if (showEnglish) {
        options.add(new AlertDialogItem(SHARE_ARABIC_WITH_ENGLISH_TRANSLATION.toString(), R.drawable.ic_share));
      }
      options.add(new AlertDialogItem(SHARE_ARABIC_ONLY.toString(), R.drawable.ic_share));
      options.add(new AlertDialogItem(SHARE_URDU_ONLY.toString(), R.drawable.ic_share));
      if (showEnglish) {
        options.add(new AlertDialogItem(SHARE_ENGLISH_ONLY.toString(), R.drawable.ic_share));
      }
      options.add(new AlertDialogItem(SHARE_All.toString(), R.drawable.ic_share));

      return options;
    }


    /**
     * Mirror of getShareOptions using the COPY_* labels and the copy icon; the same 4-or-6 item
     * rule applies.
     */
    public static List<AlertDialogItem> getCopyOptions(boolean showEnglish) {
      List<AlertDialogItem> options = new ArrayList<>();
      options.add(new AlertDialogItem(COPY_ARABIC_WITH_URDU_TRANSLATION.toString(), R.drawable.ic_copy));
      if (showEnglish) {
        options.add(new AlertDialogItem(COPY_ARABIC_WITH_ENGLISH_TRANSLATION.toString(), R.drawable.ic_copy));
      }
      options.add(new AlertDialogItem(COPY_ARABIC_ONLY.toString(), R.drawable.ic_copy));
      options.add(new AlertDialogItem(COPY_URDU_ONLY.toString(), R.drawable.ic_copy));
      if (showEnglish) {
        options.add(new AlertDialogItem(COPY_ENGLISH_ONLY.toString(), R.drawable.ic_copy));
      }
      options.add(new AlertDialogItem(COPY_All.toString(), R.drawable.ic_copy));

      return options;
    }
  }

  /**
   * English typefaces; each constant loads its own asset file, whose name can differ from the
   * label (e.g. "Google Sans Regular" loads GoogleSansRegular.ttf).
   */
  public enum EnglishFont {
    INTER("Inter") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Inter.ttf");
      }
    },
    INTER_BOLD("InterBold") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "InterBold.ttf");
      }
    },
    INTER_LIGHT("InterLight") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "InterLight.ttf");
      }
    },
    RUBIK("Rubik") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Rubik.ttf");
      }
    },
    RUBIK_MEDIUM("RubikMedium") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "RubikMedium.ttf");
      }
    },
    OPENSANS("OpenSans") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "OpenSans.ttf");
      }
    },
    MONTSERRAT("Montserrat") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Montserrat.ttf");
      }
    },
    ROBOTO("Roboto") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto.ttf");
      }
    },
    GOOGLE_SANS_REGULAR("Google Sans Regular") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "GoogleSansRegular.ttf");
      }
    };
    private final String name;

    @Override
    public String toString() {
      return name;
    }

    EnglishFont(String name) {
      this.name = name;
    }

    /**
     * Each constant loads its asset by file name on every call; the asset file must exist or
     * Typeface.createFromAsset fails.
     */
    public abstract Typeface getFont(Context context);

    /**
     * RUBIK is also returned by the search-hint and grid-item getters below, while the last-read
     * heading uses INTER_BOLD.
     */
    public static EnglishFont getDefaultFont() {
      return RUBIK;
    }

    public static EnglishFont getLastReadHeadingFont() {
      return INTER_BOLD;
    }

    public static EnglishFont getSearchHintFont() {
      return RUBIK;
    }

    public static EnglishFont getGridItemFont() {
      return RUBIK;
    }

    public boolean equals(String name) {
      return this.name.equals(name);
    }

    /**
     * Matches the stored English font label against each constant; a missing, null or unknown
     * value gives the default RUBIK typeface.
     */
    public static Typeface getSelectedFont(Context context) {
      String name = PreferenceUtil.getEnglishFont(context);
      for (EnglishFont font : EnglishFont.values()) {
        if (font.equals(name)) {
          return font.getFont(context);
        }
      }

      return getDefaultFont().getFont(context);
    }

    /**
     * Lists the labels the user may pick, so 7 of the 9 fonts; the bold and light Inter weights
     * stay internal for fixed headings.
     */
    public static List<String> getOptions() {
      List<String> options = new ArrayList<>();
      for (EnglishFont font : EnglishFont.values()) {
        // Because the argument is an EnglishFont, not a String, this resolves to Object.equals and
        // compares constants by identity.
        if (!font.equals(INTER_BOLD) && !font.equals(INTER_LIGHT)) {
          options.add(font.toString());
        }
      }

      return options;
    }
  }

  /**
   * Urdu typefaces; TYPESETTING loads UrduType.ttf and PDMS shares Pdms.ttf with ArabicFont.PDMS.
   */
  public enum UrduFont {
    NASTALEEQ("Nastaleeq") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Nastaleeq.ttf");
      }
    },
    MEHR("Mehr") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Mehr.ttf");
      }
    },
    TYPESETTING("TypeSetting") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "UrduType.ttf");
      }
    },
    PDMS("PDMS Saleem") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Pdms.ttf");
      }
    };
    private final String name;

    @Override
    public String toString() {
      return name;
    }

    UrduFont(String name) {
      this.name = name;
    }

    public abstract Typeface getFont(Context context);

    public static UrduFont getDefaultFont() {
      return NASTALEEQ;
    }

    public boolean equals(String name) {
      return this.name.equals(name);
    }

    /**
     * Unknown or missing preference falls back to NASTALEEQ, the default.
     */
    public static Typeface getSelectedFont(Context context) {
      String name = PreferenceUtil.getUrduFont(context);
      for (UrduFont font : UrduFont.values()) {
        if (font.equals(name)) {
          return font.getFont(context);
        }
      }

      return getDefaultFont().getFont(context);
    }

    /**
     * True only when the saved Urdu font label is exactly Nastaleeq or Mehr; any other or missing
     * value yields false.
     */
    public static boolean applyLineSpacing(Context context) {
      String urduFont = PreferenceUtil.getUrduFont(context);
      return NASTALEEQ.equals(urduFont) || MEHR.equals(urduFont);
    }

    public static boolean isNastaleeqFont(Context context) {
      return NASTALEEQ.equals(PreferenceUtil.getUrduFont(context));
    }

    /**
     * Returns all four labels in declaration order.
     */
    public static List<String> getOptions() {
      List<String> options = new ArrayList<>();
      for (UrduFont font : UrduFont.values()) {
        options.add(font.toString());
      }

      return options;
    }
  }

  /**
   * Arabic typefaces, each with its own rules for appending verse marks in list and mushaf views,
   * plus a column string returned by getColumn.
   */
  public enum ArabicFont {
    ALQALAM("AlQalam", "AyahTextQalam") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "AlQalam.ttf");
      }

      // Depends only on showVerseEndMark; showStopMark is not read.
      @Override
      public String format(String text, boolean showVerseEndMark, boolean showStopMark) {
        // With text "abc" and the end mark on, this gives "abc" plus two spaces and the mark; trim
        // then also strips any surrounding whitespace the input carried.
        text = text + (showVerseEndMark ? "  " + "\u06E7" : "");
        return text.trim();
      }

      @Override
      public String formatMushaf(Integer index, String text, boolean showVerseEndMark, boolean showStopMark) {
        // Ignores index and always appends a separator mark padded by two spaces, adding a newline
        // after verses that show the end mark.
        return format(text, showVerseEndMark, showStopMark) + "  \u06DE  " + (showVerseEndMark ? "\n" : "");
      }
    },
    MUHAMMADI("Muhammadi", "AyahTextMuhammadi") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Muhammadi.ttf");
      }

      // Unlike the other fonts this does not trim, so leading or trailing spaces in the input
      // survive.
      @Override
      public String format(String text, boolean showVerseEndMark, boolean showStopMark) {
        // The stop mark is appended before the verse-end mark, with six and four spaces of padding
        // respectively.
        text = text + (showStopMark ? "      " + "\u06DE" : "");
        text = text + (showVerseEndMark ? "    " + "\u06E7" : "");

        return text;
      }

      @Override
      public String formatMushaf(Integer index, String text, boolean showVerseEndMark, boolean showStopMark) {
        text = format(text, showVerseEndMark, showStopMark);
        // Writes the verse number between single spaces; index 5 adds " 5 ". A null index is
        // concatenated as the text "null".
        text = text + " " + index + " ";

        if (showVerseEndMark) {
          text = text + "\n";
        }

        return text;
      }
    },
    PDMS("PDMS Saleem", "AyahTextPdms") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Pdms.ttf");
      }

      // Depends only on showVerseEndMark and trims the result like ALQALAM.
      @Override
      public String format(String text, boolean showVerseEndMark, boolean showStopMark) {
        text = text + (showVerseEndMark ? " " + "\ue022" : "");
        return text.trim();
      }

      @Override
      public String formatMushaf(Integer index, String text, boolean showVerseEndMark, boolean showStopMark) {
        text = format(text, showVerseEndMark, showStopMark);
        // As with ALQALAM, index is ignored in favour of a fixed separator mark, here padded by
        // one space.
        text = text + " " + "\u06DE" + " ";

        if (showVerseEndMark) {
          text = text + "\n";
        }

        return text;
      }
    },
    /**
     * Shares PDMS's column string but uses its own font file and a single space before the end
     * mark.
     */
    NOOREHUDA("NooreHuda", "AyahTextPdms") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "NooreHuda.ttf");
      }

      @Override
      public String format(String text, boolean showVerseEndMark, boolean showStopMark) {
        text = text + (showVerseEndMark ? " " + "\u066A" : "");
        return text.trim();
      }

      @Override
      public String formatMushaf(Integer index, String text, boolean showVerseEndMark, boolean showStopMark) {
        text = format(text, showVerseEndMark, showStopMark);
        // Verse number padded by three spaces each side; index 12 adds "   12   ".
        text = text + "   " + index + "   ";

        if (showVerseEndMark) {
          text = text + "\n";
        }

        return text;
      }
    },
    /**
     * Identical to NOOREHUDA apart from the font file and five spaces before the end mark.
     */
    NOOREHIRA("NooreHira", "AyahTextPdms") {
      @Override
      public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "NooreHira.ttf");
      }

      @Override
      public String format(String text, boolean showVerseEndMark, boolean showStopMark) {
        text = text + (showVerseEndMark ? "     " + "\u066A" : "");
        return text.trim();
      }

      @Override
      public String formatMushaf(Integer index, String text, boolean showVerseEndMark, boolean showStopMark) {
        text = format(text, showVerseEndMark, showStopMark);
        text = text + "   " + index + "   ";

        if (showVerseEndMark) {
          text = text + "\n";
        }

        return text;
      }
    };
    private final String name;
    /**
     * Several fonts share one value, so switching among PDMS, NOOREHUDA and NOOREHIRA keeps the
     * same column string.
     */
    private final String column;

    @Override
    public String toString() {
      return name;
    }

    ArabicFont(String name, String column) {
      this.name = name;
      this.column = column;
    }

    public String getColumn() {
      return column;
    }

    public abstract Typeface getFont(Context context);

    public abstract String format(String text, boolean showVerseEndMark, boolean showStopMark);

    public abstract String formatMushaf(Integer index, String text, boolean showVerseEndMark, boolean showStopMark);

    public boolean equals(String name) {
      return this.name.equals(name);
    }

    /**
     * Unlike the English and Urdu lookups, there is no fallback: a saved label matching no
     * constant ends in the exception below.
     */
    public static Typeface getSelectedFont(Context context) {
      String name = PreferenceUtil.getArabicFont(context);
      for (ArabicFont font : ArabicFont.values()) {
        if (font.equals(name)) {
          return font.getFont(context);
        }
      }

      // The unmatched preference string becomes the exception message; a null preference gives a
      // null message.
      throw new IllegalArgumentException(name);
    }

    /**
     * Same matching and exception rule as getSelectedFont, returning the constant so callers can
     * use format, formatMushaf or getColumn.
     */
    public static ArabicFont getSelectedArabicFontEnum(Context context) {
      String name = PreferenceUtil.getArabicFont(context);
      for (ArabicFont font : ArabicFont.values()) {
        if (font.equals(name)) {
          return font;
        }
      }

      throw new IllegalArgumentException(name);
    }

    /**
     * The only Arabic lookup with a fallback: an unknown label yields MUHAMMADI's column.
     */
    public static String getSelectedArabicTextColumn(Context context) {
      String name = PreferenceUtil.getArabicFont(context);
      for (ArabicFont font : ArabicFont.values()) {
        if (font.equals(name)) {
          return font.getColumn();
        }
      }

      return MUHAMMADI.getColumn();
    }

    /**
     * Picks by API level: 22 and up get ALQALAM, 21 and below get MUHAMMADI.
     */
    public static ArabicFont getDefaultFont() {
      return Build.VERSION.SDK_INT > 21 ? ALQALAM : MUHAMMADI;
    }

    public static boolean isMuhammadiFontSelected(Context context) {
      return MUHAMMADI.equals(PreferenceUtil.getArabicFont(context));
    }

    public static boolean isQalamFontSelected(Context context) {
      return ALQALAM.equals(PreferenceUtil.getArabicFont(context));
    }

    /**
     * All five labels in declaration order.
     */
    public static List<String> getOptions() {
      List<String> options = new ArrayList<>();
      for (ArabicFont font : ArabicFont.values()) {
        options.add(font.toString());
      }

      return options;
    }
  }

  /**
   * Text colour choices, each resolving a colour resource through ContextCompat so the result is a
   * ready colour int.
   */
  public enum TextColor {
    DEFAULT("Default") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.textColor);
      }
    },
    GREEN("Green") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.greenTextColor);
      }
    },
    BLUE("Blue") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.blueTextColor);
      }
    },
    NAVY("Navy") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.navyTextColor);
      }
    },
    PURPLE("Purple") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.purpleTextColor);
      }
    },
    PINK("Pink") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.pinkTextColor);
      }
    },
    TEAL("Teal") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.tealTextColor);
      }
    },
    RED("Red") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.redTextColor);
      }
    },
    MAROON("Maroon") {
      @Override
      public int getColor(Context context) {
        return ContextCompat.getColor(context, R.color.maroonTextColor);
      }
    };
    private final String name;

    @Override
    public String toString() {
      return name;
    }

    TextColor(String name) {
      this.name = name;
    }

    public abstract int getColor(Context context);

    public boolean equals(String name) {
      return this.name.equals(name);
    }

    /**
     * Returns a colour int for Urdu text, not a constant.
     */
    public static int getSelectedUrduTextColor(Context context) {
      // Dark theme overrides the saved choice entirely, so a picked colour only applies in light
      // theme.
      if (Theme.isDarkTheme(context)) {
        return ContextCompat.getColor(context, R.color.textColorDarkTheme);
      }

      String name = PreferenceUtil.getUrduTextColor(context);
      for (TextColor textColor : TextColor.values()) {
        if (textColor.equals(name)) {
          return textColor.getColor(context);
        }
      }

      // Unknown or missing preference falls back to the default text colour resource.
      return DEFAULT.getColor(context);
    }

    public static List<String> getOptions() {
      List<String> options = new ArrayList<>();
      for (TextColor textColor : TextColor.values()) {
        options.add(textColor.toString());
      }

      return options;
    }
  }

  /**
   * Show/Hide choice list; the context argument of getOptions is not read.
   */
  public enum Translator {

    SHOW("Show"),
    HIDE("Hide");

    private final String name;

    Translator(String name) {
      this.name = name;
    }

    public static List<String> getOptions(Context context) {
      List<String> options = new ArrayList<>();
      options.add(SHOW.toString());
      options.add(HIDE.toString());

      return options;
    }

    @Override
    public String toString() {
      return name;
    }

    public boolean equals(String name) {
      return this.name.equals(name);
    }
  }

  /**
   * Show/Hide for the Arabic text, with a helper reading its saved value.
   */
  public enum Arabic {
    SHOW("Show"),
    HIDE("Hide");

    private final String name;


    Arabic(String name) {
      this.name = name;
    }

    /**
     * Hidden only when the saved value is exactly "Hide"; missing or any other value means Arabic
     * is shown.
     */
    public static boolean isArabicHidden(Context context) {
      return HIDE.toString().equals(PreferenceUtil.getArabicViewOptions(context));
    }

    public static List<String> getOptions(Context context) {
      List<String> options = new ArrayList<>();
      options.add(SHOW.toString());
      options.add(HIDE.toString());

      return options;
    }

    @Override
    public String toString() {
      return name;
    }

    public boolean equals(String name) {
      return this.name.equals(name);
    }
  }

  /**
   * Alignment choice; only the centred variant has a query helper.
   */
  public enum TextAlignment {
    DEFAULT("Default"),
    CENTER_JUSTIFIED("Center Justified");

    private final String name;


    TextAlignment(String name) {
      this.name = name;
    }

    /**
     * True only on an exact "Center Justified" match, so a missing value means default alignment.
     */
    public static boolean isTextAlignmentCenterJustified(Context context) {
      return CENTER_JUSTIFIED.toString().equals(PreferenceUtil.getTextAlignment(context));
    }

    public static List<String> getOptions() {
      List<String> options = new ArrayList<>();
      options.add(DEFAULT.toString());
      options.add(CENTER_JUSTIFIED.toString());

      return options;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /**
   * Show/Hide used for the translation toggles, whose defaults differ.
   */
  public enum ShowHide {
    SHOW("Show"),
    HIDE("Hide");

    private final String name;

    ShowHide(String name) {
      this.name = name;
    }

    /**
     * English is shown only when the saved value is exactly "Show", so a missing value hides it.
     */
    public static boolean showEnglishTranslation(Context context) {
      return SHOW.toString().equals(PreferenceUtil.getEnglishViewOptions(context));
    }

    /**
     * Urdu is shown unless the saved value is exactly "Hide", so a missing value shows it.
     */
    public static boolean showUrduTranslation(Context context) {
      return !HIDE.toString().equals(PreferenceUtil.getUrduViewOptions(context));
    }

    public static List<String> getOptions() {
      List<String> options = new ArrayList<>();
      options.add(SHOW.toString());
      options.add(HIDE.toString());

      return options;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /**
   * Enabled/Disabled labels for toggle settings; callers compare saved strings via equals(String).
   */
  public enum EnableDisable {
    ENABLED("Enabled"),
    DISABLED("Disabled");

    private final String name;

    EnableDisable(String name) {
      this.name = name;
    }


    public static List<String> getOptions() {
      List<String> options = new ArrayList<>();
      options.add(ENABLED.toString());
      options.add(DISABLED.toString());

      return options;
    }

    @Override
    public String toString() {
      return name;
    }

    public boolean equals(String name) {
      return this.name.equals(name);
    }
  }

  /**
   * Filter for which hadiths are listed.
   */
  public enum HadithShowOption {

    ALL("All Ahadith"),
    ONLY_SAHIH_AHADITH("Only Sahih Ahadith");
    private final String name;

    HadithShowOption(String name) {
      this.name = name;
    }

    /**
     * Filtering to sahih hadiths happens only on an exact label match; any other or missing value
     * shows all.
     */
    public static boolean showOnlySahihAhadith(Context context) {
      return ONLY_SAHIH_AHADITH.toString().equals(PreferenceUtil.getHadithShowOption(context));
    }

    public static List<String> getOptions() {
      List<String> options = new ArrayList<>();
      for (HadithShowOption showOption : HadithShowOption.values()) {
        options.add(showOption.toString());
      }

      return options;
    }

    @Override
    public String toString() {
      return name;
    }
  }
}
