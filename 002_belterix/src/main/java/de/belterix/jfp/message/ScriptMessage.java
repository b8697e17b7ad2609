/*
 * Builds bean-container messages with a pair of strings or an object parameter, sends each one to
 * the receiver during construction and keeps its result in retval.
 */
package de.belterix.jfp.message;

public class ScriptMessage {
    public Message message=null;

    /**
     * spar2 falls back to "_blank" when only one string is given.
     */
    public ScriptMessage(int cmd, String spar1P,MessageRezeptor rezeptor){
        message=new Message();
        message.type=Message.MT_BEANCONTAINER;
        message.cmd=cmd;
        message.spar1=spar1P;
        message.spar2="_blank";
        message.retval=rezeptor.messageRezeptor(message);
    }
    
    public ScriptMessage(int cmd, String spar1P,String spar2P, MessageRezeptor rezeptor){
        message=new Message();
        message.type=Message.MT_BEANCONTAINER;
        message.cmd=cmd;
        message.spar1=spar1P;
        message.spar2=spar2P;
        message.retval=rezeptor.messageRezeptor(message);
    }

    /**
     * The object form sets obj1 and leaves spar2 unassigned, unlike the one-string form.
     */
    public ScriptMessage(int cmd, Object obj1, MessageRezeptor rezeptor){
        message=new Message();
        message.type=Message.MT_BEANCONTAINER;
        message.cmd=cmd;
        message.obj1=obj1;
        message.retval=rezeptor.messageRezeptor(message);
    }

}
