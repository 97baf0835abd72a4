/*
 * Holds one message record as filled by DcpConnection.getNextMessages; properties the server omits
 * keep null or 0.
 */
package mobi.torvarix.informer.admin.delivery;

import java.util.Date;

/**
 * One message of a delivery and its current state.
 */
public class Message {

  private long id;
  /**
   * Retry arrives as Process and Killed as Failed.
   */
  private MessageState state;
  /**
   * Precise to the second; null when absent or sent empty.
   */
  private Date date;
  private String abonent;
  private String text;
  /**
   * 0 when not sent, so 0 can't be told apart from an absent code.
   */
  private int errorCode;
  private String userData;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public MessageState getState() {
    return state;
  }

  public void setState(MessageState state) {
    this.state = state;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public String getAbonent() {
    return abonent;
  }

  public void setAbonent(String abonent) {
    this.abonent = abonent;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public String getUserData() {
    return userData;
  }

  public void setUserData(String userData) {
    this.userData = userData;
  }
}
