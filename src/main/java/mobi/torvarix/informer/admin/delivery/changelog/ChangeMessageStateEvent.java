/*
 * Immutable record of one message reaching its final state, built by
 * DeliveryChangesDetectorImpl.handle from a MESSAGE_FINISHED line; the message id and state come
 * from the fifth and sixth comma-separated fields.
 */
package mobi.torvarix.informer.admin.delivery.changelog;

import java.util.Date;

import mobi.torvarix.informer.admin.delivery.MessageState;

/**
 * A message of a delivery reached its final state.
 */
public class ChangeMessageStateEvent {

  private final Date eventDate;
  private final int deliveryId;
  private final String userId;
  /**
   * Parsed with Long.parseLong, so ids beyond the int range, such as 7000000001 in the tests, are
   * kept whole.
   */
  private final long messageId;
  private final MessageState messageState;

  public ChangeMessageStateEvent(Date eventDate, int deliveryId, String userId, long messageId, MessageState messageState) {
    this.eventDate = eventDate;
    this.deliveryId = deliveryId;
    this.userId = userId;
    this.messageId = messageId;
    this.messageState = messageState;
  }

  public Date getEventDate() {
    return eventDate;
  }

  public int getDeliveryId() {
    return deliveryId;
  }

  public String getUserId() {
    return userId;
  }

  public long getMessageId() {
    return messageId;
  }

  public MessageState getMessageState() {
    return messageState;
  }
}
