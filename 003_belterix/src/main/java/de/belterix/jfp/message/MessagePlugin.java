/*
 * Builds MT_PLUGIN messages in which objid holds a method id rather than an object id, adds a
 * string or boolean argument, sends them on construction and counts constructions.
 */
package de.belterix.jfp.message;

public class MessagePlugin
{
	private static int numInstances=0;
	public static int getNumInstances() { return numInstances; }
	
	public Message msg=new Message();

	public MessagePlugin(int methodid,String spar1,MessageRezeptor mr)
	{
		numInstances++;
		msg.type=Message.MT_PLUGIN;
		msg.objid=methodid;
		msg.spar1=spar1;
		msg.retval=mr.messageRezeptor(msg);
	}

	

	public MessagePlugin(int methodid,boolean bpar1,MessageRezeptor mr)
	{
		numInstances++;
		msg.type=Message.MT_PLUGIN;
		msg.objid=methodid;
		msg.bpar1=bpar1;
		msg.retval=mr.messageRezeptor(msg);
	}


	
}
