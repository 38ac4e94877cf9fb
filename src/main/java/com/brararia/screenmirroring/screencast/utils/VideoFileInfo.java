/*
 * Holds the display strings for one video's details; nothing is parsed or formatted here, so
 * callers store text that is ready to show.
 */
package com.brararia.screenmirroring.screencast.utils;

/**
 * The details of one video file that FileInfoDialog shows; all values are display text.
 */
public class VideoFileInfo {
    private String title;
    private String path;
    private String duration;
    private String size;
    /**
     * Set as text, so its format is up to the caller.
     */
    private String resolution;

    /**
     * Returns the value stored by setTitle.
     */
    public String getFileName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the value stored by setPath.
     */
    public String getLocation() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
