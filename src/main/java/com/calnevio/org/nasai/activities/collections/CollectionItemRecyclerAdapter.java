/*
 * Shows collection items as rows in a RecyclerView, each with a name label and an image, styled
 * with the user's chosen Urdu font and text size. It works in one of two modes, chosen by whether
 * a search query was given. With no query, the full label is shown and the image stays visible.
 * With a query, a window of text around the first match is highlighted and the image is hidden.
 * Each row's item id is stored as a string tag on both views so click handlers in the activities
 * can look the item up again.
 */
package com.calnevio.org.nasai.activities.collections;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.R;
import com.calnevio.org.nasai.data.PreferenceUtil;
import com.calnevio.org.nasai.data.Settings;
import com.calnevio.org.nasai.data.TextUtil;
import com.calnevio.org.nasai.models.CollectionItem;

import java.util.List;

public class CollectionItemRecyclerAdapter extends RecyclerView.Adapter<CollectionItemRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final Typeface urduFont;
    private final int urduFontSize;
    private final String searchQuery;
    private List<CollectionItem> collectionItemList;

    /**
     * Passing a null query selects the plain display mode for every row.
     */
    public CollectionItemRecyclerAdapter(Context context, List<CollectionItem> collectionItemList) {
        this(context, collectionItemList, null);
    }

    public CollectionItemRecyclerAdapter(Context context, List<CollectionItem> collectionItemList, String searchQuery) {
        this.context = context;
        this.collectionItemList = collectionItemList;
        // Font and size are read once here, so a preference change only shows up in adapters built
        // afterwards.
        this.urduFont = Settings.UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        this.searchQuery = searchQuery;
    }

    /**
     * Replaces the list reference rather than copying it, then forces a full rebind of every
     * visible row.
     */
    public void filterList(List<CollectionItem> filteredList) {
        this.collectionItemList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CollectionItem item = collectionItemList.get(position);
        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(urduFontSize);
        // The same id string goes on both views, so a handler attached to either view can parse it
        // back to an int with Integer.parseInt.
        String id =  String.valueOf(item.getId());
        holder.name.setTag(id);
        holder.image.setTag(id);
        String content = item.getDisplayLabel();
        // An empty or null query means plain mode; only a real query hides the image and switches
        // to highlighted text.
        if(TextUtil.isEmpty(searchQuery)) {
            TextUtil.setTextWithFormattedNumbers(holder.name, content);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            highlightSearchStringInResult(holder.name, content);
            holder.image.setVisibility(View.GONE);
        }
    }

    private void highlightSearchStringInResult(TextView textView, String description) {
        // indexOf is case-sensitive. A label whose case differs from the query gives -1, and
        // Math.max then clamps start to 0.
        final int exactMatchIndex = description.indexOf(searchQuery);
        // Keeps up to 100 characters of context before the match. For a match at index 250, start
        // is 150 and the cut text covers characters 150 to 349; for a match at index 30, start is
        // 0.
        int start = Math.max(0, exactMatchIndex - 100);
        description = description.substring(start);
        // The "... " prefix and " ..." suffix are added even when start is 0 or the label is
        // shorter than 200 characters.
        String truncatedHeading = "... " + description.substring(0, Math.min(description.length(), 200)) + " ...";
        String highlightedResult = TextUtil.highlightSearchQuery(context, truncatedHeading, searchQuery, "partial match");
        TextUtil.setHtmlText(textView, highlightedResult);
    }

    @Override
    public int getItemCount() {
        return collectionItemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.collection_name);
            this.image = itemView.findViewById(R.id.delete_collection);
        }
    }
}
