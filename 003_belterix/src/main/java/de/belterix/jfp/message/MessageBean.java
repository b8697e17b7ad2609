/*
 * Builds an MT_BEAN message with a called object and a target, "_blank" when none is given, and
 * sends it during construction, keeping the receiver's answer.
 */
package de.belterix.jfp.message;

public class MessageBean
{
	public Message msg=new Message();

	public MessageBean(int defCmd,String calledObject,MessageRezeptor mr)
	{
		msg.type=Message.MT_BEAN;
		msg.cmd=defCmd;
		msg.spar1=calledObject;
		msg.spar2="_blank";
		msg.retval=mr.messageRezeptor(this.msg);
	}
	public MessageBean(int defCmd,String calledObject,String Target,MessageRezeptor mr)
	{
		msg.type=Message.MT_BEAN;
		msg.cmd=defCmd;
		msg.spar1=calledObject;
		msg.spar2=Target;
	
		msg.retval=mr.messageRezeptor(this.msg);
	}
}
