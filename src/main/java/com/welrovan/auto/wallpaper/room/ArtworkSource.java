package com.welrovan.auto.wallpaper.room;

import java.util.List;

/** The latest artwork with what its source offers: a next artwork, and the source's own commands. */
public class ArtworkSource {
    public Artwork artwork;
    public boolean supportsNextArtwork;
    public List<String> commands;
}
