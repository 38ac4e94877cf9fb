package com.brararia.screenmirroring.screencast;

/**
 * One directory of media files, with the summed size and duration of its files. A folder is made
 * with its first file, so its count starts at 1.
 */
public class VideoFolder {
    private String name;
    private String path;
    private int videoCount = 1;
    private long totalSize;
    private int totalDuration;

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

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
