/*
 * Builds a folder and a video, sets an Adapter on a ListView over the video_list_item layout, and
 * asks it for both rows. The folder row must show its title, its count text and the app icon. The
 * same row view, passed back as convertView, must then show the video's title, its time and the
 * video's own thumbnail.
 */
package com.rensanor.freevcorner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    @Test
    public void bindsFoldersAndVideosToRows() {
        // A real activity under Robolectric is the context the rows are inflated from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Video folder = new Video();
        folder.Title = "Movies";
        // For a folder, Duration holds the count text rather than a time.
        folder.Duration = "2 videos";
        folder.isFolder = true;
        Video video = new Video();
        video.Title = "Holiday";
        video.Duration = "12:34";
        // A bitmap of its own, so the last check can tell it apart from the folder's icon by
        // identity.
        video.thumbnail = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(folder);
        videos.add(video);
        ListView list = new ListView(activity);
        list.setAdapter(new Adapter(activity, R.layout.video_list_item, videos));

        // A null convertView makes the adapter inflate a fresh row.
        View folderRow = list.getAdapter().getView(0, null, list);
        assertEquals("Movies", ((TextView) folderRow.findViewById(R.id.vidTitle)).getText());
        assertEquals("2 videos", ((TextView) folderRow.findViewById(R.id.vidDuration)).getText());
        // getCreatedFromResId names the resource the drawable came from; the folder has no
        // thumbnail, so the icon is expected.
        assertEquals(R.mipmap.icon,
                shadowOf(((ImageView) folderRow.findViewById(R.id.vidImage)).getDrawable()).getCreatedFromResId());
        // A recycled row shows the next item's own picture.
        View videoRow = list.getAdapter().getView(1, folderRow, list);
        // Reuse must be real, or the check that the picture was replaced would prove nothing.
        assertSame(folderRow, videoRow);
        assertEquals("Holiday", ((TextView) videoRow.findViewById(R.id.vidTitle)).getText());
        assertEquals("12:34", ((TextView) videoRow.findViewById(R.id.vidDuration)).getText());
        // assertSame asks for the very Bitmap object, so a leftover icon or a copied bitmap fails.
        assertSame(video.thumbnail,
                ((BitmapDrawable) ((ImageView) videoRow.findViewById(R.id.vidImage)).getDrawable()).getBitmap());
    }
}
