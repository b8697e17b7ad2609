/*
 * Builds the text for a must-fill field by running m_params through a new
 * JfpValidatorParamsParser, with null as the variable pool and the given form. If parsing throws a
 * RuntimeException, it is logged and the unparsed m_params is returned.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceGetMustfillMessage;

class MustfillMessage extends ValidatorBaseclass implements ValidatorInterfaceGetMustfillMessage {

    private static Logger logger = Logger.getLogger("MustfillMessage");

    @Override
    public String getMustfillMessage(JfpForm form) {
        String strRetval = m_params;
        try {
            JfpValidatorParamsParser parser = new JfpValidatorParamsParser();

            strRetval = parser.parse(m_params, null, form);
        } catch (RuntimeException ex) {
            logger.error(ex);
        }
        return strRetval;
    }

}
