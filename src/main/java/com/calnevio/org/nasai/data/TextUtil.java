/*
 * Turns hadith and search text into HTML for TextView display: it marks search terms, shrinks and
 * bolds digit runs, turns newlines into breaks, and trims trailing whitespace after parsing.
 * Highlighting follows the same "&" and "+" separators and exact or partial match names that
 * TextService uses for its SQL, so terms matched in the database are marked in the shown text. On
 * Android N and above a highlight is a bold span with a yellow background, and below that it is a
 * font color chosen from Theme's dark-mode flag. refineText separately normalizes raw text by
 * dropping blank lines and folding fixed phrases into single characters.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
    /**
     * The source and match names are lowercase because TextService compares lowercased input
     * against them in switch statements.
     */
    public static final String SEARCH_SOURCE_URDU = "urdu translation";
    public static final String SEARCH_SOURCE_ENGLISH = "english";
    public static final String SEARCH_SOURCE_TOPIC = "topic";
    public static final String GENERAL_URDU_SEARCH_HINT = "\u0639\u0646\u0648\u0627\u0646 \u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u062a\u0644\u0627\u0634 \u06a9\u0631\u06cc\u06ba";
    public static final String SEARCH_FIELD_HINT = "\u0645\u0637\u0644\u0648\u0628\u06c1 \u0627\u0644\u0641\u0627\u0638 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba";
    public static final String SEARCH_MATCH_EXACT = "exact match";
    public static final String SEARCH_MATCH_PARTIAL = "partial match";
    public static final String CHECKMARK = "\u2713  ";
    public static final int GENERAL_URDU_SEARCH_HINT_FONT_SIZE = 17;
    /**
     * "&" can be passed to String.split directly, while "+" needs escaping there because it is a
     * regex quantifier.
     */
    public static final String SEARCH_TYPE_AND = "&";
    public static final String SEARCH_TYPE_OR = "+";
    /**
     * Read once when the class loads; setHtmlText checks the SDK level itself.
     */
    private static final boolean ANDROID_VERSION_N_OR_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    /**
     * Lets a match stand only where no closing angle bracket follows before the next opening one,
     * that is outside any tag.
     */
    private static final String OUTSIDE_TAGS = "(?![^<]*>)";

    /**
     * Highlighting runs before HTML parsing, so the inserted tags become styling.
     */
    public static void setText(Context context, QueryDTO queryDTO, String text, TextView textView) {
        text = highlightSearchWords(context, queryDTO, text);
        setHtmlText(textView, text);
    }

    public static void setHadithTitleTextWithFormattedNumbers(TextView textView, String longText) {
        // $0 puts each digit run back in place. For example, "12 abc" becomes
        // "<small><b>12&nbsp;&nbsp;</b></small> abc".
        longText = longText.replaceAll("\\d+", "<small><b>$0&nbsp;&nbsp;</b></small>");
        setHtmlText(textView, longText);
    }

    /**
     * Returns the text unchanged when there is no query object or it has no search source.
     */
    private static String highlightSearchWords(Context context, QueryDTO queryDTO, String text) {
        if (queryDTO == null || queryDTO.getSearchSource() == null) {
            return text;
        }

        String query = queryDTO.getSearchQuery();
        if (query.contains(TextUtil.SEARCH_TYPE_AND) || query.contains(TextUtil.SEARCH_TYPE_OR)) {
            text = highlightSearchQueryWithAndOrCondition(context, text, query, queryDTO.getSearchMatch());
        } else {
            text = highlightSearchQuery(context, text, query, queryDTO.getSearchMatch());
        }
        return text;
    }

    /**
     * A null becomes an empty string. Both real newlines and the two-character sequence
     * backslash-n become <br/>, because HTML parsing treats a newline as ordinary whitespace.
     * FROM_HTML_MODE_COMPACT exists only from Android N, so older versions use the one-argument
     * fromHtml.
     */
    public static void setHtmlText(TextView textView, String text) {
        if (text == null) {
            text = "";
        }
        text = text.replace("\n", "<br/>");
        text = text.replace("\\n", "<br/>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(trimTrailingWhitespace(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)));
        } else {
            textView.setText(trimTrailingWhitespace(Html.fromHtml(text)));
        }
    }

    public static void setTextWithFormattedNumbersWithSpaces(TextView textView, String longText) {
        // Same as the title formatting, but each digit run is followed by four non-breaking
        // spaces.
        longText = longText.replaceAll("\\d+", "<small><b>$0&nbsp;&nbsp;&nbsp;&nbsp;</b></small>");
        setHtmlText(textView, longText);
    }

    public static void setTextWithFormattedNumbers(TextView textView, String longText) {
        // Each digit run is followed by a single non-breaking space.
        longText = longText.replaceAll("\\d+", "<small><b>$0&nbsp;</b></small>");
        setHtmlText(textView, longText);
    }


    /**
     * For "&" every term is highlighted. For "+" a term is highlighted only if the text contains
     * it, ignoring case.
     */
    public static String highlightSearchQueryWithAndOrCondition(Context context, String text, String searchQuery, String searchMatchType) {
        if (searchQuery != null && searchMatchType != null) {
            if (searchQuery.contains(TextUtil.SEARCH_TYPE_AND)) {
                String[] words = searchQuery.split(TextUtil.SEARCH_TYPE_AND);
                for (String word : words) {
                    boolean isExactWord = SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatchType);
                    if (isExactWord) {
                        text = highlightExactWord(context, text, word.trim());
                    } else {
                        text = highlightWordPartially(context, text, word.trim());
                    }
                }
            } else if (searchQuery.contains(TextUtil.SEARCH_TYPE_OR)) {
                // Split on an escaped plus, as the SQL builder does.
                String[] words = searchQuery.split("\\+");
                for (String word : words) {
                    // Case is ignored here as in the highlight patterns.
                    if (text.toLowerCase().contains(word.trim().toLowerCase())) {
                        boolean isExactWord = SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatchType);
                        if (isExactWord) {
                            text = highlightExactWord(context, text, word.trim());
                        } else {
                            text = highlightWordPartially(context, text, word.trim());
                        }
                    }
                }
            }
        }
        return text;
    }

    /**
     * The whole query, untrimmed, is the single term.
     */
    public static String highlightSearchQuery(Context context, String text, String searchQuery, String searchMatchType) {
        if (searchQuery != null && searchMatchType != null) {
            boolean isExactWord = SEARCH_MATCH_EXACT.equalsIgnoreCase(searchMatchType);
            if (isExactWord) {
                return highlightExactWord(context, text, searchQuery);
            } else {
                return highlightWordPartially(context, text, searchQuery);
            }
        }
        return text;
    }

    /**
     * Marks the query at three positions in turn. For example, with query "Ali" and text "Ali saw
     * Ali", the start check marks the first word, the spaced pass finds no " Ali ", and the end
     * check marks the last word. The start test is case-sensitive while its pattern ignores case,
     * and each replacement writes the query's own spelling, so "ALI" matched by the query "ali" is
     * shown as "ali".
     */
    private static String highlightExactWord(Context context, String text, String searchQuery) {
        String highlightColor;
        if (text.startsWith(searchQuery + " ")) {
            String replacement;
            if (ANDROID_VERSION_N_OR_ABOVE) {
                // Pattern.quote makes regex characters in the query literal, and
                // Matcher.quoteReplacement stops "$" or "\" in it from being read as group
                // references.
                text = text.replaceFirst("(?i)" + Pattern.quote(searchQuery) + " ", "<b><span style=\"background-color:#FFFF00; color:red;\">" +
                        Matcher.quoteReplacement(searchQuery.trim()) + "</span></b> ");
            } else {
                boolean isDarkMode = Theme.isDarkTheme(context);
                highlightColor = isDarkMode ? "#FFFF00" : "red";
                replacement = "<b><font color='" + highlightColor + "'>" + Matcher.quoteReplacement(searchQuery.trim()) + "</font></b> ";
                text = text.replaceFirst("(?i)" + Pattern.quote(searchQuery) + " ", replacement);
            }
        }
        // Runs on every call, with the query padded by single spaces, so only whole words lying
        // between spaces match.
        text = formatExactHighlight(context, text, " " + searchQuery + " ");
        if (text.endsWith(" " + searchQuery)) {
            text = formatExactHighlightFromEnd(context, text, searchQuery);
        }
        return text;
    }

    /**
     * The first pass bolds whole-word hits. The second also matches the copies the first pass
     * inserted, so those words end up inside nested spans, but skips text inside tags.
     */
    private static String highlightWordPartially(Context context, String text, String searchQuery) {
        if (ANDROID_VERSION_N_OR_ABOVE) {
            // The "(?i)" flag sits after the leading space and applies from that point to the end
            // of the pattern.
            text = text.replaceAll(" (?i)" + Pattern.quote(searchQuery) + " ", " <b><span style=\"background-color:#FFFF00; color:red;\">" + Matcher.quoteReplacement(searchQuery) + "</span></b> ");
            text = text.replaceAll("(?i)" + Pattern.quote(searchQuery) + OUTSIDE_TAGS, "<span style=\"background-color:#FFFF00; color:red;\">$0</span>");
        } else {
            boolean isDarkMode = Theme.isDarkTheme(context);
            String highlightColor = isDarkMode ? "#FFFF00" : "red";
            text = text.replaceAll(" (?i)" + Pattern.quote(searchQuery) + " ", " <b><font color='" + highlightColor + "'>" + Matcher.quoteReplacement(searchQuery) + "</font></b> ");
            text = text.replaceAll("(?i)" + Pattern.quote(searchQuery) + OUTSIDE_TAGS, "<font color='" + highlightColor + "'>$0</font>");
        }
        return text;
    }

    /**
     * replacement is the space-padded query. The spaces are part of the pattern and are written
     * back around the tag, so neighbouring words stay separated.
     */
    private static String formatExactHighlight(Context context, String text, String replacement) {
        String highlightColor;
        if (ANDROID_VERSION_N_OR_ABOVE) {
            text = text.replaceAll("(?i)" + Pattern.quote(replacement), " <b><span style=\"background-color:#FFFF00; color:red;\">" + Matcher.quoteReplacement(replacement.trim()) + "</span></b> ");
        } else {
            boolean isDarkMode = Theme.isDarkTheme(context);
            highlightColor = isDarkMode ? "#FFFF00" : "red";
            String highlighted = " <b><font color='" + highlightColor + "'>" + Matcher.quoteReplacement(replacement.trim()) + "</font></b> ";
            text = text.replaceAll("(?i)" + Pattern.quote(replacement), highlighted);
        }
        return text;
    }

    /**
     * Highlights the query at the end of the text. The caller runs this only after checking that
     * the text ends with " " + query.
     */
    private static String formatExactHighlightFromEnd(Context context, String text, String replacement) {
        String highlightColor;
        if (ANDROID_VERSION_N_OR_ABOVE) {
            // The replacement adds a trailing space, which trimTrailingWhitespace removes after
            // parsing when the text goes through setHtmlText.
            text = text.replaceAll(" " + Pattern.quote(replacement) + "$", " <b><span style=\"background-color:#FFFF00; color:red;\">" + Matcher.quoteReplacement(replacement) + "</span></b> ");
        } else {
            boolean isDarkMode = Theme.isDarkTheme(context);
            highlightColor = isDarkMode ? "#FFFF00" : "red";
            text = text.replaceAll(" " + Pattern.quote(replacement) + "$", " <b><font color='" + highlightColor + "'>" + Matcher.quoteReplacement(replacement) + "</font></b> ");
        }
        return text;
    }

    /**
     * Walks back from the end to the last non-whitespace character. i ends at that index, or at -1
     * when every character is whitespace, which gives an empty result. For example, with "ab \n",
     * i stops at 1 and the first two characters remain.
     */
    private static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) {
            return "";
        }
        int i = source.length();
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    public static boolean isEmpty(String source) {
        // A string holding only whitespace counts as empty.
        return source == null || source.trim().isEmpty();
    }

    public static boolean isValid(String source) {
        return !isEmpty(source);
    }

    /**
     * Empty or whitespace-only input gives "".
     */
    public static String refineText(String text) {
        if (isEmpty(text)) {
            return "";
        }
        // Blank lines, holding only spaces or tabs, are dropped before the marker character
        // becomes a newline, so the new line breaks survive.
        text = text.replaceAll("(?m)^[ \t]*\r?\n", "");
        text = text.replace("\u00A4", "\n");
        // Where one phrase contains another, the longer form runs first, such as the parenthesized
        // form before the bare one. Otherwise the shorter match would leave parentheses or
        // trailing letters behind.
        text = text.replace("(\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0622\u0644\u06c1 \u0648\u0633\u0644\u0645)", "\ufdfa");
        text = text.replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0622\u0644\u06c1 \u0648\u0633\u0644\u0645", "\ufdfa");
        text = text.replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645", "\ufdfa");
        text = text.replace("(\u0639\u0644\u06cc\u06c1\u0645\u0627 \u0627\u0644\u0633\u0644\u0627\u0645)", "\u0611");
        text = text.replace("(\u0639\u0644\u06cc\u06c1\u0645 \u0627\u0644\u0633\u0644\u0627\u0645)", "\u0611");
        text = text.replace("\u0639\u0644\u06cc\u06c1\u0645\u0627 \u0627\u0644\u0633\u0644\u0627\u0645", "\u0611");
        text = text.replace("\u0639\u0644\u06cc\u06c1\u0645 \u0627\u0644\u0633\u0644\u0627\u0645", "\u0611");
        text = text.replace("(\u0639\u0644\u06cc\u06c1 \u0627\u0644\u0633\u0644\u0627\u0645)", "\u0611");
        text = text.replace("\u0639\u0644\u06cc\u06c1 \u0627\u0644\u0633\u0644\u0627\u0645", "\u0611");
        text = text.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0645\u0627", "\u0613");
        text = text.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0645", "\u0613");
        text = text.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0627", "\u0613");
        text = text.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1", "\u0613");
        text = text.replace("(\u0631\u0636)", "\u0613");
        return text;
    }
}
