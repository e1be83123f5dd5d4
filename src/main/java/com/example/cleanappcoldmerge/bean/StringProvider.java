/*
 * Holds no state; each of the five getters executes throw null, which raises a
 * NullPointerException, so none of them ever returns a value.
 */
package com.example.cleanappcoldmerge.bean;

import android.graphics.drawable.Drawable;

/**
 * Stub whose accessors all throw a NullPointerException.
 */
public class StringProvider {

    public String getName() {
        throw null;
    }


    public String getLabel() {
        throw null;
    }


    public String getSummary() {
        throw null;
    }


    public String getDescription() {
        throw null;
    }


    public Drawable getIcon() {
        throw null;
    }
}
