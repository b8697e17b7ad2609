/*
 * An empty package-private class with no fields or methods.
 */
package de.belterix.pdf.form;

class Placeholder {
}
