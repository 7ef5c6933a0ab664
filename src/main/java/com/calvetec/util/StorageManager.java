package com.calvetec.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// The storage volumes mounted under /storage: the primary one first, then cards and USB drives.
public final class StorageManager {
    private static StorageManager instance;

    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    private StorageLocation[] getLocations() {
        List<StorageLocation> locations = new ArrayList<>();
        locations.add(new StorageLocation(Environment.getExternalStorageDirectory().getPath()));
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                if (!name.equals("emulated") && !name.equals("self") && volume.isDirectory() && volume.canRead()) {
                    locations.add(new StorageLocation(volume.getPath()));
                }
            }
        }
        return locations.toArray(new StorageLocation[0]);
    }

    // The first volume other than the primary one; ArrayIndexOutOfBoundsException where there is none.
    public StorageLocation getStorageLocation() {
        return getLocations()[1];
    }

    public static final class StorageLocation {
        private final String path;

        StorageLocation(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
