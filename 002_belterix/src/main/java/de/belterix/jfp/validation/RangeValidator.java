/*
 * Checks numeric field input against a list of comparison rules parsed from params on every check,
 * where each rule is one operator followed by one operand. The inherited ParamParser drives the
 * inner RuleParser through its callbacks. A position counter pairs each operator with its operand
 * into a ComparisonRule, which is stored in a RuleList. validateContent parses the input as a
 * number, tests the rules in order and stores a user message in errorMessage at the first failure.
 * process shows that message in a dialog but returns the input either way, while validate only
 * returns the outcome.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ValueValidator;
import de.belterix.jfp.validation.api.ParameterizedValidator;
import de.belterix.support.DecimalFormatter;
import de.belterix.util.DebugLog;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

class RangeValidator extends BaseValidator implements ValueValidator, ParameterizedValidator {
	static DebugLog logger = DebugLog.create(RangeValidator.class.getName());
	
	class ComparisonRule {		
	    public final static int OP_UNKNOWN = 0;
	    public final static int OP_EQUAL = 1;
	    public final static int OP_NOT_EQUAL = 2;
	    public final static int OP_GREATER = 3;
	    public final static int OP_GREATER_EQUAL = 4;
	    public final static int OP_LESS = 5;
	    public final static int OP_LESS_EQUAL = 6;
	    
	    /**
	     * Holds an OP_ constant; the default 0 is OP_UNKNOWN, which matches no value.
	     */
	    public int operator = 0;
	    /**
	     * 1 when the operand arrived as a literal, 2 when it was resolved from a form object.
	     */
	    public int operandType = 0;
	    /**
	     * Operand text as written or as read from the field. describeError shows this text, while
	     * matches compares against value.
	     */
	    public String operand = "";
	    public double value = 0.00;
	    
	    
	    /**
	     * Exact string match without trimming; anything else, such as "=>" or " >", gives
	     * OP_UNKNOWN.
	     */
	    public int parseOperator(String strOperator){
	    	if ( strOperator.equals("==") ) return OP_EQUAL;
	    	if ( strOperator.equals("!=") ) return OP_NOT_EQUAL;
	    	if ( strOperator.equals(">") ) return OP_GREATER;
	    	if ( strOperator.equals(">=") ) return OP_GREATER_EQUAL;
	    	if ( strOperator.equals("<") ) return OP_LESS;
	    	if ( strOperator.equals("<=") ) return OP_LESS_EQUAL; 
	    	  	
	    	return OP_UNKNOWN;
	    	
	    }
	    
		
	    @Override
	    public String toString(){
	    	String strRetVal = "";
	    	
	    	switch ( operator ) {
	    	case OP_EQUAL: strRetVal = "== "; break;
	    	case OP_NOT_EQUAL: strRetVal = "!= "; break;
	    	case OP_GREATER: strRetVal = "> "; break;
	    	case OP_GREATER_EQUAL: strRetVal = ">= "; break;
	    	case OP_LESS: strRetVal = "< "; break;
	    	case OP_LESS_EQUAL: strRetVal = "<= "; break;
	    	default: strRetVal = "<unbekannter boolscher operator> "; break;
	   		}
	    	
			strRetVal += value;
			
	    	return strRetVal;
	    }
	    
	    /**
	     * Uses exact double comparison, so OP_EQUAL with value 0.1 fails for an input that parses
	     * to 0.10000001. An unknown operator returns false.
	     */
	    public boolean matches(double dReferenceValue) {
	    	// assume that it not matches ...
	    	boolean bRetVal = false;
	    	
	    	switch ( operator ) {
	    	case OP_EQUAL: 
	    		if ( dReferenceValue == value ) 
	    			bRetVal = true; 
	    		break;
	    	case OP_NOT_EQUAL: 
	    		if ( dReferenceValue != value ) 
	    			bRetVal = true; 
	    		break;
	    	case OP_GREATER: 
	    		if ( dReferenceValue > value ) 
	    			bRetVal = true; 
	    		break;
	    	case OP_GREATER_EQUAL: 
	    		if ( dReferenceValue >= value ) 
	    			bRetVal = true; 
	    		break;
	    	case OP_LESS: 
	    		if ( dReferenceValue < value ) 
	    			bRetVal = true; 
	    		break;
	    	case OP_LESS_EQUAL: 
	    		if ( dReferenceValue <= value ) 
	    			bRetVal = true; 
	    		break;	    	
	    	}
	    	
	    	return bRetVal;
	    }
	    
	    /**
	     * Builds the user message from the operator symbol and the operand text; for example,
	     * operator >= with operand "10" yields a message quoting '>= 10'.
	     */
	    public String describeError(double dReferenceValue){
	    	String strRetVal = "Programmierfehler, unbekannter boolscher Operator: ";
	    	
	    	switch ( operator ) {
	    	case OP_EQUAL: 
	    		strRetVal = "Der Eintrag für dieses Feld muß der Bedingung '== " + operand + "' gehorchen.";  
	    		break;
	    	case OP_NOT_EQUAL: 
	    		strRetVal = "Der Eintrag für dieses Feld muß der Bedingung '!= "+ operand + "' gehorchen.";  
	    		break;
	    	case OP_GREATER: 
	    		strRetVal = "Der Eintrag für dieses Feld muß der Bedingung '> "+ operand + "' gehorchen.";  
	    		break;
	    	case OP_GREATER_EQUAL: 
	    		strRetVal = "Der Eintrag für dieses Feld muß der Bedingung '>= "+ operand + "' gehorchen.";  
	    		break;
	    	case OP_LESS: 
	    		strRetVal = "Der Eintrag für dieses Feld muß der Bedingung '< "+ operand + "' gehorchen.";  
	    		break;
	    	case OP_LESS_EQUAL: 
	    		strRetVal = "Der Eintrag für dieses Feld muß der Bedingung '<= "+ operand + "' gehorchen.";  
	    		break;
	    	default:
	    		strRetVal = "Der Eintrag für dieses Feld muß der Bedingung '== "+ operand + "' gehorchen.";  
	    		break;
	    	}
	    	
	    	
	    	return strRetVal;
	    }
	    
	}
	
	// *******************************************************************
	// ***                Class: RuleList                              ***
	// *******************************************************************
	public class RuleList{
		/**
		 * Raw list holding only ComparisonRule objects; get casts each element back.
		 */
		ArrayList items = new ArrayList();
		
		public RuleList(){}
		/**
		 * A null list is ignored and the empty default is kept.
		 */
		public RuleList( ArrayList items ){
			if ( null != items )
				this.items = items;
		}
		
		public void add(ComparisonRule aObject ){  items.add(aObject); }
		
		public ComparisonRule get(int index){ return (ComparisonRule)items.get(index); }
		
		public int count(){ return items.size(); }
		public int size(){ return items.size(); }
		
		@Override
		public String toString() { return items.toString(); }
	}
	
	public class RuleParser extends ParamParser implements StringTransformer, VarImpFunction {
		
		/**
		 * Counts callbacks within the rule being built: 1 means the operator has arrived, and 2
		 * completes the rule and resets the counter to 0.
		 */
		int position = 0;
		
		ComparisonRule currentRule = new ComparisonRule();
		
		/**
		 * Only complete rules are added. An operator at the end of params with no operand stays in
		 * currentRule and is never checked.
		 */
		public RuleList rules = new RuleList();
		
		@Override
		public String transform  ( String _strInput) {
			String strInput = _strInput;
	    	
	    	String strResult = strInput;
	    	if ( strInput.length() > 0 )   strResult = strInput;
	    	
	    	position++;
	    	switch ( position ) {
	    	case 2: // the condition operand
	    		currentRule.operandType = 1; // 1 - literal
	    		currentRule.operand = _strInput;
	    		try {
	    			// Literals are parsed as they stand, without the normalizeNumber step used for
	    			// field values, so they need Java number syntax such as 2.5.
	    			currentRule.value = Double.parseDouble(_strInput);
	    		} catch ( NumberFormatException ex ) {
	    			throw new RuntimeException( "Satzfehler im Formular.\nValidator Wertebereich: Der Konfigurationsstring lautet: '"+RangeValidator.this.params
	    					+"'.\nBei dem Vergleichswert '"+_strInput+"' handelt es sich um keinen numerischen Wert.");
	    		}
	    		
	    		// store current rule to the equation's rule list
	    		rules.add(currentRule);
	    		
	    		// clear old rule, reset for logically next element
	    		currentRule = new ComparisonRule();
	    		position = 0;
	    		
	    		break;
	    	default:
	    		throw new RuntimeException( "Satzfehler im Formular.\nValidator Wertebereich: Der Konfigurationsstring lautet: '"+RangeValidator.this.params
						+"'.\nLiterale werden derzeit nur auf Pos 2 erwartet-. ");
	    	}
	    	
			return strResult;
		}
		
		@Override
		public String resolveValue ( String strVariableName
				, JfpGlobVarReadInterface theGlobVarPool, JfpForm theForm)  {
			// The resolved text is fetched first because, at position 2, it is the form object's
			// current content; at position 1 only the raw name is used, as the operator symbol.
			String strResult  = super.resolveValue(strVariableName,theGlobVarPool,theForm);
			position++;
			
			// Trace: ">=" arrives here at position 1 and sets OP_GREATER_EQUAL. A literal "5" then
			// reaches transform at position 2, sets value to 5.0, stores the rule and resets the
			// counter to 0.
			switch ( position ) {
			case 1: // the comparison operator
				
				// every operand gets described in "ComparisonRule" one by one
				
				currentRule.operator = currentRule.parseOperator(strVariableName);
				if ( 0 == currentRule.operator )
					throw new RuntimeException( "Satzfehler im Formular.\nValidator Wertebereich: Der Konfigurationsstring lautet: '"+RangeValidator.this.params
							+"'.\nDer Operand: '"+strVariableName+"' ist unbekannt. Evtl. wird eine".concat(
									" neuere Version des JFP ben"+Character.toString((char)0366)+"tigt."));
				break;
			case 2: // the condition operand
				currentRule.operandType = 2; // 2 - formfield resolution
				currentRule.operand = strResult;
				try {
					// Field content is normalized by DecimalFormatter before parsing. Non-numeric
					// content aborts parsing with a message naming the object and its current
					// content.
					currentRule.value = Double.parseDouble(DecimalFormatter.normalizeNumber(strResult));
				} catch ( NumberFormatException ex ) {
					throw new RuntimeException( "Satzfehler im Formular.\nDer Konfigurationsstring im".concat(
							" Validator Wertebereich lautet: '"+RangeValidator.this.params+"'.\nIn der Formel wird der Inhalt des".concat(
									" Formularobjektes '"+strVariableName+"'"
									+" (derzeit = '"+strResult+"') als Vergleichswert verwendet.")
									+ "\nAls Vergleichswert können nur numerischen Werte verwendet werden."));
					
				}
				
				// store current rule to the equation's rule list
				rules.add(currentRule);
				
				// clear old rule, reset for logically next element
				currentRule = new ComparisonRule();
				position = 0;
				
				break;
			default:
				throw new RuntimeException( "Satzfehler im Formular.\nValidator Wertebereich: Der Konfigurationsstring lautet: '"+RangeValidator.this.params
						+"'.\nWertebereichsregeln bestehen jeweils aus genau einem Operator".concat(" und genau einem Wert."));
			}
			
			return strResult;
		}
		
	}
	
	/**
	 * Accepts blank input and an empty rule list. Params are parsed anew on each call with a null
	 * global pool, so field operands reflect the current form content. The first failing rule sets
	 * errorMessage and stops the check: with ">= 0" and "<= 100", the input 150 passes the first
	 * rule and fails the second.
	 */
	public boolean validateContent(String cont,ObjectGenobj source_obj) {
		
		if ( null != cont && null != source_obj ) {			
			// check on empty string upfront :
			if ( 0 == cont.trim().length() )
				return true;

			try {
				
				RuleParser helper = new RuleParser();
				// Parse errors arrive as RuntimeExceptions from RuleParser and are caught below,
				// so their text becomes the user message.
				helper.parse(params,(JfpGlobVarReadInterface)null,source_obj.getForm());
				
				logger.info("Parsing results are: "+helper.rules);
				
				if ( helper.rules.size() > 0 ) {
				
					double thisvalue;
					try {
						// The input gets the same normalization as field operands before parsing.
						thisvalue = Double.parseDouble(DecimalFormatter.normalizeNumber(cont));
					} catch ( NumberFormatException ex ) {
		    			errorMessage = "Validator Wertebereich: Bitte geben Sie in diesem Feld einen Zahlenwert ein.";
		    			return false;
					}
					
					
					// iterate through all rules ...
					for(int i=0;i<helper.rules.size();i++) {
						// ... and stop at the first rule that is not met
						if ( false == helper.rules.get(i).matches(thisvalue) ) {
									
							errorMessage = helper.rules.get(i).describeError(thisvalue);
							
							return false;
						}
					}
					
					
					// ***********************************
					// *** END OF LAST RULE REACHED ...***
					// *** ... means 'its a hit' ****
					// ***********************************
					return true;
				} else
					return true;
				
			} catch ( Exception ex ) {
	    		logger.error("Validator Wertebereich: Fehler: "+ex.getMessage());
	    		errorMessage = ex.getMessage(); 
	    		return false;
			}
			
		} else {
			// Reached for null content or a null source; both must be non-null for any rule to be
			// checked.
			errorMessage = "Validator Wertebereich\nEs wurde ein Parameter- , bzw. "
					+"Programmiererfehler entdeckt. Weder der Inhalt noch die"
					+" Objektreferenz sollten 'null' sein-.";
			
			return false;
			
		}
	}
	
	@Override
	public boolean validate(String cont,ObjectGenobj source_obj) {
		// Same check as process, but shows nothing to the user.
		return validateContent(cont,source_obj);
	}
	
	@Override
	public String process(String cont,ObjectGenobj source_obj) {
		if ( false == validateContent(cont,source_obj) ) {
			// The dialog from createDialog is modal, so show blocks until it is closed. The
			// invalid content is still returned unchanged afterwards.
			JOptionPane optionPane = new JOptionPane(errorMessage, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			JDialog dialog = optionPane.createDialog(source_obj.getForm().getBean().getFrame(),"Ungültige Eingabe");
			dialog.show();
			dialog.dispose();
		}
			
		return cont;
	}
	
	
}
