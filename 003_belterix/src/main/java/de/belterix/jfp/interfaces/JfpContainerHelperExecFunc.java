package de.belterix.jfp.interfaces;

/**
 * Parameter eines nativen Funktionsaufrufs: das Kommando und die Funktionsnummer, an deren Stelle
 * der native Aufruf sein Ergebnis zurueckschreibt.
 */
public class JfpContainerHelperExecFunc
{
	private final byte[] cmd;
	private int funcIdAndRetVal;

	public JfpContainerHelperExecFunc( byte[] cmd, int funcId )
	{
		this.cmd = cmd;
		this.funcIdAndRetVal = funcId;
	}

	public int getFuncIdAndRetVal()
	{
		return funcIdAndRetVal;
	}
}
