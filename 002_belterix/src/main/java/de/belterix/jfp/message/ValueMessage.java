/*
 * Builds global-type messages with a command and one int, string or object parameter, each handed
 * to the receiver inside the constructor with its result stored in retval.
 */
package de.belterix.jfp.message;

public class ValueMessage {
    public Message message=null;

    public ValueMessage(int cmd, int ipar1, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_GLOBAL;
	message.cmd=cmd;
	message.ipar1=ipar1;
	message.retval=rezeptor.messageRezeptor(message);
    }
    public ValueMessage(int cmd, String spar1, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_GLOBAL;
	message.cmd=cmd;
	message.spar1=spar1;
	message.retval=rezeptor.messageRezeptor(message);
    }
    public ValueMessage(int cmd, Object obj1, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_GLOBAL;
	message.cmd=cmd;
	message.obj1=obj1;
	message.retval=rezeptor.messageRezeptor(message);
    }
}
