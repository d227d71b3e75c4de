// Stand-in device: Robolectric hosts the app here. It fills the device's media store from a list
// file, answers the storage prompt, starts the launcher activity and prints each screen, then taps
// the rows named on the command line in turn. Run it as the README says.
package com.rensanor.freevcorner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaStore;

@RunWith(RobolectricTestRunner.class)
public class Device {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Puts one video into the media store, as a file at path ("Movies/a.mp4") would. */
    public static void addVideo(String path, String title, String durationMs) {
        int slash = path.lastIndexOf('/');
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, path.substring(0, slash + 1));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(slash + 1));
        values.put(MediaStore.MediaColumns.TITLE, title);
        if (durationMs != null)
            values.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The device's video decoder is not rebuilt: every thumbnail is this placeholder. */
    public static void stubThumbnails() {
        Bitmap thumb = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.rgb(0xe5, 0x39, 0x35));
        ShadowMediaStore.setStubBitmapForThumbnails(thumb);
    }

    /** Lets the app's threads and posted tasks run until the list has its adapter. */
    public static RecyclerView waitForList(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.lv);
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** The row at position, made and bound by the list's own adapter, as scrolling to it would. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static boolean showsPicture(View row) {
        Drawable image = ((ImageView) row.findViewById(R.id.vidImage)).getDrawable();
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null;
    }

    /** The person's answer to the storage prompt, under the request code the activity asked with. */
    public static void answerStoragePrompt(Activity activity, boolean allow) {
        if (allow)
            shadowOf(activity.getApplication()).grantPermissions(permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{permission.READ_EXTERNAL_STORAGE},
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void run() throws Exception {
        stubThumbnails();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("videos", "stubs/videos.txt")))) {
            String[] f = line.split(";");
            if (f.length >= 2)
                addVideo(f[0].trim(), f[1].trim(), f.length > 2 ? f[2].trim() : null);
        }
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean allow = !"deny".equals(System.getProperty("permission"));
        System.out.println("Asks for " + shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                + ": " + (allow ? "allowed" : "denied"));
        answerStoragePrompt(activity, allow);
        String taps = System.getProperty("taps", "");
        for (String title : (taps.isEmpty() ? new String[0] : taps.split(","))) {
            View tapped = printScreen(activity, title.trim());
            if (tapped == null)
                throw new IllegalArgumentException("No row titled " + title);
            System.out.println("> tap " + title.trim());
            tapped.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(Player.class.getName())) {
                Player player = Robolectric.buildActivity(Player.class, next).setup().get();
                VideoView video = player.findViewById(R.id.video);
                System.out.println("== Player: plays \"" + player.getTitle() + "\" from "
                        + shadowOf(video).getVideoURIString());
                return;
            }
            activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        }
        printScreen(activity, null);
    }

    /** Prints the screen's title and rows; returns the row titled tap, if any. */
    private static View printScreen(AppCompatActivity activity, String tap) throws InterruptedException {
        RecyclerView list = waitForList(activity);
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        View tapped = null;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView title = row.findViewById(R.id.vidTitle);
            if (title == null) {
                System.out.println("  [ad]");
                continue;
            }
            TextView duration = row.findViewById(R.id.vidDuration);
            System.out.println("  " + title.getText() + " | " + duration.getText()
                    + (showsPicture(row) ? " | picture" : " | no picture"));
            if (title.getText().toString().equals(tap))
                tapped = row;
        }
        return tapped;
    }
}
