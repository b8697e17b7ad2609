/*
 * Builds a frame-type message addressed by object name with one int parameter, and sends it to the
 * receiver immediately.
 */
package de.belterix.jfp.message;

public class FrameMessage {
    public Message message=null;

    public FrameMessage(String frameobj, int cmd, int ipar1P, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_FRAME;
	message.cmd=cmd;
	message.objname=frameobj;
	message.ipar1=ipar1P;
	message.retval=rezeptor.messageRezeptor(message);
    }
}
