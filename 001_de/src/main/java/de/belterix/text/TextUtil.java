/*
 * Declares an empty package-private class with no members.
 */
package de.belterix.text;

class TextUtil {

}
