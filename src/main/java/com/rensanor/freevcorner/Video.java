package com.rensanor.freevcorner;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row: a video ("mm:ss" duration and its thumbnail) or a folder ("N videos"). A parcel carries
 * the text fields, vidUri and isFolder; the thumbnail stays out.
 */
public class Video implements Parcelable {
    public String Title;
    public String Duration;
    public Uri vidUri;
    public boolean isFolder;
    public String Index;
    public Bitmap thumbnail;

    public Video() {
    }

    protected Video(Parcel in) {
        Title = in.readString();
        Duration = in.readString();
        vidUri = in.readParcelable(Uri.class.getClassLoader());
        isFolder = in.readByte() != 0;
        Index = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Title);
        dest.writeString(Duration);
        dest.writeParcelable(vidUri, flags);
        dest.writeByte((byte) (isFolder ? 1 : 0));
        dest.writeString(Index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
