/*
 * Immutable holder that DataBaseHelper.getAllEntries fills from its four selected columns in
 * order; values pass through unchecked, so a NULL column gives a null getter.
 */
package com.selratro.dothrakidictionary;

/** One row of the dictionary: an English word, its Dothraki translation, the translation's phonetics and its part of speech. */
public class DictionaryEntry {
	private final String word, translation, phonetics, type;

	public DictionaryEntry(String word, String translation, String phonetics, String type) {
		this.word = word;
		this.translation = translation;
		this.phonetics = phonetics;
		this.type = type;
	}

	public String getWord() {
		return word;
	}

	public String getTranslation() {
		return translation;
	}

	public String getPhonetics() {
		return phonetics;
	}

	public String getType() {
		return type;
	}
}
