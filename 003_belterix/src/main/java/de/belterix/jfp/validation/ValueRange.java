/*
 * Validates a form field's numeric content against comparison rules read from the validator's
 * parameter string m_params. On each doIt call a new ValueRangeParser builds ValueRangeRule
 * objects as its parseFieldname and parseLiteral overrides receive tokens, and collects them in a
 * ValueRangeRuleList. The content is then converted to a double and must satisfy every rule, and
 * the first failing rule supplies m_errtext. checkValidity returns that result directly.
 * contentFeeder shows the error in a dialog and returns the content unchanged. Configuration
 * errors are thrown as RuntimeException and doIt turns them into an error text.
 */
package de.belterix.jfp.validation;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Definition: Wertebereich --- <p>
 * Oft m&uuml;ssen Nutzereingaben in Abh&auml;ngigkeit von Vergleichswerten, die auch 
 * aus anderen Feldern stammen k&ouml;nnen, validiert werden. Dieser Validator dient dazu,
 * eine solche Validierung vorzunehmen.
 * <ul>
 * <li> Jede Regel besteht aus genau einem Operator (==, !=, &gt;, &gt;=, &lt;, &lt;=)
 * und genau einem Vergleichswert.</li>
 * <li> Der Vergleichswert ist entweder ein numerisches Literal oder der Inhalt
 * eines anderen Formularobjektes.</li>
 * <li> Verletzt der Eintrag eine der Regeln, so wird der Nutzer mit einer
 * Fehlermeldung darauf hingewiesen.</li>
 * </ul> 
 */
class ValueRange extends ValidatorBaseclass implements
    ValidatorInterfaceCheckValidity, ValidatorInterfaceContentFeeder
{
  /**
   * Shared by all instances; doIt logs each parsed rule list at info level and any caught
   * exception text at error level.
   */
  static Logger logger = Logger.getLogger(ValueRange.class.getName());

  /**
   * One parsed comparison: booleanOp holds one of the OP_ codes, entry the value text as stored,
   * and entryValue its numeric form used for the test.
   */
  class ValueRangeRule
  {
    /**
     * OP_UNKNOWN is both the initial value of booleanOp and the result of parseOperator for
     * unrecognised text, which parseFieldname rejects.
     */
    public static final int OP_UNKNOWN = 0;
    public static final int OP_GLEICH = 1;
    public static final int OP_UNGLEICH = 2;
    public static final int OP_ECHT_GROESSER = 3;
    public static final int OP_GROESSER_GLEICH = 4;
    public static final int OP_ECHT_KLEINER = 5;
    public static final int OP_KLEINER_GLEICH = 6;

    public int booleanOp = OP_UNKNOWN;
    /**
     * Set to 1 when the value came through parseLiteral and to 2 when it came through
     * parseFieldname; isRuleMatched reads only entryValue.
     */
    public int entryType = 0; // number or number returned from another field ?
    public String entry = "";
    public double entryValue = 0.0;

    /**
     * Exact, case-sensitive match against the six symbols; surrounding spaces or spellings such as
     * "=<" give OP_UNKNOWN.
     */
    public int parseOperator(String strOperator)
    {
      if (strOperator.equals("=="))
      {
        return OP_GLEICH;
      }
      if (strOperator.equals("!="))
      {
        return OP_UNGLEICH;
      }
      if (strOperator.equals(">"))
      {
        return OP_ECHT_GROESSER;
      }
      if (strOperator.equals(">="))
      {
        return OP_GROESSER_GLEICH;
      }
      if (strOperator.equals("<"))
      {
        return OP_ECHT_KLEINER;
      }
      if (strOperator.equals("<="))
      {
        return OP_KLEINER_GLEICH;
      }
      return OP_UNKNOWN;
    }

    public String toString()
    {
      String strRetVal = "";

      switch (this.booleanOp)
      {
      case OP_GLEICH:
        strRetVal = "== ";
        break;
      case OP_UNGLEICH:
        strRetVal = "!= ";
        break;        
      case OP_ECHT_GROESSER:
        strRetVal = "> ";
        break;
      case OP_GROESSER_GLEICH:
        strRetVal = ">= ";
        break;
      case OP_ECHT_KLEINER:
        strRetVal = "< ";
        break;
      case OP_KLEINER_GLEICH:
        strRetVal = "<= ";
        break;
      default:
        strRetVal = "<unbekannter boolscher operator> ";
        break;        
      }
      // Appends the numeric entryValue, not the raw entry text, so a literal written as "1e3"
      // prints as 1000.0.
      strRetVal += this.entryValue;
      return strRetVal;
    }

    /**
     * Compares the field's value with entryValue using booleanOp. For example, entryValue 10 with
     * OP_GROESSER_GLEICH gives true for 10.0 and false for 9.5. OP_UNKNOWN matches nothing, and a
     * NaN on either side fails every operator except !=.
     */
    public boolean isRuleMatched(double dReferenceValue)
    {
      boolean bRetVal = false;

      switch (this.booleanOp)
      {
      case OP_GLEICH:
        if ( dReferenceValue == this.entryValue)
        {
          bRetVal = true;
        }
        break;
        
      case OP_UNGLEICH:
        if ( dReferenceValue != this.entryValue)
        {
          bRetVal = true;
        }
        break;        

      case OP_ECHT_GROESSER:
        if ( dReferenceValue > this.entryValue)
        {
          bRetVal = true;
        }
        break;

      case OP_GROESSER_GLEICH:
        if ( dReferenceValue >= this.entryValue)
        {
          bRetVal = true;
        }
        break;

      case OP_ECHT_KLEINER:
        if ( dReferenceValue < this.entryValue)
        {
          bRetVal = true;
        }
        break;

      case OP_KLEINER_GLEICH:
        if ( dReferenceValue <= this.entryValue)
        {
          bRetVal = true;
        }
        break;
      }

      return bRetVal;
    }

    /**
     * Builds the message from the stored entry text rather than entryValue; the initial text is
     * always overwritten because default shares the == branch.
     */
    public String getErrorText(double dReferenceValue)
    {
      String strRetVal = "Programmierfehler, unbekannter boolscher Operator: ";

      switch (this.booleanOp)
      {
      case OP_GLEICH:
      // An unknown operator falls into this branch and is reported as an '==' condition.
      default:
        strRetVal =
            "Der Eintrag f\u00fcr dieses Feld mu\u00df der Bedingung '== " + this.entry
                + "' gehorchen.";
        break;

      case OP_UNGLEICH:
        strRetVal =
            "Der Eintrag f\u00fcr dieses Feld mu\u00df der Bedingung '!= " + this.entry
                + "' gehorchen.";
        break;
          
      case OP_ECHT_GROESSER:
        strRetVal =
            "Der Eintrag f\u00fcr dieses Feld mu\u00df der Bedingung '> " + this.entry
                + "' gehorchen.";
        break;

      case OP_GROESSER_GLEICH:
        strRetVal =
            "Der Eintrag f\u00fcr dieses Feld mu\u00df der Bedingung '>= " + this.entry
                + "' gehorchen.";
        break;

      case OP_ECHT_KLEINER:
        strRetVal =
            "Der Eintrag f\u00fcr dieses Feld mu\u00df der Bedingung '< " + this.entry
                + "' gehorchen.";
        break;

      case OP_KLEINER_GLEICH:
        strRetVal =
            "Der Eintrag f\u00fcr dieses Feld mu\u00df der Bedingung '<= " + this.entry
                + "' gehorchen.";
        break;
      }
      return strRetVal;

    }

  }
  
  /**
   * Thin wrapper over a raw ArrayList; get casts each element to ValueRangeRule, so only rules may
   * be added.
   */
  public class ValueRangeRuleList
  {
    ArrayList list;

    public ValueRangeRuleList()
    {
      this.list = new ArrayList();
    }

    /**
     * A null argument leaves a fresh empty list; otherwise the caller's list itself is kept, not
     * copied, so later changes on either side are shared.
     */
    public ValueRangeRuleList(ArrayList list)
    {
      this.list = new ArrayList();
      if (null != list)
      {
        this.list = list;
      }
    }

    public void add(ValueRangeRule aObject)
    {
      this.list.add(aObject);
    }


    public ValueRangeRule get(int index)
    {
      return (ValueRangeRule) this.list.get(index);
    }

    /**
     * Same result as size(); both report the number of stored rules.
     */
    public int length()
    {
      return this.list.size();
    }

    public int size()
    {
      return this.list.size();
    }

    public String toString()
    {
      return this.list.toString();
    }
  }

  /**
   * Turns tokens into rules by counting positions. Position 1 must be an operator arriving through
   * parseFieldname. Position 2 is a number through parseLiteral or a form object through
   * parseFieldname. After each complete pair the rule is stored and the counter returns to 0, so
   * several pairs can follow one another.
   */
  public class ValueRangeParser extends JfpParamParser implements
      JfpParamsParserInterfaceParseLiteral,
      JfpParamsParserInterfaceParseFieldname
  {
    /**
     * Position of the current token within its operator/value pair: 0 before a pair starts, 1
     * after the operator.
     */
    int paramcounter = 0;
    /**
     * Rule being filled; it is replaced by a fresh instance after each completed pair, so stored
     * rules are not touched again.
     */
    ValueRangeRule aRangeRule = new ValueRangeRule();
    /**
     * Completed rules in configuration order; doIt checks them in this order.
     */
    public ValueRangeRuleList m_TheList_with_RangeRules = new ValueRangeRuleList();

    /**
     * Handles a numeric literal, accepted only as the second token of a pair; for example, after
     * ">" the text "0" yields the rule > 0.0.
     */
    public String parseLiteral(String _strInput)
    {
      String strInput = _strInput;
      String strResult = strInput;
      
      if (strInput.length() > 0)
      {
        strResult = strInput;
      }
      paramcounter++;
      // A literal at position 1 lands in default and aborts parsing, since operators are read by
      // parseFieldname.
      switch (paramcounter)
      {
      // paramcounter 1 muß ein operator sein i.e. <,<=,==,!=,>=,>
      // und wird bereits über parseFieldname() eingelesen
      case 2: // final value (here: literal)
        /* simply set it up */
        aRangeRule.entryType = 1; // literal
        aRangeRule.entry = _strInput;
        try
        {
          // Literals are parsed directly, without the JfpCt.FrickelPointsIn step applied to field
          // values, so "1,5" throws here while "NaN" and "Infinity" are accepted.
          aRangeRule.entryValue = Double.parseDouble(_strInput);
        }
        catch (NumberFormatException ex)
        {
          throw new RuntimeException(
              "Satzfehler im Formular.\nValidator Wertebereich: Der Konfigurationsstring lautet: '"
                  + ValueRange.this.m_params + "'.\nBei dem Vergleichswert '" + _strInput
                  + "' handelt es sich um keinen numerischen Wert.");
        }

        // add current configuration to list
        m_TheList_with_RangeRules.add(aRangeRule);

        // create new set
        aRangeRule = new ValueRangeRule();

        // terminate sequence
        paramcounter = 0;

        break;

      // Reached only when the pair began with a literal instead of an operator.
      default:
        throw new RuntimeException(
            "Satzfehler im Formular.\nValidator Wertebereich: Der Konfigurationsstring lautet: '"
                + ValueRange.this.m_params
                + "'.\nLiterale werden derzeit nur auf Pos 2 erwartet-. ");
      }

      return strResult;
    }

    /**
     * Handles the operator symbol in position 1 and, in position 2, a form object whose
     * base-parser result becomes the comparison value.
     */
    public String parseFieldname(String strVariableName,
        JfpGlobVarReadInterface theGlobVarPool, JfpForm form)
    {
      String strResult = super.parseFieldname(strVariableName, theGlobVarPool, form);
      
      paramcounter++;
      switch (paramcounter)
      {
      case 1: // operator
        // The operator is read from the raw token, not from strResult.
        aRangeRule.booleanOp = aRangeRule.parseOperator(strVariableName);
        if (ValueRangeRule.OP_UNKNOWN == aRangeRule.booleanOp)
        {
          throw new RuntimeException(
            "Satzfehler im Formular.\nValidator Wertebereich: Der Konfigurationsstring lautet: '"
                + ValueRange.this.m_params
                + "'.\nDer Operand: '"
                + strVariableName
                + "' ist unbekannt. Evtl. wird eine neuere Version des JFP ben\u00f6tigt.");
        }
        break;
      case 2: // final value (here: variablename)
        /* simply set it up */
        aRangeRule.entryType = 2; // content of another field
        aRangeRule.entry = strResult;
        try
        {
          // strResult passes through JfpCt.FrickelPointsIn before parsing, the same step doIt
          // applies to the field content, so both sides of the comparison are converted alike.
          aRangeRule.entryValue = Double.parseDouble(JfpCt.FrickelPointsIn(strResult));
        }
        catch (NumberFormatException ex)
        {
          throw new RuntimeException(
              "Satzfehler im Formular.\nDer Konfigurationsstring im Validator Wertebereich lautet: '"
                  + ValueRange.this.m_params
                  + "'.\nIn der Formel wird der Inhalt des Formularobjektes '"
                  + strVariableName
                  + "' (derzeit = '"
                  + strResult
                  + "') als Vergleichswert verwendet.\nAls Vergleichswert k\u00f6nnen nur numerischen Werte verwendet werden.");
        }

        // add current configuration to list
        m_TheList_with_RangeRules.add(aRangeRule);

        // create new set
        aRangeRule = new ValueRangeRule();

        // terminate sequence
        paramcounter = 0;
        break;
      default:
        throw new RuntimeException(
            "Satzfehler im Formular.\nValidator Wertebereich: Der Konfigurationsstring lautet: '"
                + ValueRange.this.m_params
                + "'.\nWertebereichsregeln bestehen jeweils aus genau einem Operator und genau einem Wert.");
      }
      return strResult;
    }
  }

  
/* ------------ API's ------------- */
    
  public boolean doIt(String cont, ObjectGenobj source_obj)
  {
    double thisvalue;
    
    // Missing content or object is reported as a failed check with an explanatory text instead of
    // an exception.
    if (null == cont || null==source_obj)
    {
      m_errtext="Validator Wertebereich\nEs wurde ein Parameter- , bzw. Programmiererfehler entdeckt. Weder der Inhalt noch die Objektreferenz sollten 'null' sein-.";
      return false;
    }

    // quit immediately in case no content is found 
    if ( 0 == cont.trim().length())
    {
      // Empty or whitespace-only content passes before any rule is parsed, so an empty field is
      // never rejected here.
      return true;
    }
    try
    {
      // parse the rules from the params string
      ValueRangeParser helper = new ValueRangeParser();
      // Rules are parsed from m_params on every call by a new parser, so no rule state survives
      // between calls; no global variable pool is passed, only the source object's form.
      helper.parse(m_params,(JfpGlobVarReadInterface)null,source_obj.getForm());
          
      logger.info("Parsing results are: " + helper.m_TheList_with_RangeRules);
      
      // Check the content against each
      // rule found from parsing the params string
      if ( 0<helper.m_TheList_with_RangeRules.size() )
      {
        try
        {
          // The content is converted only when at least one rule exists, so non-numeric text
          // passes if m_params yields no rules.
          thisvalue = Double.parseDouble(JfpCt.FrickelPointsIn(cont));
        }
        catch (NumberFormatException ex1)
        {
          m_errtext = "Validator Wertebereich: Bitte geben Sie in diesem Feld einen Zahlenwert ein.";
          return false;
        }
        // Rules combine with AND: with rules > 0 and <= 100, content "150" passes the first, fails
        // the second, and the second rule's text becomes m_errtext.
        for ( int i=0; i<helper.m_TheList_with_RangeRules.size(); i++ )
        {
          if (false == helper.m_TheList_with_RangeRules.get(i).isRuleMatched(thisvalue))
          {
            // Collect error text from the violated rule...
            m_errtext = helper.m_TheList_with_RangeRules.get(i).getErrorText(thisvalue);
            return false;
          }
        }
        
        // there was a list, but it all checked out okay ...
        return true; 
      }

      // 	there was no list at all.
      // return true until someone deems otherwise
      return true;
    }
    catch (Exception ex)
    {
      logger.error("Validator Wertebereich: Fehler: " + ex.getMessage());
      
      // Configuration errors thrown by the parser end here, so their message, such as an unknown
      // operator, becomes the validation error text.
      m_errtext = ex.getMessage();
      return false;
    }
  }

  /**
   * Returns doIt's result unchanged; on false, m_errtext holds the reason.
   */
  public boolean checkValidity(String cont, ObjectGenobj source_obj)
  {
    return doIt(cont,source_obj);
  }

  /**
   * Falls back to the object's current value when the given content is empty; the returned content
   * is never altered, and invalid input only triggers a message.
   */
  public String contentFeeder(String cont, ObjectGenobj source_obj)
  {
    String value = source_obj.getValue("");
    if (cont.length() == 0)
      cont = value;

    if (false == doIt(cont,source_obj))
    {
      // JOptionPane.createDialog returns a modal dialog, so show blocks until the user closes it,
      // after which dispose releases it.
      JOptionPane optionPane = new JOptionPane(m_errtext,
          JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
      JDialog dialog = optionPane.createDialog(source_obj.getForm().getBean().getFrame(), "Ung\u00fcltige Eingabe");
      dialog.show();
      dialog.dispose();
    }
    return cont;
  }
}
