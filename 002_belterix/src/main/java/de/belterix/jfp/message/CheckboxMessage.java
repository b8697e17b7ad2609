/*
 * Builds a checkbox-typed group message, sends it to the given receiver at once and keeps the
 * receiver's return value in the message.
 */
package de.belterix.jfp.message;

import de.belterix.jfp.interfaces.JfpObjectType;

public class CheckboxMessage {
    public Message message=null;

    public CheckboxMessage(int objgroup, int cmd, int ipar1, MessageRezeptor rezeptor){
	message=new Message();
	message.type=Message.MT_EXCL_GROUPTYPE;
	message.cmd=cmd;
	message.objtype=JfpObjectType.CHECKBOX.getTypeID();
	message.objgroup=objgroup;
	message.ipar1=ipar1;
	message.retval=rezeptor.messageRezeptor(message);
    }
}
