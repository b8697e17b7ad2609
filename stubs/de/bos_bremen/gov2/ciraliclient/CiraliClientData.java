/*
 * Stand-in for the OSCI client library de.bos_bremen.gov2.ciraliclient, which no registry serves:
 * only the members JfpEjectorOSCI uses. The data of one message for CiraliOSCIClient.send().
 */
package de.bos_bremen.gov2.ciraliclient;

import java.io.InputStream;

public class CiraliClientData
{
	public String intermedURI;
	public InputStream intermedCert;
	public InputStream backendCert;
	public InputStream ciraliForm;
	public InputStream[] attachments;
	public String[] attachNames;
	public int nrAuthor;
	public String signLevel;
	public InputStream xmlGovello;
	public InputStream xslGovello;
	public InputStream metaDataXML;
	public String subject;
	public String debugLevel;
}
