/*
 * Builds name-addressed messages of the MT_NAMEDGLOBAL kind with an int, string, boolean or
 * int-plus-string parameter, and passes each one to the receiver during construction, keeping the
 * result in retval.
 */
package de.belterix.jfp.message;

/*
 * This class initiates a request which is addressed to a certain object stateProperty.
 */
public class ObjectPropertyMessage {
  public Message message=null;

  /**
   * Fills the same fields as the int form of NamedObjectMessage; only the type tag differs.
   */
  public ObjectPropertyMessage(String objname, int cmd, int ipar1P, MessageRezeptor rezeptor){
    message=new Message();
    message.type=Message.MT_NAMEDGLOBAL;
    message.cmd=cmd;
    message.objname=objname;
    message.ipar1=ipar1P;
    message.retval=rezeptor.messageRezeptor(message);
  }
  
  public ObjectPropertyMessage(String objname, int cmd, String spar1P, MessageRezeptor rezeptor){
    message=new Message();
    message.type=Message.MT_NAMEDGLOBAL;
    message.cmd=cmd;
    message.objname=objname;
    message.spar1=spar1P;
    message.retval=rezeptor.messageRezeptor(message);
  }


  public ObjectPropertyMessage(String objname, int cmd, boolean bpar1P, MessageRezeptor rezeptor){
    message=new Message();
    message.type=Message.MT_NAMEDGLOBAL;
    message.cmd=cmd;
    message.objname=objname;
    message.bpar1=bpar1P;
    message.retval=rezeptor.messageRezeptor(message);
  }
  
  /**
   * The only form that sets two parameters, ipar1 and spar1.
   */
  public ObjectPropertyMessage(String objname, int cmd, int ipar1P,String spar1P,MessageRezeptor rezeptor){
      message=new Message();
      message.type=Message.MT_NAMEDGLOBAL;
      message.objname=objname;
      message.cmd=cmd;
      message.ipar1=ipar1P;
      message.spar1=spar1P;
      message.retval=rezeptor.messageRezeptor(message);
    }

}
