/*
 * Builds form-type messages from a command plus string or int parameters, and dispatches each one
 * to the receiver inside the constructor, storing the result in retval.
 */
package de.belterix.jfp.message;

public class DocumentMessage {
    public Message message=null;

    /**
     * With no second string given, spar2 defaults to "_blank".
     */
    public DocumentMessage(int cmd, String spar1P,MessageRezeptor rezeptor){
        message=new Message();
        message.type=Message.MT_FORM;
        message.cmd=cmd;
        message.spar1=spar1P;
        message.spar2="_blank";
        message.retval=rezeptor.messageRezeptor(message);
    }
    
    public DocumentMessage(int cmd, String spar1P,String spar2P, MessageRezeptor rezeptor){
        message=new Message();
        message.type=Message.MT_FORM;
        message.cmd=cmd;
        message.spar1=spar1P;
        message.spar2=spar2P;
        message.retval=rezeptor.messageRezeptor(message);
    }

    public DocumentMessage(int cmd,int uid, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_FORM;
	message.cmd=cmd;
	message.ipar1=uid;
	message.retval=rezeptor.messageRezeptor(message);
    }
    
    /**
     * Unlike the single-int form, this one fills ipar1 with the zero-based start index and ipar2
     * with sigma.
     */
    public DocumentMessage(int cmd,int zeroBasedStartIdx,int sigma, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_FORM;
	message.cmd=cmd;
	message.ipar1=zeroBasedStartIdx;
	message.ipar2=sigma;
	message.retval=rezeptor.messageRezeptor(message);
    }
}
