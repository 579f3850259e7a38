/*
 * Shows a list of collections by name, using the user's selected Urdu font and text size.
 * filterList swaps in another list and rebinds every row. Each row's name view and image view are
 * tagged with the collection name rather than an id, so click handlers can identify which
 * collection was tapped.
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
import com.calnevio.org.nasai.models.Collection;

import java.util.List;

public class CollectionsRecyclerAdapter extends RecyclerView.Adapter<CollectionsRecyclerAdapter.ViewHolder> {

    private List<Collection> collections;
    private final Typeface urduFont;
    private final int urduFontSize;

    /**
     * Font and size are read once at construction, so later preference changes need a new adapter.
     */
    public CollectionsRecyclerAdapter(Context context, List<Collection> collections) {
        this.collections = collections;
        this.urduFont = Settings.UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    /**
     * Keeps the given list reference as-is and redraws all rows.
     */
    public void filterList(List<Collection> filteredList) {
        this.collections = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String collectionName = collections.get(position).getCollectionName();
        holder.name.setText(collectionName);
        holder.name.setTypeface(urduFont);
        holder.name.setTextSize(urduFontSize);
        // The collection name itself is the tag. Two collections with the same name would be
        // indistinguishable to a click handler.
        holder.name.setTag(collectionName);
        holder.image.setTag(collectionName);
    }

    @Override
    public int getItemCount() {
        return collections.size();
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
