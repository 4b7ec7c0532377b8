package edu.cmu.taghelpertools.tokenizer;

/**
 * The tests take the languages by index from LANGS, so reordering it swaps English and German in
 * them.
 */
public class Tokenizer {
	/** The languages that HelperFunctions knows: [0] English, [1] German. */
	public static final String[] LANGS = { "English", "German" };
}
