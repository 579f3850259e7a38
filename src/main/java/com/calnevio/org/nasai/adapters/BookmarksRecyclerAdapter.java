/*
 * Binds bookmarks to rows that show "حدیث نمبر" with the hadith number and chapter, using the
 * selected Urdu font and the Urdu text size preference. The name text and the delete icon both
 * carry the hadith number as a string tag, so click handlers on either view can tell which
 * bookmark was touched. The adapter shows the given list as it is and does no filtering or
 * reordering.
 */
package com.calnevio.org.nasai.adapters;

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
import com.calnevio.org.nasai.models.Bookmark;

import java.util.List;

public class BookmarksRecyclerAdapter extends RecyclerView.Adapter<BookmarksRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final List<Bookmark> bookmarks;
    /**
     * The font is resolved once, in the constructor. A font changed later only takes effect in a
     * newly created adapter.
     */
    private final Typeface urduFont;

    public BookmarksRecyclerAdapter(final Context context, final List<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
        this.urduFont = Settings.UrduFont.getSelectedFont(context);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView image;

        ViewHolder(final View v) {
            super(v);
            this.name = v.findViewById(R.id.bookmark_name);
            this.image = v.findViewById(R.id.delete_bookmark);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Bookmark bookmark = bookmarks.get(position);
        // For hadith 12 in chapter "X" this gives "حدیث نمبر 12 - X". `%d` takes the hadith number
        // directly.
        final String bookmarkName = String.format("%s %d - %s", "حدیث نمبر", bookmark.getHadithNumber(), bookmark.getChapter());

        TextUtil.setTextWithFormattedNumbers(holder.name, bookmarkName);
        // Both views get the same string tag, so either one can identify the bookmark.
        holder.image.setTag(bookmark.getHadithNumber().toString());
        holder.name.setTag(bookmark.getHadithNumber().toString());

        // Unlike the font, the size is read from preferences on every bind. A changed size
        // therefore shows when rows are rebound.
        final Integer textSize = PreferenceUtil.getUrduTextFontSize(context);
        holder.name.setTextSize(textSize);
        holder.name.setTypeface(urduFont);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }
}
