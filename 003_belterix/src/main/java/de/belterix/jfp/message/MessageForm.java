/*
 * Builds an MT_FORM message, either with a called object and a target or with one or two int
 * arguments, and delivers it from the constructor, so the receiver's answer is in msg.retval once
 * construction ends.
 */
package de.belterix.jfp.message;

public class MessageForm
{
    
	public Message msg;
        
	{
            // The initializer block runs before every constructor body, so msg is never null when
            // the constructors fill it.
            this.msg=new Message();
	}

	public MessageForm(int defCmd,String calledObject,MessageRezeptor mr)
	{
            this.msg.type=Message.MT_FORM;
            this.msg.cmd=defCmd;
            this.msg.spar1=calledObject;
            this.msg.spar2="_blank";
            this.msg.retval=mr.messageRezeptor(this.msg);
	}
	public MessageForm(int defCmd,String calledObject,String Target,MessageRezeptor mr)
	{
            this.msg.type=Message.MT_FORM;
            this.msg.cmd=defCmd;
            this.msg.spar1=calledObject;
            this.msg.spar2=Target;
	
            this.msg.retval=mr.messageRezeptor(this.msg);
	}
	
    public MessageForm(int Cmd,int ipar1,MessageRezeptor mr) {
        this.msg.type=Message.MT_FORM;
        this.msg.cmd=Cmd;
        this.msg.ipar1=ipar1;
        this.msg.retval=mr.messageRezeptor(this.msg);
    }
    
    public MessageForm(int Cmd,int ipar1,int ipar2,MessageRezeptor mr) {
        this.msg.type=Message.MT_FORM;
        this.msg.cmd=Cmd;
        this.msg.ipar1=ipar1;
        this.msg.ipar2=ipar2;
        this.msg.retval=mr.messageRezeptor(this.msg);
    }
}
