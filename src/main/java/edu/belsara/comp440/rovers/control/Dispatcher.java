package edu.belsara.comp440.rovers.control;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows for (event) message-dispatching services.
 */
public class Dispatcher<MessageType>{
  public Dispatcher(){}

  public List<IReceiver<MessageType>> recipients = new ArrayList<IReceiver<MessageType>>();

  /**
   * Add the <code>recipient</code> to this object's list of recipients
   * @param recipient The object to add.
   * @return <code>true</code> if the recipient was added
   */
  public boolean addRecipient(IReceiver<MessageType> recipient){
    // Duplicates are rejected, so a recipient is notified at most once per dispatch.
    if(!recipients.contains(recipient)){
      return recipients.add(recipient);
    } else{
      return false;
    }

  }

  /**
   * Remove the <code>recipient</code> from this object's list of recipients
   * @param recipient The object to remove.
   * @return <code>true</code> if the recipient was removed
   */
  public boolean removeRecipient(IReceiver<MessageType> recipient){
    if(recipients.contains(recipient)){
      return recipients.remove(recipient);
    } else{
      return false;
    }
  }

  /**
   * Pass the <code>message</code> to all recipients.
   * @param message The message to pass.
   */
  public void dispatch(MessageType message){
    // This iterates the live list; a recipient that adds or removes recipients during dispatch
    // would trigger ConcurrentModificationException.
    for(IReceiver<MessageType> recipient : recipients){
      recipient.receive(message);
    }
  }

  /**
   * Remove all recipients from the list.
   */
  public void clearRecipients(){
    recipients.clear();
  }
}
