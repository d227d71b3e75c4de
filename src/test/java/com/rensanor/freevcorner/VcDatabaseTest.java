/*
 * VcDatabase is expected to return null, not an empty list, before anything is stored. Rows added
 * with addVideo must come back from getAllVideos in the order they were added, with title, Uri,
 * duration, folder flag and index unchanged.
 */
package com.rensanor.freevcorner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VcDatabaseTest {

    @Test
    public void storesVideosAndReadsThemAllBack() {
        VcDatabase db = new VcDatabase(RuntimeEnvironment.getApplication());
        // A fresh database gives null here, so callers must check for null before using the list.
        assertNull(db.getAllVideos());

        Video folder = new Video();
        folder.Title = "Movies";
        folder.vidUri = Uri.parse("file:///sdcard/Movies");
        // Duration is stored as the given text; "2" and "754" are not turned into times.
        folder.Duration = "2";
        folder.isFolder = true;
        folder.Index = "0";
        Video video = new Video();
        video.Title = "Holiday";
        video.vidUri = Uri.parse("content://media/external/video/media/7");
        video.Duration = "754";
        video.Index = "1";
        // A result above 0 is taken to mean the row was stored.
        assertTrue(db.addVideo(folder) > 0);
        assertTrue(db.addVideo(video) > 0);

        List<Video> all = db.getAllVideos();
        assertEquals(2, all.size());
        assertEquals("Movies", all.get(0).Title);
        assertTrue(all.get(0).isFolder);
        assertEquals("0", all.get(0).Index);
        assertEquals("Holiday", all.get(1).Title);
        // Uri equality compares the whole URI string, so the content Uri must come back exactly as
        // stored.
        assertEquals(video.vidUri, all.get(1).vidUri);
        assertEquals("754", all.get(1).Duration);
        // isFolder was left at its default false, and it must come back as false.
        assertFalse(all.get(1).isFolder);
        assertEquals("1", all.get(1).Index);
    }
}
