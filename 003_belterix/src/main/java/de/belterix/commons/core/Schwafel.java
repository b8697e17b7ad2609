/*
 * Generates random gibberish text and money amounts, for example as filler data. Words are built
 * from weighted letter pools, sentences are built from words, and paragraphs and texts are built
 * from sentences, each growing until a target length is reached. The money methods also store
 * their last number in lastd, which getLastDouble reads back afterwards. All results depend on the
 * shared Random instance.
 */
package de.belterix.commons.core;

import java.math.BigDecimal;
import java.util.Random;

/** Spielerei *g* */

public class Schwafel
    {
    Random rand = new Random ();
    /**
     * Letters repeated in the pool are drawn more often, for example 'e', which appears eleven
     * times.
     */
    String LCHARS = "aaaaabbbcccdddeeeeeeeeeeefffggghhhiiiiiiijjjkkklllmmnnooooooppqqrrssttuuvvwwxyzzäöüß";
    String UCHARS = "AAAABCDEEEFGHIIIIJKLMNOOOOPQRSTUUUVWXYZÄÖÜß";
    /**
     * Set by getMoney and getGermanMoney; stays 0 until one of them runs.
     */
    double lastd = 0;

    /**
     * One to ten characters: an uppercase-pool first letter followed by lowercase-pool letters.
     */
    public String uWord ()
        {
        String ret="";
        int len = rand.nextInt(10)+1;
        ret += UCHARS.charAt(rand.nextInt(UCHARS.length()));

        for (int ctr=1;ctr<len;ctr++)
            {
            ret += LCHARS.charAt(rand.nextInt(LCHARS.length()));                
            }
        return ret;
        }
    
    public String word ()
        {
        String ret="";
        int len = rand.nextInt(10)+1;

        for (int ctr=0;ctr<len;ctr++)
            {
            ret += LCHARS.charAt(rand.nextInt(LCHARS.length()));                
            }
        return ret;
        }

    /**
     * Length ranges from 1 to l; Random.nextInt throws unless l is positive.
     */
    public String word (int l)
        {
        String ret="";
        int len = rand.nextInt(l)+1;

        for (int ctr=0;ctr<len;ctr++)
            {
            ret += LCHARS.charAt(rand.nextInt(LCHARS.length()));                
            }
        return ret;
        }

    /**
     * The target length falls between min and max - 1, and max must exceed min for nextInt. Words
     * are added until the target is reached, so the sentence usually ends up longer by part of the
     * last word plus the period.
     */
    public String satz (int min, int max)
        {
        String ret="";
        int size = rand.nextInt(max-min)+min;

        while (ret.length()<size)
            {
            if (ret.length()==0)
                {
                ret += uWord();                
                }
            else
                {
                ret+=" ";
                
                // About one word in five after the first is capitalised.
                if ( rand.nextInt(5)==1) 
                        {
                        ret += uWord();
                        }
                else    {
                        ret += word();
                        }
                }
            } 

        ret += ".";
        return ret;
        }

    public String satz ()
        {
        return satz(30,120);
        }
        
    public String absatz (int minsize)
        {
        String ret="";
        
        // Whole sentences are appended, so the result is at least minsize long and usually longer.
        while (ret.length()<minsize) 
            {
            if (ret.length()>0) { ret+=" ";}
            ret += satz(30,120);
            }
        return ret;
        }

    public String absatz ()
        {
        // Minimum length falls between 30 and 529.
        return absatz(rand.nextInt(500)+30);
        }

    public String text (int avgsize)
        {
        String ret="";
         
        while (ret.length()<avgsize)
            {
            if (ret.length()>0) 
                {
                // About one separator in six is a line break instead of a space.
                if ( rand.nextInt(6)==0 )
                        {
                        ret+="\n";
                        }
                else    {
                        ret+=" ";
                        }
                }
                
            ret += satz(30,120);
            }
        return ret;
        }

    public String getMoney (double min, double max)
    	{
    	double d = rand.nextDouble() * (max-min);
    	// Truncates to two decimals toward zero. With min 10, max 20 and nextDouble 0.12345: d is
    	// 1.2345, then 123, then 1.23, and 11.23 after min is added.
    	d=(int)(d*100);
    	d=d/100;
    	
    	// Adding through BigDecimal.valueOf avoids binary rounding noise in the sum, such as
    	// 11.229999.
    	d=BigDecimal.valueOf(d).add(BigDecimal.valueOf(min)).doubleValue();
    	lastd=d;
    	
        return d+"";	
    	}
    
    public String getGermanMoney (double min, double max)
    	{
    	double d = rand.nextDouble() * (max-min);
    	d=(int)(d*100);
    	d=d/100;
    	
    	d=BigDecimal.valueOf(d).add(BigDecimal.valueOf(min)).doubleValue();
    	lastd=d;
    	
        // Same amount as getMoney, with the decimal point written as a comma, so 11.23 becomes
        // "11,23".
        return Jre131.replaceAll(""+d, ".", ",");	
    	}
    
    public double getLastDouble () 
    	{
    	return lastd;
    	}
    
    }
