package de.belterix.jfp.message;

public class DocumentMessage {
    public Message message=null;

    public DocumentMessage(int cmd, String spar1P,Actions rezeptor){
        message=new Message();
        message.messageType=Message.MESSAGE_TYPE_10;
        message.command=cmd;
        message.stringParam1=spar1P;
        // Defaults the second string to "_blank" when the caller gives none.
        message.stringParam2="_blank";
        message.handled=rezeptor.messageRezeptor(message);
    }
    
    public DocumentMessage(int cmd, String spar1P,String spar2P, Actions rezeptor){
        message=new Message();
        message.messageType=Message.MESSAGE_TYPE_10;
        message.command=cmd;
        message.stringParam1=spar1P;
        message.stringParam2=spar2P;
        message.handled=rezeptor.messageRezeptor(message);
    }

    /**
     * uid goes to intParam1, the same slot the start index uses below. The command decides how the
     * receiver reads it.
     */
    public DocumentMessage(int cmd,int uid, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_10;
	message.command=cmd;
	message.intParam1=uid;
	message.handled=rezeptor.messageRezeptor(message);
    }
    
    /**
     * intParam1 holds the zero-based start index and intParam2 holds sigma.
     */
    public DocumentMessage(int cmd,int zeroBasedStartIdx,int sigma, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_10;
	message.command=cmd;
	message.intParam1=zeroBasedStartIdx;
	message.intParam2=sigma;
	message.handled=rezeptor.messageRezeptor(message);
    }
}
