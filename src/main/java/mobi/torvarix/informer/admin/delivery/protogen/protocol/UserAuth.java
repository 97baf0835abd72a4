/*
 * Holds a user id and a password, each with a presence flag, and converts them to and from a
 * tag-length-value stream: tag 1 carries the user id, tag 2 the password and tag 255 ends the
 * message. encode() requires both fields and checks them in that order, while decode() accepts
 * them in any order and checks neither. debug() and toString() print the user id but only a mask
 * in place of the password.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class UserAuth implements PDU{
    int seqNum;
    Connection connection;
    String userId;
    boolean userIdFlag = false;
    String password;
    boolean passwordFlag = false;

    public UserAuth() {
    }

    /**
     * Raises both flags, so both required-field checks in encode pass.
     */
    public UserAuth(int seqNum, String userId, String password) {
        this.seqNum = seqNum;
        this.userId = userId;
        this.userIdFlag = true;
        this.password = password;
        this.passwordFlag = true;
    }

    public int getTag() {
        return 11;
    }

    /**
     * Lowers both flags; the password string itself stays in the object until a setter or decode
     * overwrites it.
     */
    public void clear() {
        userIdFlag = false;
        passwordFlag = false;
    }

    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if (userIdFlag)
            sb.append("userId=").append(userId).append(';');
        // the password is masked so that it never ends up in logs
        if (passwordFlag)
            sb.append("password=").append("***");
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("UserAuth:");
        debug(sb);
        return sb.toString();
    }

    /**
     * returns the PDU sequence number.
     */
    public int getSeqNum() {
        return seqNum;
    }

    /**
     * sets the PDU sequence number.
     */
    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * method {@code assignSeqNum} gets a new sequence number and sets it to the PDU.
     * @return new sequence number.
     */
    public int assignSeqNum() {
        // Replaces any earlier seqNum with the value seqGenerator.incrementAndGet() returns.
        seqNum = seqGenerator.incrementAndGet();
        return seqNum;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection con) {
        connection = con;
    }

    public String getUserId() throws AccessToUndefinedFieldException {
        if (!userIdFlag)
            throw new AccessToUndefinedFieldException("userId");
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        userIdFlag = true;
    }

    public boolean hasUserId() {
        return userIdFlag;
    }

    /**
     * Returns the password as stored; only debug output masks it.
     */
    public String getPassword() throws AccessToUndefinedFieldException {
        if (!passwordFlag)
            throw new AccessToUndefinedFieldException("password");
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        passwordFlag = true;
    }

    public boolean hasPassword() {
        return passwordFlag;
    }

    /**
     * With userId unset nothing is written; if only password is missing, tag 1 and the user id are
     * already in the writer when the exception is thrown.
     */
    public void encode(BufferWriter writer) throws IOException{
        if (userIdFlag){
            writer.writeTag(1);
            writer.writeStringLV(userId);

            if (passwordFlag){
                writer.writeTag(2);
                writer.writeStringLV(password);
                writer.writeTag(255);
                return;
            }
            throw new MissingMandatoryFieldException("password");
        }
        throw new MissingMandatoryFieldException("userId");
    }

    /**
     * Reads until tag 255. Tags that are absent leave their flags as they were, so an object
     * reused without clear() can still report fields from an earlier message.
     */
    public void decode(BufferReader reader) throws IOException{
        while(true){
            int tag = reader.readTag();
            switch (tag){
                case 255:
                    return;
                case 1:
                    userId = reader.readStringLV();
                    userIdFlag = true;
                    break;
                case 2:
                    password = reader.readStringLV();
                    passwordFlag = true;
                    break;
                default:
                    // Any tag other than 1, 2 or 255 stops decoding, and fields read before it
                    // keep their values and flags.
                    throw new IOException("unknown tagId: "+tag+" seqnum: " + seqNum+" msg: " + UserAuth.class.getName());
            }
        }
    }
}
