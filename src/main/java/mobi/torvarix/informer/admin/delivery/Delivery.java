/*
 * Holds one delivery's properties as plain mutable fields filled by DcpConnection: getDelivery
 * fills nearly all of them, while a listing entry fills only id, user, name, status, dates, active
 * period, user data and creation date. Anything the server leaves out keeps the Java default
 * (null, 0 or false), so an absent boolean can't be told apart from false.
 */
package mobi.torvarix.informer.admin.delivery;

import java.util.Date;

/**
 * A delivery as the DCP server describes it. Dates are read from the wire form dd.MM.yyyy HH:mm:ss;
 * the other properties keep their wire types.
 */
public class Delivery {

  /**
   * Server-side delivery id, taken from the request argument or from the list entry.
   */
  private int id;
  /**
   * Null on a record from getDelivery; only listing entries carry a status.
   */
  private DeliveryStatus status;
  private String name;
  private String userId;
  /**
   * Left at 0 on listing entries, which don't carry it.
   */
  private int priority;
  private boolean transactionMode;
  /**
   * Null when the server omits the date or sends it empty; precise only to the second.
   */
  private Date startDate;
  private Date endDate;
  /**
   * Kept as the server's text, not parsed, as is activePeriodStart.
   */
  private String activePeriodEnd;
  private String activePeriodStart;
  /**
   * The array is stored and returned as the same reference, so later changes by the caller show
   * through.
   */
  private String[] activeWeekDays;
  /**
   * Like retryPolicy, svcType, archivationPeriod and messageTimeToLive, optional on the wire, null
   * when absent and kept as the server's text.
   */
  private String validityPeriod;
  private boolean flash;
  private boolean useDataSm;
  /**
   * Mapped from the wire enum by constant name; null on listing entries.
   */
  private DeliveryMode deliveryMode;
  /**
   * Filled only by getDelivery, like sourceAddress.
   */
  private String owner;
  private boolean retryOnFail;
  private String retryPolicy;
  private boolean replaceMessage;
  private String svcType;
  /**
   * Optional both in getDelivery and in listings; null when absent.
   */
  private String userData;
  private String sourceAddress;
  /**
   * finalDlvRecords and finalMsgRecords are always copied by getDelivery and stay false on listing
   * entries.
   */
  private boolean finalDlvRecords;
  private boolean finalMsgRecords;
  private String archivationPeriod;
  private String messageTimeToLive;
  /**
   * Null when absent; like the other dates, parsed from the day-month-year pattern.
   */
  private Date creationDate;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public DeliveryStatus getStatus() {
    return status;
  }

  public void setStatus(DeliveryStatus status) {
    this.status = status;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public boolean isTransactionMode() {
    return transactionMode;
  }

  public void setTransactionMode(boolean transactionMode) {
    this.transactionMode = transactionMode;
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

  public String getActivePeriodEnd() {
    return activePeriodEnd;
  }

  public void setActivePeriodEnd(String activePeriodEnd) {
    this.activePeriodEnd = activePeriodEnd;
  }

  public String getActivePeriodStart() {
    return activePeriodStart;
  }

  public void setActivePeriodStart(String activePeriodStart) {
    this.activePeriodStart = activePeriodStart;
  }

  public String[] getActiveWeekDays() {
    return activeWeekDays;
  }

  public void setActiveWeekDays(String[] activeWeekDays) {
    this.activeWeekDays = activeWeekDays;
  }

  public String getValidityPeriod() {
    return validityPeriod;
  }

  public void setValidityPeriod(String validityPeriod) {
    this.validityPeriod = validityPeriod;
  }

  public boolean isFlash() {
    return flash;
  }

  public void setFlash(boolean flash) {
    this.flash = flash;
  }

  public boolean isUseDataSm() {
    return useDataSm;
  }

  public void setUseDataSm(boolean useDataSm) {
    this.useDataSm = useDataSm;
  }

  public DeliveryMode getDeliveryMode() {
    return deliveryMode;
  }

  public void setDeliveryMode(DeliveryMode deliveryMode) {
    this.deliveryMode = deliveryMode;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public boolean isRetryOnFail() {
    return retryOnFail;
  }

  public void setRetryOnFail(boolean retryOnFail) {
    this.retryOnFail = retryOnFail;
  }

  public String getRetryPolicy() {
    return retryPolicy;
  }

  public void setRetryPolicy(String retryPolicy) {
    this.retryPolicy = retryPolicy;
  }

  public boolean isReplaceMessage() {
    return replaceMessage;
  }

  public void setReplaceMessage(boolean replaceMessage) {
    this.replaceMessage = replaceMessage;
  }

  public String getSvcType() {
    return svcType;
  }

  public void setSvcType(String svcType) {
    this.svcType = svcType;
  }

  public String getUserData() {
    return userData;
  }

  public void setUserData(String userData) {
    this.userData = userData;
  }

  public String getSourceAddress() {
    return sourceAddress;
  }

  public void setSourceAddress(String sourceAddress) {
    this.sourceAddress = sourceAddress;
  }

  public boolean isFinalDlvRecords() {
    return finalDlvRecords;
  }

  public void setFinalDlvRecords(boolean finalDlvRecords) {
    this.finalDlvRecords = finalDlvRecords;
  }

  public boolean isFinalMsgRecords() {
    return finalMsgRecords;
  }

  public void setFinalMsgRecords(boolean finalMsgRecords) {
    this.finalMsgRecords = finalMsgRecords;
  }

  public String getArchivationPeriod() {
    return archivationPeriod;
  }

  public void setArchivationPeriod(String archivationPeriod) {
    this.archivationPeriod = archivationPeriod;
  }

  public String getMessageTimeToLive() {
    return messageTimeToLive;
  }

  public void setMessageTimeToLive(String messageTimeToLive) {
    this.messageTimeToLive = messageTimeToLive;
  }

  public Date getCreationDate() {
    return creationDate;
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }
}
