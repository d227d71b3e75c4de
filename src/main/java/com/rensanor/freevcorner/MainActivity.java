/*
 * Lists the device's videos grouped by folder, or, when started with a mode extra, the videos of
 * one folder. Without the extra, listVideos scans MediaStore on a worker thread, rebuilds the
 * vidDB tables videos and thumbs with one row per video and a Base64 JPEG thumbnail, counts videos
 * per folder and shows folder rows. Tapping a folder starts this activity again with mode and
 * folderName extras. That run reads the folder's rows back from vidDB, shows video rows with a
 * native ad placeholder at every ITEMS_PER_AD-th index, loads those ads one after another, and
 * opens Player on a tap. Listing starts only once READ_EXTERNAL_STORAGE is granted.
 */
package com.rensanor.freevcorner;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/2793859312";
    ProgressDialog progressDialog;
    /**
     * Row list of the single-folder view: Video entries, with NativeExpressAdView objects inserted
     * at indexes 0, ITEMS_PER_AD, 2 * ITEMS_PER_AD and so on. It is cleared on the UI thread
     * before each refill.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Height in dp given to each native ad's AdSize; the width is taken from the ad card at run
     * time.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 100;
    private AdView mAdView;
    /**
     * Spacing of ad slots; addNativeExpressAds, setUpAndLoadNativeExpressAds, loadNativeExpressAd
     * and the click mapping in listVideos all step by this value, so they stay consistent only
     * while they share it.
     */
    public static final int ITEMS_PER_AD = 8;
    public static final String DEVICE_TEST_ID = "F183341E4BD89AE7E03A72B4593A491D";
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Mirrors mRecyclerViewItems: addNativeExpressAds inserts an empty Video wherever it inserts
     * an ad view.
     */
    ArrayList<Video> videoList = new ArrayList<>();
    /**
     * Filled on the worker thread of the single-folder load and read by index on the UI thread;
     * cleared at the start of each such load.
     */
    final ArrayList<Bitmap> thumbnails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Video Corner");

        mAdView = findViewById(R.id.adView);

        // Listing starts here only when the permission is already granted; otherwise a request
        // with code 1 is made and onRequestPermissionsResult starts the listing after a grant.
        if ((ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            listVideos();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);

        // Both callbacks return true, which lets the search action view expand and collapse.
        MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                }
                return true;
            }
        };

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, expandListener);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Both callbacks return true, so the SearchView treats text changes and submits as handled
        // and takes no default action.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                return true;
            }

        };
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled and is cleared only by the default branch, so unknown items go back to
        // the framework as not consumed.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.exit:
                finish();
                break;
            // The toolbar's home button closes this screen the same way the exit item does.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_refresh:
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Loading...");
                progressDialog.setMessage("Laoding Videos...");
                progressDialog.show();
                // Refresh reruns listVideos in whatever mode this activity was started with, and
                // only when the permission is granted.
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    listVideos();
                }
                progressDialog.dismiss();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Shows pop_up_menu anchored to the given view; the exit item closes the activity and any
     * other item is reported as not handled.
     */
    public void showPopUpMenu(View v) {
        PopupMenu popup = new PopupMenu(MainActivity.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = true;
                switch (item.getItemId()) {
                    case R.id.exit:
                        finish();
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });
        popup.inflate(R.menu.pop_up_menu);
        popup.show();
    }

    /**
     * Sizes every ad view in mRecyclerViewItems, then starts the chained loading at index 0. The
     * work is queued through post and runs later on the UI thread, and the width is read from the
     * ad card at that moment. AdSize takes dp, so the card's inner width in pixels is divided by
     * the screen density.
     */
    private void setUpAndLoadNativeExpressAds(final RecyclerView mRecyclerView) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final float scale = getResources().getDisplayMetrics().density;
                for (int i = 0; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) mRecyclerViewItems.get(i);
                    final CardView cardView = findViewById(R.id.ad_card_view);
                    final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                            - cardView.getPaddingRight();

                    // For example, a card 740 px wide with 10 px padding on each side at density
                    // 2.0 gives (740 - 20) / 2.0 = 360 dp of width, with a height of
                    // NATIVE_EXPRESS_AD_HEIGHT dp.
                    AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(AD_UNIT_ID);
                }
                loadNativeExpressAd(0);
            }
        });
    }

    /**
     * Each pass inserts at index i and then steps by ITEMS_PER_AD, and the bound is rechecked
     * against the grown list. With 10 videos: insert at 0 (size 11), insert at 8 (size 12), and 16
     * exceeds 12, leaving ads at 0 and 8. With no videos, one ad is still inserted at 0.
     */
    private void addNativeExpressAds() {
        for (int i = 0; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(this);
            mRecyclerViewItems.add(i, adView);
            // Keeps videoList the same length as mRecyclerViewItems, with matching indexes.
            videoList.add(i, new Video());
        }
    }

    /**
     * Loads the ad at index and, through its listener, moves on to index + ITEMS_PER_AD. The chain
     * ends once the index reaches the list size. An item at a step index that is not an ad view
     * throws, so this holds only while ads sit exactly at multiples of ITEMS_PER_AD.
     */
    private void loadNativeExpressAd(final int index) {
        if (index >= mRecyclerViewItems.size())
            return;
        Object item = mRecyclerViewItems.get(index);
        if (!(item instanceof NativeExpressAdView))
            throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad." );
        final NativeExpressAdView adView = (NativeExpressAdView) item;
        // Ads are loaded one after another, each once the previous one has finished
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Success continues the chain to the next ad slot.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                // A failure continues the chain the same way as a success, so one failed ad does
                // not stop the later ones.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });
        // The request is built with the test device id from DEVICE_TEST_ID.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_TEST_ID)
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * The mode extra picks the flow: present means show one folder's videos from vidDB, absent
     * means rescan MediaStore and show folders. Both flows do database and media work on a new
     * thread and touch views only through runOnUiThread or post.
     */
    public void listVideos() {
        final RecyclerView mRecyclerView = findViewById(R.id.lv);

        if (getIntent().getStringExtra("mode") != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("folderName"));
            findViewById(R.id.loader).setVisibility(View.GONE);
            // The banner ad is hidden in the single-folder view; it is loaded only in the folder
            // flow.
            mAdView.setVisibility(View.GONE);
            new Thread(new Runnable() {
                public void run() {
                    String folder = getIntent().getStringExtra("folderName");
                    Log.i("#######################", folder);

                    final ArrayList<String> URIs = new ArrayList<>();
                    final ArrayList<String> titles = new ArrayList<>();
                    final ArrayList<String> durations = new ArrayList<>();
                    thumbnails.clear();

                    SQLiteDatabase db = openOrCreateDatabase("vidDB", Context.MODE_PRIVATE, null);
                    // Reads only the rows whose folder column equals the folderName extra; columns
                    // 0, 1 and 2 are uri, title and duration, as created by the scan flow.
                    Cursor c = db.rawQuery("SELECT * from videos WHERE folder == ?", new String[]{folder});
                    c.moveToFirst();
                    // The loop runs by count and advances with moveToNext at the end of each pass;
                    // with no matching rows the body never runs.
                    for (int i = 0; i < c.getCount(); i++) {
                        URIs.add(c.getString(0));
                        titles.add(c.getString(1));
                        durations.add(c.getString(2));
                        // Finds the thumbnail by the same uri text the scan stored in thumbs;
                        // column 1 holds the Base64 JPEG text.
                        Cursor t = db.rawQuery("SELECT * from thumbs WHERE uri == ?", new String[]{c.getString(0)});
                        t.moveToFirst();
                        // If the thumbs row is missing or the text cannot be decoded, the
                        // exception is swallowed and no bitmap is added for that video.
                        try {
                            byte[] byteArray = Base64.decode(t.getString(1), Base64.DEFAULT);
                            thumbnails.add(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
                        } catch (Exception e) {

                        }
                        t.close();
                        c.moveToNext();
                    }
                    c.moveToFirst();
                    c.close();
                    db.close();

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Both lists are cleared on the UI thread before refilling, so a rerun
                            // replaces rather than appends.
                            videoList.clear();
                            mRecyclerViewItems.clear();
                            // The list handed to Player carries only each video's URI and title,
                            // passed through the Intent as a parcelable list.
                            final ArrayList<Video> sendList = new ArrayList<>();
                            for (int i = 0; i < URIs.size(); i++) {
                                Video v = new Video();
                                v.Title = titles.get(i);
                                v.Duration = durations.get(i);
                                v.thumbnail = thumbnails.get(i);
                                mRecyclerViewItems.add(v);
                                videoList.add(v);
                                Video x = new Video();
                                x.vidUri = Uri.parse(URIs.get(i));
                                x.Title = titles.get(i);
                                sendList.add(x);
                            }
                            VideosListAdapter adapter = new VideosListAdapter
                                    (getApplicationContext(), mRecyclerViewItems);
                            mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(mLinearLayoutManager);
                            mRecyclerView.setAdapter(adapter);
                            adapter.SetOnItemClickListener(new VideosListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent i = new Intent(MainActivity.this, Player.class);
                                    // Subtract the ad rows placed before this position
                                    int adRows = (position / MainActivity.ITEMS_PER_AD) + 1;
                                    // For example, a tap on position 9 gives adRows = 9 / 8 + 1 = 2,
                                    // so it maps to video index 7. Position 1 maps to index 0.
                                    i.putExtra("VidPosition", (position - adRows));
                                    i.putParcelableArrayListExtra("VidList", sendList);
                                    startActivity(i);
                                }
                            });
                            // Ads are inserted only after every video row has been added, which is
                            // the layout the position-to-index mapping in the click listener
                            // relies on.
                            addNativeExpressAds();
                            setUpAndLoadNativeExpressAds(mRecyclerView);
                        }
                    });
                }
            }).start();
        }
        else {
            new Thread(new Runnable() {
                public void run() {
                    // Each scan drops and recreates both tables, so vidDB holds only the rows of
                    // the latest scan, and the single-folder view reads what this run wrote.
                    SQLiteDatabase db = openOrCreateDatabase("vidDB", Context.MODE_PRIVATE, null);
                    db.execSQL("DROP TABLE IF EXISTS videos;");
                    db.execSQL("CREATE TABLE videos(uri TEXT, title TEXT, duration TEXT, folder TEXT);");
                    db.execSQL("DROP TABLE IF EXISTS thumbs;");
                    db.execSQL("CREATE TABLE thumbs(uri TEXT, thumb TEXT);");
                    final ArrayList<String> folderNames = new ArrayList<>();
                    final ArrayList<String> folderPaths = new ArrayList<>();
                    ArrayList<Integer> folderCounts = new ArrayList<>();
                    // Final so the progress runnable can capture it; it is assigned only inside
                    // the branch that has rows, and it is read only there.
                    final int total;
                    int count = 0;
                    ContentResolver contentResolver = getContentResolver();
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Cursor cursor = contentResolver.query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
                        int durationColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                        int idColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        // Passed to getThumbnail so the bitmap is decoded at half its width and
                        // height.
                        bounds.inSampleSize = 2;
                        total = cursor.getCount();
                        do {
                            int dursec = 0;
                            try {
                                // DURATION is in milliseconds, and integer division drops the
                                // fraction. A missing or non-numeric value leaves 0 and gives
                                // "00:00". For example, 125400 ms gives 125 s, so min = 2 and
                                // dursec = 5, formatted as "02:05". Minutes are not wrapped into
                                // hours, so 3725 s gives "62:05".
                                dursec = (Integer.parseInt(cursor.getString(durationColumn)) / 1000);
                            } catch (Exception e) {
                            }
                            int min = dursec / 60;
                            dursec -= (min * 60);
                            String duration = "";
                            if (min < 10)
                                duration += "0" + min + ":";
                            else
                                duration += min + ":";
                            if (dursec < 10)
                                duration += "0" + dursec;
                            else
                                duration += dursec;


                            // Appends the row's _ID to the collection URI to get the video's
                            // content URI, then resolves it to a file path. The second-to-last
                            // segment is the folder name: "/sdcard/Movies/clip.mp4" gives
                            // "Movies".
                            String path = getPath(getApplicationContext(), Uri.parse(uri + "/" + cursor.getInt(idColumn)));
                            String[] slices = path.split("/");
                            String folderName = slices[slices.length - 2];
                            // Folders are keyed by name alone, so two directories with the same
                            // final name share one entry and one count.
                            if (!folderNames.contains(folderName)) {
                                folderNames.add(folderName);
                                folderPaths.add(path.replace(slices[slices.length - 1], ""));
                                folderCounts.add(1);
                            } else
                                folderCounts.set(folderNames.indexOf(folderName), folderCounts.get(folderNames.indexOf(folderName)) + 1);

                            String title = cursor.getString(nameColumn);
                            // The uri column holds the content URI as text, which the
                            // single-folder view later uses to find the thumbnail.
                            db.execSQL("INSERT INTO videos VALUES(?, ?, ?, ?);",
                                    new Object[]{uri + "/" + cursor.getInt(idColumn), title, duration, folderName});

                            String encodedImageString = "";
                            // If fetching or compressing the thumbnail throws, the trace is
                            // printed and the thumbs row is still inserted with the initial value
                            // of encodedImageString.
                            try {
                                Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, cursor.getInt(idColumn), MediaStore.Video.Thumbnails.MINI_KIND, bounds);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Stored as a JPEG at quality 50 and then Base64 text, because the
                                // thumbs column is TEXT.
                                thumb.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                byte[] thumbarray = stream.toByteArray();
                                encodedImageString = Base64.encodeToString(thumbarray, Base64.DEFAULT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            db.execSQL("INSERT INTO thumbs VALUES(?, ?);",
                                    new Object[]{String.valueOf(Uri.parse(uri + "/" + cursor.getInt(idColumn))), encodedImageString});

                            count++;
                            Log.i("#######################", count + " / " + total);
                            // The count is copied into a final int for the UI runnable. With 3
                            // of 12 done, progress is 100 * 3 / 12 = 25.
                            final int done = count;
                            // Progress is pushed to the UI thread once per video.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ((TextView) findViewById(R.id.counter)).setText(done + " / " + total);
                                    ((ProgressBar) findViewById(R.id.loader)).setProgress(100 * done / total);
                                }
                            });
                        } while (cursor.moveToNext());
                    }
                    // The query result may be null, so it is closed only when present; the
                    // database is closed after the scan either way.
                    if (cursor != null)
                        cursor.close();
                    db.close();

                    // Builds one Video per folder: Title holds the folder name and Duration holds
                    // the count text, "1 video" for a count of 1 and, for example, "3 videos" for
                    // 3.
                    final List<Object> folderList = new ArrayList<>();
                    for (int i = 0; i < folderNames.size(); i++) {
                        Log.i("######################", folderNames.get(i) + " (" + String.valueOf(folderCounts.get(i)) + ")");
                        Video f = new Video();
                        f.Title = folderNames.get(i);
                        if (folderCounts.get(i) > 1)
                            f.Duration = String.valueOf(folderCounts.get(i)) + " videos";
                        else
                            f.Duration = String.valueOf(folderCounts.get(i)) + " video";
                        f.isFolder = true;
                        folderList.add(f);
                    }

                    // Runs on the UI thread through the RecyclerView's post, since views may not
                    // be touched from the worker thread.
                    mRecyclerView.post(new Runnable() {
                        public void run() {
                            findViewById(R.id.loader).setVisibility(View.GONE);
                            findViewById(R.id.counter).setVisibility(View.GONE);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(DEVICE_TEST_ID)
                                    .build();
                            mAdView.loadAd(adRequest);
                            // The banner is hidden if its load fails and made visible once it
                            // loads.
                            mAdView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    mAdView.setVisibility(View.GONE);
                                }
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    mAdView.setVisibility(View.VISIBLE);
                                }
                            });

                            FoldersListAdapter adapter = new FoldersListAdapter
                                    (getApplicationContext(), folderList);
                            mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(mLinearLayoutManager);
                            mRecyclerView.setAdapter(adapter);
                            adapter.SetOnItemClickListener(new FoldersListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Starts a new instance of this activity; the mode extra sends
                                    // its listVideos down the single-folder branch.
                                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                                    i.putExtra("mode","video");
                                    // folderList has no ad rows and follows the order of
                                    // folderNames, so the tapped position indexes folderNames
                                    // directly.
                                    i.putExtra("folderName", folderNames.get(position));
                                    startActivity(i);
                                }
                            });

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Queries the DATA column for the given content URI and returns its value from the first row.
     * The cursor is closed in finally on every path, including when the query or lookup throws.
     */
    public String getPath(Context context, Uri uri ) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver( ).query( uri, proj, null, null, null );
            int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA);
            cursor.moveToFirst( );
            return cursor.getString( column_index );
        } finally {
            if (cursor != null) {
                cursor.close( );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since the request in onCreate asks for a single
        // permission; on a grant, the listing that onCreate held back starts.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                listVideos();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
