/*
 * Keeps the current stroke and fill RGB colour so that PDF colour operators are written only after
 * a change. setColor sets the same colour for both sides and flags each side whose value differs.
 * toOperatorString emits RG and rg for the flagged sides and clears the flags. markDirty forces
 * both sides out again on the next call.
 */
package de.belterix.pdf.form;

/**
 * Definiert, welche grafischen Attribute mit den Zeichenoperatoren
 * übergeben werden sollen.
 */
class ColorState
{
    double  strokeR=0;
    double  strokeG=0;
    double  strokeB=0;
    boolean strokeDirty=true;
    double  fillR=0;
    double  fillG=0;
    double  fillB=0;
    boolean fillDirty=true;

    void markDirty()
    {   this.fillDirty=true;
        this.strokeDirty=true;
    }
    void setColor(double r,double g,double b)
    {   if (this.strokeR!=r || this.strokeG!=g || this.strokeB!=b)
        {   this.strokeDirty=true;
            this.strokeR=r;
            this.strokeG=g;
            this.strokeB=b;
        }
        if (this.fillR!=r || this.fillG!=g || this.fillB!=b)
        {   this.fillDirty=true;
            this.fillR=r;
            this.fillG=g;
            this.fillB=b;
        }
    }

    /**
     * Rounds to two decimals: 0.456 gives 45.6+0.5=46.1, which truncates to 46 and then becomes
     * 0.46.
     */
    private double round(double x)
    {   return (int)(x*100.0+0.5)/100.0;
    }
    
    /**
     * A new state is dirty, so the first call yields "0.0 0.0 0.0 RG 0.0 0.0 0.0 rg ". A second
     * call with no colour change in between returns an empty string.
     */
    String toOperatorString()
    {   String res="";
        if (this.strokeDirty)
        {   res+=this.round(this.strokeR)+" "+this.round(this.strokeG)+" "+this.round(this.strokeB)+" RG ";
            this.strokeDirty=false;
        }
        if (this.fillDirty)
        {   res+=this.round(this.fillR)+" "+this.round(this.fillG)+" "+this.round(this.fillB)+" rg ";
            this.fillDirty=false;
        }
        return res;
    }
 }
