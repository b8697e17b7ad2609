package de.belterix.jfp.objects;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;

/**
 * Die Aufgabe dieser Klasse besteht darin, die Ausgabe der Nachricht für das zugehörige
 * Objekt auf der Basis der Mustfill-Bedingung zu ermöglichen.
 *
 */
class JfpMustfillConditions
{

	public int violations				= 0;         					// Anzahl der Pflichtfelder, deren Feldbedingung noch nicht erfüllt ist

	private int m_FirstMustfillFieldsID = -1;							// die uid des ersten nicht erfüllten Pflichtfeldes (-1 = unbelegt)
	private String m_mustFillMessage 	= ""; 							// String-Sammel-Objekt zur Sammlung einer Nachricht
	private int m_maxVisibleMessages = 0;									// wieviel darf direkt angezeigt werden? rest fasst man zusammen
	/**
	 * Number of texts appended to m_mustFillMessage; while it is 0, showErrorMessage prints only
	 * the count from violations.
	 */
	private int m_VisibleMessages = 0;
	/**
	 * Texts not listed individually: those past the visible limit plus any null or empty ones.
	 * They are reported as "und n weitere" at the end.
	 */
	private int m_InVisibleMessages = 0;
	private final String strLineBreak 	= "\n";

	// ------------------------------------------------------------------------------
	/**
	 * CTOR, der ein Objekt erzeugt.
	 *
	 */
	public JfpMustfillConditions(int maxVisibleMessages)
	{
		m_maxVisibleMessages = maxVisibleMessages;
	}

	
	/**
	 * Diese Methode ist zuständig, einen Eintrag in die interne Nachrichserstellungs-Datenstruktur vorzunehmen.
	 * 
	 * @param mustFillMessage - Nachricht, die bei der Überprüfung festgestellt wurde
	 */	
	public void payAttention2MustFillMessage(String mustFillMessage)
	{
		if( null != mustFillMessage && mustFillMessage.length()>0)
		{
			// The check comes before the increment, so up to maxVisibleMessages texts are
			// listed. With a limit of 2, the third and later texts are only counted.
			if( m_VisibleMessages < m_maxVisibleMessages ) {
				// The separator goes only between entries, so the collected text never starts with
				// a line break.
				if( m_mustFillMessage.length() > 0 ) 
				{
					m_mustFillMessage += strLineBreak;
				}
				m_mustFillMessage += mustFillMessage;
				m_VisibleMessages++;
			} else {
				m_InVisibleMessages++;
			}
		} else {
			// Null or empty texts still count as further fields in the closing line.
			m_InVisibleMessages++;
		}
	}

	
	/**
	 * Gib eine formulierte Zeichenkette als HTML-Meldung aus. Unterscheide: 
	 * 	keine direkt anzeigbaren Meldungen: nur die Anzahl (this.violations) wird genannt,
	 * 	1 Pflichtfeld (this.violations == 1 )
	 *  viele Pflichtfelder (this.violations > 1 )
	 *  
	 *  Sonst werden die gesammelten Meldungen aus <br> 
	 *  'm_mustFillMessage' <br>
	 *  mit "\n" als Trennzeichen ausgegeben.<br>
	 *  Struktur:<br>
	 *  Beginn:
	 *  Sie haben ein Pflichtfeld noch nicht ausgefüllt.
	 *  Sie haben 3 Pflichtfelder noch nicht ausgefüllt.
	 *  
	 *  Sammelstatement:
	 *  
	 * 	Sie haben das folgende Pflichtfeld noch nicht ausgefüllt:
	 * 
	 *  Sie haben die folgenden Pflichtfeld(er) noch nicht ausgefüllt:
	 *  
	 *  Ende:
	 *  
	 *      "" 
	 *  oder   "\n\nund n weitere Pflichtfelder." 
	 *  oder   "\n\nund 1 weiteres Pflichtfeld."
	 *  
	 * @param aJfpForm      JfpForm parent Instanz
	 * @param strNodename   Titel der Meldung
	 *    
	 */
	public void showErrorMessage(JfpForm aJfpForm, String strNodename)
	{
		int 	  dMessageIcon 	= 2; 				// JOptionPane.WARNING_MESSAGE
		String HTMLBegin 		= "<html>";
		String HTMLEnd			= "</html>";
		String HTMLStartFett 	= "";
		String HTMLEndFett 		= "";

		// Nothing listable was collected, so the text rests only on violations, which the caller
		// must have set. With 0 it reads "Sie haben 0 Pflichtfelder ...".
		if( 0 == this.m_VisibleMessages )
		{
			String strAusgabeZeichenkette = HTMLBegin;

			if ( 1 == this.violations )
			{
				strAusgabeZeichenkette += "Sie haben ein Pflichtfeld noch nicht ausgefüllt.";
			} else {
				strAusgabeZeichenkette += "Sie haben " + HTMLStartFett + Integer.toString( this.violations ) + HTMLEndFett + " Pflichtfelder noch nicht ausgefüllt." + HTMLEndFett;
			}

			strAusgabeZeichenkette += HTMLEnd;
			aJfpForm.getBean().showHTMLMessage(aJfpForm.getAWTContainer().getFrame(), strNodename, strAusgabeZeichenkette, 2);
		} else
		{
			String strAusgabeZeichenkette = HTMLBegin;


			// The singular heading is used only when exactly one field exists in total. One listed
			// field plus hidden ones takes the plural form.
			if (1 == this.m_VisibleMessages && 0 == this.m_InVisibleMessages )
			{
				strAusgabeZeichenkette += "Sie haben das folgende Pflichtfeld noch nicht ausgefüllt:" + strLineBreak + strLineBreak + this.m_mustFillMessage;
			} else {
				strAusgabeZeichenkette += "Sie haben die folgenden Pflichtfeld(er) noch nicht ausgefüllt:" + strLineBreak + strLineBreak + this.m_mustFillMessage;
			}

			if( 0 != this.m_InVisibleMessages )
			{
				if( 1==this.m_InVisibleMessages )
				{
					strAusgabeZeichenkette += strLineBreak + strLineBreak + "und 1 weiteres Pflichtfeld.";
				} else 
				{
					strAusgabeZeichenkette += strLineBreak + strLineBreak + "und " + Integer.toString(this.m_InVisibleMessages) + " weitere Pflichtfelder.";
				}
			}
			strAusgabeZeichenkette += strLineBreak + HTMLEnd;
			aJfpForm.getBean().showHTMLMessage(aJfpForm.getAWTContainer().getFrame(), strNodename, strAusgabeZeichenkette, dMessageIcon);

		}
		
	}

	/**
	 * Diese Methode nimmt zur Kenntnis, welche uid das erste Pflichtfeld besitzt, das nicht ausgefüllt ist.
	 * 
	 * @param firstMustfillFieldsID
	 */	
	public void payAttention2FirstMustfillFieldsID(int firstMustfillFieldsID)
	{
		// ist firstMustfillFieldsID erstes Pflichtfeld?
		if  ( -1 == m_FirstMustfillFieldsID )
		{
			// Only the first reported uid is kept and later calls have no effect. Passing -1
			// leaves the slot open.
			m_FirstMustfillFieldsID = firstMustfillFieldsID; 
		}
	}

	/**
	 * Diese Methode initiiert den Fokus auf das dieser Instanz bekannte Objekt.
	 * 
	 * @param aJfpForm      JfpForm parent Instanz
	 */	
	public void setFocus2FirstMufiField(JfpForm aJfpForm)
	{
		// hole entspr. Objekt über property firstMustfillFieldsID
		// veranlasse Objekt zum Focus
		if( -1 != m_FirstMustfillFieldsID )
		{
			// No focus request is sent when no uid was recorded.
			new MessageId(m_FirstMustfillFieldsID, Message.GRABFOCUS, 0, aJfpForm);
		}
	}

}
