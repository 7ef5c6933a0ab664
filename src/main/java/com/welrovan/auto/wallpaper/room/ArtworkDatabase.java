package com.welrovan.auto.wallpaper.room;

import androidx.room.RoomDatabase;

/**
 * The wallpaper sources' artwork store (tables artwork and sources). Opened with
 * Room.databaseBuilder(context, ArtworkDatabase.class, name), which makes an {@link ArtworkDatabase_Impl}.
 */
public abstract class ArtworkDatabase extends RoomDatabase {

    public abstract ArtworkDao artworkDao();
}
