/*
 * Builds bean-type messages that carry a string and a target string, sent to the receiver in the
 * constructor.
 */
package de.belterix.jfp.message;

public class OpenUrlMessage {
    public Message message=null;
    /**
     * Without an explicit target, spar2 defaults to "_blank".
     */
    public OpenUrlMessage(int cmd, String spar1P, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_BEAN;
	message.cmd=cmd;
	message.spar1=spar1P;
	message.spar2="_blank";
	message.retval=rezeptor.messageRezeptor(message);
    }
    public OpenUrlMessage(int cmd, String spar1P,String spar2P, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_BEAN;
	message.cmd=cmd;
	message.spar1=spar1P;
	message.spar2=spar2P;
	message.retval=rezeptor.messageRezeptor(message);
    }
}
