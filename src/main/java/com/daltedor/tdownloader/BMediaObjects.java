/*
 * Holds one post's image URL list, video URL list and text. The constructor and the setters store
 * the given lists by reference, so later changes made by the caller show through.
 */
package com.daltedor.tdownloader;

import java.util.ArrayList;

public class BMediaObjects {
    private ArrayList<String> imagelist = new ArrayList<>();
    private ArrayList<String> videolist = new ArrayList<>();
    private String text;

    /**
     * The constructor overwrites the field initializers, so passing null leaves the field null.
     */
    public BMediaObjects(ArrayList<String> imagelist, ArrayList<String> videolist, String text) {

        this.imagelist = imagelist;
        this.videolist = videolist;
        this.text = text;
    }

    public ArrayList<String> getImagelist() {
        return imagelist;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getVideolist() {
        return videolist;
    }

    public void setImagelist(ArrayList<String> imagelist) {
        this.imagelist = imagelist;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideolist(ArrayList<String> videolist) {
        this.videolist = videolist;
    }

}
