/*
 * Same pattern for MT_BEANCONTAINER: each constructor fills the message and sends it to the
 * receiver before returning.
 */
package de.belterix.jfp.message;

public class MessageBeanContainer
{
	public Message msg=new Message();

	public MessageBeanContainer(int defCmd,String calledObject,MessageRezeptor mr)
	{
		msg.type=Message.MT_BEANCONTAINER;
		msg.cmd=defCmd;
		msg.spar1=calledObject;
		msg.spar2="_blank";
		msg.retval=mr.messageRezeptor(this.msg);
	}
	public MessageBeanContainer(int defCmd,String calledObject,String Target,MessageRezeptor mr)
	{
		msg.type=Message.MT_BEANCONTAINER;
		msg.cmd=defCmd;
		msg.spar1=calledObject;
		msg.spar2=Target;
	
		msg.retval=mr.messageRezeptor(this.msg);
	}
	
	/**
	 * This form leaves spar1 and spar2 empty and passes the object in obj1, so a receiver gets no
	 * target name here.
	 */
	public MessageBeanContainer(int defCmd,Object suppliedObject,MessageRezeptor mr)
	{
		msg.type=Message.MT_BEANCONTAINER;
		msg.cmd=defCmd;
		msg.obj1=suppliedObject;
		msg.retval=mr.messageRezeptor(this.msg);
	}
	
}
