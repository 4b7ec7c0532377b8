/*
 * Checks that HelperFunctions turns punctuation into angle-bracket tokens and back, for the
 * languages named in Tokenizer. Per the expected strings, the two-argument form gives uppercase
 * tokens and trims the text. The four-argument form with false, true gives lowercase tokens with
 * no spaces around them.
 */
package edu.cmu.taghelpertools.util;

import static org.junit.Assert.assertEquals;

import edu.cmu.taghelpertools.tokenizer.Tokenizer;

import org.junit.Test;

public class HelperFunctionsTest {
	private static final String ENGLISH = Tokenizer.LANGS[0];
	private static final String GERMAN = Tokenizer.LANGS[1];

	@Test
	public void punctuationBecomesTokens() {
		assertEquals("Hi <COMMA>  you <EXCLAMATIONMARK> ", HelperFunctions.replacePuncWithSpecialTokens(" Hi, you! ", ENGLISH));
		assertEquals("a<comma>b<lessthan>c", HelperFunctions.replacePuncWithSpecialTokens("a,b<c", ENGLISH, false, true));
		assertEquals("a<LESSTHAN>b", HelperFunctions.replacePuncWithSpecialTokens("a<b", GERMAN, false, false));
		// German text also gets its umlaut spellings, from the characters that the code names.
		assertEquals("Gruesse <PERIOD> ", HelperFunctions.replacePuncWithSpecialTokens("Gr\u00b8\ufb02e.", GERMAN));
		// "French" is not in Tokenizer.LANGS, and the expected result is only the trimmed input.
		assertEquals("Hi, you!", HelperFunctions.replacePuncWithSpecialTokens(" Hi, you! ", "French"));
	}

	@Test
	public void tokensBecomePunctuation() {
		assertEquals("Hi, you? $5 (a\\b)", HelperFunctions.replaceSpecialTokensWithPunc(
				"Hi<COMMA> you<QUESTIONMARK> <DOLLAR>5 <OPENPAREN>a<BACKSLASH>b<CLOSEPAREN>", ENGLISH));
	}
}
