/*
 * Stores Artwork rows in the artwork table of a Room database and reads them back, backing each
 * abstract ArtworkDao method with SQL. Writes run inside a begin, setTransactionSuccessful, end
 * transaction, so a throw before setTransactionSuccessful rolls the change back. They go through
 * the insertion adapter, the update adapter or a compiled statement. Reads acquire a
 * RoomSQLiteQuery and bind their arguments through the type converters. They then run it on the
 * shared database, copy each cursor row into a new Artwork, and close the cursor and release the
 * query in a finally block. Methods that take a list of ids build their SQL at call time, with one
 * leading placeholder followed by one placeholder per id.
 */
package com.welrovan.auto.wallpaper.room;

import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrovan.auto.wallpaper.room.converter.ComponentNameTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.DateTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.IntentTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.UriTypeConverter;
import com.welrovan.auto.wallpaper.room.converter.UserCommandTypeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method that turns rows into Artwork objects repeats the same column lookups and field
 * copies. A new artwork column therefore has to be added to every one of those blocks, including
 * the all-null check in getLatestWithSource.
 */
public final class ArtworkDao_Impl extends ArtworkDao {
    /**
     * Database used by every query and transaction here, and passed to each write helper built in
     * the constructor.
     */
    final RoomDatabase database;
    /**
     * Reusable delete statement. deleteByImageUri acquires it before binding and releases it
     * afterwards, so each acquire must be matched by one release.
     */
    private final SharedSQLiteStatement deleteStatement;
    /**
     * Writes a new Artwork row and reports the row id that insert returns.
     */
    private final EntityInsertionAdapter<Artwork> insertionAdapter;
    /**
     * Writes an Artwork's fields over its existing row when update is called.
     */
    private final EntityDeletionOrUpdateAdapter<Artwork> updateAdapter;

    /**
     * Builds the three write helpers once, each given this DAO and the same database. Every later
     * write reuses them instead of building new ones.
     */
    public ArtworkDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ArtworkInsertionAdapter(this, database);
        this.updateAdapter = new ArtworkUpdateAdapter(this, database);
        this.deleteStatement = new DeleteArtworkStatement(this, database);
    }

    /**
     * Inserts inside a transaction and returns the row id from the insertion adapter. If the
     * adapter throws, setTransactionSuccessful is skipped, endTransaction rolls the insert back,
     * and the exception propagates with no id returned.
     */
    @Override
    final long insert(Artwork artwork) {
        this.database.beginTransaction();

        long insertedId;
        try {
            insertedId = this.insertionAdapter.insertAndReturnId(artwork);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, and commits only if setTransactionSuccessful was
            // reached first.
            this.database.endTransaction();
        }

        return insertedId;
    }

    /**
     * Follows the same transaction pattern as insert. The row count from handle is discarded, so
     * an Artwork whose row no longer exists produces no error and no change.
     */
    @Override
    final void update(Artwork artwork) {
        this.database.beginTransaction();

        try {
            this.updateAdapter.handle(artwork);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Binds the converted image URI as the single argument of the shared delete statement and runs
     * it inside a transaction. A null URI, or one the converter turns into null, is bound as SQL
     * NULL.
     */
    @Override
    public final void deleteByImageUri(Uri imageUri) {
        SharedSQLiteStatement sharedStatement = this.deleteStatement;
        // Acquired before the transaction begins and released in the finally block below, so the
        // statement goes back for reuse even when binding or execution throws.
        SupportSQLiteStatement statement = sharedStatement.acquire();
        this.database.beginTransaction();

        try {
            // The statement compares strings, so the Uri is turned into its stored string form
            // first.
            String imageUriValue = UriTypeConverter.fromUri(imageUri);
            if (imageUriValue == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, imageUriValue);
            }

            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released only after endTransaction, so the statement is not handed out again while
            // this transaction still uses it.
            sharedStatement.release(statement);
        }

    }

    /**
     * Deletes the rows of one source except those whose _id is in idsToKeep. With idsToKeep [4, 7,
     * 12] the text becomes "DELETE FROM artwork WHERE sourceComponentName = ? AND _id NOT IN
     * (?,?,?)". The source string is bound at index 1 and the ids at indexes 2, 3 and 4. Unlike
     * deleteByImageUri, this method compiles a new statement on every call because the placeholder
     * count varies.
     */
    @Override
    final void deleteBySourceExcept(ComponentName sourceComponentName, List<Long> idsToKeep) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM artwork WHERE sourceComponentName = ");
        builder.append("?");
        builder.append(" AND _id NOT IN (");
        // The list size is read once. The placeholders appended here and the ids bound in the loop
        // below must agree in number, so the list must not change in between.
        int idCount = idsToKeep.size();
        StringUtil.appendPlaceholders(builder, idCount);
        builder.append(")");
        String sql = builder.toString();
        // Compiled and bound before the transaction begins; only execution happens inside it.
        SupportSQLiteStatement statement = this.database.compileStatement(sql);
        String sourceValue = ComponentNameTypeConverter.fromComponentName(sourceComponentName);
        // A null source binds SQL NULL, and "= NULL" is never true in SQL, so no row is deleted.
        if (sourceValue == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, sourceValue);
        }

        // The ids fill the placeholders after the source name
        int argIndex = 2;
        for (Long id : idsToKeep) {
            // A null id becomes NULL inside the NOT IN list. In SQL that makes NOT IN never true,
            // so with any null id the call deletes nothing.
            if (id == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindLong(argIndex, id);
            }

            ++argIndex;
        }

        this.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Returns the raw cursor over every column of the source's rows instead of Artwork objects.
     * The cursor is left open here, so the caller must close it.
     */
    @Override
    final Cursor queryBySource(ComponentName source) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM artwork WHERE sourceComponentName=?", 1);
        String sourceValue = ComponentNameTypeConverter.fromComponentName(source);
        if (sourceValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sourceValue);
        }

        return this.database.query(query);
    }

    /**
     * Counts the distinct imageUri values among a source's rows, so two rows sharing one image
     * count once. COUNT skips NULL, so rows without an imageUri add nothing.
     */
    @Override
    public final int countBySource(ComponentName component) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(distinct imageUri) FROM artwork WHERE sourceComponentName = ?", 1);
        String componentValue = ComponentNameTypeConverter.fromComponentName(component);
        if (componentValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, componentValue);
        }

        Cursor cursor = this.database.query(query);

        int count;
        try {
            // An aggregate without GROUP BY returns one row, so the zero fallback below applies
            // only if the cursor comes back empty.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
                // Returning from inside try still runs the finally block, which closes the cursor
                // and releases the query.
                return count;
            }

            count = 0;
        } finally {
            cursor.close();
            query.release();
        }

        return count;
    }

    /**
     * Reads the row with the given _id, or returns null when none matches. Column indexes are
     * resolved before the cursor moves, so a missing column throws IllegalArgumentException even
     * when no row matches.
     */
    @Override
    public final Artwork getById(long artworkId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM artwork WHERE _id=?", 1);
        query.bindLong(1, artworkId);
        Cursor cursor = this.database.query(query);

        Artwork result;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToFirst()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                // date_added goes through a nullable Long because getLong on a null column would
                // not give null. The isNull check keeps a missing date as null, so toDate receives
                // null instead of a number.
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                result = artwork;
            } else {
                result = null;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }

    /**
     * Returns the row with the greatest date_added, or null when the table is empty. SQLite sorts
     * NULL lowest, so under DESC rows without a date come last. Such a row is returned only if no
     * row has a date. The whole table is selected, but only the first row is turned into an
     * Artwork.
     */
    @Override
    public final Artwork getLatest() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM artwork ORDER BY date_added DESC", 0);
        Cursor cursor = this.database.query(query);

        Artwork result;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            if (cursor.moveToFirst()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                result = artwork;
            } else {
                result = null;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }

    /**
     * Uses the same query text as getLatest but does not run it here. The query and the database's
     * query executor go to LatestArtworkLiveData, and the LiveData it exposes is what observers
     * receive.
     */
    @Override
    public final LiveData<Artwork> observeAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM artwork ORDER BY date_added DESC", 0);
        return new LatestArtworkLiveData(this, this.database.getQueryExecutor(), query).getLiveData();
    }

    /**
     * Returns every row newest first. The result is an empty list, not null, when the table is
     * empty.
     */
    @Override
    public final List<Artwork> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM artwork ORDER BY date_added DESC", 0);
        Cursor cursor = this.database.query(query);
        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            // Sized from getCount so the list never has to grow. moveToNext starts before the
            // first row, so the loop visits each row exactly once.
            ArrayList<Artwork> artworks = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                artworks.add(artwork);
            }

            // The list is returned from inside try, and the finally block still closes the cursor
            // and releases the query.
            return artworks;
        } finally {
            cursor.close();
            query.release();
        }

    }

    /**
     * Returns the rows of one source, newest first. A null source binds NULL, which "= NULL" never
     * matches, so the result is an empty list.
     */
    @Override
    public final List<Artwork> getBySource(ComponentName sourceComponentName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM artwork WHERE sourceComponentName = ? ORDER BY date_added DESC", 1);
        String sourceValue = ComponentNameTypeConverter.fromComponentName(sourceComponentName);
        if (sourceValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sourceValue);
        }

        Cursor cursor = this.database.query(query);

        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            ArrayList<Artwork> artworks = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                artworks.add(artwork);
            }

            return artworks;
        } finally {
            cursor.close();
            query.release();
        }

    }

    /**
     * Returns the rows whose token equals the argument exactly, newest first. A null token binds
     * NULL, and token=NULL is never true, so rows with a null token are not found that way and the
     * list is empty.
     */
    @Override
    public final List<Artwork> getByToken(String token) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM artwork WHERE token=? ORDER BY date_added DESC", 1);
        if (token == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, token);
        }

        Cursor cursor = this.database.query(query);

        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            ArrayList<Artwork> artworks = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                artworks.add(artwork);
            }

            return artworks;
        } finally {
            cursor.close();
            query.release();
        }

    }

    /**
     * Returns the rows with the given image, newest first. The comparison is on the string that
     * UriTypeConverter stores, so two Uris with different string forms do not match each other.
     */
    @Override
    public final List<Artwork> getByImageUri(Uri imageUri) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM artwork WHERE imageUri=? ORDER BY date_added DESC", 1);
        String imageUriValue = UriTypeConverter.fromUri(imageUri);
        if (imageUriValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, imageUriValue);
        }

        Cursor cursor = this.database.query(query);

        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            ArrayList<Artwork> artworks = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                artworks.add(artwork);
            }

            return artworks;
        } finally {
            cursor.close();
            query.release();
        }

    }

    /**
     * The same text is bound to all three LIKE placeholders, so one pattern is tested against
     * title, byline and attribution, and a row matches if any one of them does. No wildcards are
     * added. "sun" matches only fields equal to it (case-insensitive for ASCII in SQLite), while
     * "%sun%" matches any field containing it. A null query matches nothing. There is no ORDER BY,
     * so the order of results is not set by this query.
     */
    @Override
    public final List<Artwork> search(String query) {
        // The argument count 3 must equal the three question marks; each one receives the same
        // value below.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM artwork WHERE title LIKE ? OR byline LIKE ? OR attribution LIKE ?", 3);
        if (query == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, query);
        }

        if (query == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, query);
        }

        if (query == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, query);
        }

        Cursor cursor = this.database.query(statement);

        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            ArrayList<Artwork> artworks = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                artworks.add(artwork);
            }

            return artworks;
        } finally {
            cursor.close();
            statement.release();
        }

    }

    /**
     * Returns rows with the given image URI whose _id is in ids. With ids [5, 9] the SQL is
     * "SELECT * FROM artwork WHERE imageUri=? AND _id IN (?,?)", acquired with 3 arguments: the
     * URI at index 1, 5 at index 2 and 9 at index 3. A null URI gives an empty list, and a null id
     * matches no row. There is no ORDER BY, so results do not follow date_added.
     */
    @Override
    final List<Artwork> getByImageUriAndIds(Uri imageUri, List<Long> ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM artwork WHERE imageUri=");
        builder.append("?");
        builder.append(" AND _id IN (");
        int idCount = ids.size();
        StringUtil.appendPlaceholders(builder, idCount);
        builder.append(")");
        // idCount + 1 counts the leading URI placeholder plus one per id, and must equal the
        // number of bind calls that follow.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), idCount + 1);
        String imageUriValue = UriTypeConverter.fromUri(imageUri);
        if (imageUriValue == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, imageUriValue);
        }

        // Binding starts at index 2 because index 1 already holds the URI.
        int argIndex = 2;
        for (Long id : ids) {
            if (id == null) {
                query.bindNull(argIndex);
            } else {
                query.bindLong(argIndex, id);
            }

            ++argIndex;
        }

        Cursor cursor = this.database.query(query);

        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            ArrayList<Artwork> artworks = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                artworks.add(artwork);
            }

            return artworks;
        } finally {
            cursor.close();
            query.release();
        }

    }

    /**
     * Works like getByImageUriAndIds but filters on an exact token match. With ids [3] the SQL
     * ends "token=? AND _id IN (?)" with the token at index 1 and 3 at index 2. A null token binds
     * NULL and yields an empty list.
     */
    @Override
    final List<Artwork> getByTokenAndIds(String token, List<Long> ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM artwork WHERE token=");
        builder.append("?");
        builder.append(" AND _id IN (");
        int idCount = ids.size();
        StringUtil.appendPlaceholders(builder, idCount);
        builder.append(")");
        // One argument for the token plus one per id, matching the placeholders built above.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), idCount + 1);
        if (token == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, token);
        }

        int argIndex = 2;
        for (Long id : ids) {
            if (id == null) {
                query.bindNull(argIndex);
            } else {
                query.bindLong(argIndex, id);
            }

            ++argIndex;
        }

        Cursor cursor = this.database.query(query);

        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            ArrayList<Artwork> artworks = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                Artwork artwork = new Artwork();
                artwork.id = cursor.getLong(idColumn);
                artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                artwork.title = cursor.getString(titleColumn);
                artwork.byline = cursor.getString(bylineColumn);
                artwork.attribution = cursor.getString(attributionColumn);
                artwork.token = cursor.getString(tokenColumn);
                artwork.metaFont = cursor.getString(metaFontColumn);
                Long dateAdded;
                if (cursor.isNull(dateAddedColumn)) {
                    dateAdded = null;
                } else {
                    dateAdded = cursor.getLong(dateAddedColumn);
                }

                artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                artworks.add(artwork);
            }

            return artworks;
        } finally {
            cursor.close();
            query.release();
        }

    }

    /**
     * Pairs each artwork with the sources row whose component_name equals its sourceComponentName
     * and keeps only the newest pair. The join drops artworks that have no matching sources row.
     * The result is therefore null when no artwork has one, even if the artwork table is not
     * empty.
     */
    @Override
    public final ArtworkSource getLatestWithSource() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT artwork.*, sources.supportsNextArtwork, sources.commands FROM artwork, sources WHERE artwork.sourceComponentName = sources.component_name ORDER BY date_added DESC", 0);
        Cursor cursor = this.database.query(query);

        ArtworkSource result;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int sourceColumn = cursor.getColumnIndexOrThrow("sourceComponentName");
            int imageUriColumn = cursor.getColumnIndexOrThrow("imageUri");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bylineColumn = cursor.getColumnIndexOrThrow("byline");
            int attributionColumn = cursor.getColumnIndexOrThrow("attribution");
            int tokenColumn = cursor.getColumnIndexOrThrow("token");
            int metaFontColumn = cursor.getColumnIndexOrThrow("metaFont");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int viewIntentColumn = cursor.getColumnIndexOrThrow("viewIntent");
            // The two columns from sources are looked up by their bare names next to the artwork
            // columns. The select list must keep these names distinct for getColumnIndexOrThrow to
            // find them.
            int supportsNextArtworkColumn = cursor.getColumnIndexOrThrow("supportsNextArtwork");
            int commandsColumn = cursor.getColumnIndexOrThrow("commands");
            ArtworkSource artworkSource;
            if (cursor.moveToFirst()) {
                Artwork embeddedArtwork;
                // The artwork is left null only when every artwork column is null
                if (cursor.isNull(idColumn) && cursor.isNull(sourceColumn) && cursor.isNull(imageUriColumn) && cursor.isNull(titleColumn) && cursor.isNull(bylineColumn) && cursor.isNull(attributionColumn) && cursor.isNull(tokenColumn) && cursor.isNull(metaFontColumn) && cursor.isNull(dateAddedColumn) && cursor.isNull(viewIntentColumn)) {
                    embeddedArtwork = null;
                } else {
                    Artwork artwork = new Artwork();
                    artwork.id = cursor.getLong(idColumn);
                    artwork.sourceComponentName = ComponentNameTypeConverter.toComponentName(cursor.getString(sourceColumn));
                    artwork.imageUri = UriTypeConverter.toUri(cursor.getString(imageUriColumn));
                    artwork.title = cursor.getString(titleColumn);
                    artwork.byline = cursor.getString(bylineColumn);
                    artwork.attribution = cursor.getString(attributionColumn);
                    artwork.token = cursor.getString(tokenColumn);
                    artwork.metaFont = cursor.getString(metaFontColumn);
                    Long dateAdded;
                    if (cursor.isNull(dateAddedColumn)) {
                        dateAdded = null;
                    } else {
                        dateAdded = cursor.getLong(dateAddedColumn);
                    }

                    artwork.dateAdded = DateTypeConverter.toDate(dateAdded);
                    artwork.viewIntent = IntentTypeConverter.toIntent(cursor.getString(viewIntentColumn));
                    embeddedArtwork = artwork;
                }

                ArtworkSource source = new ArtworkSource();
                boolean supportsNextArtwork;
                // The flag is stored as an integer. Any nonzero value reads as true and zero as
                // false.
                if (cursor.getInt(supportsNextArtworkColumn) != 0) {
                    supportsNextArtwork = true;
                } else {
                    supportsNextArtwork = false;
                }

                source.supportsNextArtwork = supportsNextArtwork;
                // The stored commands string is turned back into command objects by
                // UserCommandTypeConverter.
                source.commands = UserCommandTypeConverter.toUserCommands(cursor.getString(commandsColumn));
                // The source fields are set even when the embedded artwork was left null by the
                // check above.
                source.artwork = embeddedArtwork;
                artworkSource = source;
            } else {
                artworkSource = null;
            }

            result = artworkSource;
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }
}
