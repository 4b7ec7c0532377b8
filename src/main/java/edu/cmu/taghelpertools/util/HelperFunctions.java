/*
 * Converts punctuation in text to named angle-bracket tokens and back, but only for the two
 * languages at indices 0 and 1 of Tokenizer.LANGS; any other language gets just the trimmed text.
 * The forward method emits upper- or lower-case tokens, with or without padding spaces, and for
 * the language at index 1 it also swaps seven listed characters for two-letter ASCII sequences.
 * The reverse method matches only the upper-case spellings.
 */
package edu.cmu.taghelpertools.util;

import edu.cmu.taghelpertools.tokenizer.Tokenizer;

public class HelperFunctions {
	/**
	 * Uses the upper-case, space-padded settings, which the reverse method reads back, so "a,b"
	 * becomes "a <COMMA> b".
	 */
	public static String replacePuncWithSpecialTokens(String origText, String language) {
		return replacePuncWithSpecialTokens(origText, language, true, false);
	}
	
	/**
	 * Both text and language must be non-null, since trim and equals are called on them. Every
	 * pattern is a regular expression, so metacharacters such as . ? * ( $ are escaped.
	 */
	public static String replacePuncWithSpecialTokens(String origText, String language, boolean withSpace, boolean lowerCase) {
		String text = origText;
		text = text.trim();
		
		String space = "";
		// With withSpace false, tokens are inserted flush, so "a,b" becomes "a<COMMA>b".
		if(withSpace)
			space = " ";
		
		
		if(language.equals(Tokenizer.LANGS[1]) || language.equals(Tokenizer.LANGS[0])) {
			// The angle brackets go first because every later token contains < and >, which would
			// otherwise be rewritten again. '<' first becomes an unterminated "<lessthan" so the
			// '>' pass leaves it alone, and the third pass then adds its closing '>'.
			if(lowerCase) {
				// lowerCase
				text = text.replaceAll("<", space + "<lessthan" + space);
				text = text.replaceAll(">", space + "<greaterthan>" + space);
				text = text.replaceAll(space + "<lessthan", space + "<lessthan>" + space);
				
				// No remaining pattern matches letters or angle brackets, so tokens inserted by
				// earlier passes survive later ones.
				text = text.replaceAll(",", space + "<comma>" + space);
				text = text.replaceAll("\\.", space + "<period>" + space);
				text = text.replaceAll(";", space + "<semicolon>" + space);
				text = text.replaceAll(":", space + "<colon>" + space);
				text = text.replaceAll("-", space + "<dash>" + space);
				text = text.replaceAll("\\?", space + "<questionmark>" + space);
				text = text.replaceAll("!", space + "<exclamationmark>" + space);
				text = text.replaceAll("\\*", space + "<asterisk>" + space);
				text = text.replaceAll("&", space + "<ampersand>" + space);
				text = text.replaceAll("@", space + "<atsign>" + space);
				text = text.replaceAll("#", space + "<numbersign>" + space);
				text = text.replaceAll("%", space + "<percentsign>" + space);
				text = text.replaceAll("\\(", space + "<openparen>" + space);
				text = text.replaceAll("\\)", space + "<closeparen>" + space);
				text = text.replaceAll("\\{", space + "<opencurly>" + space);
				text = text.replaceAll("\\}", space + "<closecurly>" + space);
				text = text.replaceAll("\"", space + "<doublequote>" + space);
				text = text.replaceAll("\\$", space + "<dollar>" + space);
				text = text.replaceAll("\\\\", space + "<backslash>" + space);
				text = text.replaceAll("\\/", space + "<forwardslash>" + space);
				text = text.replaceAll("\\+", space + "<plussign>" + space);
				text = text.replaceAll("\\~", space + "<tilde>" + space);
				text = text.replaceAll("\\^", space + "<carat>" + space);
				text = text.replaceAll("\\[", space + "<leftsquareparen>" + space);
				text = text.replaceAll("\\]", space + "<rightsquareparen>" + space);
			} else {
				// ALL_CAPS
				text = text.replaceAll("<", space + "<LESSTHAN" + space);
				// This branch follows the same three-step order as the lower-case branch, so the
				// '>' pass never sees the bracket of the LESSTHAN token.
				text = text.replaceAll(">", space + "<GREATERTHAN>" + space);
				text = text.replaceAll(space + "<LESSTHAN", space + "<LESSTHAN>" + space);
				
				text = text.replaceAll(",", space + "<COMMA>" + space);
				text = text.replaceAll("\\.", space + "<PERIOD>" + space);
				text = text.replaceAll(";", space + "<SEMICOLON>" + space);
				text = text.replaceAll(":", space + "<COLON>" + space);
				text = text.replaceAll("-", space + "<DASH>" + space);
				text = text.replaceAll("\\?", space + "<QUESTIONMARK>" + space);
				text = text.replaceAll("!", space + "<EXCLAMATIONMARK>" + space);
				text = text.replaceAll("\\*", space + "<ASTERISK>" + space);
				text = text.replaceAll("&", space + "<AMPERSAND>" + space);
				text = text.replaceAll("@", space + "<ATSIGN>" + space);
				text = text.replaceAll("#", space + "<NUMBERSIGN>" + space);
				text = text.replaceAll("%", space + "<PERCENTSIGN>" + space);
				text = text.replaceAll("\\(", space + "<OPENPAREN>" + space);
				text = text.replaceAll("\\)", space + "<CLOSEPAREN>" + space);
				text = text.replaceAll("\\{", space + "<OPENCURLY>" + space);
				text = text.replaceAll("\\}", space + "<CLOSECURLY>" + space);
				text = text.replaceAll("\"", space + "<DOUBLEQUOTE>" + space);
				text = text.replaceAll("\\$", space + "<DOLLAR>" + space);
				text = text.replaceAll("\\\\", space + "<BACKSLASH>" + space);
				text = text.replaceAll("\\/", space + "<FORWARDSLASH>" + space);
				text = text.replaceAll("\\+", space + "<PLUSSIGN>" + space);
				text = text.replaceAll("~", space + "<TILDE>" + space);
				text = text.replaceAll("\\^", space + "<CARAT>" + space);
				text = text.replaceAll("\\[", space + "<LEFTSQUAREPAREN>" + space);
				text = text.replaceAll("\\]", space + "<RIGHTSQUAREPAREN>" + space);
			}
		}
		// This runs after the punctuation pass, whatever lowerCase is set to.
		if(language.equals(Tokenizer.LANGS[1])) {
			text = text.replaceAll("\u2030","ae");
			text = text.replaceAll("\u0192","Ae");
			text = text.replaceAll("\u02c6","oe");
			text = text.replaceAll("\u00f7","Oe");
			text = text.replaceAll("\u00b8","ue");
			text = text.replaceAll("\u2039","Ue");
			text = text.replaceAll("\ufb02","ss");
		}
		return text;
	}
	
	/**
	 * Arguments must be non-null as above. Lower-case tokens pass through unchanged, and spaces
	 * added around tokens remain apart from the trimmed ends, so "a <COMMA> b" becomes "a , b".
	 */
	public static String replaceSpecialTokensWithPunc(String origText, String language) {
		String text = origText;
		text = text.trim();

		if(language.equals(Tokenizer.LANGS[1]) || language.equals(Tokenizer.LANGS[0])) {
			text = text.replaceAll("<LESSTHAN>", "<");
			text = text.replaceAll("<GREATERTHAN>", ">");
			
			text = text.replaceAll("<COMMA>", ",");
			text = text.replaceAll("<PERIOD>", ".");
			text = text.replaceAll("<SEMICOLON>", ";");
			text = text.replaceAll("<COLON>", ":");
			text = text.replaceAll("<DASH>", "-");
			// In a replacement string a backslash escapes the next character and $ starts a group
			// reference, so "\\$" yields a literal dollar and "\\\\" a single backslash.
			text = text.replaceAll("<QUESTIONMARK>", "\\?");
			text = text.replaceAll("<EXCLAMATIONMARK>", "!");
			text = text.replaceAll("<ASTERISK>", "\\*");
			text = text.replaceAll("<AMPERSAND>", "&");
			text = text.replaceAll("<ATSIGN>", "@");
			text = text.replaceAll("<NUMBERSIGN>", "#");
			text = text.replaceAll("<PERCENTSIGN>", "%");
			text = text.replaceAll("<OPENPAREN>", "\\(");
			text = text.replaceAll("<CLOSEPAREN>", "\\)");
			text = text.replaceAll("<OPENCURLY>", "{");
			text = text.replaceAll("<CLOSECURLY>", "}");
			text = text.replaceAll("<DOUBLEQUOTE>", "\"");
			text = text.replaceAll("<DOLLAR>", "\\$");
			text = text.replaceAll("<BACKSLASH>", "\\\\");
			text = text.replaceAll("<FORWARDSLASH>", "/");
			text = text.replaceAll("<PLUSSIGN>", "\\+");
			text = text.replaceAll("<TILDE>", "\\~");
			text = text.replaceAll("<CARAT>", "\\^");
			text = text.replaceAll("<LEFTSQUAREPAREN>", "\\[");
			text = text.replaceAll("<RIGHTSQUAREPAREN>", "\\]");
		}
		return text;
	}
}
