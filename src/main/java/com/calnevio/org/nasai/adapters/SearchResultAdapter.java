/*
 * Shows search results as rows with three parts. A heading gives the app's Urdu name, the hadith
 * number and any sanad. A chapter title appears only for Urdu-translation searches. The result
 * text is shaped by the search source in the shared `QueryDTO`. For "urdu translation" and
 * "english" sources the text is cut to a window of about 200 characters around the first match and
 * highlighted; any other source shows the whole text highlighted. Tapping a row stores the ALL
 * hadith show option and opens `ViewActivity` with the hadith number and the query. Fonts, sizes
 * and the heading colour are resolved once in the constructor.
 */
package com.calnevio.org.nasai.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.activities.ViewActivity;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.QueryDTO;
import com.calnevio.org.nasai.data.SearchDTO;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextUtil;
import com.calnevio.org.nasai.data.Util;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private final Context context;
    private final List<SearchDTO> results;
    /**
     * One query shared by every row. Its source, query text and match mode steer all three
     * formatters.
     */
    private final QueryDTO queryDTO;
    private final Typeface translationFont;
    private final int translationFontSize;
    private final Typeface englishFont;
    private final int englishFontSize;
    /**
     * Applied only to headings whose sanad is empty. Other headings are styled from the sanad
     * instead.
     */
    private final int numberColor;

    public SearchResultAdapter(final Context context, final List<SearchDTO> searchResults, final QueryDTO queryDTO) {
        this.context = context;
        this.results = searchResults;
        this.queryDTO = queryDTO;

        this.translationFont = Settings.UrduFont.getSelectedFont(context);
        this.translationFontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.englishFont = Settings.EnglishFont.getSelectedFont(context);
        this.englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        this.numberColor = Util.getSearchItemListHeadingColor(context);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView hadithNumber;
        final TextView hadithTitle;

        ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
            hadithNumber = view.findViewById(R.id.surahAyahNumber);
            hadithTitle = view.findViewById(R.id.hadith_title);

            view.setOnClickListener(clickedView -> {
                try {
                    final Context context = clickedView.getContext();
                    // The show option is saved to preferences before the view screen starts.
                    PreferenceUtil.setHadithShowOption(context, Settings.HadithShowOption.ALL.toString());
                    final SearchDTO searchDTO = results.get(getAbsoluteAdapterPosition());
                    final Intent intent = new Intent(context, ViewActivity.class);
                    intent.putExtra("hadithNumber", searchDTO.getHadithNumber().toString());
                    // Passes the same query on, so `ViewActivity` receives the search that
                    // produced this result.
                    intent.putExtra("queryDTO", queryDTO);
                    context.startActivity(intent);
                } catch (final Exception e) {
                    // return silently
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.search_result_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SearchDTO searchDTO = results.get(position);

        formatHadithNumber(holder, searchDTO);
        formatHadithTitle(holder, searchDTO);
        formatSearchResultText(holder, searchDTO);
    }

    private void formatHadithTitle(final ViewHolder holder, final SearchDTO searchDTO) {
        final String searchSource = queryDTO.getSearchSource();
        final String hadithTitle = searchDTO.getChapter();

        // The title appears only for Urdu-translation searches with a non-empty chapter. Every
        // other case hides the view, which also clears a title left over on a recycled row.
        if ("urdu translation".equalsIgnoreCase(searchSource) && !TextUtil.isEmpty(hadithTitle)) {
            // Titles longer than 121 characters are cut to their first 120 plus "۔۔۔". A
            // 150-character title shows 120 characters; one of exactly 121 is kept whole.
            final String title = hadithTitle.length() > 121 ? hadithTitle.substring(0, 120) + "۔۔۔" : hadithTitle;
            TextUtil.setTextWithFormattedNumbers(holder.hadithTitle, "<small>" + title + "</small>");
            holder.hadithTitle.setTypeface(translationFont);
            holder.hadithTitle.setTextSize(translationFontSize);
            holder.hadithTitle.setTextColor(Util.getPageHeadingColor(context));
            holder.hadithTitle.setVisibility(View.VISIBLE);
        } else {
            holder.hadithTitle.setVisibility(View.GONE);
        }
    }

    private void formatHadithNumber(final ViewHolder holder, final SearchDTO searchDTO) {
        final String sanadDetails = searchDTO.getSanad();

        String sanadStr = "";

        // With no sanad, the number gets the heading colour and nothing is appended. Otherwise the
        // sanad's styling applies and the sanad is added in small text inside parentheses.
        if (TextUtil.isEmpty(sanadDetails)) {
            holder.hadithNumber.setTextColor(numberColor);
        } else {
            sanadStr = TextUtil.isEmpty(sanadDetails) ? "" : " <small>(" + sanadDetails + ")</small>";
            Util.setHadithTitleStyle(context, searchDTO.getSanad(), holder.hadithNumber);
        }

        // For hadith 25 with sanad "S" this reads "<app name>: حدیث نمبر  25 <small>(S)</small>",
        // with two spaces before the number.
        final String hadithNumberText = String.format(
            "%s: %s  %d%s", Util.getApplicationNameUrdu(context), "حدیث نمبر", searchDTO.getHadithNumber(), sanadStr
        );

        TextUtil.setTextWithFormattedNumbers(holder.hadithNumber, hadithNumberText);
        holder.hadithNumber.setTypeface(translationFont);
        holder.hadithNumber.setTextSize(translationFontSize);
    }

    private void formatSearchResultText(final ViewHolder holder, final SearchDTO searchDTO) {
        final String searchSource = queryDTO.getSearchSource();
        // Tags the text view with the hadith number itself, not a string.
        holder.text.setTag(searchDTO.getHadithNumber());

        // Matching is case-insensitive on the source name. Any source other than the two named
        // ones gets full-text topic highlighting.
        switch (searchSource.toLowerCase()) {
            case "urdu translation":
                showFormattedSearchResults(holder, searchDTO.getText(), false);
                break;
            case "english":
                // The result text is lowercased, so the case-sensitive `indexOf` lookups in the
                // snippet code compare against lowercase text.
                final String englishText = searchDTO.getText().toLowerCase();
                showFormattedSearchResults(holder, englishText, true);
                break;
            default:
                showTopicsSearchResults(holder, searchDTO.getText());
        }
    }

    // this method highlights the search query contents
    private void showTopicsSearchResults(final ViewHolder holder, final String searchResultText) {
        final String searchTerm = queryDTO.getSearchQuery();
        final String searchMatch = queryDTO.getSearchMatch();

        // A query containing "&" or "+" goes to the and/or highlighter; any other query uses the
        // single-term highlighter.
        final String highlightedSearchText = searchTerm.contains("&") || searchTerm.contains("+")
            ? TextUtil.highlightSearchQueryWithAndOrCondition(context, searchResultText, searchTerm, searchMatch)
            : TextUtil.highlightSearchQuery(context, searchResultText, searchTerm, searchMatch);

        TextUtil.setHtmlText(holder.text, highlightedSearchText);
        holder.text.setTypeface(translationFont);
        holder.text.setTextSize(translationFontSize);
    }

    // this method shows a highlighted snippet of the text around the first match, left aligned for English text
    private void showFormattedSearchResults(final ViewHolder holder, final String searchResultText, final boolean englishText) {
        // Every branch takes a window starting up to 100 characters before the match and at most
        // 200 characters long. A match at index 350 yields characters 250 to 449; a missing match
        // (index -1) starts the window at 0.
        try {
            final String searchQuery = queryDTO.getSearchQuery();
            final String searchMatch = queryDTO.getSearchMatch();

            if (searchQuery.contains("&")) {
                final String prefixSuffixStr = "...";
                // Only the first "&" term is searched for, and only as a whole word with a space
                // on each side.
                final int firstWordStartIndex = searchResultText.indexOf(" " + searchQuery.split("&")[0].trim() + " ");
                final int startIndex = Math.max(0, firstWordStartIndex - 100);

                final String preSearchText = searchResultText.substring(startIndex);
                final String trimmedPreSearchText = preSearchText.substring(0, Math.min(preSearchText.length(), 200));

                final String highlightedSearchText = TextUtil.highlightSearchQueryWithAndOrCondition(context, trimmedPreSearchText, searchQuery, searchMatch);
                final String displayedSearchText = prefixSuffixStr + highlightedSearchText + prefixSuffixStr;
                TextUtil.setHtmlText(holder.text, displayedSearchText);
            } else if (searchQuery.contains("+")) {
                final String prefixSuffixStr = "...";
                // `split` takes a regular expression, so the plus sign is escaped. The window
                // centres on the first alternative, in query order, that appears in the text.
                final String[] orConditions = searchQuery.split("\\+");
                String firstWord = "";

                for (final String orCondition : orConditions) {
                    if (searchResultText.contains(orCondition.trim())) {
                        firstWord = orCondition.trim();
                        break;
                    }
                }

                // If no alternative is found, `firstWord` stays empty, `indexOf` returns 0, and
                // the window starts at the beginning of the text.
                final int firstWordStartIndex = searchResultText.indexOf(firstWord);
                final int startIndex = Math.max(0, firstWordStartIndex - 100);

                final String preSearchText = searchResultText.substring(startIndex);
                final String trimmedPreSearchText = preSearchText.substring(0, Math.min(preSearchText.length(), 200));

                final String highlightedSearchText = TextUtil.highlightSearchQueryWithAndOrCondition(context, trimmedPreSearchText, searchQuery, searchMatch);
                final String displayedSearchText = prefixSuffixStr + highlightedSearchText + prefixSuffixStr;
                TextUtil.setHtmlText(holder.text, displayedSearchText);
            } else {
                final int searchQueryIndex = searchResultText.indexOf(searchQuery);
                final int startIndex = Math.max(0, searchQueryIndex - 100);

                final String partialSearchResultText = searchResultText.substring(startIndex);

                final String trimmedPartialSearchResultText = partialSearchResultText.substring(0, Math.min(partialSearchResultText.length(), 200));

                // In this branch the ellipses are added before highlighting. The two branches
                // above add them after highlighting.
                final String searchText = "..." + trimmedPartialSearchResultText + "...";

                final String highlightedSearchText = TextUtil.highlightSearchQuery(context, searchText, searchQuery.trim(), searchMatch);

                TextUtil.setHtmlText(holder.text, highlightedSearchText);
            }

        } catch (final Exception e) {
            // Any exception while building the snippet leaves the row's text blank rather than
            // failing the bind.
            holder.text.setText("");
        }

        // English results are left-aligned and use the English font and size. All other results
        // use the Urdu font and size.
        if (englishText) {
            holder.text.setGravity(Gravity.LEFT);
            holder.text.setTypeface(englishFont);
            holder.text.setTextSize(englishFontSize);
        } else {
            holder.text.setTypeface(translationFont);
            holder.text.setTextSize(translationFontSize);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
