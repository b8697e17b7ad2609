/*
 * Builds an MT_GLOBAL message, with no target fields set, carrying a command and exactly one int,
 * string or object argument, and sends it on construction; the other argument fields keep their
 * defaults.
 */
package de.belterix.jfp.message;

public class MessageGlobal
{

	public Message msg = new Message();

	
	public MessageGlobal(int defCmd, int ipar1, MessageRezeptor mr)
	{
		msg.type = Message.MT_GLOBAL;
		msg.cmd = defCmd;
		msg.ipar1 = ipar1;

		msg.retval = mr.messageRezeptor(msg);
	}
	public MessageGlobal(int defCmd, String spar1, MessageRezeptor mr)
	{
		msg.type = Message.MT_GLOBAL;
		msg.cmd = defCmd;
		msg.spar1 = spar1;

		msg.retval = mr.messageRezeptor(msg);
	}

	public MessageGlobal(int defCmd, Object obj1p, MessageRezeptor mr)
	{
		msg.type = Message.MT_GLOBAL;
		msg.cmd = defCmd;
		msg.obj1 = obj1p;

		msg.retval = mr.messageRezeptor(msg);
	}
}
