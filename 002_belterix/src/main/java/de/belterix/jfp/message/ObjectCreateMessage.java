/*
 * Builds group-and-type messages addressed by objtype and objgroup, with one int, boolean or
 * string parameter. Each constructor sends the message to the receiver and counts the construction
 * in a static counter.
 */
package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to objects by type and group.
 */
public class ObjectCreateMessage {
  /**
   * Incremented once per construction, across all three constructors.
   */
  private static int createdCount=0;
  public static int getCreatedCount(){return createdCount;}
  
  /**
   * Created when the field is initialised, before the constructor body runs. It is
   * package-private, so code outside this package cannot read the result after construction.
   */
  Message message=new Message();
  
  public ObjectCreateMessage(int objtype,int objgroup,int cmd,int ipar1,MessageRezeptor rezeptor){
      createdCount++;
      message.type=Message.MT_GROUPTYPE;
      message.cmd=cmd;
      message.objtype=objtype;
      message.objgroup=objgroup;
      message.ipar1=ipar1;
      message.retval=rezeptor.messageRezeptor(message);
  }
  
  public ObjectCreateMessage(int objtype,int objgroup,int cmd,boolean bpar1,MessageRezeptor rezeptor){
      createdCount++;
      message.type=Message.MT_GROUPTYPE;
      message.cmd=cmd;
      message.objtype=objtype;
      message.objgroup=objgroup;
      message.bpar1=bpar1;
      message.retval=rezeptor.messageRezeptor(message);
  }

  public ObjectCreateMessage(int objtype,int objgroup,int cmd,String spar1,MessageRezeptor rezeptor){
      createdCount++;
      message.type=Message.MT_GROUPTYPE;
      message.cmd=cmd;
      message.objtype=objtype;
      message.objgroup=objgroup;
      message.spar1=spar1;
      message.retval=rezeptor.messageRezeptor(message);
  }

}
