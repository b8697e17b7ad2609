/*
 * Builds MT_TYPE messages addressed by object type in objtype, with no argument, one or two ints,
 * a string or an object, and sends each to the receiver inside the constructor.
 */
package de.belterix.jfp.message;

public class MessageType 
{
	/**
	 * Package-private field, so code outside this package cannot read the answer from msg.retval.
	 */
	Message msg=new Message();
	
	public MessageType(int defType,int defCmd,MessageRezeptor mr)
	{
		msg.type=Message.MT_TYPE;
		msg.cmd=defCmd;
		msg.objtype=defType;
		msg.retval=mr.messageRezeptor(msg);
	}

	public MessageType(int defType,int defCmd,int ipar1,MessageRezeptor mr)
	{
		msg.type=Message.MT_TYPE;
		msg.cmd=defCmd;
		msg.objtype=defType;
		msg.ipar1=ipar1;

		msg.retval=mr.messageRezeptor(msg);
	}

	public MessageType(int defType,int defCmd,int ipar1,int ipar2,MessageRezeptor mr)
	{
		msg.type=Message.MT_TYPE;
		msg.cmd=defCmd;
		msg.objtype=defType;
		msg.ipar1=ipar1;
		msg.ipar2=ipar2;
		msg.retval=mr.messageRezeptor(msg);
	}


	
	
	public MessageType(int defType,int defCmd,String spar1,MessageRezeptor mr)
	{
		msg.type=Message.MT_TYPE;
		msg.cmd=defCmd;
		msg.objtype=defType;
		msg.spar1=spar1;
		msg.retval=mr.messageRezeptor(msg);
	}

	public MessageType(int defType,int defCmd,Object obj1p,MessageRezeptor mr)
	{
		msg.type=Message.MT_TYPE;
		msg.objtype=defType;
		msg.cmd=defCmd;
		msg.obj1=obj1p;
		msg.retval=mr.messageRezeptor(msg);
	}
	
}
