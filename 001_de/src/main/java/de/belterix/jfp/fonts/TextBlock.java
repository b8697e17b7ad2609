/*
 * Holds a text block's tokens in an untyped list, plus public measurement fields, and offers a
 * token count and a space-joined text view.
 */
package de.belterix.jfp.fonts;

import java.util.ArrayList;

/**
 * represents a paragraph or some other text-block
 * 
 *
 */
public class TextBlock
{
    public static final int BOLD= 1;
    public static final int ITALIC= 2;
    
    /**
     * Elements must be TextToken instances, or the casts below throw ClassCastException.
     */
    public ArrayList words= new ArrayList();
    public double totalWidth= 0;
    public double widthWithSpace= 0;
    public String text= "";
    public int kind= 1;    
    public double maxHeight= 0;
    
    public ArrayList getWords() {
        return words;
    }
    
    // counts the words whose tag is TAG_TEXT
    public int countPrimaryWords() {
        int iNum= 0;
        for(int i= 0; i < words.size(); i++) {
            TextToken tt= (TextToken)words.get(i);
            if(tt.tag == TextToken.TAG_TEXT) iNum++;
        }
        return iNum;
    }
    
    /**
     * For example, tokens "a" and "b" give "a b", and an empty list gives "".
     */
    public String toString() {
        String sRet= "";                
        for(int i= 0; i < words.size(); i++) {
            if(i > 0) {
                sRet+= " ";
            }
            sRet+= ((TextToken)words.get(i)).text;
        }
        return sRet;
    }
    
}
