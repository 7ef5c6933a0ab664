package com.gs8.launcher.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.text.Normalizer;
import java.util.Locale;

/**
 * The index letter of a label, as the drawer's ruler shows it: A-Z for Latin (accents dropped),
 * the capital for Cyrillic, the initial consonant for Hangul, the pinyin initial for Chinese,
 * "#" for a digit and "@" for anything else.
 */
public final class WordLocaleUtils {
    // The initial consonants of Hangul syllables, in syllable order.
    private static final String HANGUL_INITIALS =
            "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e";
    private static WordLocaleUtils sInstance;
    private Transliterator mHanToLatin;

    public static synchronized WordLocaleUtils getIntance() {
        if (sInstance == null) {
            sInstance = new WordLocaleUtils();
        }
        return sInstance;
    }

    public String getFirstLetter(String word) {
        if (word == null || word.trim().isEmpty()) {
            return "";
        }
        char c = word.trim().charAt(0);
        if (Character.isDigit(c)) {
            return "#";
        }
        if (c >= 0xAC00 && c <= 0xD7A3) {
            return String.valueOf(HANGUL_INITIALS.charAt((c - 0xAC00) / 588));
        }
        if (HANGUL_INITIALS.indexOf(c) >= 0) {
            return String.valueOf(c);
        }
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        if (script == Character.UnicodeScript.LATIN) {
            char base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
            return String.valueOf(base).toUpperCase(Locale.ENGLISH);
        }
        if (script == Character.UnicodeScript.CYRILLIC) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (script == Character.UnicodeScript.HAN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String latin = hanToLatin(String.valueOf(c));
            if (!latin.isEmpty() && latin.charAt(0) >= 'a' && latin.charAt(0) <= 'z') {
                return latin.substring(0, 1).toUpperCase(Locale.ENGLISH);
            }
        }
        return "@";
    }

    private synchronized String hanToLatin(String han) {
        try {
            if (mHanToLatin == null) {
                mHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return mHanToLatin.transliterate(han).trim();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
