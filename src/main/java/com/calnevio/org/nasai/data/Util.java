/*
 * Static helpers for the app's screens: they route menu clicks and home-grid taps to activities,
 * build the dialogs for jumping to, copying, sharing, bookmarking, collecting or annotating a
 * hadith, and apply theme-dependent styling to views. Navigation flows from handleMainMenuClick or
 * the grid listener to an activity Intent or a dialog builder. From the hadith options dialog,
 * copy and share each build their text through getContentForShare and then addReferenceToContent
 * before it goes to the clipboard or a send chooser. The class keeps no state of its own;
 * persisted values such as last-read positions and shown flags go through PreferenceUtil. Dialogs
 * come from getAlertDialog, so they follow the dark or light theme.
 */
package com.calnevio.org.nasai.data;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.activities.AboutActivity;
import com.calnevio.org.nasai.activities.BookmarksActivity;
import com.calnevio.org.nasai.activities.HadithListActivity;
import com.calnevio.org.nasai.activities.SearchActivity;
import com.calnevio.org.nasai.activities.SettingsActivity;
import com.calnevio.org.nasai.activities.ViewActivity;
import com.calnevio.org.nasai.activities.collections.CollectionsViewActivity;
import com.calnevio.org.nasai.activities.hadithnotes.HadithNotesActivity;
import com.calnevio.org.nasai.activities.hadithnotes.HadithNotesViewActivity;
import com.calnevio.org.nasai.models.CollectionItem;
import com.calnevio.org.nasai.models.Hadith;

import java.util.List;

public class Util {

    public static final String SEARCH_FIELD_HINT = "\u0645\u0637\u0644\u0648\u0628\u06c1 \u0627\u0644\u0641\u0627\u0638 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba";

    /**
     * Status value that setHadithTitleStyle compares against with exact equals; any other
     * non-empty status gets the second color pair there.
     */
    public static final String SAHIH_HADITH = "\u0635\u062d\u06cc\u062d";

    public static final String SEARCH_HADITH_TEXT = "\u062d\u062f\u06cc\u062b \u0646\u0645\u0628\u0631 \u06cc\u0627 \u0639\u0646\u0648\u0627\u0646 \u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u062a\u0644\u0627\u0634 \u06a9\u0631\u06cc\u06ba";

    public static final String SEARCH_CHAPTER_TEXT = "\u0628\u0627\u0628 \u0639\u0646\u0648\u0627\u0646 \u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u062a\u0644\u0627\u0634 \u06a9\u0631\u06cc\u06ba";

    /**
     * Maps an options-menu item id to its action by comparing it against each resource id in turn,
     * unboxing itemId for each comparison; an id that matches none of the branches does nothing.
     */
    public static void handleMainMenuClick(Context context, Integer itemId) {

        if (R.id.action_bookmark == itemId) {
            context.startActivity(new Intent(context, BookmarksActivity.class));
        } else if (R.id.action_settings == itemId) {
            context.startActivity(new Intent(context, SettingsActivity.class));
        } else if (R.id.action_more_apps == itemId) {
            showMoreApps(context);
        } else if (R.id.action_rate_app == itemId) {
            final String appPackageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (R.id.action_share_app == itemId) {
            shareApp(context);
        } else if (R.id.action_goto == itemId) {
            showGoToHadithDialog(context);
        } else if (R.id.action_about == itemId) {
            context.startActivity(new Intent(context, AboutActivity.class));
        } else if (R.id.action_author == itemId) {
            // The author page reuses AboutActivity and is told apart from the plain About screen
            // only by the "aboutAuthor" extra.
            Intent aboutIntent = new Intent(context, AboutActivity.class);
            aboutIntent.putExtra("aboutAuthor", "aboutAuthor");
            context.startActivity(aboutIntent);
        }
    }

    private static void showMoreApps(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://dev?id=" + "0000000000000000000"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=" + "0000000000000000000")));
        }
    }

    /**
     * A non-zero labelRes means the label is a string resource, so it is loaded through getString
     * and follows the current locale; with labelRes 0 the literal nonLocalizedLabel from the
     * manifest is used.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static String getApplicationNameUrdu(Context context) {
        return context.getString(R.string.app_name_urdu);
    }

    /**
     * Builds a number-entry dialog and opens ViewActivity on the chosen hadith. Pressing Find with
     * an empty field shows a toast and calls this method again, because the builder's button
     * closes the current dialog before the user can retry.
     */
    public static void showGoToHadithDialog(Context context) {
        AlertDialog.Builder alertDialog = getAlertDialog(context);
        TextService textService = new TextService();

        LinearLayout paramLayout = new LinearLayout(context);
        paramLayout.setOrientation(LinearLayout.VERTICAL);
        paramLayout.setPadding(40, 10, 40, 10);

        final EditText numberEdit = new EditText(context);
        // The length filter caps the entry at five characters, so a digit-only entry is at most
        // 99999 and stays well inside int range for parseInt below.
        numberEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
        numberEdit.setHintTextColor(Color.GRAY);
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberEdit.setHint("5761");

        TextView label = new TextView(context);
        label.setText("\nEnter Hadith Number:");
        // The label and the entry share getDialogColor, so both switch to white on the dark dialog
        // style.
        int dialogColor = getDialogColor(context);
        numberEdit.setTextColor(dialogColor);
        label.setTextColor(dialogColor);
        paramLayout.addView(label);
        paramLayout.addView(numberEdit);

        alertDialog.setView(paramLayout);
        alertDialog.setTitle("Find Hadith");

        alertDialog.setPositiveButton("Find", (dialog, which) -> {
            if (numberEdit.getText().toString().isEmpty()) {
                Toast.makeText(context, "Invalid Input: Enter Hadith Number", Toast.LENGTH_LONG).show();
                showGoToHadithDialog(context);
            } else {
                // The emptiness check above looks at the untrimmed text; the trim happens only
                // here, just before parsing.
                int number = Integer.parseInt(numberEdit.getText().toString().trim());
                Hadith hadith = textService.getHadith(context, number);
                // fall back to the preceding hadith when the requested number does not exist
                if (hadith == null && number > 1) {
                    // Only one step back is tried: entering 40 when 40 is missing loads 39, and if
                    // 39 is also missing the "not found" toast shows. Number 1 is never retried,
                    // because 0 is skipped by the number > 1 test.
                    hadith = textService.getHadith(context, number - 1);
                }
                if (hadith != null) {
                    // The show-option preference is reset to ALL before the viewer starts. The
                    // number passed on is taken from the hadith that was found, so after the
                    // fallback it is one lower than what was typed.
                    PreferenceUtil.setHadithShowOption(context, Settings.HadithShowOption.ALL.toString());
                    Intent viewActivityIntent = new Intent(context, ViewActivity.class);
                    viewActivityIntent.putExtra("hadithNumber", hadith.getHadithNumber().toString());
                    context.startActivity(viewActivityIntent);
                } else {
                    Toast.makeText(context, "Hadith not Found", Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Places the text on the system clipboard as a plain-text clip labelled "Copied Text",
     * replacing whatever primary clip was there.
     */
    private static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Lists per-hadith actions. Settings.HadithOptions.getOptions picks the list from two flags:
     * whether a note already exists for this hadith, and whether a card view was passed in. A tap
     * is mapped back to its action through the option's text via getSelectedOption, so each option
     * text has to resolve to exactly one constant.
     */
    public static void showOptions(Context context, final Integer hadithNumber, CardView cardView, Toolbar toolbar, Window window, ActivityResultLauncher<Intent> openHadithList) {
        boolean hadithNoteAvailable = new HadithNotesTextService().getNote(context, hadithNumber) != null;
        List<AlertDialogItem> options = Settings.HadithOptions.getOptions(hadithNoteAvailable, cardView != null);
        AlertDialog.Builder alertDialog = getAlertDialog(context);
        alertDialog.setTitle("Select Option");
        alertDialog.setAdapter(new AlertDialogAdapter(context, options), (dialog, position) -> {
            String optionText = options.get(position).getText();
            switch (Settings.HadithOptions.getSelectedOption(optionText)) {
                case OPEN_CHAPTER_LIST:
                    // Opens the chapter list through the caller's launcher, so any result comes
                    // back to the calling screen; the chapter id and the hadith number both travel
                    // as String extras.
                    Hadith hadith = new TextService().getHadith(context, hadithNumber);
                    Intent intent = new Intent(context, HadithListActivity.class);
                    intent.putExtra("chapterNumber", hadith.getChapterId().toString());
                    intent.putExtra("hadithNumber", String.valueOf(hadithNumber));
                    openHadithList.launch(intent);
                    break;
                case COPY_HADITH:
                    copyHadith(context, hadithNumber);
                    break;
                case SHARE_HADITH_AS_TEXT:
                    shareHadith(context, hadithNumber);
                    break;
                case SHARE_HADITH_AS_IMAGE:
                    // ShareUtil renders the passed card view as an image, named with the
                    // number-plus-timestamp string from getHadithShareFileName.
                    ShareUtil.shareAsImage(context, cardView, getHadithShareFileName(hadithNumber));
                    break;
                // Both note options open the same notes editor for this hadith.
                case EDIT_NOTES:
                case CREATE_NOTES:
                    goToHadithNotesActivity(context, hadithNumber);
                    break;
                case SAVE_BOOKMARK:
                    BookmarkUtil.createBookmark(context, hadithNumber);
                    break;
                case ADD_TO_COLLECTION:
                    // This reuses the hadith variable declared in the OPEN_CHAPTER_LIST case,
                    // which is allowed because all cases share one switch scope; the chapter
                    // heading becomes the collection item's label.
                    hadith = new TextService().getHadith(context, hadithNumber);
                    CollectionItem collectionItem = new CollectionItem();
                    collectionItem.setHadithNumber(hadithNumber);
                    collectionItem.setLabel(hadith.getChapter());
                    CollectionUtil.handleAddToCollection(context, collectionItem);
                    break;
                case MARK_LAST_READ:
                    // Manual last-read is stored separately from the automatic one, and
                    // gotoLastReadManual reads it back.
                    PreferenceUtil.setLastReadManual(context, hadithNumber);
                    Toast.makeText(context, "Manual Last Read Updated", Toast.LENGTH_SHORT).show();
                    break;
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        alertDialog.show();
    }

    /**
     * Concatenates the number with the current epoch seconds and no separator: number 12 at 1000
     * seconds gives "121000".
     */
    public static String getHadithShareFileName(int number) {
        return "" + number + System.currentTimeMillis() / 1000;
    }

    /**
     * The notes editor receives the number as a String extra, matching how the other screens here
     * receive "hadithNumber".
     */
    public static void goToHadithNotesActivity(Context context, Integer hadithNumber) {
        Intent intent = new Intent(context, HadithNotesActivity.class);
        intent.putExtra("hadithNumber", hadithNumber.toString());
        context.startActivity(intent);
    }

    /**
     * Asks which language mix to share, then sends it through a system chooser as plain text. If
     * the hadith cannot be loaded, no dialog appears. The options offered depend on whether an
     * English translation is present.
     */
    public static void shareHadith(Context context, final Integer hadithNumber) {
        final TextService textService = new TextService();
        final Hadith hadith = textService.getHadith(context, hadithNumber);

        if (hadith != null) {
            final List<AlertDialogItem> options = Settings.HadithCopyShare.getShareOptions(PreferenceUtil.hasEnglishTranslation(context));
            AlertDialog.Builder alertDialog = getAlertDialog(context);
            alertDialog.setTitle("Select Option");
            alertDialog.setAdapter(new AlertDialogAdapter(context, options), (dialog, which) -> {
                String optionText = options.get(which).getText();
                Settings.HadithCopyShare selectedOption = Settings.HadithCopyShare.getSelectedOption(optionText);
                String content = getContentForShare(context, selectedOption, hadith);
                // getContentForShare returns an empty string for an English-only choice when there
                // is no English text, or when the chosen source text is itself empty; that case
                // ends in the error toast instead of a send.
                if (!content.isEmpty()) {
                    content = addReferenceToContent(context, hadith, content, textService.getChapterName(context, hadith.getChapterId().toString()));
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hadith");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                    // The chooser title is the app name joined directly to the number with no
                    // space, for example "Name" and 12 give "Name12".
                    context.startActivity(Intent.createChooser(sendIntent, getApplicationName(context) + hadith.getHadithNumber()));
                } else {
                    Toast.makeText(context, "An unexpected error occured while sharing Hadith", Toast.LENGTH_SHORT).show();
                }
            }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
            alertDialog.show();
        }
    }

    /**
     * Same selection flow as shareHadith, but the finished text is put on the clipboard instead of
     * being sent, and the copy variants of the options are offered.
     */
    private static void copyHadith(Context context, final Integer hadithNumber) {
        final TextService textService = new TextService();
        final Hadith hadith = textService.getHadith(context, hadithNumber);

        if (hadith != null) {
            final List<AlertDialogItem> options = Settings.HadithCopyShare.getCopyOptions(PreferenceUtil.hasEnglishTranslation(context));
            AlertDialog.Builder alertDialog = getAlertDialog(context);
            alertDialog.setTitle("Select Option");
            alertDialog.setAdapter(new AlertDialogAdapter(context, options), (dialog, which) -> {
                String selectedOptionText = options.get(which).getText();
                Settings.HadithCopyShare selectedOption = Settings.HadithCopyShare.getSelectedOption(selectedOptionText);
                String content = getContentForShare(context, selectedOption, hadith);
                if (!content.isEmpty()) {
                    content = addReferenceToContent(context, hadith, content, textService.getChapterName(context, hadith.getChapterId().toString()));
                    setClipboard(context, content);
                    Toast.makeText(context, "Hadith copied", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "An unexpected error occured while copying Hadith", Toast.LENGTH_SHORT).show();
                }
            }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
            alertDialog.show();
        }
    }

    /**
     * Prepends a four-line header to the content: the app's Urdu name, a book line built from
     * chapterName, a chapter-heading line from the hadith, and the hadith number. A blank line
     * separates the header from the content.
     */
    private static String addReferenceToContent(Context context, Hadith hadith, String content, String chapterName) {
        String bookName = String.format("%s %s", "\u06a9\u062a\u0627\u0628:", chapterName);
        String hadithNum = String.format("%s %d", "\u062d\u062f\u06cc\u062b \u0646\u0645\u0628\u0631:", hadith.getHadithNumber());
        String chapterHeading = String.format("%s %s", "\u0628\u0627\u0628:", hadith.getChapter());
        String reference = getApplicationNameUrdu(context) + "\n" + bookName + "\n" + chapterHeading + "\n" + hadithNum;
        // When hadith.getChapter() already starts with the same label used as the heading prefix,
        // the heading would show that label twice; this replace collapses the doubled label to a
        // single one.
        reference = reference.replace("\u0628\u0627\u0628: \u0628\u0627\u0628: ", "\u0628\u0627\u0628: ");
        content = reference + "\n\n" + content;
        return content;
    }

    /**
     * Strips markup from each text with the non-greedy tag pattern, so "<b>a</b> b" becomes "a b".
     * Each share option and its copy twin build identical text. An option that matches no case
     * leaves the result empty.
     */
    private static String getContentForShare(Context context, Settings.HadithCopyShare option, Hadith hadith) {
        String content = "";
        String englishText = hadith.getEnglish().replaceAll("<.*?>", "");
        String urduText = hadith.getUrdu().replaceAll("<.*?>", "");
        String arabicText = hadith.getArabic().replaceAll("<.*?>", "");

        switch (option) {
            case SHARE_ARABIC_ONLY:
            case COPY_ARABIC_ONLY:
                content = arabicText;
                break;
            case SHARE_URDU_ONLY:
            case COPY_URDU_ONLY:
                content = "\u062a\u0631\u062c\u0645\u06c1:\n" + urduText;
                break;
            case SHARE_ENGLISH_ONLY:
            case COPY_ENGLISH_ONLY:
                // An English-only request with no English text returns an empty string, which both
                // callers treat as a failure.
                if (TextUtil.isEmpty(englishText)) {
                    return "";
                } else {
                    content = "Translation:\n" + englishText;
                }
                break;
            case SHARE_ARABIC_WITH_URDU_TRANSLATION:
            case COPY_ARABIC_WITH_URDU_TRANSLATION:
                content = arabicText + "\n\n\u062a\u0631\u062c\u0645\u06c1:\n" + urduText;
                break;
            case SHARE_ARABIC_WITH_ENGLISH_TRANSLATION:
            case COPY_ARABIC_WITH_ENGLISH_TRANSLATION:
                // In the combined forms, a missing English text only drops the English section, so
                // the Arabic part still makes the result non-empty.
                content = arabicText + (TextUtil.isEmpty(englishText) ? "" : "\n\nTranslation:\n" + englishText);
                break;
            case SHARE_All:
            case COPY_All:
                content = arabicText + "\n\n\u062a\u0631\u062c\u0645\u06c1:\n" + urduText + (TextUtil.isEmpty(englishText) ? "" : "\n\nTranslation:\n" + englishText);
                break;
        }
        return content;
    }

    /**
     * Returns white on the dark theme and colorPrimaryNight otherwise, for text placed inside
     * dialogs.
     */
    public static int getDialogColor(Context context) {
        return ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight);
    }

    /**
     * The dark theme gets the AlertDialogStyle style; the light theme uses the builder's default.
     */
    public static AlertDialog.Builder getAlertDialog(Context context) {
        return Theme.isDarkTheme(context) ? new AlertDialog.Builder(context, R.style.AlertDialogStyle) : new AlertDialog.Builder(context);
    }

    /**
     * Shows the intro when it is requested manually, or on the first automatic call before the
     * shown flag is stored.
     */
    public static void showIslamOneIntro(Context context, boolean manual) {
        if (manual || !PreferenceUtil.isIslamOneIntroShown(context)) {
            String message = "\u0627\u0644\u0633\u0644\u0627\u0645 \u0639\u0644\u06cc\u06a9\u0645 - \u0627\u0644\u062d\u0645\u062f\u0644\u0644\u06c1\u060c \u06c1\u0645 \u0646\u06d2 IslamOne \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u0627\u06cc\u06a9 \u062c\u0627\u0645\u0639 \u0627\u0648\u0631 \u0645\u0633\u062a\u0646\u062f \u0627\u06cc\u067e \u062a\u06cc\u0627\u0631 \u06a9\u06cc \u06c1\u06d2 \u062c\u0633 \u0645\u06cc\u06ba \u0627\u0653\u067e \u062d\u0627\u0635\u0644 \u06a9\u0631 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba:\n\n* \u0642\u0631\u0627\u0653\u0646 \u0645\u062c\u06cc\u062f \u06a9\u06d2 \u0645\u0633\u062a\u0646\u062f \u0644\u0641\u0638\u06cc \u0648 \u0628\u0627\u0645\u062d\u0627\u0648\u0631\u06c1 \u062a\u0631\u0627\u062c\u0645 \u0627\u0648\u0631 \u062a\u0641\u0627\u0633\u06cc\u0631\n* \u0628\u06c1\u062a\u0631\u06cc\u0646 \u0642\u0631\u0627\u0654 \u06a9\u06cc \u0627\u0653\u0648\u0627\u0632 \u0645\u06cc\u06ba \u062a\u0644\u0627\u0648\u062a\u0650 \u0642\u0631\u0627\u0653\u0646\n* \u0645\u0633\u062a\u0646\u062f \u0627\u0648\u0631 \u0635\u062d\u06cc\u062d \u062a\u0631\u06cc\u0646 \u06a9\u062a\u0628\u0650 \u0627\u062d\u0627\u062f\u06cc\u062b\n* \u062c\u0627\u0645\u0639 \u0633\u06cc\u0631\u062a \u0627\u0644\u0646\u0628\u06cc \ufdfa \u0627\u0648\u0631 \u0633\u06cc\u0631\u062a \u0627\u0644\u0635\u062d\u0627\u0628\u06c1 \u06a9\u0631\u0627\u0645\u0613\n* \u062c\u0627\u0645\u0639 \u0627\u0648\u0631 \u0645\u06a9\u0645\u0644 \u0627\u0633\u0644\u0627\u0645\u06cc \u062a\u0627\u0631\u06cc\u062e\n* \u0631\u0648\u0632\u0645\u0631\u06c1 \u06a9\u06d2 \u0641\u0642\u06c1\u06cc \u0645\u0633\u0627\u0626\u0644 \u06a9\u06cc \u0645\u0639\u0644\u0648\u0645\u0627\u062a\n* \u0635\u0628\u062d \u0648 \u0634\u0627\u0645 \u06a9\u06d2 \u0627\u0630\u06a9\u0627\u0631\u060c \u0633\u0646\u062a\u06cc\u06ba \u0627\u0648\u0631 \u0645\u0633\u0646\u0648\u0646 \u062f\u0639\u0627\u0626\u06cc\u06ba\n* \u0646\u0645\u0627\u0632 \u06a9\u06d2 \u0627\u0648\u0642\u0627\u062a \u0627\u0648\u0631 \u0633\u0645\u062a\u0650 \u0642\u0628\u0644\u06c1\n* \u0627\u0633 \u06a9\u06d2 \u0639\u0644\u0627\u0648\u06c1 \u0627\u0648\u0631 \u0628\u06be\u06cc \u0628\u06c1\u062a \u06a9\u0686\u06be\u06d4\u06d4\u06d4\n\n\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u06c1\u060c \u0628\u06c1\u062a \u0633\u06d2 \u0645\u0646\u0641\u0631\u062f \u0641\u06cc\u0686\u0631\u0632\u060c \u062e\u0648\u0628\u0635\u0648\u0631\u062a \u0688\u06cc\u0632\u0627\u0626\u0646 \u0627\u0648\u0631 \u0633\u06c1\u0648\u0644\u062a\u0650 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u06d2 \u0633\u0627\u062a\u06be IslamOne \u0627\u06cc\u06a9 \u0645\u06a9\u0645\u0644 \u0641\u06cc \u0633\u0628\u06cc\u0644 \u0627\u0644\u0644\u06c1 \u0641\u0631\u06cc \u0627\u06cc\u067e \u06c1\u06d2 \u062c\u0633 \u0645\u06cc\u06ba \u0627\u0634\u062a\u06c1\u0627\u0631\u0627\u062a \u0646\u06c1\u06cc\u06ba \u062f\u06a9\u06be\u0627\u0626\u06d2 \u062c\u0627\u062a\u06d2 \u0627\u0648\u0631 \u0646\u06c1 \u06c1\u06cc \u06a9\u0633\u06cc \u0642\u0633\u0645 \u06a9\u06d2 \u0686\u0627\u0631\u062c\u0632 \u06cc\u0627 \u0639\u0637\u06cc\u0627\u062a \u06a9\u0627 \u0645\u0637\u0627\u0644\u0628\u06c1 \u06a9\u06cc\u0627 \u062c\u0627\u062a\u0627 \u06c1\u06d2\u06d4\n\n\u0627\u06cc\u067e \u0627\u0646\u0633\u0679\u0627\u0644 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 Google \u06cc\u0627 PlayStore \u067e\u0631 IslamOne \u0633\u0631\u0686 \u06a9\u0631\u06cc\u06ba \u0627\u0648\u0631 \u0627\u067e\u0646\u06d2 \u0639\u0632\u06cc\u0632 \u0648 \u0627\u0642\u0627\u0631\u0628 \u0627\u0648\u0631 \u062f\u0648\u0633\u062a \u0627\u062d\u0628\u0627\u0628 \u06a9\u06d2 \u0633\u0627\u062a\u06be \u0634\u06cc\u0626\u0631 \u0628\u06be\u06cc \u06a9\u0631\u06cc\u06ba\u06d4 \u062c\u0632\u0627\u06a9 \u0627\u0644\u0644\u06c1 \u062e\u06cc\u0631";

            AlertDialog alertDialog = Util.getAlertDialog(context).create();
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", (dialog, which) -> dialog.dismiss());
            alertDialog.show();

            // Styling happens after show(), when the dialog's message view is installed. The shown
            // flag is stored only inside this branch, so if the window is null, later automatic
            // calls will show the intro again.
            if (alertDialog.getWindow() != null) {
                TextView textView = alertDialog.getWindow().findViewById(android.R.id.message);
                textView.setTypeface(Settings.UrduFont.getSelectedFont(context));
                textView.setTextSize(PreferenceUtil.getUrduTextFontSize(context));
                textView.setGravity(Gravity.RIGHT);

                PreferenceUtil.setIslamOneIntroShown(context);
            }
        }
    }

    /**
     * The label and icon arrays are parallel: index i in each describes grid cell i, and that
     * order must match the positions handled in addLinksListener.
     */
    public static void setLinks(final Context context, final GridView gridView) {
        String[] linksArr = new String[]{"Find Hadith", "Search", "Bookmarks", "Notes", "Collections", "IslamOne", "Feedback", "Share App"};
        int[] imagesArr = new int[]{R.drawable.jumpto, R.drawable.searchmenu, R.drawable.bookmarks, R.drawable.notes, R.drawable.collection, R.drawable.medal, R.drawable.chat, R.drawable.sharing};
        gridView.setAdapter(new LinksAdapter(context, linksArr, imagesArr));
        addLinksListener(context, gridView);
    }

    private static void addLinksListener(final Context context, GridView gridView) {
        // Positions are hard-coded to the order of linksArr in setLinks; reordering that array
        // without changing these cases would send taps to the wrong action.
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            switch (position) {
                case 0:
                    showGoToHadithDialog(context);
                    break;
                case 1:
                    context.startActivity(new Intent(context, SearchActivity.class));
                    break;
                case 2:
                    context.startActivity(new Intent(context, BookmarksActivity.class));
                    break;
                case 3:
                    context.startActivity(new Intent(context, HadithNotesViewActivity.class));
                    break;
                case 4:
                    context.startActivity(new Intent(context, CollectionsViewActivity.class));
                    break;
                case 5:
                    showIslamOneIntro(context, true);
                    break;
                case 6:
                    final String appPackageName = context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    break;
                case 7:
                    shareApp(context);
                    break;
            }
        });
    }

    private static void shareApp(Context context) {
        // Unlike rating, the shared link is the http web URL, so recipients can open it without
        // the store app.
        String storeLink = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

        String shareText = "Download \"" + getApplicationName(context) + "\" Android App\n\nPlayStore Link:\n\n";
        shareText += storeLink;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share App");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(sharingIntent, "Share App"));
    }

    /**
     * Opens the viewer at the automatically tracked last-read hadith from preferences.
     */
    public static void gotoLastReadAuto(Context context) {
        goToLastRead(context, PreferenceUtil.getLastReadAuto(context));
    }

    /**
     * Opens the viewer at the last-read hadith the user set through MARK_LAST_READ.
     */
    public static void gotoLastReadManual(Context context) {
        goToLastRead(context, PreferenceUtil.getLastReadManual(context));
    }

    private static void goToLastRead(Context context, Integer hadithNumber) {
        Intent intent = new Intent(context, ViewActivity.class);
        intent.putExtra("hadithNumber", hadithNumber.toString());
        context.startActivity(intent);
    }

    /**
     * Returns the resource id that the home_heading_color attribute points to, not a resolved
     * color, so callers still have to load it; if the theme gives a literal value instead of a
     * resource reference, the id is 0.
     */
    public static int getThemeColorResource(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.home_heading_color, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Sets the indicator color for the current theme, then styles only the TextView children,
     * which are the tab titles. Text size 17 uses the default sp unit, while the padding is in raw
     * pixels.
     */
    public static void setPagerTabStripStyle(Context context, PagerTabStrip pagerTabStrip, Typeface urduFont) {
        if (Theme.isDarkTheme(context)) {
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(context, R.color.separator));
        } else {
            pagerTabStrip.setTabIndicatorColor(ContextCompat.getColor(context, R.color.separatorBackground));
        }

        for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
            View nextChild = pagerTabStrip.getChildAt(i);
            if (nextChild instanceof TextView) {
                TextView textViewToColor = (TextView) nextChild;
                textViewToColor.setTypeface(urduFont);
                textViewToColor.setTextSize(17);
                textViewToColor.setPadding(0, 8, 0, 4);
            }
        }
    }

    /**
     * Returns defaultValue when the intent has no String extra under paramName.
     */
    public static String getInputParam(Intent intent, String paramName, String defaultValue) {
        String paramValue = intent.getStringExtra(paramName);
        return paramValue == null ? defaultValue : paramValue;
    }

    /**
     * Sets up a multi-line, right-aligned Urdu editor that uses the user's font, size and colors.
     * The color applied last, at the Settings.TextColor call, is the one that stays visible.
     */
    public static void initializeEditText(Context context, EditText coreEditText, String value) {
        coreEditText.setSingleLine(false);
        coreEditText.setTextColor(ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.colorPrimaryNight));
        coreEditText.setHintTextColor(ContextCompat.getColor(context, R.color.separator));
        coreEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        coreEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        coreEditText.setVerticalScrollBarEnabled(true);
        coreEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
        coreEditText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        coreEditText.setTypeface(Settings.UrduFont.getSelectedFont(context));
        coreEditText.setTextSize(PreferenceUtil.getUrduTextFontSize(context));
        coreEditText.setTextColor(Settings.TextColor.getSelectedUrduTextColor(context));
        coreEditText.setActivated(true);
        coreEditText.setPressed(true);
        coreEditText.setCursorVisible(true);
        // Converts 20dp and 10dp to pixels with the display density, truncating: at density 1.5
        // the padding is 30 px on the sides and 15 px top and bottom.
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (20 * scale);
        int pxVertical = (int) (10 * scale);
        coreEditText.setPadding(px, pxVertical, px, pxVertical);
        coreEditText.setGravity(Gravity.RIGHT);

        // A null value shows as an empty field.
        coreEditText.setText(value == null ? "" : value);
    }

    /**
     * Whitespace-only strings count as empty, so " " returns true, as does null.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Clears the field and sets a small-font HTML hint, with the text size one below the user's
     * Urdu font size preference.
     */
    public static void initSearchTextField(Context context, EditText searchTextField) {
        searchTextField.setText("");
        searchTextField.setHint(Html.fromHtml("<small>&nbsp;&nbsp;\u0645\u0637\u0644\u0648\u0628\u06c1 \u0627\u0644\u0641\u0627\u0638 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba</small>"));
        searchTextField.setHintTextColor(Color.GRAY);
        searchTextField.setTypeface(Settings.UrduFont.getSelectedFont(context));
        searchTextField.setTextSize(PreferenceUtil.getUrduTextFontSize(context) - 1);
    }

    /**
     * An empty status leaves the view untouched. Otherwise the color comes from the sahih or
     * non-sahih pair, and the dark theme replaces it with its own variant.
     */
    public static void setHadithTitleStyle(Context context, String status, TextView hadithStatus) {
        if (!TextUtil.isEmpty(status)) {
            boolean sahih = SAHIH_HADITH.equals(status);
            int color = context.getResources().getColor(sahih ? R.color.sahihHadithColor : R.color.zaeefHadithColor);

            if (Theme.isDarkTheme(context)) {
                color = context.getResources().getColor(sahih ? R.color.sahihHadithColorForDarkTheme : R.color.zaeefHadithColorForDarkTheme);
            }

            hadithStatus.setTextColor(color);
            try {
                // Places a circle drawable in the right-hand slot; index 2 of getCompoundDrawables
                // is that slot (left, top, right, bottom), and it is tinted to match the text. Any
                // exception here is ignored, so the text color already set above still applies.
                hadithStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle, 0);
                hadithStatus.getCompoundDrawables()[2].setTint(color);
                hadithStatus.setCompoundDrawablePadding(25);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Dark theme uses wordByWordArabicDark and light theme uses pinkTextColor.
     */
    public static int getPageHeadingColor(Context context) {
        return ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.wordByWordArabicDark : R.color.pinkTextColor);
    }

    /**
     * Returns the same color pair as getPageHeadingColor.
     */
    public static int getSearchItemListHeadingColor(Context context) {
        return ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.wordByWordArabicDark : R.color.pinkTextColor);
    }
}
