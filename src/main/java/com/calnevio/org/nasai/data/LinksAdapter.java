/*
 * Feeds a grid of links, each built from a label and an image resource taken from two parallel
 * arrays at the same position. The item count comes from the names array, so the image array needs
 * at least as many entries. Every label uses one typeface, looked up once from Settings when the
 * adapter is built.
 */
package com.calnevio.org.nasai.data;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevio.org.nasai.R;

public class LinksAdapter extends BaseAdapter {
    private final Context context;
    private final String[] linkNames;
    private final int[] linkImages;
    private final Typeface englishFont;

    public LinksAdapter(Context context, String[] linkNames, int[] linkImages) {
        this.context = context;
        this.linkNames = linkNames;
        this.linkImages = linkImages;
        this.englishFont = Settings.EnglishFont.getLastReadHeadingFont().getFont(context);
    }

    @Override
    public int getCount() {
        return linkNames.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or stable ids are provided; callers work with positions only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused; a new one is inflated only when none is passed and the
        // inflater is available, otherwise null is returned.
        if (convertView == null && layoutInflater != null) {
            convertView = layoutInflater.inflate(R.layout.gridview_layout, parent, false);
        }
        if (convertView != null) {
            TextView name = convertView.findViewById(R.id.gridview_link_text);
            ImageView image = convertView.findViewById(R.id.gridview_link_image);
            name.setText(linkNames[position]);
            name.setTypeface(englishFont);
            image.setImageResource(linkImages[position]);
        }
        return convertView;
    }
}
