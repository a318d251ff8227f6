// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.content.model;

/** An ad's image as the ad service returns it. */
public class ImageSource {
    public String url;
    public int width;
    public int height;
}
