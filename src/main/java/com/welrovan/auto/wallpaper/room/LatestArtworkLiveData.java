package com.welrovan.auto.wallpaper.room;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import com.welrovan.auto.wallpaper.room.converter.ComponentNameTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.DateTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.IntentTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.UriTypeConverter;

import java.util.Set;
import java.util.concurrent.Executor;

/** {@link ArtworkDao_Impl#observeAll}: the newest artwork, computed again whenever the artwork table changes. */
final class LatestArtworkLiveData extends ComputableLiveData<Artwork> {
    private final ArtworkDao_Impl dao;
    private final RoomSQLiteQuery query;
    private InvalidationTracker.Observer observer;

    LatestArtworkLiveData(ArtworkDao_Impl dao, Executor executor, RoomSQLiteQuery query) {
        super(executor);
        this.dao = dao;
        this.query = query;
    }

    @Override
    protected Artwork compute() {
        if (observer == null) {
            observer = new InvalidationTracker.Observer("artwork") {
                @Override
                public void onInvalidated(Set<String> tables) {
                    invalidate();
                }
            };
            dao.database.getInvalidationTracker().addWeakObserver(observer);
        }
        Cursor cursor = dao.database.query(query);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Artwork artwork = new Artwork();
            artwork.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(cursor.getColumnIndexOrThrow("sourceComponentName")));
            artwork.imageUri = UriTypeConverter.toUri(cursor.getString(cursor.getColumnIndexOrThrow("imageUri")));
            artwork.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            artwork.byline = cursor.getString(cursor.getColumnIndexOrThrow("byline"));
            artwork.attribution = cursor.getString(cursor.getColumnIndexOrThrow("attribution"));
            artwork.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
            artwork.metaFont = cursor.getString(cursor.getColumnIndexOrThrow("metaFont"));
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            artwork.dateAdded = DateTypeConverter.toDate(cursor.isNull(dateAddedColumn) ? null : cursor.getLong(dateAddedColumn));
            artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(cursor.getColumnIndexOrThrow("viewIntent")));
            return artwork;
        } finally {
            cursor.close();
        }
    }
}
