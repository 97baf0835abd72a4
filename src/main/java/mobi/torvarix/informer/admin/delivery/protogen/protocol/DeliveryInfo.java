/*
 * Holds one delivery's settings as typed values, each paired with a boolean presence flag, and
 * converts them to and from a tagged length-value byte stream. Setters and the full constructor
 * raise a flag, clear() drops all of them, and getters throw AccessToUndefinedFieldException for
 * any field whose flag is down. encode writes present fields in a fixed nested order, ends with
 * tag 0xff, and throws MissingMandatoryFieldException when a required field is absent. decode
 * reads tags until 0xff and raises flags as values arrive. debug and toString print only fields
 * whose flag is up.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;
import java.util.ArrayList;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;

public class DeliveryInfo {

  /**
   * Each value field below has a matching Flag field, and the flag alone decides whether the value
   * counts as present; the value itself is never inspected for that.
   */
  String name;
  boolean nameFlag= false;

  String userId;
  boolean userIdFlag= false;

  /**
   * As a primitive, priority reads 0 before it is set, so priorityFlag is what tells an unset
   * field from a real 0.
   */
  int priority;
  boolean priorityFlag= false;

  boolean transactionMode;
  boolean transactionModeFlag= false;

  String startDate;
  boolean startDateFlag= false;

  String endDate;
  boolean endDateFlag= false;

  String activePeriodEnd;
  boolean activePeriodEndFlag= false;

  String activePeriodStart;
  boolean activePeriodStartFlag= false;

  /**
   * The array is kept by reference: setActiveWeekDays and the constructor store the caller's
   * array, and getActiveWeekDays hands the same array back, so later edits to it show up in debug
   * and encode.
   */
  String[] activeWeekDays;
  boolean activeWeekDaysFlag= false;

  String validityPeriod;
  boolean validityPeriodFlag= false;

  boolean flash;
  boolean flashFlag= false;

  boolean useDataSm;
  boolean useDataSmFlag= false;

  /**
   * Sent on the wire as the single byte from getValue() and rebuilt in decode through
   * DeliveryMode.valueOf.
   */
  DeliveryMode deliveryMode;
  boolean deliveryModeFlag= false;

  String owner;
  boolean ownerFlag= false;

  boolean retryOnFail;
  boolean retryOnFailFlag= false;

  String retryPolicy;
  boolean retryPolicyFlag= false;

  boolean replaceMessage;
  boolean replaceMessageFlag= false;

  String svcType;
  boolean svcTypeFlag= false;

  String userData;
  boolean userDataFlag= false;

  String sourceAddress;
  boolean sourceAddressFlag= false;

  boolean finalDlvRecords;
  boolean finalDlvRecordsFlag= false;

  boolean finalMsgRecords;
  boolean finalMsgRecordsFlag= false;

  String archivationPeriod;
  boolean archivationPeriodFlag= false;

  String messageTimeToLive;
  boolean messageTimeToLiveFlag= false;

  String creationDate;
  boolean creationDateFlag= false;

  /**
   * Creates an instance with every flag down, so encode on it throws
   * MissingMandatoryFieldException("name") until fields are set; decode usually fills it.
   */
  public DeliveryInfo() {
  }

  /**
   * Sets all twenty-five fields and raises every flag, even for null arguments, so a null passed
   * here counts as present and is encoded or printed as such.
   */
  public DeliveryInfo(String name, String userId, int priority, boolean transactionMode, String startDate, String endDate, String activePeriodEnd, String activePeriodStart, String[] activeWeekDays, String validityPeriod, boolean flash, boolean useDataSm, DeliveryMode deliveryMode, String owner, boolean retryOnFail, String retryPolicy, boolean replaceMessage, String svcType, String userData, String sourceAddress, boolean finalDlvRecords, boolean finalMsgRecords, String archivationPeriod, String messageTimeToLive, String creationDate) {
    this.name = name;
    nameFlag=true;
    this.userId = userId;
    userIdFlag=true;
    this.priority = priority;
    priorityFlag=true;
    this.transactionMode = transactionMode;
    transactionModeFlag=true;
    this.startDate = startDate;
    startDateFlag=true;
    this.endDate = endDate;
    endDateFlag=true;
    this.activePeriodEnd = activePeriodEnd;
    activePeriodEndFlag=true;
    this.activePeriodStart = activePeriodStart;
    activePeriodStartFlag=true;
    this.activeWeekDays = activeWeekDays;
    activeWeekDaysFlag=true;
    this.validityPeriod = validityPeriod;
    validityPeriodFlag=true;
    this.flash = flash;
    flashFlag=true;
    this.useDataSm = useDataSm;
    useDataSmFlag=true;
    this.deliveryMode = deliveryMode;
    deliveryModeFlag=true;
    this.owner = owner;
    ownerFlag=true;
    this.retryOnFail = retryOnFail;
    retryOnFailFlag=true;
    this.retryPolicy = retryPolicy;
    retryPolicyFlag=true;
    this.replaceMessage = replaceMessage;
    replaceMessageFlag=true;
    this.svcType = svcType;
    svcTypeFlag=true;
    this.userData = userData;
    userDataFlag=true;
    this.sourceAddress = sourceAddress;
    sourceAddressFlag=true;
    this.finalDlvRecords = finalDlvRecords;
    finalDlvRecordsFlag=true;
    this.finalMsgRecords = finalMsgRecords;
    finalMsgRecordsFlag=true;
    this.archivationPeriod = archivationPeriod;
    archivationPeriodFlag=true;
    this.messageTimeToLive = messageTimeToLive;
    messageTimeToLiveFlag=true;
    this.creationDate = creationDate;
    creationDateFlag=true;
  }

  /**
   * Lowers every flag but leaves the old values in place; they can no longer be read through the
   * getters and are skipped by debug and encode until their setters or decode mark them present
   * again.
   */
  public void clear() {
    nameFlag = false;
    userIdFlag = false;
    priorityFlag = false;
    transactionModeFlag = false;
    startDateFlag = false;
    endDateFlag = false;
    activePeriodEndFlag = false;
    activePeriodStartFlag = false;
    activeWeekDaysFlag = false;
    validityPeriodFlag = false;
    flashFlag = false;
    useDataSmFlag = false;
    deliveryModeFlag = false;
    ownerFlag = false;
    retryOnFailFlag = false;
    retryPolicyFlag = false;
    replaceMessageFlag = false;
    svcTypeFlag = false;
    userDataFlag = false;
    sourceAddressFlag = false;
    finalDlvRecordsFlag = false;
    finalMsgRecordsFlag = false;
    archivationPeriodFlag = false;
    messageTimeToLiveFlag = false;
    creationDateFlag = false;
  }

  /**
   * Appends each present field as name=value followed by ';', in declaration order; absent fields
   * leave nothing behind, so an instance with no flags adds nothing.
   */
  public void debug(final StringBuilder stringBuilder) {
    if( nameFlag ) stringBuilder.append("name=").append(name).append(';');
    if( userIdFlag ) stringBuilder.append("userId=").append(userId).append(';');
    if( priorityFlag ) stringBuilder.append("priority=").append(priority).append(';');
    if( transactionModeFlag ) stringBuilder.append("transactionMode=").append(transactionMode).append(';');
    if( startDateFlag ) stringBuilder.append("startDate=").append(startDate).append(';');
    if( endDateFlag ) stringBuilder.append("endDate=").append(endDate).append(';');
    if( activePeriodEndFlag ) stringBuilder.append("activePeriodEnd=").append(activePeriodEnd).append(';');
    if( activePeriodStartFlag ) stringBuilder.append("activePeriodStart=").append(activePeriodStart).append(';');
    // The array is printed without '=', as activeWeekDays[a,b]; for values "a" and "b" the loop
    // writes "a,b," and the trailing comma is cut; an empty array gives activeWeekDays[]; and a
    // null array with the flag raised throws NullPointerException in the loop.
    if( activeWeekDaysFlag ){
      stringBuilder.append("activeWeekDays").append('[');
      for(String value:activeWeekDays){
        stringBuilder.append(value).append(',');
      }
      // drop the trailing comma, if any value was written
      if( activeWeekDays.length > 0 ) stringBuilder.setLength(stringBuilder.length()-1);
      stringBuilder.append(']').append(';');
    }
    if( validityPeriodFlag ) stringBuilder.append("validityPeriod=").append(validityPeriod).append(';');
    if( flashFlag ) stringBuilder.append("flash=").append(flash).append(';');
    if( useDataSmFlag ) stringBuilder.append("useDataSm=").append(useDataSm).append(';');
    if( deliveryModeFlag ) stringBuilder.append("deliveryMode=").append(deliveryMode).append(';');
    if( ownerFlag ) stringBuilder.append("owner=").append(owner).append(';');
    if( retryOnFailFlag ) stringBuilder.append("retryOnFail=").append(retryOnFail).append(';');
    if( retryPolicyFlag ) stringBuilder.append("retryPolicy=").append(retryPolicy).append(';');
    if( replaceMessageFlag ) stringBuilder.append("replaceMessage=").append(replaceMessage).append(';');
    if( svcTypeFlag ) stringBuilder.append("svcType=").append(svcType).append(';');
    if( userDataFlag ) stringBuilder.append("userData=").append(userData).append(';');
    if( sourceAddressFlag ) stringBuilder.append("sourceAddress=").append(sourceAddress).append(';');
    if( finalDlvRecordsFlag ) stringBuilder.append("finalDlvRecords=").append(finalDlvRecords).append(';');
    if( finalMsgRecordsFlag ) stringBuilder.append("finalMsgRecords=").append(finalMsgRecords).append(';');
    if( archivationPeriodFlag ) stringBuilder.append("archivationPeriod=").append(archivationPeriod).append(';');
    if( messageTimeToLiveFlag ) stringBuilder.append("messageTimeToLive=").append(messageTimeToLive).append(';');
    // Being the last field, creationDate gets no trailing ';', but if it is absent the text still
    // ends with the ';' left by the previous present field.
    if( creationDateFlag ) stringBuilder.append("creationDate=").append(creationDate);
  }

  /**
   * Prefixes the debug text with the class label; 128 is only the starting capacity, and the
   * builder grows for longer output.
   */
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder( 128 );
    stringBuilder.append("DeliveryInfo:");
    debug(stringBuilder);
    return stringBuilder.toString();
  }

  /**
   * Every getter below follows this rule: it throws AccessToUndefinedFieldException naming the
   * field when its flag is down, even if a value is still held from before clear().
   */
  public String getName() throws AccessToUndefinedFieldException {
    if( !nameFlag ) throw new AccessToUndefinedFieldException("name");
    return name;
  }

  /**
   * Every setter below stores the value and raises its flag; none checks for null, so a null
   * argument is recorded as present.
   */
  public void setName(String name) {
    this.name=name;
    nameFlag = true;
  }

  /**
   * Callers use the has methods to test presence first and so avoid the exception the matching
   * getter would throw.
   */
  public boolean hasName() {
    return nameFlag;
  }

  public String getUserId() throws AccessToUndefinedFieldException {
    if( !userIdFlag ) throw new AccessToUndefinedFieldException("userId");
    return userId;
  }

  public void setUserId(String userId) {
    this.userId=userId;
    userIdFlag = true;
  }

  public boolean hasUserId() {
    return userIdFlag;
  }

  public int getPriority() throws AccessToUndefinedFieldException {
    if( !priorityFlag ) throw new AccessToUndefinedFieldException("priority");
    return priority;
  }

  public void setPriority(int priority) {
    this.priority=priority;
    priorityFlag = true;
  }

  public boolean hasPriority() {
    return priorityFlag;
  }

  /**
   * For boolean fields, a false return only means false when the flag is up; an unset field throws
   * here instead of reading as false.
   */
  public boolean getTransactionMode() throws AccessToUndefinedFieldException {
    if( !transactionModeFlag ) throw new AccessToUndefinedFieldException("transactionMode");
    return transactionMode;
  }

  public void setTransactionMode(boolean transactionMode) {
    this.transactionMode=transactionMode;
    transactionModeFlag = true;
  }

  public boolean hasTransactionMode() {
    return transactionModeFlag;
  }

  public String getStartDate() throws AccessToUndefinedFieldException {
    if( !startDateFlag ) throw new AccessToUndefinedFieldException("startDate");
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate=startDate;
    startDateFlag = true;
  }

  public boolean hasStartDate() {
    return startDateFlag;
  }

  public String getEndDate() throws AccessToUndefinedFieldException {
    if( !endDateFlag ) throw new AccessToUndefinedFieldException("endDate");
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate=endDate;
    endDateFlag = true;
  }

  public boolean hasEndDate() {
    return endDateFlag;
  }

  public String getActivePeriodEnd() throws AccessToUndefinedFieldException {
    if( !activePeriodEndFlag ) throw new AccessToUndefinedFieldException("activePeriodEnd");
    return activePeriodEnd;
  }

  public void setActivePeriodEnd(String activePeriodEnd) {
    this.activePeriodEnd=activePeriodEnd;
    activePeriodEndFlag = true;
  }

  public boolean hasActivePeriodEnd() {
    return activePeriodEndFlag;
  }

  public String getActivePeriodStart() throws AccessToUndefinedFieldException {
    if( !activePeriodStartFlag ) throw new AccessToUndefinedFieldException("activePeriodStart");
    return activePeriodStart;
  }

  public void setActivePeriodStart(String activePeriodStart) {
    this.activePeriodStart=activePeriodStart;
    activePeriodStartFlag = true;
  }

  public boolean hasActivePeriodStart() {
    return activePeriodStartFlag;
  }

  /**
   * Returns the stored array, not a copy, so changing its elements changes what this object later
   * encodes.
   */
  public String[] getActiveWeekDays() throws AccessToUndefinedFieldException {
    if( !activeWeekDaysFlag ) throw new AccessToUndefinedFieldException("activeWeekDays");
    return activeWeekDays;
  }

  public void setActiveWeekDays(String[] activeWeekDays) {
    this.activeWeekDays=activeWeekDays;
    activeWeekDaysFlag = true;
  }

  public boolean hasActiveWeekDays() {
    return activeWeekDaysFlag;
  }

  public String getValidityPeriod() throws AccessToUndefinedFieldException {
    if( !validityPeriodFlag ) throw new AccessToUndefinedFieldException("validityPeriod");
    return validityPeriod;
  }

  public void setValidityPeriod(String validityPeriod) {
    this.validityPeriod=validityPeriod;
    validityPeriodFlag = true;
  }

  public boolean hasValidityPeriod() {
    return validityPeriodFlag;
  }

  public boolean getFlash() throws AccessToUndefinedFieldException {
    if( !flashFlag ) throw new AccessToUndefinedFieldException("flash");
    return flash;
  }

  public void setFlash(boolean flash) {
    this.flash=flash;
    flashFlag = true;
  }

  public boolean hasFlash() {
    return flashFlag;
  }

  public boolean getUseDataSm() throws AccessToUndefinedFieldException {
    if( !useDataSmFlag ) throw new AccessToUndefinedFieldException("useDataSm");
    return useDataSm;
  }

  public void setUseDataSm(boolean useDataSm) {
    this.useDataSm=useDataSm;
    useDataSmFlag = true;
  }

  public boolean hasUseDataSm() {
    return useDataSmFlag;
  }

  /**
   * May return null if null was set explicitly, since the flag and not the value marks presence.
   */
  public DeliveryMode getDeliveryMode() throws AccessToUndefinedFieldException {
    if( !deliveryModeFlag ) throw new AccessToUndefinedFieldException("deliveryMode");
    return deliveryMode;
  }

  public void setDeliveryMode(DeliveryMode deliveryMode) {
    this.deliveryMode=deliveryMode;
    deliveryModeFlag = true;
  }

  public boolean hasDeliveryMode() {
    return deliveryModeFlag;
  }

  public String getOwner() throws AccessToUndefinedFieldException {
    if( !ownerFlag ) throw new AccessToUndefinedFieldException("owner");
    return owner;
  }

  public void setOwner(String owner) {
    this.owner=owner;
    ownerFlag = true;
  }

  public boolean hasOwner() {
    return ownerFlag;
  }

  public boolean getRetryOnFail() throws AccessToUndefinedFieldException {
    if( !retryOnFailFlag ) throw new AccessToUndefinedFieldException("retryOnFail");
    return retryOnFail;
  }

  public void setRetryOnFail(boolean retryOnFail) {
    this.retryOnFail=retryOnFail;
    retryOnFailFlag = true;
  }

  public boolean hasRetryOnFail() {
    return retryOnFailFlag;
  }

  public String getRetryPolicy() throws AccessToUndefinedFieldException {
    if( !retryPolicyFlag ) throw new AccessToUndefinedFieldException("retryPolicy");
    return retryPolicy;
  }

  public void setRetryPolicy(String retryPolicy) {
    this.retryPolicy=retryPolicy;
    retryPolicyFlag = true;
  }

  public boolean hasRetryPolicy() {
    return retryPolicyFlag;
  }

  public boolean getReplaceMessage() throws AccessToUndefinedFieldException {
    if( !replaceMessageFlag ) throw new AccessToUndefinedFieldException("replaceMessage");
    return replaceMessage;
  }

  public void setReplaceMessage(boolean replaceMessage) {
    this.replaceMessage=replaceMessage;
    replaceMessageFlag = true;
  }

  public boolean hasReplaceMessage() {
    return replaceMessageFlag;
  }

  public String getSvcType() throws AccessToUndefinedFieldException {
    if( !svcTypeFlag ) throw new AccessToUndefinedFieldException("svcType");
    return svcType;
  }

  public void setSvcType(String svcType) {
    this.svcType=svcType;
    svcTypeFlag = true;
  }

  public boolean hasSvcType() {
    return svcTypeFlag;
  }

  public String getUserData() throws AccessToUndefinedFieldException {
    if( !userDataFlag ) throw new AccessToUndefinedFieldException("userData");
    return userData;
  }

  public void setUserData(String userData) {
    this.userData=userData;
    userDataFlag = true;
  }

  public boolean hasUserData() {
    return userDataFlag;
  }

  public String getSourceAddress() throws AccessToUndefinedFieldException {
    if( !sourceAddressFlag ) throw new AccessToUndefinedFieldException("sourceAddress");
    return sourceAddress;
  }

  public void setSourceAddress(String sourceAddress) {
    this.sourceAddress=sourceAddress;
    sourceAddressFlag = true;
  }

  public boolean hasSourceAddress() {
    return sourceAddressFlag;
  }

  public boolean getFinalDlvRecords() throws AccessToUndefinedFieldException {
    if( !finalDlvRecordsFlag ) throw new AccessToUndefinedFieldException("finalDlvRecords");
    return finalDlvRecords;
  }

  public void setFinalDlvRecords(boolean finalDlvRecords) {
    this.finalDlvRecords=finalDlvRecords;
    finalDlvRecordsFlag = true;
  }

  public boolean hasFinalDlvRecords() {
    return finalDlvRecordsFlag;
  }

  public boolean getFinalMsgRecords() throws AccessToUndefinedFieldException {
    if( !finalMsgRecordsFlag ) throw new AccessToUndefinedFieldException("finalMsgRecords");
    return finalMsgRecords;
  }

  public void setFinalMsgRecords(boolean finalMsgRecords) {
    this.finalMsgRecords=finalMsgRecords;
    finalMsgRecordsFlag = true;
  }

  public boolean hasFinalMsgRecords() {
    return finalMsgRecordsFlag;
  }

  public String getArchivationPeriod() throws AccessToUndefinedFieldException {
    if( !archivationPeriodFlag ) throw new AccessToUndefinedFieldException("archivationPeriod");
    return archivationPeriod;
  }

  public void setArchivationPeriod(String archivationPeriod) {
    this.archivationPeriod=archivationPeriod;
    archivationPeriodFlag = true;
  }

  public boolean hasArchivationPeriod() {
    return archivationPeriodFlag;
  }

  public String getMessageTimeToLive() throws AccessToUndefinedFieldException {
    if( !messageTimeToLiveFlag ) throw new AccessToUndefinedFieldException("messageTimeToLive");
    return messageTimeToLive;
  }

  public void setMessageTimeToLive(String messageTimeToLive) {
    this.messageTimeToLive=messageTimeToLive;
    messageTimeToLiveFlag = true;
  }

  public boolean hasMessageTimeToLive() {
    return messageTimeToLiveFlag;
  }

  public String getCreationDate() throws AccessToUndefinedFieldException {
    if( !creationDateFlag ) throw new AccessToUndefinedFieldException("creationDate");
    return creationDate;
  }

  public void setCreationDate(String creationDate) {
    this.creationDate=creationDate;
    creationDateFlag = true;
  }

  public boolean hasCreationDate() {
    return creationDateFlag;
  }

  /**
   * Writes fields in tag order as tag plus length-value pairs. Each required field wraps every
   * later field in its if-block, so the checks run in order name, priority, transactionMode,
   * activePeriodEnd, activePeriodStart, activeWeekDays, flash, useDataSm, deliveryMode, owner,
   * retryOnFail, replaceMessage, sourceAddress, finalDlvRecords, finalMsgRecords, and the first
   * one missing is named in the MissingMandatoryFieldException. Fields before it have already gone
   * to the writer when that exception is thrown.
   */
  public void encode(BufferWriter _buffer) throws IOException  {
    // name is the first required field; without it nothing is written and the outer else throws
    // right away.
    if( nameFlag ){
      _buffer.writeTag(1);
      _buffer.writeStringLV(name);
      // userId is optional, so its block closes before priority; tag 2 goes between 1 and 3 only
      // when present.
      if( userIdFlag ){
        _buffer.writeTag(2);
        _buffer.writeStringLV(userId);
      }
      if( priorityFlag ){
        _buffer.writeTag(3);
        _buffer.writeIntLV(priority);
        if( transactionModeFlag ){
          _buffer.writeTag(4);
          _buffer.writeBoolLV(transactionMode);
          // startDate and endDate are optional and sit inside the transactionMode block, which
          // keeps tags 5 and 6 after tag 4 and before tag 7.
          if( startDateFlag ){
            _buffer.writeTag(5);
            _buffer.writeStringLV(startDate);
          }
          if( endDateFlag ){
            _buffer.writeTag(6);
            _buffer.writeStringLV(endDate);
          }
          if( activePeriodEndFlag ){
            _buffer.writeTag(7);
            _buffer.writeStringLV(activePeriodEnd);
            if( activePeriodStartFlag ){
              _buffer.writeTag(8);
              _buffer.writeStringLV(activePeriodStart);
              // activeWeekDays is required but may be an empty array, which writes tag 9 followed
              // by a zero length.
              if( activeWeekDaysFlag ){
                _buffer.writeTag(9);
                // endPos marks where the length placeholder starts and startPos where the element
                // bytes begin, so the byte count is known only after every string is written. For
                // example, if startPos is 42 and the buffer size is 58 after the loop,
                // replaceLength(16, endPos) patches the placeholder with 16.
                int endPos=_buffer.size();
                _buffer.writeLength(0);
                int startPos=_buffer.size();
                // Each element is written as its own length-value string, which is how decode's
                // case 9 splits the block back into entries.
                for(String v:activeWeekDays){
                  _buffer.writeStringLV(v);
                }
                _buffer.replaceLength(_buffer.size()-startPos, endPos);
                // validityPeriod is optional tag 11 and comes before flash (12); tags 10 and 13 to
                // 15 are never written, and decode rejects them as unknown.
                if( validityPeriodFlag ){
                  _buffer.writeTag(11);
                  _buffer.writeStringLV(validityPeriod);
                }
                if( flashFlag ){
                  _buffer.writeTag(12);
                  _buffer.writeBoolLV(flash);
                  if( useDataSmFlag ){
                    _buffer.writeTag(16);
                    _buffer.writeBoolLV(useDataSm);
                    if( deliveryModeFlag ){
                      _buffer.writeTag(17);
                      // The enum goes out as one byte via getValue(), so deliveryMode must not be
                      // null when its flag is up.
                      _buffer.writeByteLV(deliveryMode.getValue());
                      if( ownerFlag ){
                        _buffer.writeTag(18);
                        _buffer.writeStringLV(owner);
                        if( retryOnFailFlag ){
                          _buffer.writeTag(19);
                          _buffer.writeBoolLV(retryOnFail);
                          // retryPolicy is optional tag 20, while replaceMessage after it is
                          // required, so both sit inside the retryOnFail block.
                          if( retryPolicyFlag ){
                            _buffer.writeTag(20);
                            _buffer.writeStringLV(retryPolicy);
                          }
                          if( replaceMessageFlag ){
                            _buffer.writeTag(21);
                            _buffer.writeBoolLV(replaceMessage);
                            // svcType and userData, tags 22 and 23, are optional and are written
                            // before the required sourceAddress.
                            if( svcTypeFlag ){
                              _buffer.writeTag(22);
                              _buffer.writeStringLV(svcType);
                            }
                            if( userDataFlag ){
                              _buffer.writeTag(23);
                              _buffer.writeStringLV(userData);
                            }
                            if( sourceAddressFlag ){
                              _buffer.writeTag(24);
                              _buffer.writeStringLV(sourceAddress);
                              if( finalDlvRecordsFlag ){
                                _buffer.writeTag(25);
                                _buffer.writeBoolLV(finalDlvRecords);
                                if( finalMsgRecordsFlag ){
                                  _buffer.writeTag(26);
                                  _buffer.writeBoolLV(finalMsgRecords);
                                  // The last three fields, tags 27 to 29, are all optional and
                                  // written in order inside the finalMsgRecords block.
                                  if( archivationPeriodFlag ){
                                    _buffer.writeTag(27);
                                    _buffer.writeStringLV(archivationPeriod);
                                  }
                                  if( messageTimeToLiveFlag ){
                                    _buffer.writeTag(28);
                                    _buffer.writeStringLV(messageTimeToLive);
                                  }
                                  if( creationDateFlag ){
                                    _buffer.writeTag(29);
                                    _buffer.writeStringLV(creationDate);
                                  }
                                  // 0xff ends the record; decode returns as soon as it reads this
                                  // tag, so nothing for this object follows it. The return skips
                                  // the chain of else branches below.
                                  _buffer.writeTag(0xff);
                                  return;
                                } else throw new MissingMandatoryFieldException("finalMsgRecords");
                              } else throw new MissingMandatoryFieldException("finalDlvRecords");
                            } else throw new MissingMandatoryFieldException("sourceAddress");
                          } else throw new MissingMandatoryFieldException("replaceMessage");
                        } else throw new MissingMandatoryFieldException("retryOnFail");
                      } else throw new MissingMandatoryFieldException("owner");
                    } else throw new MissingMandatoryFieldException("deliveryMode");
                  } else throw new MissingMandatoryFieldException("useDataSm");
                } else throw new MissingMandatoryFieldException("flash");
              } else throw new MissingMandatoryFieldException("activeWeekDays");
            } else throw new MissingMandatoryFieldException("activePeriodStart");
          } else throw new MissingMandatoryFieldException("activePeriodEnd");
        } else throw new MissingMandatoryFieldException("transactionMode");
      } else throw new MissingMandatoryFieldException("priority");
    } else throw new MissingMandatoryFieldException("name");
  }

  /**
   * Reads tag/value pairs into this object until tag 0xff. Flags are raised only for tags seen and
   * never lowered, and required fields are not checked, so decoding into a reused instance without
   * calling clear() first keeps earlier values for fields missing from the input. A repeated tag
   * overwrites the earlier value.
   */
  public void decode(BufferReader _buffer) throws IOException  {
    // Shared by case 9 to hold the buffer position where the array's element bytes start.
    int offset;
    while( true ){
      // Tags may come in any order here, unlike encode's fixed order; each case stores its value
      // and raises the flag.
      int tag=_buffer.readTag();
      switch( tag ){
        case 1:
          name=_buffer.readStringLV();
          nameFlag=true;
          break;
        case 2:
          userId=_buffer.readStringLV();
          userIdFlag=true;
          break;
        case 3:
          priority=_buffer.readIntLV();
          priorityFlag=true;
          break;
        case 4:
          transactionMode=_buffer.readBoolLV();
          transactionModeFlag=true;
          break;
        case 5:
          startDate=_buffer.readStringLV();
          startDateFlag=true;
          break;
        case 6:
          endDate=_buffer.readStringLV();
          endDateFlag=true;
          break;
        case 7:
          activePeriodEnd=_buffer.readStringLV();
          activePeriodEndFlag=true;
          break;
        case 8:
          activePeriodStart=_buffer.readStringLV();
          activePeriodStartFlag=true;
          break;
        case 9:
          // endOffset is the byte length of the whole array block, not an end position; the loop
          // bound adds it to the starting offset.
          int endOffset = _buffer.readLength();
          ArrayList<String> arr = new ArrayList<String>();
          offset=_buffer.offset();
          // Reads strings until the reader's offset reaches start plus length. For example, with
          // the block starting at offset 100 and length 16, strings are read while the offset is
          // below 116, so a zero length yields an empty array.
          while( _buffer.offset() < offset+endOffset){
            arr.add(_buffer.readStringLV());
          }
          // The list is copied into a new array of exactly its size, replacing any earlier array
          // rather than adding to it.
          activeWeekDays = new String[arr.size()];
          arr.toArray(activeWeekDays);
          activeWeekDaysFlag=true;
          break;
        case 11:
          validityPeriod=_buffer.readStringLV();
          validityPeriodFlag=true;
          break;
        case 12:
          flash=_buffer.readBoolLV();
          flashFlag=true;
          break;
        case 16:
          useDataSm=_buffer.readBoolLV();
          useDataSmFlag=true;
          break;
        case 17:
          // The byte read back is turned into the enum by DeliveryMode.valueOf, mirroring
          // getValue() in encode.
          deliveryMode=DeliveryMode.valueOf(_buffer.readByteLV());
          deliveryModeFlag=true;
          break;
        case 18:
          owner=_buffer.readStringLV();
          ownerFlag=true;
          break;
        case 19:
          retryOnFail=_buffer.readBoolLV();
          retryOnFailFlag=true;
          break;
        case 20:
          retryPolicy=_buffer.readStringLV();
          retryPolicyFlag=true;
          break;
        case 21:
          replaceMessage=_buffer.readBoolLV();
          replaceMessageFlag=true;
          break;
        case 22:
          svcType=_buffer.readStringLV();
          svcTypeFlag=true;
          break;
        case 23:
          userData=_buffer.readStringLV();
          userDataFlag=true;
          break;
        case 24:
          sourceAddress=_buffer.readStringLV();
          sourceAddressFlag=true;
          break;
        case 25:
          finalDlvRecords=_buffer.readBoolLV();
          finalDlvRecordsFlag=true;
          break;
        case 26:
          finalMsgRecords=_buffer.readBoolLV();
          finalMsgRecordsFlag=true;
          break;
        case 27:
          archivationPeriod=_buffer.readStringLV();
          archivationPeriodFlag=true;
          break;
        case 28:
          messageTimeToLive=_buffer.readStringLV();
          messageTimeToLiveFlag=true;
          break;
        case 29:
          creationDate=_buffer.readStringLV();
          creationDateFlag=true;
          break;
        // The terminator written by encode; returning here leaves the reader just after this
        // object's bytes.
        case 0xff:
          return;
        // Any tag without a case, including 0, 10 and 13 to 15, stops decoding with an IOException
        // that gives the tag number and this class name; fields read before it stay set.
        default: throw new IOException("unknown tagId: "+tag+" msg: "+DeliveryInfo.class.getName());
      }
    }
  }

}
