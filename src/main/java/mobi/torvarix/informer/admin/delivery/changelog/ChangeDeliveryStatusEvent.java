/*
 * Immutable record of one delivery status change, built by DeliveryChangesDetectorImpl.handle from
 * a notification line: Active for a start line, Finished for a finish line, with the event time,
 * delivery id and user id copied from that line.
 */
package mobi.torvarix.informer.admin.delivery.changelog;

import java.util.Date;

import mobi.torvarix.informer.admin.delivery.DeliveryStatus;

/**
 * A delivery started (status Active) or finished (status Finished).
 */
public class ChangeDeliveryStatusEvent {

  private final DeliveryStatus status;
  private final Date eventDate;
  private final int deliveryId;
  private final String userId;

  public ChangeDeliveryStatusEvent(DeliveryStatus status, Date eventDate, int deliveryId, String userId) {
    this.status = status;
    this.eventDate = eventDate;
    this.deliveryId = deliveryId;
    this.userId = userId;
  }

  public DeliveryStatus getStatus() {
    return status;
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
}
