/*
 * Drives MainActivity and Player under Robolectric through the storage prompt, the media scan into
 * vidDB, the folder list, a folder's video list with ad rows, the hand-off to playback, and both
 * menus. The helpers put videos into the media store through Device, start the activity, and wait
 * until its list gets an adapter, which the tests treat as the sign that the scan is done. Videos
 * must be added before scanned() runs: one added later shows up only after a refresh.
 */
package com.rensanor.freevcorner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume. A null intent sets no mode,
        // and these tests expect the folder list from it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MainActivity scanned() throws InterruptedException {
        // Storage is granted before the activity exists. Device.waitForList then runs the app's
        // threads until the adapter appears, or for about 500 × 10 ms = 5 s.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = start(null);
        Device.waitForList(activity);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String title, String duration) {
        assertEquals(title, text(row, R.id.vidTitle));
        assertEquals(duration, text(row, R.id.vidDuration));
        // Every listed row, folder or video, must show a bitmap; the tests that check this stub
        // thumbnails first.
        assertTrue(Device.showsPicture(row));
    }

    /** Scans nine videos in Movies and opens that folder. */
    private static MainActivity movies() throws InterruptedException {
        // Stubbed first, so the scan has a thumbnail to store for each video.
        Device.stubThumbnails();
        for (int i = 1; i <= 9; i++)
            Device.addVideo("Movies/v" + i + ".mp4", "Video " + i, String.valueOf(i * 1000));
        scanned();
        // This second activity lists the folder named in the extras; it relies on the scan above
        // having already run.
        MainActivity folder = start(new Intent().putExtra("mode", "video").putExtra("folderName", "Movies"));
        Device.waitForList(folder);
        assertEquals("Movies", folder.getSupportActionBar().getTitle());
        return folder;
    }

    @Test
    public void startsUnderMyAppWithTitledToolbar() {
        MainActivity activity = start(null);
        assertTrue(activity.getApplication() instanceof MyApp);
        assertEquals("Video Corner", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void asksForStorageAndListsOnlyWhenGranted() throws InterruptedException {
        MainActivity activity = start(null);
        // The prompt must use request code 1, the code Device.answerStoragePrompt passes back.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        Device.answerStoragePrompt(activity, false);
        // After a denial the list still has no adapter once the full wait has passed.
        assertNull(Device.waitForList(activity).getAdapter());
        Device.answerStoragePrompt(activity, true);
        // A grant given on a later answer starts the scan.
        assertNotNull(Device.waitForList(activity).getAdapter());
    }

    @Test
    public void scanWritesVidDbAndListsFolders() throws InterruptedException {
        Device.stubThumbnails();
        Device.addVideo("Movies/a.mp4", "A", "754000");
        Device.addVideo("DCIM/b.mp4", "B", "7200000");
        Device.addVideo("Movies/c.mp4", "C", "65000");
        // A missing duration is expected to show as "00:00".
        Device.addVideo("Pictures/d.mp4", "D", null);
        MainActivity activity = scanned();

        SQLiteDatabase db = activity.openOrCreateDatabase("vidDB", 0, null);
        // The inner join keeps only videos that have a thumbs row, so a count of 4 means every
        // video stored a thumbnail.
        Cursor c = db.rawQuery("SELECT v.title, v.duration, v.folder, t.thumb FROM videos v JOIN thumbs t ON v.uri = t.uri", null);
        // The values are 754000 ms = 754 s = 12 min 34 s → "12:34", 7200000 ms = 120 min →
        // "120:00" (minutes do not roll into hours), and 65000 ms → "01:05". The rows are compared
        // in the order the videos were added.
        String[][] expected = {{"A", "12:34", "Movies"}, {"B", "120:00", "DCIM"}, {"C", "01:05", "Movies"}, {"D", "00:00", "Pictures"}};
        assertEquals(4, c.getCount());
        for (String[] e : expected) {
            c.moveToNext();
            // Joining the three fields checks them in a single assertion.
            assertEquals(e[0] + e[1] + e[2], c.getString(0) + c.getString(1) + c.getString(2));
            assertFalse(c.getString(3).isEmpty());
        }
        c.close();
        // The counter must read processed over total once all four are done.
        assertEquals("4 / 4", text(activity.getWindow().getDecorView(), R.id.counter));

        RecyclerView list = activity.findViewById(R.id.lv);
        // Movies (a, c), DCIM and Pictures make 3 folder rows, with no ad rows in the folder list.
        assertEquals(3, list.getAdapter().getItemCount());
        assertRow(Device.row(list, 0), "Movies", "2 videos");
        // The count is singular for one video, and folders come in the order they were first seen.
        assertRow(Device.row(list, 1), "DCIM", "1 video");
        // loadAd here always reports no fill, so the banner is expected to be hidden, and the
        // loader too once the list is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void tappingFolderOpensItsVideos() throws InterruptedException {
        Device.addVideo("Movies/a.mp4", "A", "1000");
        Device.addVideo("DCIM/b.mp4", "B", "1000");
        MainActivity activity = scanned();
        // Movies was added first, so row 1 is DCIM.
        Device.row(activity.findViewById(R.id.lv), 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Opening a folder starts MainActivity again in "video" mode, not Player.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("mode"));
        assertEquals("DCIM", next.getStringExtra("folderName"));
    }

    @Test
    public void folderListsVideosWithAdRows() throws InterruptedException {
        RecyclerView list = movies().findViewById(R.id.lv);
        // 9 videos plus the ad rows at the positions divisible by ITEMS_PER_AD.
        assertEquals(11, list.getAdapter().getItemCount());
        for (int position = 0; position < 11; position++) {
            View row = Device.row(list, position);
            if (position % MainActivity.ITEMS_PER_AD == 0) {
                assertTrue(((ViewGroup) row).getChildAt(0) instanceof NativeExpressAdView);
            } else {
                // Before this position lie position / ITEMS_PER_AD + 1 ad rows, counting the one
                // at 0. Subtracting them gives the 0-based video index, and adding 1 for the
                // 1-based titles gives n.
                int n = position - position / MainActivity.ITEMS_PER_AD;
                // "00:0" + n holds only for one-digit n, which 1..9 keeps.
                assertRow(row, "Video " + n, "00:0" + n);
            }
        }
        // The scan and the folder list close each cursor and database that they open.
        for (Throwable open : ShadowCloseGuard.getErrors())
            for (StackTraceElement frame : open.getStackTrace())
                assertFalse(frame.getClassName().startsWith(MainActivity.class.getName() + "$"));
    }

    @Test
    public void tappingVideoPlaysItThenTheNext() throws InterruptedException {
        MainActivity folder = movies();
        // The expected VidPosition 7 is the tapped video's index in the ad-free list, which is
        // "Video 8".
        Device.row(folder.findViewById(R.id.lv), 9).performClick();
        Intent intent = shadowOf(folder).getNextStartedActivity();
        assertEquals(7, intent.getIntExtra("VidPosition", -1));
        ArrayList<Video> vidList = intent.getParcelableArrayListExtra("VidList");
        // VidList holds the 9 videos only, with no ad rows.
        assertEquals(9, vidList.size());

        // Between activities the intent travels as a parcel.
        Parcel parcel = Parcel.obtain();
        // Writing and reading the whole intent makes every Video pass through writeToParcel and
        // its Parcel constructor; the thumbnail is not carried.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        // The extras hold app Parcelables, so they need the app's class loader before they are
        // read.
        intent.setExtrasClassLoader(Video.class.getClassLoader());
        Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.video);
        assertEquals("Video 8", player.getTitle());
        assertEquals(vidList.get(7).vidUri.toString(), shadowOf(video).getVideoURIString());
        // Fires completion by hand, as the VideoView does when playback ends.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("Video 9", player.getTitle());
        assertEquals(vidList.get(8).vidUri.toString(), shadowOf(video).getVideoURIString());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // At the last index, 8 + 1 < 9 fails, so the title stays on "Video 9".
        assertEquals("Video 9", player.getTitle());
    }

    @Test
    public void optionsMenuRefreshesSearchesAndExits() throws InterruptedException {
        Device.addVideo("Movies/a.mp4", "A", "1000");
        MainActivity activity = scanned();
        RecyclerView list = activity.findViewById(R.id.lv);
        Device.addVideo("DCIM/b.mp4", "B", "1000");
        // Clearing the adapter makes waitForList wait for the refresh to set a new one, not return
        // at once.
        list.setAdapter(null);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_refresh));
        // After the refresh, DCIM joins Movies, giving 2 folder rows.
        assertEquals(2, Device.waitForList(activity).getAdapter().getItemCount());

        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        // Only checks that the search action view opens and closes; no query is typed.
        assertTrue(search.expandActionView());
        assertTrue(search.isActionViewExpanded());
        assertTrue(search.collapseActionView());
        assertFalse(search.isActionViewExpanded());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuButtonShowsPopUpWhoseExitFinishes() {
        MainActivity activity = start(null);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View button = null;
        // Scans every toolbar child for a Button; the last one found is the one tapped.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof android.widget.Button)
                button = toolbar.getChildAt(i);
        button.performClick();
        // Runs what the click posted, so the pop-up is showing before it is looked up.
        shadowOf(getMainLooper()).idle();
        ListView items = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Exit", ((MenuItem) items.getAdapter().getItem(0)).getTitle());
        // Taps entry 0, which the line above showed is "Exit".
        items.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
    }
}
