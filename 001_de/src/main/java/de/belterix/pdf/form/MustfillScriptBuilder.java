/*
 * Generates JavaScript that gives unfilled must-fill form fields a red border. addScripts
 * registers one named handler per field with the document catalog. Each handler passes its own
 * field name, plus the names of the fields sharing its nonzero groupExclusive tag, to
 * SYS_CB_HDL_STATE, and on request lets SYS_CB_HDL_CLR recolour the border. Those functions and
 * SYS_IS_MUFI_CB exist only as strings returned by stateScript, colorCallbackScript and
 * mufiCheckScript, so the caller must place them in the document too. A null fields array behaves
 * like no fields in every method that reads it.
 */
package de.belterix.pdf.form;

import de.belterix.util2.Reporter;

/**
 * Erzeugt die JavaScripts, die für das coloured MUFI sorgen.
 */
public class MustfillScriptBuilder
{
    private FieldOptions[]     fields=null;
    public int getFieldCount()
    {   int res=0;
        if (null != this.fields)
        {   res=this.fields.length;
        }
        return res;
    }

    public MustfillScriptBuilder(FieldOptions[] fields)
    {   
    	this.fields=fields;
    }

    /**
     * Uses two passes: the first counts the fields whose groupExclusive equals fill so the array
     * is sized exactly, and the second fills it in field order.
     */
    private String[] namesWithFlag(int fill)
    {   String[] names=new String[0];
        if (null != this.fields)
        {   int count=0;
            for(int i=0;i<this.fields.length;i++)
            {   if (fill==this.fields[i].groupExclusive)
                {   count++;
                }
            }
            names=new String[count];
            count=0;
            for(int i=0;i<this.fields.length;i++)
            {   if (fill==this.fields[i].groupExclusive)
                {   names[count++]=this.fields[i].pdfName;
                }
            }
        }
        return names;
    }

    /**
     * Builds the JavaScript argument list: the own name first, then, for a nonzero tag, every
     * field with that tag. With fields a(2), b(2), c(0), field a yields "a","a","b" and field c
     * yields just "c".
     */
    private String buildNameList(String n,int tag)
    {   String res="\""+n+
                   "\"";
        if (0!=tag)
        {   String[] names=this.namesWithFlag(tag);
            for(int i=0;i<names.length;i++)
            {   res+=",\""+names[i]+"\"";
            }
        }
        return res;
    }

    /**
     * Füge für alle Felder ein Handler-Script dem
     * übergebenen Dokument als Named Script hinzu.
     */
    public void addScripts(PdfDocument pdf)
    {   if (null != this.fields)
        {   for(int i=0;i<this.fields.length;i++)
            {   String hdl=this.handlerName(this.fields[i].pdfName);
                pdf.catalog.addScript(hdl,
                                           this.buildHandlerFunction(hdl,this.fields[i].pdfName,
                                           this.buildNameList(this.fields[i].pdfName,this.fields[i].groupExclusive))
                                          );
            }
        }
    }

    /**
     * Gib die Namen der Scripts für die übergebenen Feldnamen zurück.
     */
    public String[] handlerNamesFor(String[] fieldnames)
    {   String[] res=new String[fieldnames.length];
        for (int i=0;i<fieldnames.length;i++)
        {   res[i]=this.handlerName(fieldnames[i]);
        }
        return res;
    }

    /**
     * Gib die Namen aller Scripts 
     * zurück.
     */
    public String[] allHandlerNames()
    {   String[] res=new String[0];
        if (null != this.fields)
        {   res=new String[this.fields.length];
            for(int i=0;i<fields.length;i++)
            {   res[i]=this.handlerName(this.fields[i].pdfName);
            }
        }
        return res;
    }
    
    /**
     * Builds a comma-separated list of the quoted names of mustFill fields, such as "a","c". With
     * none, the generated new Array() is empty and SYS_IS_MUFI_CB returns false for every name.
     */
    private String requiredNames()
    {   String res="";
        if (null != this.fields)
        {   boolean bFirst=true;
            for(int i=0;i<this.fields.length;i++)
            {   if (this.fields[i].mustFill)
                {   if (!bFirst)
                    {   res+=",";
                    }
                    res+="\""+this.fields[i].pdfName+"\"";
                    bFirst=false;
                }
            }
        }
        return res;
    }

    /**
     * Bilde den internen Script-Namen für einen Feldnamen.
     */
    private String handlerName(String fieldname)
    {   return "SYS_CB_HDL_"+fieldname;
    }

    /**
     * The handler name becomes a function name, so the field name must form a valid JavaScript
     * identifier. The function always computes the state, changes the border only when changecolor
     * is true, and returns the state either way.
     */
    private String buildHandlerFunction(String fkt,String fieldname,String coll)
    {   String script="function "+fkt+"(changecolor)\n";
        script+="{   var retval=SYS_CB_HDL_STATE("+coll+");\n";
        script+="    if(true==changecolor)\n";
        script+="    {   SYS_CB_HDL_CLR(\""+fieldname+"\",retval);\n";
        script+="    }\n";
        script+="    return retval;\n";
        script+="}\n";
        return script;
    }

    /**
     * Hilfsfunktion, die einen Must-Fill-Border färbt
     * bzw. den Standard-Rand wiederherstellt.
     */
    public String colorCallbackScript()
    {   String script ="function SYS_CB_HDL_CLR(name,bNeedsColouredMustFillBorder)\n";
               script+="{\n";
               script+="    if(bNeedsColouredMustFillBorder)\n";
               script+="    {    getField(name).strokeColor=color.red;\n";
               script+="        }\n";
               script+="        else\n";
               script+="    \t{    getField(name).strokeColor=getBorderColor(name);\n";
               script+="        }\n";
               script+="    return bNeedsColouredMustFillBorder;\n";
               script+="}\n";
        return script;
    }

    /**
     * Hilfsfunktion, die für einen Button prüft, ob er
     * zur MUFI-Gruppe gehört, also eine spezielle Must-Fill-Aufgabe hat
     */
    public String mufiCheckScript()
    {   String script ="function SYS_IS_MUFI_CB(cbname)\n";
               // The list of must-fill names is fixed when this string is built, from the mustFill
               // flags at that moment.
               script+="{   var all_mufi_cb= new Array("+this.requiredNames()+");\n";
               script+="\tfor(var i=0;i<all_mufi_cb.length;i++)\n";
               script+="\t{\tif(cbname==all_mufi_cb[i]) return true;\n";
               script+="\t}\n";
               script+="\treturn false;\n";
               script+="}\n";
        return script;
    }

    public String stateScript()
    {   String script="function SYS_CB_HDL_STATE()\n";
               script+="{\n";
               script+="    if(false==SYS_IS_MUFI_CB(SYS_CB_HDL_STATE.arguments[0])) return false;\n";
               script+="    var obj=getField(SYS_CB_HDL_STATE.arguments[0]);\n";
               script+="    if(\"Yes\"==obj.value) return false;\n";
               script+="    if(true==obj.readonly) return false;\n";
               script+="    if(display.hidden==obj.display) return false;\n";
               script+="    for(var i=1;i<SYS_CB_HDL_STATE.arguments.length;i++)\n";
               script+="    {   if(\"Yes\"==getField(SYS_CB_HDL_STATE.arguments[i]).value)\n";
               script+="    \t{   return false;\n";
               script+="        }\n";
               script+="    }\n";
               script+="    return true;\n";
               script+="}\n";
        return script;
     }

     static Reporter  LOG         = Reporter.create(MustfillScriptBuilder.class.getName());
 }
