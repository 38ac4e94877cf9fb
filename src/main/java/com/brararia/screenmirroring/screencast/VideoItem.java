/*
 * A plain value holder for one media file: setters store each field and getters return it
 * unchanged, with no checks or derived values.
 */
package com.brararia.screenmirroring.screencast;

import java.io.Serializable;

/**
 * One media file. Serializable, because folder lists travel between screens as FOLDER_ITEMS.
 */
public class VideoItem implements Serializable {
    /**
     * Every field must stay a Serializable type, since the whole object is written out when lists
     * of items pass between screens.
     */
    private int id;
    /**
     * VideoAdapter reads this through FormatUtils.formatFileSize for the size column.
     */
    private long size;
    /**
     * VideoAdapter reads this through FormatUtils.formatDuration for the duration column.
     */
    private int duration;
    private String title;
    private String filePath;
    private String folderPath;
    private String folderName;
    private int type;

    public void setId(int id) {
        this.id = id;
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getType() {
        return type;
    }
}
