/*
 * Fills a ListView with one row per Video. getView reuses the recycled row when the list supplies
 * one, and otherwise inflates video_list_item. It then writes the item's title and duration, and
 * shows the app icon for folders or the item's own thumbnail bitmap for anything else. The list
 * passed to the constructor is both kept here and given to the superclass.
 */
package com.rensanor.freevcorner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter extends ArrayAdapter {

    private Context context;
    /**
     * Read by list position in getView, so every position the list asks for must be within its
     * size.
     */
    private ArrayList<Video> videos;

    public Adapter(Context context, int textViewResourceId, ArrayList<Video> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        videos = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        // A null convertView means there is no old row to reuse, so a fresh one is inflated;
        // otherwise the old row's views are overwritten below.
        if (listItemView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listItemView = inflater.inflate(R.layout.video_list_item, null);
        }
        Video s = videos.get(position);
        ((TextView) listItemView.findViewById(R.id.vidTitle)).setText(s.Title);
        ((TextView) listItemView.findViewById(R.id.vidDuration)).setText(s.Duration);
        // Folders show the fixed icon because they have no thumbnail of their own.
        if (s.isFolder)
            ((ImageView) listItemView.findViewById(R.id.vidImage)).setImageResource(R.mipmap.icon);
        else
            ((ImageView) listItemView.findViewById(R.id.vidImage)).setImageBitmap(s.thumbnail);

        return listItemView;
    }
}
