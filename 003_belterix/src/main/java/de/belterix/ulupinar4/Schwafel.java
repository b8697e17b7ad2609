/*
 * Generates random filler text and amounts of money. Letters drawn from weighted pools form words,
 * words form sentences, and sentences form paragraphs or multi-line text. The money methods also
 * store their result for getLastDouble.
 */
package de.belterix.ulupinar4;

import de.belterix.commons.core.Jre131;

import java.math.BigDecimal;
import java.util.Random;

public class Schwafel
{
	Random rand = new Random();

	// repeated letters make them occur more often
	String LCHARS =
		"aaaaabbbcccdddeeeeeeeeeeefffggghhhiiiiiiijjjkkklllmmnnooooooppqqrrssttuuvvwwxyzzäöüß";
	String UCHARS="AAAABCDEEEFGHIIIIJKLMNOOOOPQRSTUUUVWXYZÄÖÜß";

	double lastd=0.0d;

	public String uWord()
	{
		String ret="";
		// Yields 1 to 10 letters, with the first one uppercase.
		int len=rand.nextInt(10)+1;
		ret=ret+UCHARS.charAt(rand.nextInt(UCHARS.length()));
		for (int ctr=1;ctr<len;ctr++)
		{
			ret=ret+LCHARS.charAt(rand.nextInt(LCHARS.length()));
		}
		return ret;
	}

	public String word()
	{
		String ret="";
		int len=rand.nextInt(10)+1;
		for (int ctr=0;ctr<len;ctr++)
		{
			ret=ret+LCHARS.charAt(rand.nextInt(LCHARS.length()));
		}
		return ret;
	}

	public String word(int l)
	{
		String ret="";
		// l must be positive or nextInt throws; the word gets 1 to l letters.
		int len=rand.nextInt(l)+1;
		for (int ctr=0;ctr<len;ctr++)
		{
			ret=ret+LCHARS.charAt(rand.nextInt(LCHARS.length()));
		}
		return ret;
	}

	public String sentence(int min,int max,boolean dot)
	{
		String ret="";
		// The target lies in [min, max-1], so max must exceed min. The loop only checks length
		// before appending, so the last word can overshoot the target.
		int size=rand.nextInt(max-min)+min;
		while (ret.length()<size)
		{
			if (ret.length()==0)
			{
				ret+=uWord();
			}
			else
			{
				ret+=" ";
				if (rand.nextInt(5)==1)
				{
					ret+=uWord();
				}
				else
				{
					ret+=word();
				}
			}
		}
		if (dot)
			ret+=".";
		return ret;
	}

	public String para(int minsize)
	{
		String ret="";
		while (ret.length()<minsize)
		{
			if (ret.length()>0)
				ret+=" ";
			ret+=sentence(30,120,true);
		}
		return ret;
	}

	public String text(int avgsize)
	{
		String ret="";
		while (ret.length()<avgsize)
		{
			if (ret.length()>0)
			{
				// About one gap in six becomes a line break.
				if (rand.nextInt(6)==0)
					ret+="\n";
				else
					ret+=" ";
			}
			ret+=sentence(30,120,true);
		}
		return ret;
	}

	public String getMoney(double min,double max)
	{
		double d=rand.nextDouble()*(max-min);
		// Truncates toward zero to cents, e.g. 12.349 becomes 12.34, before min is added.
		d=(int)(d*100.0d)/100.0d;
		d=BigDecimal.valueOf(d).add(BigDecimal.valueOf(min)).doubleValue();
		lastd=d;
		return Double.toString(d);
	}
	
	public String getGermanMoney(double min,double max)
	{
		double d=rand.nextDouble()*(max-min);
		d=(int)(d*100.0d)/100.0d;
		d=BigDecimal.valueOf(d).add(BigDecimal.valueOf(min)).doubleValue();
		lastd=d;
		return Jre131.replaceAll(Double.toString(d),".",",");
	}

	public double getLastDouble()
	{
		return lastd;
	}

}
