/*
 * Holds one home-grid tile's values, set once in the constructor. color has no getter, so only id,
 * icon and title can be read from outside.
 */
package com.daltedor.tdownloader;

import android.graphics.drawable.Drawable;

/**
 * One tile of the home grid: its number, icon, title and colour.
 */
class BSubLayoutMap {
    private int id;
    private Drawable icon;
    private String title;
    private int color;

    BSubLayoutMap(int id, Drawable icon, String title, int color) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.color = color;
    }

    int getId() {
        return id;
    }

    Drawable getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }
}
