/*
 * Describes which deliveries a count or listing covers; DcpConnection copies each non-null
 * property into the wire filter and leaves the rest unset.
 */
package mobi.torvarix.informer.admin.delivery;

import java.util.Date;

/**
 * Selects deliveries. A null property is not sent, so it selects everything.
 */
public class DeliveryFilter {

  /**
   * An empty array is non-null and so is still sent, unlike null.
   */
  private String[] userIdFilter;
  private String[] nameFilter;
  /**
   * Each status is mapped to the wire enum by constant name.
   */
  private DeliveryStatus[] statusFilter;
  /**
   * Each date bound is sent as text to the second, so milliseconds are dropped; the from/to pairs
   * exist for start, end and creation dates.
   */
  private Date startDateFrom;
  private Date startDateTo;
  private Date endDateFrom;
  private Date endDateTo;
  private Date creationDateFrom;
  private Date creationDateTo;

  public String[] getUserIdFilter() {
    return userIdFilter;
  }

  /**
   * Stores the caller's array itself, so later changes to it affect queries made afterwards.
   */
  public void setUserIdFilter(String[] userIdFilter) {
    this.userIdFilter = userIdFilter;
  }

  public String[] getNameFilter() {
    return nameFilter;
  }

  public void setNameFilter(String[] nameFilter) {
    this.nameFilter = nameFilter;
  }

  public DeliveryStatus[] getStatusFilter() {
    return statusFilter;
  }

  public void setStatusFilter(DeliveryStatus[] statusFilter) {
    this.statusFilter = statusFilter;
  }

  public Date getStartDateFrom() {
    return startDateFrom;
  }

  public void setStartDateFrom(Date startDateFrom) {
    this.startDateFrom = startDateFrom;
  }

  public Date getStartDateTo() {
    return startDateTo;
  }

  public void setStartDateTo(Date startDateTo) {
    this.startDateTo = startDateTo;
  }

  public Date getEndDateFrom() {
    return endDateFrom;
  }

  public void setEndDateFrom(Date endDateFrom) {
    this.endDateFrom = endDateFrom;
  }

  public Date getEndDateTo() {
    return endDateTo;
  }

  public void setEndDateTo(Date endDateTo) {
    this.endDateTo = endDateTo;
  }

  public Date getCreationDateFrom() {
    return creationDateFrom;
  }

  public void setCreationDateFrom(Date creationDateFrom) {
    this.creationDateFrom = creationDateFrom;
  }

  public Date getCreationDateTo() {
    return creationDateTo;
  }

  public void setCreationDateTo(Date creationDateTo) {
    this.creationDateTo = creationDateTo;
  }
}
