/*
 * Builds MT_GROUPTYPE messages addressed by object type and group, with an int, boolean or string
 * argument, and counts every construction in a static tally.
 */
package de.belterix.jfp.message;

public class MessageGroup
{
	/**
	 * Increased before the message is sent, so a construction whose receiver throws is still
	 * counted.
	 */
	private static int numInstances = 0;

	public static int getNumInstances()
	{
		return numInstances;
	}

	/**
	 * Package-private, unlike most wrappers, so callers outside this package cannot read the
	 * answer in retval.
	 */
	Message msg = new Message();

	public MessageGroup(int defType, int defGroup, int defCmd, int ipar1, MessageRezeptor mr)
	{
		numInstances++;
		msg.type = Message.MT_GROUPTYPE;
		msg.cmd = defCmd;
		msg.objtype = defType;
		msg.objgroup = defGroup;
		msg.ipar1 = ipar1;

		msg.retval = mr.messageRezeptor(msg);
	}

	public MessageGroup(int defType, int defGroup, int defCmd, boolean bpar1, MessageRezeptor mr)
	{
		numInstances++;
		msg.type = Message.MT_GROUPTYPE;
		msg.cmd = defCmd;
		msg.objtype = defType;
		msg.objgroup = defGroup;
		msg.bpar1 = bpar1;

		msg.retval = mr.messageRezeptor(msg);
	}

	public MessageGroup(int defType, int defGroup, int defCmd, String spar1, MessageRezeptor mr)
	{
		numInstances++;
		msg.type = Message.MT_GROUPTYPE;
		msg.cmd = defCmd;
		msg.objtype = defType;
		msg.objgroup = defGroup;
		msg.spar1 = spar1;

		msg.retval = mr.messageRezeptor(msg);
	}
}
