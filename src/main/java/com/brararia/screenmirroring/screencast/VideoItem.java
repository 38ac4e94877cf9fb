package com.brararia.screenmirroring.screencast;

import java.io.Serializable;

/**
 * One media file. Serializable, because folder lists travel between screens as FOLDER_ITEMS.
 */
public class VideoItem implements Serializable {
    private int orientation;
    private long size;
    private int duration;
    private String title;
    private String thumbnailPath;
    private String mimeType;
    private String path;
    private int type;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }
}
