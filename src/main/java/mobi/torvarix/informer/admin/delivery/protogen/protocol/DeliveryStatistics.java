/*
 * Holds seven long counters of message states, each paired with a boolean flag that records
 * whether it has been set, and moves them to and from a tag-value stream. The argument constructor
 * and each setter store a value and raise its flag. clear() lowers every flag, getters throw
 * AccessToUndefinedFieldException while a flag is down, and the has-methods report the flag.
 * encode() requires all seven counters and writes them as tagged long values followed by tag 255,
 * while decode() reads tagged values in any order until tag 255. debug() and toString() render
 * only the counters that are set.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;

public class DeliveryStatistics {
    
    /**
     * A counter's value counts only while its matching Flag field is true; a counter with a false
     * flag may still hold an old number, because clear() resets flags only.
     */
    long newMessages;
    boolean newMessagesFlag = false;
    long processMessage;
    boolean processMessageFlag = false;
    long deliveredMessages;
    boolean deliveredMessagesFlag = false;
    long failedMessage;
    boolean failedMessageFlag = false;
    long expiredMessages;
    boolean expiredMessagesFlag = false;
    long retriedMessages;
    boolean retriedMessagesFlag = false;
    long sentMessages;
    boolean sentMessagesFlag = false;

    /**
     * Starts with every flag false, so encode() throws until all seven setters have been called.
     */
    public DeliveryStatistics() {
    }

    /**
     * Sets all seven counters and their flags, giving an instance that encode() accepts without
     * further setup.
     */
    public DeliveryStatistics(long newMessages, long processMessage, long deliveredMessages, long failedMessage, long expiredMessages, long retriedMessages, long sentMessages) {
        this.newMessages = newMessages;
        this.newMessagesFlag = true;
        this.processMessage = processMessage;
        this.processMessageFlag = true;
        this.deliveredMessages = deliveredMessages;
        this.deliveredMessagesFlag = true;
        this.failedMessage = failedMessage;
        this.failedMessageFlag = true;
        this.expiredMessages = expiredMessages;
        this.expiredMessagesFlag = true;
        this.retriedMessages = retriedMessages;
        this.retriedMessagesFlag = true;
        this.sentMessages = sentMessages;
        this.sentMessagesFlag = true;
    }

    
    /**
     * Lowers every flag but keeps the stored numbers. After clear(), the getters throw and
     * encode() fails on newMessages, the first field it checks.
     */
    public void clear() {
        newMessagesFlag = false;
        processMessageFlag = false;
        deliveredMessagesFlag = false;
        failedMessageFlag = false;
        expiredMessagesFlag = false;
        retriedMessagesFlag = false;
        sentMessagesFlag = false;
    }

    
    /**
     * Appends name=value for each set counter in field order, with ';' after every one except
     * sentMessages. If only newMessages=5 and failedMessage=2 are set, the output is
     * 'newMessages=5;failedMessage=2;', ending in ';' because sentMessages is absent.
     */
    public void debug(StringBuilder sb) {
        if (newMessagesFlag) {
            sb.append("newMessages=").append(newMessages).append(';');
        }
        if (processMessageFlag) {
            sb.append("processMessage=").append(processMessage).append(';');
        }
        if (deliveredMessagesFlag) {
            sb.append("deliveredMessages=").append(deliveredMessages).append(';');
        }
        if (failedMessageFlag) {
            sb.append("failedMessage=").append(failedMessage).append(';');
        }
        if (expiredMessagesFlag) {
            sb.append("expiredMessages=").append(expiredMessages).append(';');
        }
        if (retriedMessagesFlag) {
            sb.append("retriedMessages=").append(retriedMessages).append(';');
        }
        if (sentMessagesFlag) {
            sb.append("sentMessages=").append(sentMessages);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("DeliveryStatistics:");
        debug(sb);
        return sb.toString();
    }

        /**
         * Throws rather than returning a default, so callers must check hasNewMessages() when the
         * counter may be absent, for example after decoding input that had no tag 1.
         */
        public long getNewMessages() throws AccessToUndefinedFieldException {
        if (!newMessagesFlag) {
            throw new AccessToUndefinedFieldException("newMessages");
        }
        return newMessages;
    }

    /**
     * Setting any value, including 0, marks the field present.
     */
    public void setNewMessages(long newMessages) {
        this.newMessages = newMessages;
        this.newMessagesFlag = true;
    }

    public boolean hasNewMessages() {
        return newMessagesFlag;
    }

        public long getProcessMessage() throws AccessToUndefinedFieldException {
        if (!processMessageFlag) {
            throw new AccessToUndefinedFieldException("processMessage");
        }
        return processMessage;
    }

    public void setProcessMessage(long processMessage) {
        this.processMessage = processMessage;
        this.processMessageFlag = true;
    }

    public boolean hasProcessMessage() {
        return processMessageFlag;
    }

        public long getDeliveredMessages() throws AccessToUndefinedFieldException {
        if (!deliveredMessagesFlag) {
            throw new AccessToUndefinedFieldException("deliveredMessages");
        }
        return deliveredMessages;
    }

    public void setDeliveredMessages(long deliveredMessages) {
        this.deliveredMessages = deliveredMessages;
        this.deliveredMessagesFlag = true;
    }

    public boolean hasDeliveredMessages() {
        return deliveredMessagesFlag;
    }

        public long getFailedMessage() throws AccessToUndefinedFieldException {
        if (!failedMessageFlag) {
            throw new AccessToUndefinedFieldException("failedMessage");
        }
        return failedMessage;
    }

    public void setFailedMessage(long failedMessage) {
        this.failedMessage = failedMessage;
        this.failedMessageFlag = true;
    }

    public boolean hasFailedMessage() {
        return failedMessageFlag;
    }

        public long getExpiredMessages() throws AccessToUndefinedFieldException {
        if (!expiredMessagesFlag) {
            throw new AccessToUndefinedFieldException("expiredMessages");
        }
        return expiredMessages;
    }

    public void setExpiredMessages(long expiredMessages) {
        this.expiredMessages = expiredMessages;
        this.expiredMessagesFlag = true;
    }

    public boolean hasExpiredMessages() {
        return expiredMessagesFlag;
    }

        public long getRetriedMessages() throws AccessToUndefinedFieldException {
        if (!retriedMessagesFlag) {
            throw new AccessToUndefinedFieldException("retriedMessages");
        }
        return retriedMessages;
    }

    public void setRetriedMessages(long retriedMessages) {
        this.retriedMessages = retriedMessages;
        this.retriedMessagesFlag = true;
    }

    public boolean hasRetriedMessages() {
        return retriedMessagesFlag;
    }

        public long getSentMessages() throws AccessToUndefinedFieldException {
        if (!sentMessagesFlag) {
            throw new AccessToUndefinedFieldException("sentMessages");
        }
        return sentMessages;
    }

    public void setSentMessages(long sentMessages) {
        this.sentMessages = sentMessages;
        this.sentMessagesFlag = true;
    }

    public boolean hasSentMessages() {
        return sentMessagesFlag;
    }

    
    /**
     * Checks and writes the fields one at a time, so a missing counter raises
     * MissingMandatoryFieldException after the earlier counters have already gone to the writer.
     * Tags go out in the order 1, 4, 2, 3, 5, 6, 7; decode() accepts this order because it
     * dispatches on each tag independently. Tag 255 closes the message.
     */
    public void encode(BufferWriter writer) throws IOException {
        if (!newMessagesFlag) {
            throw new MissingMandatoryFieldException("newMessages");
        }
        writer.writeTag(1);
        writer.writeLongLV(newMessages);
        if (!processMessageFlag) {
            throw new MissingMandatoryFieldException("processMessage");
        }
        writer.writeTag(4);
        writer.writeLongLV(processMessage);
        if (!deliveredMessagesFlag) {
            throw new MissingMandatoryFieldException("deliveredMessages");
        }
        writer.writeTag(2);
        writer.writeLongLV(deliveredMessages);
        if (!failedMessageFlag) {
            throw new MissingMandatoryFieldException("failedMessage");
        }
        writer.writeTag(3);
        writer.writeLongLV(failedMessage);
        if (!expiredMessagesFlag) {
            throw new MissingMandatoryFieldException("expiredMessages");
        }
        writer.writeTag(5);
        writer.writeLongLV(expiredMessages);
        if (!retriedMessagesFlag) {
            throw new MissingMandatoryFieldException("retriedMessages");
        }
        writer.writeTag(6);
        writer.writeLongLV(retriedMessages);
        if (!sentMessagesFlag) {
            throw new MissingMandatoryFieldException("sentMessages");
        }
        writer.writeTag(7);
        writer.writeLongLV(sentMessages);
        writer.writeTag(255);
    }

    
    /**
     * Reads tag-value pairs until tag 255 and sets the value and flag for each known tag; if a tag
     * appears twice, the last value wins. It neither calls clear() nor checks mandatory fields, so
     * counters absent from the input keep the flag and value they had before the call. Any tag
     * other than 1 to 7 and 255 stops decoding with an IOException that names the tag and this
     * class.
     */
    public void decode(BufferReader reader) throws IOException {
        for (;;) {
            int tag = reader.readTag();
            switch (tag) {
                case 255: return;
                case 1: newMessages = reader.readLongLV(); newMessagesFlag = true; continue;
                case 4: processMessage = reader.readLongLV(); processMessageFlag = true; continue;
                case 2: deliveredMessages = reader.readLongLV(); deliveredMessagesFlag = true; continue;
                case 3: failedMessage = reader.readLongLV(); failedMessageFlag = true; continue;
                case 5: expiredMessages = reader.readLongLV(); expiredMessagesFlag = true; continue;
                case 6: retriedMessages = reader.readLongLV(); retriedMessagesFlag = true; continue;
                case 7: sentMessages = reader.readLongLV(); sentMessagesFlag = true; continue;
                default: throw new IOException("unknown tagId: " + tag + " msg: " + DeliveryStatistics.class.getName());
            }
        }
    }

}
