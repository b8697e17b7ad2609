/*
 * Builds MT_NAMED messages that address an object by its name, with one int, string, boolean or
 * object argument, and delivers each to the receiver during construction.
 */
package de.belterix.jfp.message;

public class MessageName
{
	public Message msg=new Message();

	public MessageName(String NameObj,int defCmd,int ipar1,MessageRezeptor mr)
	{
		msg.type=Message.MT_NAMED;
		msg.objname=NameObj;
		msg.cmd=defCmd;
		msg.ipar1=ipar1;

		msg.retval=mr.messageRezeptor(msg);
	}

	public MessageName(String NameObj,int defCmd,String spar1,MessageRezeptor mr)
	{
		msg.type=Message.MT_NAMED;
		msg.objname=NameObj;
		msg.cmd=defCmd;
		msg.spar1=spar1;

		msg.retval=mr.messageRezeptor(msg);
	}

	public MessageName(String NameObj,int defCmd,boolean bpar1,MessageRezeptor mr)
	{
		msg.type=Message.MT_NAMED;
		msg.objname=NameObj;
		msg.cmd=defCmd;
		msg.bpar1=bpar1;

		msg.retval=mr.messageRezeptor(msg);
	}
	
	/**
	 * Object variant: the argument travels in obj1, so ipar1, spar1 and bpar1 keep their defaults.
	 */
	public MessageName(String NameObj,int defCmd,Object obj1p, MessageRezeptor mr) {
	    msg.type=Message.MT_NAMED;
	    msg.objname=NameObj;
		msg.cmd=defCmd;
		msg.obj1=obj1p;
		msg.retval=mr.messageRezeptor(msg);
	}
}
