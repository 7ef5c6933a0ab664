package com.midelor;

/**
 * 拼音切分的结果
 */
public final class PinyinTokens {

	public static class Token {
		/** 拉丁字母（原样），拼音，未知字符 */
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		/** 原文 */
		public String source;
		/** 拼音（拉丁字母时同原文） */
		public String target;

		public Token() {
		}

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}
}
