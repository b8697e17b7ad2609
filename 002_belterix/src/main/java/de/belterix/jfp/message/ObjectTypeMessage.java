/*
 * Builds type-addressed messages that name a target only by objtype, with no parameter, one or two
 * ints, a string or an object. Each constructor sends the message to the receiver.
 */
package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to a certain object.
 */
public class ObjectTypeMessage {
  /**
   * Created when the field is initialised, so every constructor writes into the same fresh
   * instance. It is package-private, so only this package can read it back.
   */
  Message message=new Message();
  
  /**
   * Sets only type, cmd and objtype before sending.
   */
  public ObjectTypeMessage(int objtype,int cmd, MessageRezeptor rezeptor){
    message.type=Message.MT_TYPE;
    message.cmd=cmd;
    message.objtype=objtype;
    message.retval=rezeptor.messageRezeptor(message);
  }

  public ObjectTypeMessage(int objtype,int cmd, int ipar1, MessageRezeptor rezeptor){
    message.type=Message.MT_TYPE;
    message.cmd=cmd;
    message.objtype=objtype;
    message.ipar1=ipar1;
    message.retval=rezeptor.messageRezeptor(message);
  }

  public ObjectTypeMessage(int objtype,int cmd, int ipar1 ,int ipar2, MessageRezeptor rezeptor){
    message.type=Message.MT_TYPE;
    message.cmd=cmd;
    message.objtype=objtype;
    message.ipar1=ipar1;
    message.ipar2=ipar2;
    message.retval=rezeptor.messageRezeptor(message);
  }
  
  public ObjectTypeMessage(int objtype,int cmd,String spar1,MessageRezeptor rezeptor){
    message.type=Message.MT_TYPE;
    message.cmd=cmd;
    message.objtype=objtype;
    message.spar1=spar1;
    message.retval=rezeptor.messageRezeptor(message);
  }
  public ObjectTypeMessage(int objtype,int cmd,Object obj1,MessageRezeptor rezeptor){
      this.message.type=Message.MT_TYPE;
      this.message.objtype=objtype;
      this.message.cmd=cmd;
      this.message.obj1=obj1;
      this.message.retval=rezeptor.messageRezeptor(message);
  }
}
