package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to a JFP_ separableObject by a name.
 */
public class NamedObjectMessage {
  /**
   * Set in every constructor and already dispatched when construction ends. handled reflects the
   * receptor's result.
   */
  public Message message=null;

  /**
   * Each overload sets the object name plus exactly one parameter, and the remaining fields keep
   * their Message defaults. The message is fully built before the receptor is called.
   */
  public NamedObjectMessage(String objname, int cmd, int ipar1P, Actions rezeptor){
    message=new Message();
    message.messageType=Message.MESSAGE_TYPE_3;
    message.objectName=objname;
    message.command=cmd;
    message.intParam1=ipar1P;
    message.handled=rezeptor.messageRezeptor(message);
  }
  
  public NamedObjectMessage(String objname, int cmd, String spar1P, Actions rezeptor){
    message=new Message();
    message.messageType=Message.MESSAGE_TYPE_3;
    message.command=cmd;
    message.objectName=objname;
    message.stringParam1=spar1P;
    message.handled=rezeptor.messageRezeptor(message);
  }

  public NamedObjectMessage(String objname, int cmd, boolean bpar1P, Actions rezeptor){
    message=new Message();
    message.messageType=Message.MESSAGE_TYPE_3;
    message.command=cmd;
    message.objectName=objname;
    message.boolParam=bpar1P;
    message.handled=rezeptor.messageRezeptor(message);
  }
  public NamedObjectMessage(String objname,int cmd,Object obj1,Actions rezeptor){
      this.message=new Message();
      message.messageType=Message.MESSAGE_TYPE_3;
      message.command=cmd;
      message.objectName=objname;
      message.objectParam=obj1;
      message.handled=rezeptor.messageRezeptor(message);
  }
}
