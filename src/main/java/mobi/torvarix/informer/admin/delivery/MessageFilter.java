/*
 * Carries the conditions for a message listing or count; DcpConnection always sends deliveryId and
 * sends each other property only when it is non-null.
 */
package mobi.torvarix.informer.admin.delivery;

import java.util.Date;

/**
 * Selects the messages of one delivery between startDate and endDate; the protocol requires these
 * three. Any other null property is not sent.
 */
public class MessageFilter {

  /**
   * An int, so a filter that never sets it asks for delivery 0.
   */
  private int deliveryId;
  /**
   * Sent as text to the second, dropping milliseconds, as is endDate.
   */
  private Date startDate;
  private Date endDate;
  /**
   * On the server, Process also selects Retry and Failed also selects Killed.
   */
  private MessageState[] states;
  private String[] msisdnFilter;
  /**
   * Sent as the wire code filter.
   */
  private int[] errorCodes;

  public int getDeliveryId() {
    return deliveryId;
  }

  public void setDeliveryId(int deliveryId) {
    this.deliveryId = deliveryId;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  public MessageState[] getStates() {
    return states;
  }

  public void setStates(MessageState[] states) {
    this.states = states;
  }

  public String[] getMsisdnFilter() {
    return msisdnFilter;
  }

  public void setMsisdnFilter(String[] msisdnFilter) {
    this.msisdnFilter = msisdnFilter;
  }

  public int[] getErrorCodes() {
    return errorCodes;
  }

  public void setErrorCodes(int[] errorCodes) {
    this.errorCodes = errorCodes;
  }
}
