/*
 * Runs a subtree LDAP search for user objects that match one attribute value, and collects each
 * hit's requested attributes as strings. The four setters supply the connection settings and must
 * be filled before searchAD, which returns false when one is empty. objectGUID is declared binary,
 * and binary values are turned into a braced hex string by convertToDashedString.
 */
package de.belterix.jfp.kundenplugin.lramuc;

import java.util.Hashtable;
import java.util.Stack;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LdapActiveDirectoryWrap {
	
	private Hashtable<String, String> ldapEnv;
	
	/**
	 * Holds one LDAPResultObject per hit, in search order; searchAD pushes onto this stack and
	 * does not clear it, so entries from earlier calls remain.
	 */
	public Stack<LDAPResultObject> ldapResult = new Stack<LDAPResultObject>();
	LDAPResultObject result;
	
	// Provider URL (i.e., default LDAP server)
	private String strProvUrl="";
	public String getLDAPServerUrl() {
		return strProvUrl;
	}
	public void setLDAPServerUrl(String provUrl){
		strProvUrl=provUrl;
	}

	// Defines the type of security authentication to be used with the auth server. Either of the following: 
	// - none ("Anonymous Access"), 
	// - simple (“Basic Bind”), 
	private String strSecAuth="simple";
	public String getLDAPSecurityAuthentication() {
		return strSecAuth;
	}
	public void setLDAPSecurityAuthentication(String secAuth){
		strSecAuth=secAuth;
	}

	// Defines the name of the principal logging in, typically as follows: 
	// “username@domain”.
	private String strSecPrinc="";
	public String getLDAPLoginName() {
		return strSecPrinc;
	}
	public void setLDAPLoginName(String secPrinc){
		strSecPrinc=secPrinc;
	}	
	
	// Defines the password of the user logging in with the simple auth method.
	private String strSecCred="";
	public String getLDAPLoginPassword() {
		return strSecCred;
	}
	public void setLDAPLoginPassword(String secCred){
		strSecCred=secCred;
	}
	
	public boolean searchAD(String searchBase, String searchCondition, String searchValue, String[] returnedAtts) {
		
		// Only with an authentication of none, compared ignoring case, may login name and password
		// stay empty; any other value needs both, and then all three go into the environment.
		if( strProvUrl.length()==0) return false;
		if( strSecAuth.length()==0) return false;
		if( !strSecAuth.equalsIgnoreCase("none") )
		{
			if( strSecPrinc.length()==0) return false;
			if( strSecCred.length()==0) return false;
		}
		
		ldapEnv = new Hashtable<String, String>(11);
		
		// JNDI environment for the LDAP connection
		ldapEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		ldapEnv.put(Context.PROVIDER_URL,strProvUrl);
		//Contains the names of attributes that are intrinsically binary and must be transferred as a byte[]
		ldapEnv.put( "java.naming.ldap.attributes.binary", "objectGUID");

		if( !strSecAuth.equalsIgnoreCase("none") )
		{
			ldapEnv.put(Context.SECURITY_AUTHENTICATION, strSecAuth);
			ldapEnv.put(Context.SECURITY_PRINCIPAL, strSecPrinc);
			ldapEnv.put(Context.SECURITY_CREDENTIALS, strSecCred);
		}
		
		DirContext ldapContext = null;
		NamingEnumeration<SearchResult> answer = null;
		try{
			// Create initial context
			ldapContext = new InitialDirContext(ldapEnv);
			
			SearchControls searchCtls = new SearchControls();
			// returnedAtts must be non-null, because the loop below reads its length.
			searchCtls.setReturningAttributes(returnedAtts);
			
			//Specify the search scope
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			
			//specify the LDAP search filter
			String searchFilter = "(&(objectClass=user)("+searchCondition+"="+escapeFilterValue(searchValue)+"))";
			
			// Search for objects using the filter
			answer = ldapContext.search(searchBase, searchFilter, searchCtls);
			
			//Loop through the search results
			while(answer.hasMoreElements())
			{
				result = new LDAPResultObject();
				SearchResult sr = answer.next();
				Attributes attrs = sr.getAttributes();
				
				for (int i=0;i<returnedAtts.length;i++)
				{
					Attribute attr = attrs.get(returnedAtts[i]);
					// A missing attribute and an empty string both yield the placeholder n. v., so
					// each entry gets exactly one value per requested attribute and its positions
					// line up with returnedAtts.
					String returnedValue = "n. v.";
					
					if (attr != null) {
						// Only the first value of a multi-valued attribute is read.
						Object val = attr.get();
						if ( val instanceof java.lang.String) {
							if (!( ( (String) val ).isEmpty() ) )
							{
								returnedValue = "" + attr.get();
							}						
						} else {
							// Any non-String value is cast to a byte array, which holds for
							// attributes listed as binary in the environment.
							byte[] buf = (byte[]) attr.get();
							returnedValue = convertToDashedString(buf);	
						}
					}
					result.set(returnedValue);
				}
				ldapResult.push(result);
			}
			
			ldapContext.close();
		}
		catch(NamingException e){
			// A naming failure, on connect or during iteration, returns false, but entries pushed
			// before the failure remain on ldapResult.
			e.printStackTrace();
			return false;
		}
		finally {
			// Runs on every path, closing the enumeration before the context.
			if (answer != null) {
				try { answer.close(); } catch (NamingException e) { e.printStackTrace(); }
			}
			if (ldapContext != null) {
				try { ldapContext.close(); } catch (NamingException e) { e.printStackTrace(); }
			}
		}
	// True when ldapResult holds any entry, including entries from earlier calls.
	return (!ldapResult.isEmpty()) ? true : false;
	}

	// Escapes characters that would change the structure of the search filter
	private static String escapeFilterValue(String value) {
		// Replaces backslash, parentheses, asterisk and NUL with a backslash plus their two-digit
		// hex code, so these characters reach the server as literal text; e.g. x(y) becomes
		// x\28y\29. Null is returned as null.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String convertToDashedString(byte[] objectGUID) {
	    // Needs at least 16 bytes. The first group writes bytes 3 down to 0 and the next two
	    // groups bytes 5,4 and 7,6, so these fields are reversed, while bytes 8 to 15 keep their
	    // order; e.g. leading bytes 01 02 03 04 start the result with {04030201-.
	    StringBuilder displayStr = new StringBuilder();
	 
	    displayStr.append("{");
	    displayStr.append(prefixZeros((int) objectGUID[3] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[2] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[1] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[0] & 0xFF).toUpperCase());
	    displayStr.append("-");
	    displayStr.append(prefixZeros((int) objectGUID[5] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[4] & 0xFF).toUpperCase());
	    displayStr.append("-");
	    displayStr.append(prefixZeros((int) objectGUID[7] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[6] & 0xFF).toUpperCase());
	    displayStr.append("-");
	    displayStr.append(prefixZeros((int) objectGUID[8] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[9] & 0xFF).toUpperCase());
	    displayStr.append("-");
	    displayStr.append(prefixZeros((int) objectGUID[10] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[11] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[12] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[13] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[14] & 0xFF).toUpperCase());
	    displayStr.append(prefixZeros((int) objectGUID[15] & 0xFF).toUpperCase());
	    displayStr.append("}");
	 
	    return  displayStr.toString();
	}
	 
	private static String prefixZeros(int value) {
	    // Values arrive as 0 to 255, so padding the single-digit ones makes every byte exactly two
	    // hex digits; e.g. 10 gives 0a, which the caller upper-cases to 0A.
	    if (value <= 0xF) {
	        StringBuilder sb = new StringBuilder("0");
	        sb.append(Integer.toHexString(value));
	 
	        return sb.toString();
	    } else {
	        return Integer.toHexString(value);
	    }
	}
}
