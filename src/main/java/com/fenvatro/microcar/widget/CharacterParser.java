/*
 * Converts Chinese text into unspaced Latin letters with an ICU transliterator. A few place names
 * are first swapped for fixed spellings. One shared instance is created lazily.
 */
package com.fenvatro.microcar.widget;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：排序与分组用的拼音字母（"北京市" 得 "beijingshi"），不是汉字的原样保留
 */
public class CharacterParser {

	private static CharacterParser instance;

	/** 地名里的多音字，按地名的读音 */
	private static final String[][] WORDS = { { "厦门", "xiamen" }, { "六安", "luan" },
			{ "乐山", "leshan" }, { "蚌埠", "bengbu" } };

	private final Transliterator transliterator = Transliterator
			.getInstance("Han-Latin/Names; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 一段文字的拼音，不留空格
	 */
	public String getSelling(String chs) {
		// A null input is treated as empty text.
		String text = chs == null ? "" : chs;
		// The replacements run before transliteration; their output is already Latin, so the
		// transliterator passes it through.
		for (String[] word : WORDS) {
			text = text.replace(word[0], word[1]);
		}
		// Strips the whitespace the transliterator puts between syllables.
		return transliterator.transliterate(text).replaceAll("\\s", "");
	}
}
