/*
 * Shows a RecyclerView of Video rows, using the app icon for folders and each video's thumbnail
 * for the rest, and reports taps by position. onCreateViewHolder inflates a row, makes this
 * adapter its click listener and stores the holder in the view's tag. onBindViewHolder casts the
 * item at the position to Video and fills the holder's cached views. onClick reads the tag back,
 * takes the holder's current position and passes it to whatever listener was set through
 * SetOnItemClickListener. The item list is the caller's own list and is read here, not copied.
 */
package com.rensanor.freevcorner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FoldersListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private final Context mContext;
    /**
     * Typed as Object, yet onBindViewHolder casts every entry to Video, so a non-Video entry
     * throws ClassCastException when its row is bound.
     */
    final List<Object> mRecyclerViewItems;

    public FoldersListAdapter(Context context, List<Object> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View menuItemLayoutView = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.video_list_item, viewGroup, false);
        // One listener instance serves every row; the tag set below is what tells rows apart in
        // onClick.
        menuItemLayoutView.setOnClickListener(this);
        MenuItemViewHolder holder = new MenuItemViewHolder(menuItemLayoutView);
        // The holder is stored as tag so onClick can find the item position
        menuItemLayoutView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Every position reports the same view type, so only the default branch runs and each row
        // is bound as a video row.
        switch (viewType) {
            default:
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                Video video = (Video) mRecyclerViewItems.get(position);
                // Folder entries get the fixed icon; other entries use their stored bitmap as is.
                if (video.isFolder)
                    menuItemHolder.videoThumbnail.setImageResource(R.mipmap.icon);
                else
                    menuItemHolder.videoThumbnail.setImageBitmap(video.thumbnail);
                menuItemHolder.videoTitle.setText(video.Title);
                menuItemHolder.videoDuration.setText(video.Duration);
        }
    }

    /**
     * Looks up the image and the two text views once per inflated row, so rebinding a recycled row
     * does not search the layout again.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView videoThumbnail;
        private TextView videoTitle;
        private TextView videoDuration;

        MenuItemViewHolder(View view) {
            super(view);
            videoThumbnail = view.findViewById(R.id.vidImage);
            videoTitle = view.findViewById(R.id.vidTitle);
            videoDuration = view.findViewById(R.id.vidDuration);
        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until SetOnItemClickListener is called; taps are ignored while it stays null.
     */
    OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag was set in onCreateViewHolder, so every row inflated by this adapter carries
            // its holder.
            MenuItemViewHolder vh = (MenuItemViewHolder) v.getTag();
            if (vh != null) {
                // The holder's position at tap time, not at bind time, so the listener gets the
                // row's current index in mRecyclerViewItems.
                int position = vh.getPosition();
                mItemClickListener.onItemClick(v, position);
            }
        }
    }
}
