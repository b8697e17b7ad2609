package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to a certain object.
 */
public class ObjectTypeMessage {
  /**
   * Built at field initialization and reachable only within this package. The receptor's verdict
   * ends up in message.handled.
   */
  Message message=new Message();
  
  /**
   * Addresses objects by type only, so objectGroup and targetId stay 0. The overloads differ only
   * in which parameter slots they fill.
   */
  public ObjectTypeMessage(int objtype,int cmd, Actions rezeptor){
    message.messageType=Message.MESSAGE_TYPE_2;
    message.command=cmd;
    message.objectType=objtype;
    message.handled=rezeptor.messageRezeptor(message);
  }

  public ObjectTypeMessage(int objtype,int cmd, int ipar1, Actions rezeptor){
    message.messageType=Message.MESSAGE_TYPE_2;
    message.command=cmd;
    message.objectType=objtype;
    message.intParam1=ipar1;
    message.handled=rezeptor.messageRezeptor(message);
  }

  public ObjectTypeMessage(int objtype,int cmd, int ipar1 ,int ipar2, Actions rezeptor){
    message.messageType=Message.MESSAGE_TYPE_2;
    message.command=cmd;
    message.objectType=objtype;
    message.intParam1=ipar1;
    message.intParam2=ipar2;
    message.handled=rezeptor.messageRezeptor(message);
  }
  
  public ObjectTypeMessage(int objtype,int cmd,String spar1,Actions rezeptor){
    message.messageType=Message.MESSAGE_TYPE_2;
    message.command=cmd;
    message.objectType=objtype;
    message.stringParam1=spar1;
    message.handled=rezeptor.messageRezeptor(message);
  }
  public ObjectTypeMessage(int objtype,int cmd,Object obj1,Actions rezeptor){
      this.message.messageType=Message.MESSAGE_TYPE_2;
      this.message.objectType=objtype;
      this.message.command=cmd;
      this.message.objectParam=obj1;
      this.message.handled=rezeptor.messageRezeptor(message);
  }
}
