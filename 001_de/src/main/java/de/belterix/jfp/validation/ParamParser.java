/*
 * Expands a parameter list of comma-separated items into one string: quoted literals are copied,
 * bare names are resolved to system values, global variables or form fields, and Name(...) items
 * are handed to evaluate. parse masks escaped backslashes, quotes and closing parentheses, then
 * runs splitParams twice over the same text, first to count items into paramCount and then, after
 * sizing the params array, to fill it through paramIndex. The slots are then resolved in order and
 * concatenated. parseFunction splits a call into name and argument list and parses the arguments
 * with a fresh ParamParser, so calls may nest; parse resets the counters and slots at its start,
 * so each parse replaces the previous one's state.
 */
package de.belterix.jfp.validation;

import de.belterix.util.Util;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;

public class ParamParser implements StringTransformer, VarImpFunction, Evaluator
{
  
  static de.belterix.util2.Reporter log = de.belterix.util2.Reporter.create("JfpParamParser");
  
  public ParamParser()
  {
  }
  
  /**
   * Kind codes stored in TypedName slots; they equal the splitParams states used for literals and
   * identifiers.
   */
  final int TYPE_LITERAL = 1;
  final int TYPE_IDENTIFIER = 2;
  
  public static final String ESCAPE_COMMA = "\\,";
  public static final String MASK_COMMA = "--maskiertesKomma--";
  
  final String ESCAPE_BACKSLASH = "\\\\";
  final String MASK_BACKSLASH = "--maskierterBackslash--";
  
  final String ESCAPE_QUOTE = "\\\"";
  final String MASK_QUOTE = "--maskiertesHochkomma--";
  
  final String ESCAPE_PAREN = "\\)";
  final String MASK_PAREN = "--maskierteKlammerzu--";
  
  /**
   * Number of items found by pass 1 of splitParams; it sizes the params array and bounds the loops
   * in parse and logParams.
   */
  private int paramCount = 0;
  
  /**
   * Item slots filled by pass 2; each holds a kind, the splitParams state 1, 2 or 3, and its text.
   */
  TypedName[] params = null;
  
  // pass 1 counts the params, pass 2 stores them into this.params
 private boolean splitParams(int pass,
                 String params)
  {
    // The parameter named params shadows the slot array, which is therefore always reached as
    // this.params here; false is returned only in pass 2, when the slot array is missing or
    // already full.
    boolean rc = true;
    // states: 0 neutral, 1 literal, 2 identifier, 3 function call
    int state = 0;
    String value = "";
    
    // Example: "Hi ",NAME,f(a) yields three items: the literal Hi with its space (state 1), the
    // identifier NAME closed at the comma (state 2) and the call f(a) (state 3); pass 1 counts 3
    // and pass 2 stores them.
    int l = params.length();
    
    for (int i = 0; i < l; i++)
    {
      switch (state)
      {
        case 1:
          // literal: accept all until the closing quote:
          if ('"' == params.charAt(i))
          {
            switch (pass)
            {
              case (2):
                if (null != this.params && paramIndex < this.params.length) 
                {
                  this.params[paramIndex++] = 
                    new TypedName(state,
                                  unmaskValue(value));
                  break;
                }
                // invalid syntax:
                return false;
              default:
                paramCount++;
                break;
            }
            value = "";
            state = 0;
            break;
          }
          // Escaped quotes were masked by parse, so only an unescaped quote ends the literal; the
          // surrounding quotes themselves are never stored.
          value += params.charAt(i);
          break;
        case 2:
          // identifier: accept all until the next comma:
          if (',' == params.charAt(i))
          {
            switch (pass)
            {
              case (2):
                if (null != this.params && paramIndex < this.params.length) 
                {
                  this.params[paramIndex++] = 
                    new TypedName(state,
                                  value);
                  break;
                }
                // invalid syntax:
                return false;
              default:
                paramCount++;
                break;
            }
            value = "";
            state = 0;
            break;
          }
          // The value is not trimmed, so spaces after an identifier stay part of its name.
          value += params.charAt(i);
          break;
        default:
        {
          // neutral state: find out what the next param is
          int searching = 1;
          // A separating comma in neutral state starts nothing and is simply skipped.
          if (',' == params.charAt(i))
          {
            break;
          }
          // Skips leading spaces, then decides the item kind from its first non-space character: a
          // quote starts a literal, anything else is scanned ahead to the first '(' or ','.
          for (int j = i; j < l && searching != 0; j++)
          {
            switch (params.charAt(j))
            {
              case ' ':
                break;
              case '"':
                // we have a literal:
                state = 1;
                i = j;
                searching = 0;
                break;
              default:
                i = j;
                for (int k = j; k < l && searching != 0; k++)
                {
                  switch (params.charAt(k))
                  {
                    case '(':
                    {
                      // we have found a functionCall:
                      // we have the pattern: FuncName(contentOfFunctionCall)
                      state = 3;
                      searching = 0;
                      // Parentheses are counted from the '(' on, ignoring any inside quoted text,
                      // until the count returns to zero at the matching ')'.
                      int inQuote = 0;
                      int inFunc = 0;
                      if (k + 1 < l)
                      {
                        k++;
                        inFunc = 1;
                      }
                      for (; 0 != inFunc && k < l; k++)
                      {
                        // ok, a brute force approach: count ...
                        switch (params.charAt(k))
                        {
                          case '"':
                            if (inQuote != 0)
                            {
                              inQuote = 0;
                              break;
                            }
                            inQuote = 1;
                            break;
                          case '(':
                            if (0 == inQuote)
                            {
                              inFunc++;
                            }
                            break;
                          case ')':
                            if (0 == inQuote && 0 == --inFunc)
                            {
                              // the parenthesis is closed !!
                              switch (pass)
                              {
                                case (2):
                                  if (null != this.params && paramIndex < this.params.length) 
                                  {
                                    // The stored call text runs from the item's first character
                                    // through the matching ')', with masks turned back into
                                    // escapes.
                                    String call = params.substring(i, k + 1);
                                    this.params[paramIndex++] = 
                                      new TypedName(state,
                                                    escapeValue(call));
                                    break;
                                  }
                                  // invalid syntax:
                                  return false;
                                default:
                                  paramCount++;
                                  break;
                              }
                              value = "";
                              state = 0;
                              // After i = k + 1 the outer loop's i++ steps over the character
                              // after ')', which in a well-formed list is the separating comma.
                              i = k + 1;
                            }
                            break;
                          default:
                            break;
                        }
                      }
                      break;
                    }
                    case ',':
                      // we have an identifier:
                      state = 2;
                      searching = 0;
                      break;
                    default:
                      break;
                  }
                }
                // No '(' or ',' up to the end: the rest of the string is one final identifier,
                // recorded after the loop.
                if (0 == state && searching != 0)
                {
                  // last element without comma: identifier
                  state = 2;
                  searching = 0;
                }
                break;
            }
          }
          // The opening quote of a literal is not collected, but an identifier's first character
          // is, because the identifier branch only sees the characters after it.
          switch (state)
          {
            case 2:
            case 3:
              value += params.charAt(i);
              continue;
            default:
              continue;
          }
        }
      }
    }
    // state handling of the last element.
    if (state == 2)
    {
      // An identifier without a trailing comma is still open here and is recorded now; an
      // unterminated literal is never stored.
      switch (pass)
      {
        case (2):
          if (null != this.params && paramIndex < this.params.length) 
          {
            this.params[paramIndex++] = 
              new TypedName(state,
                            value);
            break;
          }
          // invalid syntax:
          return false;
        default:
          paramCount++;
          break;
      }
      value = "";
    }
    return rc;
  }
  
  
  /**
   * Logs the slot contents; the length and null checks stop at the first inconsistency found.
   */
  void logParams()
  {
    
    log.info("Num of Params found: "+paramCount);
    
    if (null==this.params)
    {
      log.error("Param Array is null;");
      return;
    }
    
    if (this.params.length != paramCount )
    {
      log.error("Param len is wrong: params.length is: "+this.params.length+" sigmaParams is: "+paramCount);
      return;
      
    }
    for (int i = 0 ; i<paramCount ;i++)
    {
      if (null == this.params[i])
      {
        log.error("Param slot #: "+i+" is null");
        return;
      }
      
      if ( null == this.params[i].value )
      {
        log.error("Stringobject in Param slot #: "+i+" is null");
        return;
      }
      
      switch (this.params[i].kind)
      {
        case (TYPE_LITERAL):
          log.info("Slot "+i+" contains LITERAL: '"+this.params[i].value+"'");
          break;
        case (TYPE_IDENTIFIER):
          log.info("Slot "+i+" contains IDENTIFIER: '"+this.params[i].value+"'");
          break;
        case (TypedName.KIND_FUNCCALL):
          log.info("Slot "+i+" contains FUNCCALL: '"+this.params[i].value+"'");
          break;
        default:
          log.info("Slot "+i+" contains NEUTRAL-PARAM: '"+this.params[i].value+"'");
          
      }
    }
  }
  
  
  // counter for actual param in params:
  private int paramIndex = 0;
  
  public String parse(String params, JfpGlobVarReadInterface jvri, JfpForm vcf)
  {
    // take over parameter
    String vPARAMS = params;
    String rv = "";
    
    log.info("parsing: "+params);
    
    // escape all allowed Chars:
    vPARAMS = Util.replaceAll(vPARAMS, ESCAPE_BACKSLASH, MASK_BACKSLASH);
    vPARAMS = Util.replaceAll(vPARAMS, ESCAPE_QUOTE, MASK_QUOTE);
    vPARAMS = Util.replaceAll(vPARAMS, ESCAPE_PAREN, MASK_PAREN);
    
    // A blank list returns the masked text at once, without touching the counters or slots.
    if (params.trim().length()<=0)
    {
      return vPARAMS;
    };
    
    // count all params ... count special Mask-Chars as 1 Param
    this.paramCount = 0;
    
    // Resetting here makes each call independent of earlier parses on this instance.
    paramIndex = 0;
    this.params=null;
    
    if (false == this.splitParams(1,vPARAMS) )
    {
      return "Syntax-Fehler in: " + vPARAMS;
    }
    
    // Sized exactly by pass 1, so pass 2 fails only if the two passes see the items differently.
    this.params = new TypedName[this.paramCount];
    
    if (this.paramCount>0)
    {
      if (false == this.splitParams(2,vPARAMS) )
      {
        return "Syntax-Fehler in: " + vPARAMS;
      }
    }
    
    logParams();
    
    // call different parsers for different param-types:
    for (int i=0;i<paramCount;i++)
    {
      if (null != this.params[i])
      {
        // Each slot is resolved by kind and appended in order: literals as they are, calls through
        // parseFunction, identifiers through resolveValue; any other kind is treated like a
        // literal.
        switch (this.params[i].kind)
        {
          case (TYPE_LITERAL):
            rv += this.transform(this.params[i].value);
            break;
          case (TypedName.KIND_FUNCCALL):
            rv += this.parseFunction(this.params[i].value,jvri,vcf);
            break;
          case (TYPE_IDENTIFIER):
            rv += this.resolveValue(this.params[i].value,jvri,vcf);
            break;
          default:
            // no special type-attribute
            rv += this.transform(this.params[i].value);
        }
      }
      else
      {
        log.error("Fehler: PARAM_TYPE-Parameter is null");
      }
    }
    return rv;
  }
  
  protected String unmaskValue(String in)
  {
    
    // change string into original:
    String rv ="";
    
    // Order matters: backslash-n becomes a newline before the backslash mask is restored, so an
    // escaped backslash followed by n stays the two characters backslash and n.
    rv = Util.replaceAll(in, MASK_QUOTE,'\"'+"");
    rv = Util.replaceAll(rv, MASK_PAREN,')'+"");
    rv = Util.replaceAll(rv, MASK_COMMA,','+"");
    rv = Util.replaceAll(rv, "\\n","\n");
    rv = Util.replaceAll(rv, MASK_BACKSLASH,'\\'+"");
    return rv;
  }
  
  protected String escapeValue(String in)
  {
    
    // change masks back into escape sequences:
    String rv = in;
    
    // Call text goes back to its escaped form because parseFunction masks it again before its own
    // split.
    rv = Util.replaceAll( rv, MASK_QUOTE,ESCAPE_QUOTE );
    rv = Util.replaceAll( rv, MASK_PAREN, ESCAPE_PAREN );
    rv = Util.replaceAll( rv, MASK_BACKSLASH,ESCAPE_BACKSLASH );
    rv = Util.replaceAll( rv, MASK_COMMA,"," );
    
    return rv;
  }
  
  
  public String transform(String in)
  {
    String rv;
    String vInput = new String(in);
    rv = vInput;
    if (rv.length()>0)
    {
      // Quotes are removed in splitParams !!!
      rv = vInput;
    }
    
    log.info("LITERAL: '"+rv+"'");
    
    return rv;
  }
  
  protected String  resolveSysField(String in){
    String vInput = new String(in);
    // Names are compared case-insensitively; anything unmatched is returned as the original name.
    String vCInput = vInput.toUpperCase();
    String valToAdd = vInput;
    
    // ..or SYS
    if (vCInput.equalsIgnoreCase("SYS.DATUM")){
      valToAdd = de.belterix.jfp.validation.SystemDateValidator.today();
    }
    
    if (vCInput.equalsIgnoreCase("SYS.JFPVERSION")){
      valToAdd = de.belterix.jfp.Definer.getVersion();
    }
    
    if ( vCInput.equalsIgnoreCase("SYS.JFPCONTAINERVERSION") ){
      valToAdd = de.belterix.jfp.Definer.getContainerVersion();
    }
    
    if ( vCInput.startsWith("SYS.JAVA_ENVIRONMENT.") ){
      // The suffix keeps its original case, so SYS.JAVA_ENVIRONMENT.user.home looks up the system
      // property user.home.
      String p = vInput.substring("SYS.JAVA_ENVIRONMENT.".length(), vInput.length());
      valToAdd = de.belterix.util.Util.getSystemProperty(p);
    }
    
    log.info("returning value: '"+valToAdd+"' for SYSField: '"+in+"'");
    
    return valToAdd;
  }
  
  /**
   * A name starting with '$' is sent without the '$' through MessageForm 68. Any other name,
   * including null or empty, goes through MessageName 6. If the lookup fails, def is
   * returned.
   */
  protected String resolveVariable(String in,
                                   String def,
                                   JfpForm vcf) {
    String rv= def;
    if ( (null != in) && (in.length()>0) ) {
      if ('$' == in.charAt(0)) {
        MessageForm am = new MessageForm(Message.GET_RESOURCEVALUE,
                                             in.substring(1, in.length()),
                                             def,
                                             vcf);
        if (false == am.msg.retval) {
          return rv;
        }
        return am.msg.spar1;
      }
    }
    // A '$' name has already returned above, so this lookup serves every other name.
    MessageName cc =
      new MessageName(in,Message.GETVALUE,0,vcf);
    
    if (false == cc.msg.retval )
    {
      return rv;
    }
    
    return cc.msg.spar1;
  }
  
  protected String resolveField(String in,
                                JfpGlobVarReadInterface jvri,
                                JfpForm vcf)
  {
    String rv="";
    
    
    String vInput = new String(in);
    
    String valToAdd = in;
    
    // find value in global params:
    
    if (null != jvri)
    {
      // Global variables take precedence over form fields; a name found in neither yields an empty
      // string.
      if (jvri.contains(vInput))
      {
        valToAdd = jvri.getValue(vInput, "");
      }
      else
      {
        valToAdd = this.resolveVariable(vInput,"",vcf);
        
      }
    }
    else
    {
      valToAdd = this.resolveVariable(vInput,"",vcf);
    }
    
    rv = valToAdd;
    log.info("returning value: '"+valToAdd+"' for: '"+vInput+"'");
    
    return rv;
  };
  
  
  /**
   * The "SYS." prefix check is case-sensitive, so "sys.datum" is looked up as an ordinary field.
   */
  public String resolveValue(String in,
                             JfpGlobVarReadInterface jvri,
                             JfpForm vcf)
  {
    String rv = "";
    
    String vInput = new String(in);
    
    String vCInput = new String(in);
    
    // maybe a system field:
    if (vCInput.startsWith("SYS."))
    {
      String valToAdd = this.resolveSysField(vInput);
      rv = valToAdd;
    }
    else
    {
      String valToAdd = this.resolveField(vInput,jvri,vcf);
      rv = valToAdd;
    }
    
    return rv;
    
  }
  
  public String evaluate(String paramsOfFunct, 
                         TypedName das[], 
                         JfpGlobVarReadInterface jvri, 
                         JfpForm vcf)
  {
    String rv = "";
    
    String f = paramsOfFunct;
    rv =f + " - not implemented";
    log.error(rv);
    
    return rv;
  }
  
  protected String parseFunction(
                                 String paramsOfFunct, 
                                 JfpGlobVarReadInterface jvri, 
                                 JfpForm vcf
                                 )
  {
    String rv = "";
    
    String f = paramsOfFunct;
    String functionName = "";
    String params = "";
    
    int pBegin = 0;
    int pEnd = 0;
    
    // first step: resolve function name:
    
    f = paramsOfFunct;
    
    // escape all allowed Chars:
    f = Util.replaceAll(f, ESCAPE_BACKSLASH, MASK_BACKSLASH);
    // Masks contain no backslash, quote or parenthesis, so masking already masked text changes
    // nothing, and the nested parse below can safely apply the same masking again.
    f = Util.replaceAll(f, ESCAPE_QUOTE, MASK_QUOTE);
    f = Util.replaceAll(f, ESCAPE_PAREN, MASK_PAREN);
    
    pEnd = 0;
    
    // Everything before the first '(' is the trimmed name, and everything between it and the last
    // character is the argument list, so f(a,"b") gives name f and arguments a,"b".
    pBegin = f.indexOf('(');
    pEnd = f.length();
    
    pEnd--;
    
    functionName = f.substring(0, pBegin);
    functionName = functionName.trim();
    
    log.info("parseFunctionRAW input: "+paramsOfFunct);
    
    // now cut the paramlist...
    f = f.substring( pBegin+1, pEnd );
    
    log.info("parseFunctionRAW params: '"+f+"'");
    
    params = f;
    
    // now resolve the params:
    int paramsCounted = 0;
    
    // The nested parser resolves the arguments while counting them, but only its paramCount and
    // slots are used afterwards, so evaluate receives the raw items (literal text, names, call
    // text), not resolved values.
    ParamParser p = new ParamParser();
    // first run counts the params:
    p.parse(
            params,
            jvri,
            vcf);
    // paramCount is read directly from the nested instance and holds the count from its first
    // pass.
    paramsCounted = p.paramCount;

    if (paramsCounted > 0)
    {
      // parse it as much as neccessary
      p.params = new TypedName[paramsCounted];
      log.info("parseFunctionRAW counted: " + paramsCounted + " params");
      p.paramIndex = 0;
      p.parse(
              params,
              jvri,
              vcf);
      rv = this.evaluate(functionName, p.params, jvri, vcf);
    }
    else
    {
      // With no arguments evaluate gets an empty array rather than null.
      rv = this.evaluate(functionName, new TypedName[0], jvri, vcf);
    }

    return rv;
  };
}
