package de.belterix.jfp.message;

public class ScriptMessage {
    public Message message=null;

    /**
     * The second string defaults to "_blank", as in the document and URL messages.
     */
    public ScriptMessage(int cmd, String spar1P,Actions rezeptor){
        message=new Message();
        message.messageType=Message.MESSAGE_TYPE_12;
        message.command=cmd;
        message.stringParam1=spar1P;
        message.stringParam2="_blank";
        message.handled=rezeptor.messageRezeptor(message);
    }
    
    public ScriptMessage(int cmd, String spar1P,String spar2P, Actions rezeptor){
        message=new Message();
        message.messageType=Message.MESSAGE_TYPE_12;
        message.command=cmd;
        message.stringParam1=spar1P;
        message.stringParam2=spar2P;
        message.handled=rezeptor.messageRezeptor(message);
    }

    /**
     * The object form leaves stringParam2 as an empty string, not "_blank".
     */
    public ScriptMessage(int cmd, Object obj1, Actions rezeptor){
        message=new Message();
        message.messageType=Message.MESSAGE_TYPE_12;
        message.command=cmd;
        message.objectParam=obj1;
        message.handled=rezeptor.messageRezeptor(message);
    }

}
