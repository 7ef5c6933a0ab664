package com.calvetec.model;

import java.io.Serializable;

// A battery mode: three presets and the user's own (id -1004).
public final class Mode implements Serializable {
    private final int id;
    private String name;
    private final String description;
    private final int iconRes;
    private final ModeSettings settings;

    public Mode(int id, String name, String description, int iconRes, ModeSettings settings) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.iconRes = iconRes;
        this.settings = settings;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ModeSettings getSettings() {
        return settings;
    }
}
