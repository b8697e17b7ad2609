package de.belterix.jfp.message;

public class FrameMessage {
    public Message message=null;

    /**
     * Addresses a frame by name. The message is dispatched during construction, with the result in
     * message.handled.
     */
    public FrameMessage(String frameobj, int cmd, int ipar1P, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_7;
	message.command=cmd;
	message.objectName=frameobj;
	message.intParam1=ipar1P;
	message.handled=rezeptor.messageRezeptor(message);
    }
}
