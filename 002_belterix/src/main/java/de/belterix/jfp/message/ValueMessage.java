package de.belterix.jfp.message;

/**
 * Each constructor fills one parameter slot of a type 6 message. The other slots keep the Message
 * defaults: 0, an empty string or null.
 */
public class ValueMessage {
    public Message message=null;

    public ValueMessage(int cmd, int ipar1, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_6;
	message.command=cmd;
	message.intParam1=ipar1;
	message.handled=rezeptor.messageRezeptor(message);
    }
    public ValueMessage(int cmd, String spar1, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_6;
	message.command=cmd;
	message.stringParam1=spar1;
	message.handled=rezeptor.messageRezeptor(message);
    }
    public ValueMessage(int cmd, Object obj1, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_6;
	message.command=cmd;
	message.objectParam=obj1;
	message.handled=rezeptor.messageRezeptor(message);
    }
}
