/*
 * Builds id-addressed messages: each constructor puts the target id in objid, the command in cmd
 * and one or two parameters in place, then hands the message to the receiver and stores its result
 * in retval. The send happens inside the constructor, so a new instance has already been
 * processed. A null receiver causes a NullPointerException after the message is filled.
 */
package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to a certain object by id.
 */
public class ObjectCommandMessage {
    public Message message=null;

    /**
     * @param objid the Id of the authoritative object
     */
    public ObjectCommandMessage(int objid, int cmd, int ipar1P, MessageRezeptor rezeptor) {
        message = new Message();
        message.type = Message.MT_ID;
        message.cmd = cmd;
        message.objid = objid;
        message.ipar1 = ipar1P;
        message.retval = rezeptor.messageRezeptor(message);
    }

    public ObjectCommandMessage(int objid, int cmd, String spar1P, final MessageRezeptor rezeptor) {
        message = new Message();
        message.type = Message.MT_ID;
        message.cmd = cmd;
        message.objid = objid;
        message.spar1 = spar1P;
        message.retval = rezeptor.messageRezeptor(message);
    }

    /**
     * Fills both ipar1 and ipar2, the only form here with two int parameters.
     */
    public ObjectCommandMessage(int objid, int cmd, int ipar1P, int ipar2P, final MessageRezeptor rezeptor) {
        message = new Message();
        message.type = Message.MT_ID;
        message.cmd = cmd;
        message.objid = objid;
        message.ipar1 = ipar1P;
        message.ipar2 = ipar2P;
        message.retval = rezeptor.messageRezeptor(message);
    }

    /**
     * Mixed form that fills ipar1 and spar1 together.
     */
    public ObjectCommandMessage(int objid, int cmd, int ipar1P, String spar1P, final MessageRezeptor rezeptor) {
        message = new Message();
        message.type = Message.MT_ID;
        message.cmd = cmd;
        message.objid = objid;
        message.ipar1 = ipar1P;
        message.spar1 = spar1P;
        message.retval = rezeptor.messageRezeptor(message);
    }

    /**
     * Fills ipar1 together with obj1; the reference in obj1 is passed on as is, not copied.
     */
    public ObjectCommandMessage(int objid, int cmd, int ipar1P, Object obj1, MessageRezeptor rezeptor) {
        this.message = new Message();
        this.message.type = Message.MT_ID;
        this.message.cmd = cmd;
        this.message.objid = objid;
        this.message.ipar1 = ipar1P;
        this.message.obj1 = obj1;
        this.message.retval = rezeptor.messageRezeptor(message);
    }

}
