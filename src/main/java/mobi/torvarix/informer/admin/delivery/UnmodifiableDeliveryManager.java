/*
 * Query-only access to deliveries and their messages: it can count, fetch one by id or list, with
 * no method that changes anything. Every call carries its own login and password.
 */
package mobi.torvarix.informer.admin.delivery;

import mobi.torvarix.informer.admin.AdminException;

public interface UnmodifiableDeliveryManager {

  int countDeliveries(String login, String password, DeliveryFilter deliveryFilter) throws AdminException;

  Delivery getDelivery(String login, String password, int deliveryId) throws AdminException;

  /**
   * Matches are pushed one at a time to the visitor, beginning at offset, instead of being
   * returned as a collection.
   */
  void getDeliveries(String login, String password, DeliveryFilter deliveryFilter, int offset, Visitor<Delivery> deliveryVisitor) throws AdminException;

  void getMessages(String login, String password, MessageFilter messageFilter, int offset, Visitor<Message> messageVisitor) throws AdminException;

  public int countMessages(String login, String password, MessageFilter deliveryMessagesFilter)  throws AdminException;
}
