package com.welrovan.auto.wallpaper.room;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.util.Date;

/** A row of the artwork table: one image a wallpaper source offered. */
public class Artwork {
    public long id;
    public ComponentName sourceComponentName;
    public Uri imageUri;
    public String title;
    public String byline;
    public String attribution;
    public String token;
    public String metaFont;
    public Date dateAdded;
    public Intent viewIntent;
}
