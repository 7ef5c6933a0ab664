package com.welrovan.theme.iconpack.config;

import java.util.HashMap;

/** What a downloaded theme's icon_pack_cfg.xml sets: each element's attributes, "element.attribute" → value. */
public final class IconPackConfig {
    public final HashMap<String, String> values = new HashMap<>();
}
