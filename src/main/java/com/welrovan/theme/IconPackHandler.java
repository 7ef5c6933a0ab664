package com.welrovan.theme;

import com.welrovan.theme.iconpack.config.IconPackConfig;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a downloaded theme's icon_pack_cfg.xml into an IconPackConfig; its scale element
 * (top, left, right, bottom, copy) sets how the loader fits icons into their backs.
 */
final class IconPackHandler extends DefaultHandler {
    final IconThemeLoader loader;
    final IconPackConfig config = new IconPackConfig();

    IconPackHandler(IconThemeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            config.values.put(qName + "." + attributes.getQName(i), attributes.getValue(i));
        }
        if ("scale".equals(qName)) {
            loader.scaleTop = parse(attributes.getValue("top"), loader.scaleTop);
            loader.scaleLeft = parse(attributes.getValue("left"), loader.scaleLeft);
            loader.scaleRight = parse(attributes.getValue("right"), loader.scaleRight);
            loader.scaleBottom = parse(attributes.getValue("bottom"), loader.scaleBottom);
            loader.scaleCopy = parse(attributes.getValue("copy"), loader.scaleCopy);
        }
    }

    private static float parse(String value, float fallback) {
        try {
            return value != null ? Float.parseFloat(value) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
