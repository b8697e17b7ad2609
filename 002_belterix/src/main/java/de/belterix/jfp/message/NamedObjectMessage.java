/*
 * Builds named-object messages that address a target by objname and attach one int, string,
 * boolean or object parameter. The constructor sends the message to the receiver and keeps its
 * return value in retval.
 */
package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to a JFP_ separableObject by a name.
 */
public class NamedObjectMessage {
  public Message message=null;

  /**
   * Each constructor fills exactly one parameter slot: the int form uses ipar1, and the others use
   * spar1, bpar1 and obj1 in turn.
   */
  public NamedObjectMessage(String objname, int cmd, int ipar1P, MessageRezeptor rezeptor){
    message=new Message();
    message.type=Message.MT_NAMED;
    message.objname=objname;
    message.cmd=cmd;
    message.ipar1=ipar1P;
    message.retval=rezeptor.messageRezeptor(message);
  }
  
  public NamedObjectMessage(String objname, int cmd, String spar1P, MessageRezeptor rezeptor){
    message=new Message();
    message.type=Message.MT_NAMED;
    message.cmd=cmd;
    message.objname=objname;
    message.spar1=spar1P;
    message.retval=rezeptor.messageRezeptor(message);
  }

  public NamedObjectMessage(String objname, int cmd, boolean bpar1P, MessageRezeptor rezeptor){
    message=new Message();
    message.type=Message.MT_NAMED;
    message.cmd=cmd;
    message.objname=objname;
    message.bpar1=bpar1P;
    message.retval=rezeptor.messageRezeptor(message);
  }
  /**
   * Assigns through this.message, which is the same field the other constructors use.
   */
  public NamedObjectMessage(String objname,int cmd,Object obj1,MessageRezeptor rezeptor){
      this.message=new Message();
      message.type=Message.MT_NAMED;
      message.cmd=cmd;
      message.objname=objname;
      message.obj1=obj1;
      message.retval=rezeptor.messageRezeptor(message);
  }
}
