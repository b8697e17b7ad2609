package de.belterix.jfp.message;

/*
 * This class initiates a request which has to be processed by a JFP_ separableInstance by method.
 */
public class MethodCallMessage {
  /**
   * Counts every construction. The increment happens before dispatch, so messages the receptor
   * rejects are counted too.
   */
  private static int instanceCount=0;
  public static int getInstanceCount(){return instanceCount;}

  public Message message=null;

  public MethodCallMessage(int methodid, String spar1P, Actions rezeptor){
      instanceCount++;
      message=new Message();
      message.messageType=Message.MESSAGE_TYPE_8;
      // The method id travels in targetId, while command stays 0.
      message.targetId=methodid;
      message.stringParam1=spar1P;
      message.handled=rezeptor.messageRezeptor(message);
  }

  public MethodCallMessage(int methodid, boolean bpar1P, Actions rezeptor){
      instanceCount++;
      message=new Message();
      message.messageType=Message.MESSAGE_TYPE_8;
      message.targetId=methodid;
      message.boolParam=bpar1P;
      message.handled=rezeptor.messageRezeptor(message);
  }

}
