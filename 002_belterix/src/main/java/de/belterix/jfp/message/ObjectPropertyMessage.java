package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to a certain object stateProperty.
 */
public class ObjectPropertyMessage {
  /**
   * A type 9 message addressed by objectName. It is filled and dispatched in the constructor.
   */
  public Message message=null;

  public ObjectPropertyMessage(String objname, int cmd, int ipar1P, Actions rezeptor){
    message=new Message();
    message.messageType=Message.MESSAGE_TYPE_9;
    message.command=cmd;
    message.objectName=objname;
    message.intParam1=ipar1P;
    message.handled=rezeptor.messageRezeptor(message);
  }
  
  public ObjectPropertyMessage(String objname, int cmd, String spar1P, Actions rezeptor){
    message=new Message();
    message.messageType=Message.MESSAGE_TYPE_9;
    message.command=cmd;
    message.objectName=objname;
    message.stringParam1=spar1P;
    message.handled=rezeptor.messageRezeptor(message);
  }


  public ObjectPropertyMessage(String objname, int cmd, boolean bpar1P, Actions rezeptor){
    message=new Message();
    message.messageType=Message.MESSAGE_TYPE_9;
    message.command=cmd;
    message.objectName=objname;
    message.boolParam=bpar1P;
    message.handled=rezeptor.messageRezeptor(message);
  }
  
  /**
   * This is the only overload here that sets two parameters: intParam1 and stringParam1 reach the
   * receptor together in one message.
   */
  public ObjectPropertyMessage(String objname, int cmd, int ipar1P,String spar1P,Actions rezeptor){
      message=new Message();
      message.messageType=Message.MESSAGE_TYPE_9;
      message.objectName=objname;
      message.command=cmd;
      message.intParam1=ipar1P;
      message.stringParam1=spar1P;
      message.handled=rezeptor.messageRezeptor(message);
    }

}
