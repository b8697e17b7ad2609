/*
 * An empty class; Config creates a new instance on every load.
 */
package de.belterix.jfp.config;

public class JfpProperties {
}
