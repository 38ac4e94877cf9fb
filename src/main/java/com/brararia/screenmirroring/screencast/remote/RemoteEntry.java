/*
 * Holds one remote listing: title, file name, brand name, path and a number. All five have
 * getters, and all except number have setters. There is no logic or validation.
 */
package com.brararia.screenmirroring.screencast.remote;

public class RemoteEntry {
    private String title;
    private String fileName;
    private int number;
    private String brandName;
    private String path;

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getPath() {
        return path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
