package de.belterix.report;

import de.belterix.util.Util;

import java.math.BigDecimal;
import java.util.Random;

/**
 * Generiert zufaelligen Text
 */
public class RandomText
{
  Random random = new Random();
  /**
   * Letters are repeated to weight the draw: a letter listed five times is picked five times as
   * often as one listed once.
   */
  String lowerChars =
    "aaaaabbbcccdddeeeeeeeeeeefffggghhhiiiiiiijjjkkklllmmnnooooooppqqrrssttuuvvwwxyzzäöüß";
  String upperChars = "AAAABCDEEEFGHIIIIJKLMNOOOOPQRSTUUUVWXYZÄÖÜß";

  public RandomText()
  {
  }

  double lastValue = 0D;

  /**
   * @return a {@link java.lang.String} object.
   */
  public String randomWord()
  {
    String rval = "";

    // Gives 1 to 10 characters, the first taken from upperChars.
    int length = random.nextInt(10) + 1;

    rval += upperChars.charAt(random.nextInt(upperChars.length()));

    for (int i = 1; i < length; i++)
    {
      rval += lowerChars.charAt(random.nextInt(lowerChars.length()));
    }

    return rval;
  }

  /**
   * <p>
   * randomLetters.
   * </p>
   * 
   * @return a {@link java.lang.String} object.
   */
  public String randomLetters()
  {
    String rval = "";

    // Gives 1 to 10 lowercase characters.
    int length = random.nextInt(10) + 1;

    for (int i = 0; i < length; i++)
    {
      rval += lowerChars.charAt(random.nextInt(lowerChars.length()));
    }

    return rval;
  }

  /**
   * <p>
   * randomLettersMax.
   * </p>
   * 
   * @param max a int.
   * @return a {@link java.lang.String} object.
   */
  public String randomLettersMax(int max)
  {
    String rval = "";

    // Gives 1 to max characters; max must be at least 1 or nextInt throws
    // IllegalArgumentException.
    int length = random.nextInt(max) + 1;

    for (int i = 0; i < length; i++)
    {
      rval += lowerChars.charAt(random.nextInt(lowerChars.length()));
    }

    return rval;
  }

  /**
   * <p>
   * randomSentence.
   * </p>
   * 
   * @param minLength a int.
   * @param maxLength a int.
   * @param endWithPeriod a boolean.
   * @return a {@link java.lang.String} object.
   */
  public String randomSentence(int minLength, int maxLength, boolean endWithPeriod)
  {
    String rval = "";

    // The target length lies in [minLength, maxLength - 1], and maxLength must exceed minLength or
    // nextInt throws. Words are appended until the target is reached, so the result can overrun it
    // by one word and a space, plus the period.
    int length = random.nextInt(maxLength - minLength) + minLength;

    while (rval.length() < length)
    {
      if (rval.length() == 0)
      {
        rval += randomWord();
      } else
      {
        rval += " ";

        // only 1 of 5 is a real word

        if (random.nextInt(5) == 1)
        {
          rval += randomWord();
        } else
        {
          rval += randomLetters();
        }
      }
    }

    if (endWithPeriod)
    {
      rval += ".";
    }

    return rval;
  }

  /**
   * <p>
   * randomText.
   * </p>
   * 
   * @param length a int.
   * @return a {@link java.lang.String} object.
   */
  public String randomText(int length)
  {
    String text = "";

    // Sentences of 30 to 119 characters are joined by spaces until length is reached; a length of
    // 0 or less returns an empty string.
    while (text.length() < length)
    {
      if (text.length() > 0)
      {
        text += " ";
      }

      text += randomSentence(30, 120, true);
    }

    return text;
  }

  /**
   * <p>
   * randomParagraph.
   * </p>
   * 
   * @param length a int.
   * @return a {@link java.lang.String} object.
   */
  public String randomParagraph(int length)
  {
    String text = "";

    while (text.length() < length)
    {
      if (text.length() > 0)
      {
        // One separator in six is a line break instead of a space.
        if (random.nextInt(6) == 0)
        {
          text += "\n";
        } else
        {
          text += " ";
        }
      }

      text += randomSentence(30, 120, true);
    }

    return text;
  }

  /**
   * <p>
   * randomNumber.
   * </p>
   * 
   * @param minimum a double.
   * @param maximum a double.
   * @return a {@link java.lang.String} object.
   */
  public String randomNumber(double minimum, double maximum)
  {
    // Truncates to two decimals: with minimum 0 and maximum 10, nextDouble 0.4567 gives 456.7, cut
    // to 456, so 4.56. The value is kept for getLastValue.
    lastValue = BigDecimal.valueOf(((int) (random.nextDouble() * (maximum - minimum) * 100D)) / 100D).add(BigDecimal.valueOf(minimum)).doubleValue();
    return Double.toString(lastValue);
  }

  /**
   * <p>
   * randomNumberComma.
   * </p>
   * 
   * @param minimum a double.
   * @param maximum a double.
   * @return a {@link java.lang.String} object.
   */
  public String randomNumberComma(double minimum, double maximum)
  {
    // Same value with the decimal point replaced by a comma, so "4.56" becomes "4,56".
    return Util.replaceAll(randomNumber(minimum, maximum), ".", ",");
  }

  /**
   * <p>
   * Getter for the field <code>lastValue</code>.
   * </p>
   * 
   * @return a double.
   */
  public double getLastValue()
  {
    return lastValue;
  }

}
