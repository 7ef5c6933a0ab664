package com.midelor;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 把文字切分为拉丁字母串和汉字，汉字转成拼音（ICU 的 Han-Latin 转写）
 */
public final class PinyinTokenizer {

	private static PinyinTokenizer instance;

	private Transliterator pinyinTransliterator;
	private Transliterator asciiTransliterator;

	private PinyinTokenizer() {
		try {
			pinyinTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
			asciiTransliterator = Transliterator.getInstance("Latin-Ascii");
		} catch (IllegalArgumentException e) {
			pinyinTransliterator = null;
		}
	}

	public static synchronized PinyinTokenizer getInstance() {
		if (instance == null) {
			instance = new PinyinTokenizer();
		}
		return instance;
	}

	/**
	 * 空格、类型变化和每个汉字处分开
	 */
	public ArrayList<PinyinTokens.Token> tokenize(String input) {
		ArrayList<PinyinTokens.Token> tokens = new ArrayList<>();
		if (pinyinTransliterator == null || TextUtils.isEmpty(input)) {
			return tokens;
		}
		StringBuilder sb = new StringBuilder();
		int tokenType = PinyinTokens.Token.LATIN;
		PinyinTokens.Token token = new PinyinTokens.Token();
		for (int i = 0; i < input.length(); i++) {
			char character = input.charAt(i);
			if (Character.isSpaceChar(character)) {
				if (sb.length() > 0) {
					addToken(sb, tokens, tokenType);
				}
			} else {
				tokenize(character, token);
				if (token.type == PinyinTokens.Token.PINYIN) {
					if (sb.length() > 0) {
						addToken(sb, tokens, tokenType);
					}
					tokens.add(token);
					token = new PinyinTokens.Token();
				} else {
					if (tokenType != token.type && sb.length() > 0) {
						addToken(sb, tokens, tokenType);
					}
					sb.append(token.target);
				}
				tokenType = token.type;
			}
		}
		if (sb.length() > 0) {
			addToken(sb, tokens, tokenType);
		}
		return tokens;
	}

	private void tokenize(char character, PinyinTokens.Token token) {
		token.source = Character.toString(character);
		if (character < 128) {
			token.type = PinyinTokens.Token.LATIN;
			token.target = token.source;
			return;
		}
		// 扩展拉丁字母转成 ASCII
		if (character < 0x250 || (0x1e00 <= character && character < 0x1eff)) {
			token.type = PinyinTokens.Token.LATIN;
			token.target = asciiTransliterator.transliterate(token.source);
			return;
		}
		token.type = PinyinTokens.Token.PINYIN;
		token.target = pinyinTransliterator.transliterate(token.source);
		if (TextUtils.isEmpty(token.target) || TextUtils.equals(token.source, token.target)) {
			token.type = PinyinTokens.Token.UNKNOWN;
			token.target = token.source;
		}
	}

	private static void addToken(StringBuilder sb, ArrayList<PinyinTokens.Token> tokens, int tokenType) {
		String str = sb.toString();
		tokens.add(new PinyinTokens.Token(tokenType, str, str));
		sb.setLength(0);
	}
}
