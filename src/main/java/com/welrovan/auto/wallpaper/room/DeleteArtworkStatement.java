package com.welrovan.auto.wallpaper.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** {@link ArtworkDao_Impl#deleteByImageUri}. */
final class DeleteArtworkStatement extends SharedSQLiteStatement {

    DeleteArtworkStatement(ArtworkDao_Impl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM artwork WHERE imageUri = ?";
    }
}
