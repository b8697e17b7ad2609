/*
 * Builds a text from a parameter string that mixes quoted literals with page keys; transform and
 * validate ignore their string argument and both return buildValue's result for the given object.
 * setValue stores the parameter string that buildValue reads, so it must be called first; an empty
 * string is stored but reported as false and makes buildValue return an empty string.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.NameTransform;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.objects.ObjectGenobj;

class PageDisplayValidator extends ValidatorBase
implements AttributeValidatorHook, NameTransform {
  static de.belterix.util2.Reporter log = de.belterix.util2.Reporter.create(PageDisplayValidator.class.getName());
  
  public boolean setValue(String params)
  {
    super.setValue(params);
    this.params = params;
    if (params.length() <= 0)
      {
        return false;
      }
    return true;
  }
  
  public String transform(String c, ObjectGenobj oc)
  {
    String rv = buildValue(oc);
    
    log.info("contentFeeder leads to:" + rv);
    
    return rv;
  }
  
  public String validate(String c, ObjectGenobj oc)
  {
    String rv = buildValue(oc);
    
    log.info("construction leads to:" + rv);
    
    return rv;
  }
  
  // literal parts in double quotes are copied, the other parts are
  // comma separated keys: CP (current page), MP (page count) or object names
  private String buildValue(ObjectGenobj oc)
  {
    // Example: with params "Page ",CP," of ",MP, an object on page index 2 and 5 from
    // getPageSigma(1), fields 1 and 3 are copied and fields 2 and 4 yield 3 and 5, giving "Page 3
    // of 5".
    StringBuffer rv = new StringBuffer();
    
    try
      {
        String t1 = "";
        
        String incs = "";
        
        if (this.params.length() <= 0)
          {
            return "";
          }
        
        boolean bMaskDQuotes = false;
        
        final char Q = '"';
        final char CM = ',';
        
        // A leading quote leaves an empty field 0 before it, so scanning starts at field 1, which
        // then counts as a literal.
        if (this.params.startsWith(Q + ""))
          {
            bMaskDQuotes = true;
          }
        
        //mask the escaped doublequotes that may be in the string:
        String maskString = de.belterix.util.Util.replaceAll(params, "\\" + Q, "--maskiertesHochkomma--");
        
        boolean bFoundDoubleQ = true;
        int offs = 0;
        
        if (bMaskDQuotes)
          {
            offs = 1;
          }
        
        
        // Fields alternate around the quote character: odd indexes are text between quotes, even
        // indexes are comma-separated key lists; the loop ends when fieldAt returns null past the
        // last field.
        for (int i = offs; true; i++)
          {
            // fields separated by double quotes,
            // skip the other part of separation
            bFoundDoubleQ = (i % 2 == 1);
            t1 = de.belterix.util2.AppUtils.fieldAt(maskString, i,
                                       Q + "");
            
            if (null == t1)
              {
                break;
              }
            
            if (bFoundDoubleQ)
              {
                incs = t1;
                // unmask in literal values:
                incs = de.belterix.util.Util.replaceAll(incs, "--maskiertesHochkomma--", Q + "");
                // Turns the two-character sequence backslash-n into a real newline inside
                // literals.
                incs = de.belterix.util.Util.replaceAll(incs, "\\n", "\n");
                if (incs.length() > 0)
                  {
                    rv.append(incs);
                  }
                continue;
              }
            else
              {
                incs = t1;
              }
            
            // split at comma:
            for (int k = 0; true; k++)
              {
                incs = de.belterix.util2.AppUtils.fieldAt(t1, k, CM + "");
                
                if (null == incs)
                  {
                    break;
                  }
                
                if (incs.length() <= 0)
                  {
                    continue;
                  }
                
                String feedValue = "";
                
                if (incs.equalsIgnoreCase("CP"))
                  {
                    // Page numbers from getXmlPage are shifted by one, so page index 0 is shown as
                    // 1.
                    feedValue = oc.getXmlPage() + 1 + "";
                    rv.append(feedValue);
                    continue;
                  }
                
                if (incs.equalsIgnoreCase("MP"))
                  {
                    int max = oc.getForm().getPageSigma(1);
                    
                    feedValue = max + "";
                    
                    rv.append(feedValue);
                    continue;
                  }
                
                // Any other key names an object on the form and appends its page number; a name
                // that is not found adds nothing.
                ObjectGenobj ref = oc.getForm().findObjectByName(incs);
                
                if (ref != null)
                  {
                    int rp = ref.getXmlPage() + 1;
                    
                    rv.append(rp + "");
                  }
                
              }
          }
      }
    
    catch (RuntimeException re)
      {
        // On a runtime failure the raw parameter string is returned instead of a partial result.
        log.logException(re);
        return params;
      }
    return rv.toString();
  }
}
