package edu.belsara.comp440.rovers.control;

/**
 * Can receive messages from somewhere, though it may not know which object sent the message.
 */
public interface IReceiver<MessageType>{
  /**
   * Handle the passed-in <code>message</code>.
   */
  public void receive(MessageType element);
}
