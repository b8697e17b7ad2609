/*
 * Error subclass carrying only a message string.
 */
package de.belterix.jfp.objects;

class ObjectTextareaIgnoreLines_StateInvariantError extends Error {

    public ObjectTextareaIgnoreLines_StateInvariantError(String s) {
        super(s);
    }
}
