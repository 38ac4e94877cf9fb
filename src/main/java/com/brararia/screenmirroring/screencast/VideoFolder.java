package com.brararia.screenmirroring.screencast;

/**
 * One directory of media files. lastModified holds the summed size of its files and sortOrder
 * their summed duration. A folder is made with its first file, so its count starts at 1.
 */
public class VideoFolder {
    private String name;
    private String path;
    private int videoCount = 1;
    private long lastModified;
    private int sortOrder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
