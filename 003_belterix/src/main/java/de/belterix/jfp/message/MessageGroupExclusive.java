/*
 * Sends an MT_EXCL_GROUPTYPE message to a group, with the object type fixed to the checkbox type
 * ID and one int argument.
 */
package de.belterix.jfp.message;

import de.belterix.jfp.interfaces.JfpObjectType;

public class MessageGroupExclusive
{
	public Message msg=new Message();

	public MessageGroupExclusive(int defGroup,int defCmd,int ipar1,MessageRezeptor mr)
	{
		msg.type=Message.MT_EXCL_GROUPTYPE;
		msg.cmd=defCmd;
		msg.objtype=JfpObjectType.CHECKBOX.getTypeID();
		msg.objgroup=defGroup;
		msg.ipar1=ipar1;
		msg.retval=mr.messageRezeptor(this.msg);
	}
}
