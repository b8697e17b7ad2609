package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to a certain object by id.
 */
public class ObjectCommandMessage {
    /**
     * Always assigned in the constructor. It holds a type 1 message whose targetId is the object
     * id.
     */
    public Message message=null;

    /**
     * @param objid the Id of the authoritative object
     */
    public ObjectCommandMessage(int objid, int cmd, int ipar1P, Actions rezeptor) {
        // All fields must be set before the last line, because the receptor sees the message
        // during that call and anything set afterwards would miss it.
        message = new Message();
        message.messageType = Message.MESSAGE_TYPE_1;
        message.command = cmd;
        message.targetId = objid;
        message.intParam1 = ipar1P;
        message.handled = rezeptor.messageRezeptor(message);
    }

    public ObjectCommandMessage(int objid, int cmd, String spar1P, final Actions rezeptor) {
        message = new Message();
        message.messageType = Message.MESSAGE_TYPE_1;
        message.command = cmd;
        message.targetId = objid;
        message.stringParam1 = spar1P;
        message.handled = rezeptor.messageRezeptor(message);
    }

    /**
     * The two ints go to intParam1 and intParam2 in argument order.
     */
    public ObjectCommandMessage(int objid, int cmd, int ipar1P, int ipar2P, final Actions rezeptor) {
        message = new Message();
        message.messageType = Message.MESSAGE_TYPE_1;
        message.command = cmd;
        message.targetId = objid;
        message.intParam1 = ipar1P;
        message.intParam2 = ipar2P;
        message.handled = rezeptor.messageRezeptor(message);
    }

    public ObjectCommandMessage(int objid, int cmd, int ipar1P, String spar1P, final Actions rezeptor) {
        message = new Message();
        message.messageType = Message.MESSAGE_TYPE_1;
        message.command = cmd;
        message.targetId = objid;
        message.intParam1 = ipar1P;
        message.stringParam1 = spar1P;
        message.handled = rezeptor.messageRezeptor(message);
    }

    /**
     * objectParam carries the reference itself, so the caller and the receptor refer to the same
     * object.
     */
    public ObjectCommandMessage(int objid, int cmd, int ipar1P, Object obj1, Actions rezeptor) {
        this.message = new Message();
        this.message.messageType = Message.MESSAGE_TYPE_1;
        this.message.command = cmd;
        this.message.targetId = objid;
        this.message.intParam1 = ipar1P;
        this.message.objectParam = obj1;
        this.message.handled = rezeptor.messageRezeptor(message);
    }

}
