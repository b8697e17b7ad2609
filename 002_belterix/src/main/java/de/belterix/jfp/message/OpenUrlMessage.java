package de.belterix.jfp.message;

/**
 * Builds a type 11 message and dispatches it at once. The handled flag holds the receptor's
 * answer.
 */
public class OpenUrlMessage {
    public Message message=null;
    public OpenUrlMessage(int cmd, String spar1P, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_11;
	message.command=cmd;
	message.stringParam1=spar1P;
	// With no second string given, the target defaults to "_blank".
	message.stringParam2="_blank";
	message.handled=rezeptor.messageRezeptor(message);
    }
    public OpenUrlMessage(int cmd, String spar1P,String spar2P, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_11;
	message.command=cmd;
	message.stringParam1=spar1P;
	message.stringParam2=spar2P;
	message.handled=rezeptor.messageRezeptor(message);
    }
}
