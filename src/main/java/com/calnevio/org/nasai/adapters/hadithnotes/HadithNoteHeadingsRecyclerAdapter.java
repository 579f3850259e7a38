/*
 * Shows each saved hadith note as one RecyclerView row. The constructor reads the chosen Urdu font
 * and text size once. onCreateViewHolder inflates note_heading_row into a ViewHolder, and
 * onBindViewHolder fills it from the note at that position. The notes list is kept as passed, not
 * copied, and getItemCount reads its size on each call.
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
import com.calnevio.org.nasai.data.TextUtil;
import com.calnevio.org.nasai.models.HadithNote;

import java.util.List;

public class HadithNoteHeadingsRecyclerAdapter extends RecyclerView.Adapter<HadithNoteHeadingsRecyclerAdapter.ViewHolder> {

    private final List<HadithNote> notesList;
    private final Typeface urduFont;
    private final int urduFontSize ;

    public HadithNoteHeadingsRecyclerAdapter(Context context, List<HadithNote> hadithNoteList) {
        notesList = hadithNoteList;
        // Font and size are read only here, so a change to either preference shows only in a newly
        // built adapter.
        urduFont = Settings.UrduFont.getSelectedFont(context);
        urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
    }

    @Override
    public HadithNoteHeadingsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.note_heading_row, parent, false);
        return new HadithNoteHeadingsRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HadithNoteHeadingsRecyclerAdapter.ViewHolder holder,
                                 final int position) {
        HadithNote hadithNote = notesList.get(position);
        // The text has three lines: the book name with an Urdu label and the hadith number, then
        // the hadith title, then the heading. trim drops leading and trailing blank space; for
        // example, when the heading is empty the trailing newline is removed.
        String noteText = hadithNote.getBookName() + " حدیث نمبر " + hadithNote.getHadithNumber() + "\n" + hadithNote.getHadithTitle() + "\n" + hadithNote.getHeading();
        TextUtil.setTextWithFormattedNumbers(holder.name, noteText.trim());
        holder.name.setTypeface(urduFont);
        // setTextSize with a bare number sets the size in scaled pixels.
        holder.name.setTextSize(urduFontSize);
        Integer hadithNumber = hadithNote.getHadithNumber();
        // Both views get the hadith number as their tag on every bind, replacing any tag left from
        // the row this holder showed before.
        holder.name.setTag(hadithNumber);
        holder.image.setTag(hadithNumber);
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder  {
        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.delete_note);
        }
    }
}
