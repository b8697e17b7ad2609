/*
 * Builds an MT_FRAME message addressed through objname with one int argument and sends it on
 * construction.
 */
package de.belterix.jfp.message;

public class MessageFrame
{
	public Message msg;
	{
		this.msg=new Message();
	}

	public MessageFrame(String frameobj,int defCmd,int ipar1,MessageRezeptor mr)
	{
		this.msg.type=Message.MT_FRAME;
		this.msg.cmd=defCmd;
		this.msg.objname=frameobj;
		this.msg.ipar1=ipar1;
		this.msg.retval=mr.messageRezeptor(this.msg);
	}
}
