package de.belterix.support;

import de.belterix.jfp.interfaces.JfpGetPluginClassBytes;
import de.belterix.util.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Class to support reading from  and writing into a
 * Jar File
 */
public class PluginJarArchive implements JfpGetPluginClassBytes {
	private static DebugLog LOG  = new DebugLog("JfpMeltedJar");
    
    /**
     * The key under which we may find the bytes of our
     * data stream 
     */
    final static String DEFAULT_ENTRY_KEY="default.cirali";
    /**
     * Contains ONLY class entries
     */
    protected HashMap                 classBytes;
    /**
     * contains all NON-Class entries
     */
    protected HashMap                 otherBytes;
	protected Manifest  manifest;

    /**
     * The maps are kept by reference, not copied, so later changes by the caller show through.
     * Either map may be null. The readers then treat it as empty, but setDefaultEntry does not.
     */
    PluginJarArchive(Manifest manifest,HashMap classMap,HashMap otherMap) {
        this.classBytes = classMap;
        this.otherBytes  = otherMap;
        this.manifest = manifest;
    } // ctor
    
    public void logContents() {
    	LOG.debug("classes: "+classBytes);
        LOG.debug("others : "+otherBytes);
    } // logContents


    public boolean hasDefaultEntry() {
    	if(null == otherBytes) return false;
        return otherBytes.containsKey(DEFAULT_ENTRY_KEY);
    } 
    
    public java.io.InputStream openDefaultStream() {
        if(hasDefaultEntry())
            return new java.io.ByteArrayInputStream((byte[]) otherBytes.get(DEFAULT_ENTRY_KEY));
        else return null;
    } // openDefaultStream

    
    @Override
    public byte[] getPluginClassBytes(String strPluginClassname) {
    	if(null == classBytes) return null;
    	// An exact key wins. Otherwise ".class" is appended unless the name already ends with it
    	// in any case, so "a.B" also finds "a.B.class".
    	if(classBytes.containsKey(strPluginClassname)) return (byte[]) classBytes.get(strPluginClassname);
    	else if(
    			false == strPluginClassname.toLowerCase().endsWith(".class")&&
    			classBytes.containsKey(strPluginClassname+".class")
    	) return (byte[]) classBytes.get(strPluginClassname+".class");
    	
    	return null;
    } // getPluginClassBytes

    /**
     * can be used to access non-class Entries; an entry matches
     * if either name ends with the other one (case and
     * separators ignored)
     * @param pEntryName
     * @return the bytes of the first matching entry or null
     */
    public byte [] findEntryBytes(String pEntryName) {
    	byte[] retval = null;
    	if(null != otherBytes) {
    		Iterator iter = otherBytes.keySet().iterator();
    		while(iter.hasNext()) {
    			Object sKey = iter.next();
    			// Both directions are tried with '/' read as '.', so "META-INF/x.txt" matches a
    			// key "x.txt" and the reverse. With several matches, HashMap iteration order
    			// decides which one is returned.
    			if(
    				pEntryName.toLowerCase().replace('/','.').endsWith(sKey.toString().toLowerCase().replace('/','.'))
    			) {
    				retval = (byte[]) otherBytes.get(sKey);
    				break;
    			} // if endswith
    			if(
        				sKey.toString().toLowerCase().replace('/','.').endsWith(pEntryName.toLowerCase().replace('/','.'))
        				) {
        				retval = (byte[]) otherBytes.get(sKey);
        				break;
        			} // if endswith
    		} // while
    	} // if otherBytes
    		
    	return retval;
    } // findEntryBytes

    /**
     * Replaces any earlier default entry. otherBytes must not be null here.
     */
    public void setDefaultEntry( byte[] outputBytes ) {
        otherBytes.put(DEFAULT_ENTRY_KEY,outputBytes);
    } //setDefaultEntry()

   
    public boolean writeJar(String filename) {        
        boolean bRetVal = true;
        Exception genErr = null;
        JarOutputStream ofi = null;
        try {
            ofi = new JarOutputStream(
                new java.io.FileOutputStream(filename)
            ); // ofi
            LOG.debug(filename+"jar open for writing");
            // we write the MANIFEST first
            ofi.putNextEntry(
                new JarEntry("META-INF/MANIFEST.MF")
            );
            // JarInputStream only finds a manifest among the first entries, so it goes before any
            // class or other entry. manifest must not be null.
            manifest.write(ofi);
            
            Iterator iter = null;
            // now write all the classes
            if(null != classBytes) {
            	iter = classBytes.keySet().iterator();
	            while(iter.hasNext()) {
	                Object sFilename = iter.next();
	                ofi.putNextEntry(
	                    new JarEntry(""+sFilename)
	                );
	                // Values must be byte[]. A name present in both maps makes the second
	                // putNextEntry fail with a ZipException, so the method returns false.
	                ofi.write((byte[]) this.classBytes.get(sFilename)); 
	            } // while next
            }
            
            if(null != this.otherBytes) {
	            iter = this.otherBytes.keySet().iterator();
	            while(iter.hasNext()) {
	                Object sFilename = iter.next();
	                ofi.putNextEntry(
	                    new JarEntry(""+sFilename)
	                );
	                ofi.write((byte[]) this.otherBytes.get(sFilename)); 
	            } // while next
            }
            ofi.close();    
           
        } // try
        catch (java.io.IOException e) { 
            // Only IOExceptions become a false result. Other exceptions reach the caller.
            genErr = e;
          }
        finally {
            if(null != ofi) {
                try { ofi.close(); } catch (java.io.IOException ignore) { }
            }
        }
        
        if(null != genErr) {
            bRetVal = false;
           LOG.logException(genErr);
        }
        
        return bRetVal;
        
    } // writeJar()

    
}
