/*
 * Converts text to pinyin, or to its first letter, through a singleton that picks a converter by
 * the default locale's language, read once when the instance is built. Converters are cached per
 * language code. ChineseConverter tokenizes through PinyinTokenizer and joins the token texts with
 * spaces; other languages fall back to DefaultConverter.
 */
package com.midelor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 汉字转成拼音
 * 
 */
public final class PinyinConverter {

	private static final String CHINESE_LANGUAGE = Locale.CHINESE.getLanguage().toLowerCase();

	private final HashMap<String, DefaultConverter> converters = new HashMap<>();

	private final DefaultConverter defaultConverter = new DefaultConverter();

	private String currentLanguage = Locale.getDefault().getLanguage().toLowerCase();

	private static PinyinConverter instance;

	private PinyinConverter() {};

	public static synchronized PinyinConverter getInstance() {
		if (instance == null) {
			instance = new PinyinConverter();
		}
		return instance;
	}

	private synchronized DefaultConverter getConverter(String language) {
		DefaultConverter converter = converters.get(language);
		// A converter is created for the Chinese code or for any code whose default-charset byte
		// length equals its character count, e.g. "en" gives 2 and 2, so any ASCII code gets a
		// ChineseConverter; every other code gets the shared DefaultConverter, which is not stored
		// in the map.
		if (converter == null &&
			(CHINESE_LANGUAGE.equals(language) || language.getBytes().length == language.length())) {
			converter = new ChineseConverter();
			converters.put(language, converter);
		}

		if (converter == null) {
			return defaultConverter;
		} else {
			return converter;
		}
	}

	public final String getPinyin(String hanzi) {
		return getConverter(currentLanguage).getPinyin(hanzi);
	}

	public final String getFirstLetter(String hanzi) {
		return getConverter(currentLanguage).getFirstLetter(hanzi);
	}

	/**
	 * Returns the first character only for input of two or more characters; null, empty and
	 * one-character input give "".
	 */
	public class DefaultConverter {
		public String getPinyin(String hanzi) {
			if (hanzi != null && hanzi.length() > 1) {
				return hanzi.substring(0, 1);
			}

			return "";
		}

		public String getFirstLetter(String hanzi) {
			if (hanzi != null && hanzi.length() > 1) {
				return hanzi.substring(0, 1);
			}

			return "";
		}
	}

	private final class ChineseConverter extends DefaultConverter {
		@Override
		public final String getPinyin(String hanzi) {
			ArrayList<PinyinTokens.Token> hanyuPinyinRecords = PinyinTokenizer.getInstance().tokenize(hanzi);
			if (hanyuPinyinRecords.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (PinyinTokens.Token record : hanyuPinyinRecords) {
					// Type 2 tokens contribute their target text and all other tokens their source
					// text, with one space between them, e.g. type 2 tokens with targets "ni" and
					// "hao" give "ni hao".
					if (2 == record.type) {
						if (sb.length() > 0) {
							sb.append(' ');
						}
						sb.append(record.target);
					} else {
						if (sb.length() > 0) {
							sb.append(' ');
						}
						sb.append(record.source);
					}
				}

				return sb.toString();
			}

			return super.getPinyin(hanzi);
		}

		@Override
		public final String getFirstLetter(String hanzi) {
			if (TextUtils.isEmpty(hanzi)) {
				return "";
			}

			// This one character is mapped straight to "a" without tokenizing.
			if (TextUtils.equals(hanzi.substring(0, 1), "爱")) {
				return "a";
			}

			// 只转换第一个字符
			ArrayList<PinyinTokens.Token> hanyuPinyinRecords = PinyinTokenizer.getInstance().tokenize(hanzi.substring(0, 1));
			if (hanyuPinyinRecords.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (PinyinTokens.Token record : hanyuPinyinRecords) {
					if (2 == record.type) {
						if (sb.length() > 0) {
							sb.append(' ');
						}
						sb.append(record.target);
					} else {
						if (sb.length() > 0) {
							sb.append(' ');
						}
						sb.append(record.source);
					}
				}

				// An empty joined result falls back to the default rule; otherwise the first
				// character of the joined result is lower-cased, e.g. "Hao" gives "h".
				if (sb.toString().length() <= 0)
					return super.getFirstLetter(hanzi);

				return sb.toString().substring(0, 1).toLowerCase();
			}

			return super.getPinyin(hanzi);
		}
	}
}
