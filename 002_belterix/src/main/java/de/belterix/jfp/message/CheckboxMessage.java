package de.belterix.jfp.message;

import de.belterix.jfp.interfaces.JfpObjectType;

public class CheckboxMessage {
    public Message message=null;

    /**
     * objectType is always the checkbox type id, so callers choose only the group, the command and
     * intParam1.
     */
    public CheckboxMessage(int objgroup, int cmd, int ipar1, Actions rezeptor){
	message=new Message();
	message.messageType=Message.MESSAGE_TYPE_5;
	message.command=cmd;
	message.objectType=JfpObjectType.CHECKBOX.getTypeID();
	message.objectGroup=objgroup;
	message.intParam1=ipar1;
	message.handled=rezeptor.messageRezeptor(message);
    }
}
