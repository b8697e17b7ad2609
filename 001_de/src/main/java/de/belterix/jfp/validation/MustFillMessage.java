package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Describer;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.jfp.message.Message;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

/**
 *          Validator MustFill - Message
 *
 * <h1> Builds a message text from the parameters</h1>
 * <p>
 * The parameters are interpreted by the MustFill Engine ( MustFillParser ).
 * If that fails, the parameters are returned unchanged.
 */
class MustFillMessage extends ValidatorBase implements Describer {

//------------------------------------------------------------------------- static
  private static Reporter messageLog		= Reporter.create("MustfillMessage");

  /**
   * @param me the screen object that invokes the validator
   */
	public String describe(JfpForm me)  {

      // The raw params are the fallback, so a parser failure still returns the configured text.
      String s = params;

      // Only RuntimeException is caught. It is logged and the raw params are returned unchanged.
      try { s = (new JfpValidatorParamsParser()).parse(params,null,me);  }
      catch(RuntimeException re) {
           messageLog.logException(re);
      }

      return s;
	}


}
