/*
 * Holds a string value tagged with one of four kind constants: none, literal, identifier or
 * function call.
 */
package de.belterix.jfp.validation;

class TypedName {
    public static final int KIND_NONE = 0;
    public static final int KIND_LITERAL = 1;
    public static final int KIND_IDENTIFIER = 2;
    public static final int KIND_FUNCCALL = 3;

    public String value;
    public int kind;

    public TypedName( int kind, String value )
    {
        super();
        this.kind = kind;
        // new String gives a separate String object, and a null value throws NullPointerException.
        this.value = new String( value );
    }

}
