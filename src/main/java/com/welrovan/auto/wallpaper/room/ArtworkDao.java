package com.welrovan.auto.wallpaper.room;

import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import java.util.List;

/** The artwork table's queries; {@link ArtworkDao_Impl} runs them on the {@link ArtworkDatabase}. */
public abstract class ArtworkDao {

    abstract long insert(Artwork artwork);

    abstract void update(Artwork artwork);

    public abstract void deleteByImageUri(Uri imageUri);

    abstract void deleteBySourceExcept(ComponentName sourceComponentName, List<Long> idsToKeep);

    abstract Cursor queryBySource(ComponentName source);

    public abstract int countBySource(ComponentName component);

    public abstract Artwork getById(long artworkId);

    public abstract Artwork getLatest();

    public abstract LiveData<Artwork> observeAll();

    public abstract List<Artwork> getAll();

    public abstract List<Artwork> getBySource(ComponentName sourceComponentName);

    public abstract List<Artwork> getByToken(String token);

    public abstract List<Artwork> getByImageUri(Uri imageUri);

    public abstract List<Artwork> search(String query);

    abstract List<Artwork> getByImageUriAndIds(Uri imageUri, List<Long> ids);

    abstract List<Artwork> getByTokenAndIds(String token, List<Long> ids);

    public abstract ArtworkSource getLatestWithSource();
}
