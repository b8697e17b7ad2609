/*
 * Generates filler text and numbers: words drawn from weighted character pools, sentences and
 * paragraphs built from those words, and random values cut to two decimals. All methods draw from
 * one shared Random, and the decimal methods store their result in lastValue for getLastValue to
 * return.
 */
package de.belterix.engine;

import de.belterix.util.StringUtils;

import java.math.BigDecimal;
import java.util.Random;

public class RandomText
{
	Random random = new Random();
	/**
	 * Letters repeated in the pool are picked more often, because every position is equally
	 * likely.
	 */
	String lowerChars = "aaaaabbbcccdddeeeeeeeeeeefffggghhhiiiiiiijjjkkklllmmnnooooooppqqrrssttuuvvwwxyzz\u00e4\u00f6\u00fc\u00df";
	
	String upperChars = "AAAABCDEEEFGHIIIIJKLMNOOOOPQRSTUUUVWXYZ\u00c4\u00d6\u00dc\u00df";
	double lastValue = 0.0;

	public RandomText()
	{
	}

	public String capitalizedWord()
	{
		String ret = "";
		// Length is 1 to 10: one capital followed by up to nine lower-case letters.
		int len = random.nextInt(10)+1;
		ret = ret + upperChars.charAt( random.nextInt( upperChars.length() ) );
		for(int ctr=1;ctr<len;ctr++)
		{
			ret = ret + lowerChars.charAt( random.nextInt( lowerChars.length() ) );
		}
		return ret;
	}
	
	public String word()
	{
		String ret = "";
		int len = random.nextInt(10)+1;
		for(int ctr=0;ctr<len;ctr++)
		{
			ret = ret + lowerChars.charAt( random.nextInt( lowerChars.length() ) );
		}
		return ret;
	}

	public String wordUpTo(int maxLength)
	{
		String ret = "";
		// maxLength must be at least 1, because nextInt throws IllegalArgumentException for 0 or less.
		int len = random.nextInt(maxLength)+1;
		for(int ctr=0;ctr<len;ctr++)
		{
			ret = ret + lowerChars.charAt( random.nextInt( lowerChars.length() ) );
		}
		return ret;
	}

	public String sentence(int min, int max, boolean dot)
	{
		String ret = "";
		// max must exceed min or nextInt throws; the target length is min to max-1, but whole
		// words are appended, so the result can run past it.
		int size = random.nextInt(max-min)+min;
		while(ret.length() < size)
		{
			if(ret.length()==0)
				ret = ret + capitalizedWord();
			else
			{
				ret = ret + " ";
				// About one word in five after the first is capitalized.
				if(random.nextInt(5)==1)
					ret = ret + capitalizedWord();
				else
					ret = ret + word();
			}
		}
		if(dot)
			ret = ret + ".";
		return ret;
	}
	
	public String text(int minsize)
	{
		String ret = "";
		while(ret.length() < minsize)
		{
			if(ret.length() > 0)
				ret = ret + " ";
			ret = ret + sentence(30,120, true);
		}
		return ret;
	}

	public String textWithNewlines(int avgsize)
	{
		String ret = "";
		while(ret.length() < avgsize)
		{
			if(ret.length() > 0)
			{
				// About one separator in six is a newline instead of a space.
				if(random.nextInt(6)==0)
					ret = ret + "\n";
				else
					ret = ret + " ";
			}
			ret = ret + sentence(30,120, true);
		}
		return ret;
	}
	
	// FIXME calculate precision. for dezimal. fill with zeros
	public String randomDecimal(double min, double max)
	{
		double d = random.nextDouble()*(max-min);
		// The cast truncates toward zero to two decimals, e.g. 3.14159 becomes 314 and then 3.14.
		d = (int)(d*100);
		d=d/100;
		// Adding through BigDecimal keeps the sum exact for such decimals: 2.2 plus min 1.1 gives
		// 3.3, where double addition yields 3.3000000000000003.
		d=BigDecimal.valueOf(d).add(BigDecimal.valueOf(min)).doubleValue();
		lastValue = d;
		return Double.toString(d);
	}
	
	// same as above, but return value with decimal comma
	public String randomDecimalComma(double min, double max)
	{
		double d = random.nextDouble()*(max-min);
		d = (int)(d*100);
		d=d/100;
		d=BigDecimal.valueOf(d).add(BigDecimal.valueOf(min)).doubleValue();
		lastValue = d;
		return StringUtils.replaceAll( Double.toString(d), ".", "," );
	}	

	public double getLastValue()
	{
		return lastValue;
	}
}
