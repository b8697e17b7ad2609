package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to objects by type and group.
 */
public class ObjectCreateMessage {
  /**
   * Counts every constructor call. The increment happens before dispatch, so rejected messages are
   * included.
   */
  private static int createdCount=0;
  public static int getCreatedCount(){return createdCount;}
  
  /**
   * Created at field initialization, before the constructor body runs. The field is
   * package-private, so callers outside the package cannot read the result.
   */
  Message message=new Message();
  
  public ObjectCreateMessage(int objtype,int objgroup,int cmd,int ipar1,Actions rezeptor){
      createdCount++;
      message.messageType=Message.MESSAGE_TYPE_4;
      message.command=cmd;
      message.objectType=objtype;
      message.objectGroup=objgroup;
      message.intParam1=ipar1;
      message.handled=rezeptor.messageRezeptor(message);
  }
  
  public ObjectCreateMessage(int objtype,int objgroup,int cmd,boolean bpar1,Actions rezeptor){
      createdCount++;
      message.messageType=Message.MESSAGE_TYPE_4;
      message.command=cmd;
      message.objectType=objtype;
      message.objectGroup=objgroup;
      message.boolParam=bpar1;
      message.handled=rezeptor.messageRezeptor(message);
  }

  public ObjectCreateMessage(int objtype,int objgroup,int cmd,String spar1,Actions rezeptor){
      createdCount++;
      message.messageType=Message.MESSAGE_TYPE_4;
      message.command=cmd;
      message.objectType=objtype;
      message.objectGroup=objgroup;
      message.stringParam1=spar1;
      message.handled=rezeptor.messageRezeptor(message);
  }

}
