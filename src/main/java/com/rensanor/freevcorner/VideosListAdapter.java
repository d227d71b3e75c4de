/*
 * Ad positions get their own view type, holder and binding, and every other position goes to
 * FoldersListAdapter unchanged. Binding an ad row moves the NativeExpressAdView stored at that
 * position in mRecyclerViewItems into the inflated card. The same view may therefore pass from one
 * card to another as rows are recycled.
 */
package com.rensanor.freevcorner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

/**
 * A folder's videos with a native ad row every MainActivity.ITEMS_PER_AD positions, starting at 0.
 * Video rows bind and report taps as in FoldersListAdapter.
 */
public class VideosListAdapter extends FoldersListAdapter {
    /**
     * Positions that return this type get ad holders; every other type value is made and bound by
     * the parent.
     */
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    public VideosListAdapter(Context context, List<Object> recyclerViewItems) {
        super(context, recyclerViewItems);
    }

    @Override
    public int getItemViewType(int position) {
        // The test is on positions in the mixed list, so position 0 is always an ad row.
        if (position % MainActivity.ITEMS_PER_AD == 0)
            return NATIVE_EXPRESS_AD_VIEW_TYPE;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != NATIVE_EXPRESS_AD_VIEW_TYPE)
            return super.onCreateViewHolder(viewGroup, viewType);
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View adLayoutView = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.ad_row, viewGroup, false);
        return new NativeExpressAdViewHolder(adLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Asks the position's type again, so binding agrees with getItemViewType.
        if (getItemViewType(position) != NATIVE_EXPRESS_AD_VIEW_TYPE) {
            super.onBindViewHolder(viewHolder, position);
            return;
        }
        ViewGroup adCardView = (ViewGroup) viewHolder.itemView;
        // Each ad position must hold a NativeExpressAdView in the list; any other object there
        // makes this cast throw ClassCastException.
        NativeExpressAdView adView = (NativeExpressAdView) mRecyclerViewItems.get(position);
        // A recycled card may still hold the ad of its earlier position.
        adCardView.removeAllViews();
        // An ad view bound before is still in its earlier row
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);
        // A view can have only one parent, and addView throws IllegalStateException if it still
        // has one, so the detach above must come first.
        adCardView.addView(adView);
    }
}
