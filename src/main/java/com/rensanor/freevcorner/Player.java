/*
 * Reads the video list and start index from the intent in onCreate, hooks the VideoView's
 * completion back to the activity, and plays. Every completion moves vidPosition forward one step
 * while a next entry exists, and the title follows the video being shown.
 */
package com.rensanor.freevcorner;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

/**
 * Plays VidList[VidPosition] and then each following video in VidList; after the last it stops.
 */
public class Player extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    private ArrayList<Video> vidList;
    /**
     * Index into vidList of the video now shown; only onCompletion moves it, one step at a time.
     */
    private int vidPosition;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        vidList = getIntent().getParcelableArrayListExtra("VidList");
        vidPosition = getIntent().getIntExtra("VidPosition", 0);
        videoView = findViewById(R.id.video);
        videoView.setMediaController(new MediaController(this));
        // With the activity as the listener, each finished video calls onCompletion, and that is
        // what keeps the playback going.
        videoView.setOnCompletionListener(this);
        // play reads vidList, vidPosition and videoView, so it runs only after all three are set.
        play();
    }

    private void play() {
        Video video = vidList.get(vidPosition);
        setTitle(video.Title);
        videoView.setVideoURI(video.vidUri);
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With 9 videos starting at 7: the end of index 7 moves to 8, and at the end of 8 the
        // check 9 < 9 fails, so nothing new starts.
        if (vidPosition + 1 < vidList.size()) {
            vidPosition++;
            play();
        }
    }
}
