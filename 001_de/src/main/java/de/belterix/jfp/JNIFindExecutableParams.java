/*
 * Plain data holder carrying a local directory and two file extensions.
 */
package de.belterix.jfp;

public class JNIFindExecutableParams
{
	public String m_strLocalDir;
	public String m_strFileExt1;
	public String m_strFileExt2;
}
