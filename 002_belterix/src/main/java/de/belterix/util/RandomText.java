/*
 * Builds random pseudo-text: words come from weighted character strings, sentences from words, and
 * paragraphs and texts from sentences, all drawn from one shared Random. The decimal helpers store
 * their last result in lastValue, which getLastValue returns.
 */
package de.belterix.util;

import java.math.BigDecimal;
import java.util.Random;

public class RandomText {
	Random random = new Random();
	
	// string of characters with chance weighting... A occurs 4 times,
	// e.g.
	String lowerChars = "aaaaabbbcccdddeeeeeeeeeeefffggghhhiiiiiiijjjkkklllmmnnooooooppqqrrssttuuvvwwxyzz\u00e4\u00f6\u00fc\u00df";
	/**
	 * Same repetition weighting, used for the first letter of capitalized words.
	 */
	String upperChars = "AAAABCDEEEFGHIIIIJKLMNOOOOPQRSTUUUVWXYZ\u00c4\u00d6\u00dc\u00df";

	public String randomCapitalizedWord() {
		String ret = "";
		// Word length is 1 to 10 characters.
		int len = random.nextInt(10)+1;
		
		// first letter capitalized:
		ret += upperChars.charAt( random.nextInt(upperChars.length()) );

		for (int ctr=1; ctr < len; ctr++) {
			ret += (lowerChars.charAt( random.nextInt(lowerChars.length()) ));
		}
		
		return ret;
	}
	
	public String randomLowerWord() {
		String ret = "";
		int len = random.nextInt(10)+1;
		
		for (int ctr=0; ctr < len; ctr++) {
			ret += (lowerChars.charAt( random.nextInt(lowerChars.length()) ));
		}
		
		return ret;
	}
	
	public String randomWord(int maxLength) {
		String ret = "";
		int len = random.nextInt(maxLength)+1;
		
		for (int ctr=0; ctr < len; ctr++) {
			ret += (lowerChars.charAt( random.nextInt(lowerChars.length()) ));
		}
		
		return ret;
	}
	
	public String randomSentence(int min, int max) {
		String ret = "";
		// The target length lies in [min, max-1], so max must exceed min; words are added until
		// the target is reached, so a sentence can run past it by up to one word plus the period.
		int size = (random.nextInt( max-min ) + min);
		
		while (ret.length() < size) {
			if (ret.length() == 0) {
				ret += randomCapitalizedWord();
			}
			else {
				ret += " ";
				// After the first word, about one word in five is capitalized.
				if ( random.nextInt(5) == 1 ) {
					ret += randomCapitalizedWord();
				}
				else {
					ret += randomLowerWord();
				}
			}
		}
		ret += ".";
		return ret;
	}
	
	public String randomSentence() {
		return randomSentence(30, 120);
	}
	
	public String randomParagraph(int minsize) {
		String ret = "";
		while (ret.length() < minsize) {
			if ( ret.length() > 0) ret += " ";
			ret += randomSentence(30, 120);
		}
		return ret;
	}
	
	public String randomLongText() {
		// Minimum length is 30 to 529 characters.
		return randomParagraph( random.nextInt(500)+30 );
	}
	
	public String randomTextWithNewlines(int avgsize) {
		String ret = "";
		while (ret.length() < avgsize) {
			if ( ret.length() > 0) {
				// About one separator in six is a newline instead of a space.
				if ( random.nextInt(6) == 0 ) {
					ret += "\n";
				}
				else {
					ret += " ";
				}
			}
			ret += randomSentence(30, 120);
		}
		return ret;
	}
	
	double lastValue = 0;
	public String randomDecimal(double min, double max) {
		// Truncates toward zero to two places, e.g. a span of 10 with nextDouble 0.12345 gives
		// 1.23; min is then added through BigDecimal, so the sum is taken on the decimal digits.
		double d = random.nextDouble() * (max-min); 
		
		// round to maximum of 2 decimal places:
		d = ((int)(d*100)) / 100.0;

		// move to value range:
		d = BigDecimal.valueOf(d).add(BigDecimal.valueOf(min)).doubleValue();
		lastValue = d;
		
		return Double.toString(d);
	}
		
	public String randomLocalizedDecimal(double min, double max) {
		double d = random.nextDouble() * (max-min); 
		
		// round to maximum of 2 decimal places:
		d = ((int)(d*100)) / 100.0;

		// move to value range:
		d = BigDecimal.valueOf(d).add(BigDecimal.valueOf(min)).doubleValue();
		lastValue = d;
		
		// Same value as randomDecimal, with a comma as the decimal separator, e.g. 1.23 becomes
		// "1,23".
		return StringUtils.replaceAll( Double.toString(d), ".", "," );
	}
	
	public double getLastValue() {
		return lastValue;
	}
	
	
}
