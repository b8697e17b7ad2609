/*
 * Builds plugin-type messages that carry a method id and one string or boolean argument, sends
 * each one to the receiver at once and counts how many were built.
 */
package de.belterix.jfp.message;

/*
 * This class initiates a request which has to be processed by a JFP_ separableInstance by method.
 */
public class MethodCallMessage {
  /**
   * Static count shared by all instances, incremented once per constructor call before the message
   * is sent.
   */
  private static int instanceCount=0;
  public static int getInstanceCount(){return instanceCount;}

  public Message message=null;

  public MethodCallMessage(int methodid, String spar1P, MessageRezeptor rezeptor){
      instanceCount++;
      message=new Message();
      message.type=Message.MT_PLUGIN;
      message.objid=methodid;
      message.spar1=spar1P;
      message.retval=rezeptor.messageRezeptor(message);
  }

  public MethodCallMessage(int methodid, boolean bpar1P, MessageRezeptor rezeptor){
      instanceCount++;
      message=new Message();
      message.type=Message.MT_PLUGIN;
      message.objid=methodid;
      message.bpar1=bpar1P;
      message.retval=rezeptor.messageRezeptor(message);
  }

}
