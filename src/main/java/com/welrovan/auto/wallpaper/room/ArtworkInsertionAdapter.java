package com.welrovan.auto.wallpaper.room;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrovan.auto.wallpaper.room.converter.ComponentNameTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.DateTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.IntentTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.UriTypeConverter;

/** {@link ArtworkDao_Impl#insert}: an artwork in, replacing one of the same id; id 0 gets a new one. */
final class ArtworkInsertionAdapter extends EntityInsertionAdapter<Artwork> {

    ArtworkInsertionAdapter(ArtworkDao_Impl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `artwork`(`_id`,`sourceComponentName`,`imageUri`,`title`,`byline`,`attribution`,`token`,`metaFont`,`date_added`,`viewIntent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Artwork artwork) {
        bindArtwork(statement, artwork);
    }

    /** The artwork's columns, in the table's order, at arguments 1 to 10. */
    static void bindArtwork(SupportSQLiteStatement statement, Artwork artwork) {
        statement.bindLong(1, artwork.id);
        bindString(statement, 2, ComponentNameTypeConverter.fromComponentName(artwork.sourceComponentName));
        bindString(statement, 3, UriTypeConverter.fromUri(artwork.imageUri));
        bindString(statement, 4, artwork.title);
        bindString(statement, 5, artwork.byline);
        bindString(statement, 6, artwork.attribution);
        bindString(statement, 7, artwork.token);
        bindString(statement, 8, artwork.metaFont);
        Long dateAdded = DateTypeConverter.fromDate(artwork.dateAdded);
        if (dateAdded == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, dateAdded);
        }
        bindString(statement, 10, IntentTypeConverter.fromIntent(artwork.viewIntent));
    }

    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
