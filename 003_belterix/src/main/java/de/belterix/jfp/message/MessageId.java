/*
 * Builds MT_ID messages that address one object by its numeric id and carry a command plus up to
 * two arguments in int, string or object form. Each constructor sends the message before it
 * returns, so msg.retval already holds the receiver's answer.
 */
package de.belterix.jfp.message;

public class MessageId {

    public Message msg;
        
    {
        // Created in an initializer, so it exists before any constructor body runs.
        this.msg = new Message();
    }

    public MessageId(int ObjId, int defCmd, int ipar1, MessageRezeptor mr) {
        msg.type = Message.MT_ID;
        msg.cmd = defCmd;
        msg.objid = ObjId;
        msg.ipar1 = ipar1;
        msg.retval = mr.messageRezeptor(msg);
    }

    public MessageId(int ObjId, int defCmd, String spar1, MessageRezeptor mr) {
        msg.type = Message.MT_ID;
        msg.cmd = defCmd;
        msg.objid = ObjId;
        msg.spar1 = spar1;
        msg.retval = mr.messageRezeptor(msg);
    }

    /**
     * The only overload that sets ipar2; the others leave it at zero.
     */
    public MessageId(int ObjId, int defCmd, int ipar1, int ipar2, MessageRezeptor mr) {
        msg.type = Message.MT_ID;
        msg.cmd = defCmd;
        msg.objid = ObjId;
        msg.ipar1 = ipar1;
        msg.ipar2 = ipar2;
        msg.retval = mr.messageRezeptor(msg);
    }

    public MessageId(int ObjId, int defCmd, int ipar1, String spar1, MessageRezeptor mr) {
        msg.type = Message.MT_ID;
        msg.cmd = defCmd;
        msg.objid = ObjId;
        msg.ipar1 = ipar1;
        msg.spar1 = spar1;
        msg.retval = mr.messageRezeptor(msg);
    }

    public MessageId(int ObjId, int defCmd, int ipar1, Object obj1p, MessageRezeptor mr) {
        msg.type = Message.MT_ID;
        msg.cmd = defCmd;
        msg.objid = ObjId;
        msg.ipar1 = ipar1;
        msg.obj1 = obj1p;
        msg.retval = mr.messageRezeptor(msg);
    }
    
    
}
