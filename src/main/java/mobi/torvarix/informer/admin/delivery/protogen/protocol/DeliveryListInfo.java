/*
 * Holds one delivery's summary (id, user, name, status, dates, user data) and converts it to and
 * from a tagged binary stream. Each value has a companion boolean flag. Setters, the full
 * constructor and decode turn flags on, and clear turns them off. Getters, debug and encode look
 * only at the flags, so an unset field is treated as absent rather than null. encode writes tags 1
 * to 10 for set fields and then terminator tag 255, and decode reads tags until 255, so the tag
 * numbers in both methods must stay in step.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;

public class DeliveryListInfo {

  /**
   * Fields are package-private and come in value/flag pairs. A false flag means the field is
   * absent whatever the value holds, so any code in this package that assigns a value directly
   * must also set its flag.
   */
  int deliveryId;
  boolean deliveryIdFlag = false;
  String userId;
  boolean userIdFlag = false;
  String name;
  boolean nameFlag = false;
  DeliveryStatus status;
  boolean statusFlag = false;
  String startDate;
  boolean startDateFlag = false;
  String endDate;
  boolean endDateFlag = false;
  String activityPeriodStart;
  boolean activityPeriodStartFlag = false;
  String activityPeriodEnd;
  boolean activityPeriodEndFlag = false;
  String userData;
  boolean userDataFlag = false;
  String creationDate;
  boolean creationDateFlag = false;

  /**
   * Leaves every flag false, so each getter throws until its setter or decode runs.
   */
  public DeliveryListInfo() {
  }

  /**
   * Marks all ten fields as present, including any reference passed as null, so every hasX method
   * returns true afterwards.
   */
  public DeliveryListInfo(int deliveryId, String userId, String name, DeliveryStatus status, String startDate, String endDate, String activityPeriodStart, String activityPeriodEnd, String userData, String creationDate) {
    this.deliveryId = deliveryId;
    this.deliveryIdFlag = true;
    this.userId = userId;
    this.userIdFlag = true;
    this.name = name;
    this.nameFlag = true;
    this.status = status;
    this.statusFlag = true;
    this.startDate = startDate;
    this.startDateFlag = true;
    this.endDate = endDate;
    this.endDateFlag = true;
    this.activityPeriodStart = activityPeriodStart;
    this.activityPeriodStartFlag = true;
    this.activityPeriodEnd = activityPeriodEnd;
    this.activityPeriodEndFlag = true;
    this.userData = userData;
    this.userDataFlag = true;
    this.creationDate = creationDate;
    this.creationDateFlag = true;
  }

  /**
   * Resets only the flags. The old values stay in the fields but are unreachable through getters,
   * debug and encode. decode does not reset flags itself, so call this before decoding into a
   * reused instance, or fields from the previous message survive.
   */
  public void clear(){
  
    this.deliveryIdFlag = false;
    
    this.userIdFlag = false;
    
    this.nameFlag = false;
    
    this.statusFlag = false;
    
    this.startDateFlag = false;
    
    this.endDateFlag = false;
    
    this.activityPeriodStartFlag = false;
    
    this.activityPeriodEndFlag = false;
    
    this.userDataFlag = false;
    
    this.creationDateFlag = false;
  }

  /**
   * Appends name=value for each set field in tag order, each ending in ';' except creationDate.
   * With only deliveryId 5 and name "a" set, the output is "deliveryId=5;name=a;". status is
   * printed through the enum's toString.
   */
  public void debug(StringBuilder sb){
    if (deliveryIdFlag){
      sb.append("deliveryId=").append(this.deliveryId).append(';');
    }
    if (userIdFlag){
      sb.append("userId=").append(this.userId).append(';');
    }
    if (nameFlag){
      sb.append("name=").append(this.name).append(';');
    }
    if (statusFlag){
      sb.append("status=").append(this.status).append(';');
    }
    if (startDateFlag){
      sb.append("startDate=").append(this.startDate).append(';');
    }
    if (endDateFlag){
      sb.append("endDate=").append(this.endDate).append(';');
    }
    if (activityPeriodStartFlag){
      sb.append("activityPeriodStart=").append(this.activityPeriodStart).append(';');
    }
    if (activityPeriodEndFlag){
      sb.append("activityPeriodEnd=").append(this.activityPeriodEnd).append(';');
    }
    if (userDataFlag){
      sb.append("userData=").append(this.userData).append(';');
    }
    if (creationDateFlag){
      sb.append("creationDate=").append(this.creationDate);
    }
  }

  @Override
  public String toString(){
    StringBuilder sb = new StringBuilder(128);
    sb.append("DeliveryListInfo:");
    debug(sb);
    return sb.toString();
  }

  /**
   * Each getter throws AccessToUndefinedFieldException naming the field when its flag is off, so
   * callers should check the matching has method first. A set flag returns the stored value even
   * when it is 0.
   */
  public int getDeliveryId() throws AccessToUndefinedFieldException {
    if (!deliveryIdFlag){
      throw new AccessToUndefinedFieldException("deliveryId");
    }
    return deliveryId;
  }

  /**
   * Each setter stores the value and turns its flag on. Apart from clear, which unsets every field
   * at once, there is no way to unset a field.
   */
  public void setDeliveryId(int deliveryId) {
    this.deliveryId = deliveryId;
    this.deliveryIdFlag = true;
  }

  public boolean hasDeliveryId(){
    return deliveryIdFlag;
  }

  public String getUserId() throws AccessToUndefinedFieldException {
    if (!userIdFlag){
      throw new AccessToUndefinedFieldException("userId");
    }
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
    this.userIdFlag = true;
  }

  public boolean hasUserId(){
    return userIdFlag;
  }

  public String getName() throws AccessToUndefinedFieldException {
    if (!nameFlag){
      throw new AccessToUndefinedFieldException("name");
    }
    return name;
  }

  public void setName(String name) {
    this.name = name;
    this.nameFlag = true;
  }

  public boolean hasName(){
    return nameFlag;
  }

  public DeliveryStatus getStatus() throws AccessToUndefinedFieldException {
    if (!statusFlag){
      throw new AccessToUndefinedFieldException("status");
    }
    return status;
  }

  public void setStatus(DeliveryStatus status) {
    this.status = status;
    this.statusFlag = true;
  }

  public boolean hasStatus(){
    return statusFlag;
  }

  public String getStartDate() throws AccessToUndefinedFieldException {
    if (!startDateFlag){
      throw new AccessToUndefinedFieldException("startDate");
    }
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
    this.startDateFlag = true;
  }

  public boolean hasStartDate(){
    return startDateFlag;
  }

  public String getEndDate() throws AccessToUndefinedFieldException {
    if (!endDateFlag){
      throw new AccessToUndefinedFieldException("endDate");
    }
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
    this.endDateFlag = true;
  }

  public boolean hasEndDate(){
    return endDateFlag;
  }

  public String getActivityPeriodStart() throws AccessToUndefinedFieldException {
    if (!activityPeriodStartFlag){
      throw new AccessToUndefinedFieldException("activityPeriodStart");
    }
    return activityPeriodStart;
  }

  public void setActivityPeriodStart(String activityPeriodStart) {
    this.activityPeriodStart = activityPeriodStart;
    this.activityPeriodStartFlag = true;
  }

  public boolean hasActivityPeriodStart(){
    return activityPeriodStartFlag;
  }

  public String getActivityPeriodEnd() throws AccessToUndefinedFieldException {
    if (!activityPeriodEndFlag){
      throw new AccessToUndefinedFieldException("activityPeriodEnd");
    }
    return activityPeriodEnd;
  }

  public void setActivityPeriodEnd(String activityPeriodEnd) {
    this.activityPeriodEnd = activityPeriodEnd;
    this.activityPeriodEndFlag = true;
  }

  public boolean hasActivityPeriodEnd(){
    return activityPeriodEndFlag;
  }

  public String getUserData() throws AccessToUndefinedFieldException {
    if (!userDataFlag){
      throw new AccessToUndefinedFieldException("userData");
    }
    return userData;
  }

  public void setUserData(String userData) {
    this.userData = userData;
    this.userDataFlag = true;
  }

  public boolean hasUserData(){
    return userDataFlag;
  }

  public String getCreationDate() throws AccessToUndefinedFieldException {
    if (!creationDateFlag){
      throw new AccessToUndefinedFieldException("creationDate");
    }
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate = creationDate;
    this.creationDateFlag = true;
  }

  public boolean hasCreationDate(){
    return creationDateFlag;
  }

  /**
   * Writes each set field as its tag followed by the value, in order 1 to 10. deliveryId is
   * checked first, so a missing id throws MissingMandatoryFieldException before anything is
   * written. Other unset fields are simply skipped.
   */
  public void encode(BufferWriter writer) throws IOException {
    if (deliveryIdFlag){
      writer.writeTag(1);
      writer.writeIntLV(deliveryId);
    }else
    {
      throw new MissingMandatoryFieldException("deliveryId");
    }
    if (userIdFlag){
      writer.writeTag(2);
      writer.writeStringLV(userId);
    }
    if (nameFlag){
      writer.writeTag(3);
      writer.writeStringLV(name);
    }
    if (statusFlag){
      writer.writeTag(4);
      // status goes out as the byte from getValue, and decode maps that byte back with
      // DeliveryStatus.valueOf.
      writer.writeByteLV(status.getValue());
    }
    if (startDateFlag){
      writer.writeTag(5);
      writer.writeStringLV(startDate);
    }
    if (endDateFlag){
      writer.writeTag(6);
      writer.writeStringLV(endDate);
    }
    if (activityPeriodStartFlag){
      writer.writeTag(7);
      writer.writeStringLV(activityPeriodStart);
    }
    if (activityPeriodEndFlag){
      writer.writeTag(8);
      writer.writeStringLV(activityPeriodEnd);
    }
    if (userDataFlag){
      writer.writeTag(9);
      writer.writeStringLV(userData);
    }
    if (creationDateFlag){
      writer.writeTag(10);
      writer.writeStringLV(creationDate);
    }
    // decode keeps reading tags until it sees 255, so this closing tag is what ends its loop.
    writer.writeTag(255);
  }

  /**
   * Reads tag and value pairs until tag 255, setting each field's flag as it goes. It does not
   * check that tag 1 arrived, so deliveryId can stay unset or keep an earlier value. A repeated
   * tag keeps the last value read.
   */
  public void decode(BufferReader reader) throws IOException {
    int tag;
    while((tag=reader.readTag())!=255)
    {
      switch (tag){
        case 1:
            deliveryId = reader.readIntLV();
            deliveryIdFlag = true;
        break;
        case 2:
            userId = reader.readStringLV();
            userIdFlag = true;
        break;
        case 3:
            name = reader.readStringLV();
            nameFlag = true;
        break;
        case 4:
            // Any exception from DeliveryStatus.valueOf stops decoding, and the fields read before
            // it remain set.
            status = DeliveryStatus.valueOf(reader.readByteLV());
            statusFlag = true;
        break;
        case 5:
            startDate = reader.readStringLV();
            startDateFlag = true;
        break;
        case 6:
            endDate = reader.readStringLV();
            endDateFlag = true;
        break;
        case 7:
            activityPeriodStart = reader.readStringLV();
            activityPeriodStartFlag = true;
        break;
        case 8:
            activityPeriodEnd = reader.readStringLV();
            activityPeriodEndFlag = true;
        break;
        case 9:
            userData = reader.readStringLV();
            userDataFlag = true;
        break;
        case 10:
            creationDate = reader.readStringLV();
            creationDateFlag = true;
        break;
        // A tag outside 1 to 10, other than 255, aborts with an IOException naming the tag and
        // this class. Unknown fields are not skipped, so a stream carrying tag 11 cannot be read.
        default:
          throw new IOException("unknown tagId: "+tag+" msg: "+DeliveryListInfo.class.getName());
      }
    }
  }

}
