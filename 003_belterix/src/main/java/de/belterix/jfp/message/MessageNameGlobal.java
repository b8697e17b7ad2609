/*
 * Builds MT_NAMEDGLOBAL messages that pair a name in objname with a command and an int, string or
 * boolean argument, or an int together with a string. Each constructor sends the message right
 * away and records the receiver's answer in msg.retval.
 */
package de.belterix.jfp.message;

public class MessageNameGlobal {

    public Message msg = new Message();

    public MessageNameGlobal(String NameObj, int defCmd, int ipar1, MessageRezeptor mr) {
        this.msg.type = Message.MT_NAMEDGLOBAL;
        this.msg.objname = NameObj;
        this.msg.cmd = defCmd;
        this.msg.ipar1 = ipar1;

        this.msg.retval = mr.messageRezeptor(msg);
    }

    public MessageNameGlobal(String NameObj, int defCmd, String spar1, MessageRezeptor mr) {
        this.msg.type = Message.MT_NAMEDGLOBAL;
        this.msg.objname = NameObj;
        this.msg.cmd = defCmd;
        this.msg.spar1 = spar1;

        this.msg.retval = mr.messageRezeptor(this.msg);
    }

    public MessageNameGlobal(String NameObj, int defCmd, boolean bpar1, MessageRezeptor mr) {
        this.msg.type = Message.MT_NAMEDGLOBAL;
        this.msg.objname = NameObj;
        this.msg.cmd = defCmd;
        this.msg.bpar1 = bpar1;

        this.msg.retval = mr.messageRezeptor(this.msg);
    }

    /**
     * The only overload here that fills two argument fields, ipar1 and spar1, in one message.
     */
    public MessageNameGlobal(String NameObj, int defCmd, int ipar1, String spar1, MessageRezeptor mr) {
        this.msg.type = Message.MT_NAMEDGLOBAL;
        this.msg.objname = NameObj;
        this.msg.cmd = defCmd;
        this.msg.ipar1 = ipar1;
        this.msg.spar1 = spar1;
        this.msg.retval = mr.messageRezeptor(this.msg);
    }

   
}
