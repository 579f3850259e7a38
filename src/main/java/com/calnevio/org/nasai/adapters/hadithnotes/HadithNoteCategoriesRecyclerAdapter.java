/*
 * Shows each note category as a row whose text uses the Urdu font and size from the app's
 * settings. The font and size are read once in the constructor, and every bind applies them to the
 * row text. Each bind also puts the category name on both the text and the delete icon as tags, so
 * click handlers can tell which category was tapped.
 */
package com.calnevio.org.nasai.adapters.hadithnotes;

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

import java.util.List;

/**
 * Lists the note categories. Each row's text and delete icon carry the category name as their tag,
 * which HadithNotesViewActivity.openNotesCategory and deleteCategory read.
 */
public class HadithNoteCategoriesRecyclerAdapter extends RecyclerView.Adapter<HadithNoteCategoriesRecyclerAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied; getItemCount and onBindViewHolder read it directly, so
     * the caller's later changes show only once the adapter is notified.
     */
    private final List<String> categories;
    private final Typeface urduFont;
    private final int urduFontSize;

    public HadithNoteCategoriesRecyclerAdapter(Context context, List<String> categories) {
        this.categories = categories;
        // Read only here, so a font or size changed in settings reaches adapters built afterwards,
        // not this one.
        this.urduFont = Settings.UrduFont.getSelectedFont(context);
        this.urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String category = categories.get(position);
        holder.name.setText(category);
        holder.name.setTypeface(urduFont);
        // TextView.setTextSize with a bare number treats it as scaled pixels.
        holder.name.setTextSize(urduFontSize);
        // Tags are reset on every bind because holders are recycled; otherwise a reused row would
        // keep the name of the category it showed before.
        holder.name.setTag(category);
        holder.image.setTag(category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views come from the note_category_row layout; the image is the delete control
            // for the row.
            this.name = itemView.findViewById(R.id.name);
            this.image = itemView.findViewById(R.id.delete_category);
        }
    }
}
