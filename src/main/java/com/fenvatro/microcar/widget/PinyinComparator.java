/*
 * Orders SortModel entries by their sort letter, with "#" after every letter. Ties are broken by
 * comparing the pinyin of the names, ignoring case.
 */
package com.fenvatro.microcar.widget;

import com.fenvatro.microcar.request.bean.SortModel;

import java.util.Comparator;

/**
 * 按拼音排列：先按首字母 A-Z，"#" 排在最后；同一字母内按名称的拼音
 */
public class PinyinComparator implements Comparator<SortModel> {

	private final CharacterParser characterParser = CharacterParser.getInstance();

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		// When exactly one side is "#", that side sorts last, whatever the other letter is.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		// When both sides are "#", or both have the same letter, this gives 0 and the name
		// decides. "B" against "C" is negative.
		int letters = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (letters != 0) {
			return letters;
		}
		return characterParser.getSelling(o1.getName()).compareToIgnoreCase(
				characterParser.getSelling(o2.getName()));
	}
}
