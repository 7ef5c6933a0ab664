package com.welrovan.auto.wallpaper.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** The artwork store: ArtworkDao_Impl on the Room database that makes it. */
@RunWith(RobolectricTestRunner.class)
public class ArtworkDaoTest {
    private static final ComponentName FEATURED = new ComponentName("com.welrovan.auto", "com.welrovan.auto.FeaturedArtSource");

    private static Artwork artwork(String image, String title, long added) {
        Artwork artwork = new Artwork();
        artwork.sourceComponentName = FEATURED;
        artwork.imageUri = Uri.parse(image);
        artwork.title = title;
        artwork.byline = "Vincent van Gogh, 1889";
        artwork.token = title.toLowerCase();
        artwork.metaFont = "";
        artwork.dateAdded = new Date(added);
        artwork.viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(image));
        return artwork;
    }

    @Test
    public void theDaoInsertsReadsAndDeletesArtworkThroughTheDatabase() {
        ArtworkDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ArtworkDatabase.class, "artwork.db")
                .allowMainThreadQueries().build();
        ArtworkDao dao = database.artworkDao();

        long id = dao.insert(artwork("http://example.org/starry-night.jpg", "Starry Night", 1000));
        dao.insert(artwork("http://example.org/irises.jpg", "Irises", 2000));

        Artwork read = dao.getById(id);
        assertEquals(FEATURED, read.sourceComponentName);
        assertEquals(Uri.parse("http://example.org/starry-night.jpg"), read.imageUri);
        assertEquals("Starry Night", read.title);
        assertEquals(new Date(1000), read.dateAdded);
        assertEquals(Uri.parse("http://example.org/starry-night.jpg"), read.viewIntent.getData());
        assertEquals("Irises", dao.getLatest().title);
        assertEquals(2, dao.countBySource(FEATURED));

        database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO sources (component_name, supportsNextArtwork, commands) VALUES (?, 1, '[\"Share\"]')",
                new Object[]{FEATURED.flattenToShortString()});
        ArtworkSource latest = dao.getLatestWithSource();
        assertEquals("Irises", latest.artwork.title);
        assertEquals(List.of("Share"), latest.commands);

        dao.deleteByImageUri(Uri.parse("http://example.org/irises.jpg"));
        assertEquals(1, dao.getAll().size());
        assertNull(dao.getById(id + 1));
        database.close();
    }
}
