package com.welrovan.auto.wallpaper.room;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** {@link ArtworkDao_Impl#update}: every column of the artwork with the same id. */
final class ArtworkUpdateAdapter extends EntityDeletionOrUpdateAdapter<Artwork> {

    ArtworkUpdateAdapter(ArtworkDao_Impl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "UPDATE OR ABORT `artwork` SET `_id` = ?,`sourceComponentName` = ?,`imageUri` = ?,`title` = ?,`byline` = ?,`attribution` = ?,`token` = ?,`metaFont` = ?,`date_added` = ?,`viewIntent` = ? WHERE `_id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Artwork artwork) {
        ArtworkInsertionAdapter.bindArtwork(statement, artwork);
        statement.bindLong(11, artwork.id);
    }
}
