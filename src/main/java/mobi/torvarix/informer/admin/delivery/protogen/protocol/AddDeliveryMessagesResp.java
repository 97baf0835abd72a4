package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

/** @generated  */
public class AddDeliveryMessagesResp implements PDU {
    
    int seqNum;
    Connection connection;
    
    long[] messageIds;
    boolean messageIdsFlag = false;
	
    
	public AddDeliveryMessagesResp() {
            
	}
    
    public AddDeliveryMessagesResp(int seqNum, long[] messageIds) {
        this.seqNum = seqNum;
        this.messageIds = messageIds;
        this.messageIdsFlag = true;
    }
	public int getTag() {
		return 36;
	}
	
    
	public void clear() {
        
        messageIdsFlag = false;
    }
    
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if(messageIdsFlag) {
            sb.append("messageIds").append('[');
            for(long value : messageIds) {
                sb.append(value).append(',');
            }
            // drop the trailing separator, if any id was written
            if(messageIds.length > 0) sb.setLength(sb.length() - 1);
            sb.append(']');
        }
    }
    
    public String toString() {
    	StringBuilder sb = new StringBuilder(128);
        sb.append("AddDeliveryMessagesResp:");
        debug(sb);
        return sb.toString();
    }
	
    
    public int getSeqNum() {
        return seqNum;
    }
		
	
	public void setSeqNum(int seqNum) {
		this.seqNum = seqNum;
	}
    
    public int assignSeqNum() {
        this.seqNum = PDU.seqGenerator.incrementAndGet();
        return seqNum;
    }
        
    public Connection getConnection() {
        return connection;
    }
    
    public void setConnection(Connection con) {
        this.connection = con;
    }
        
    public long[] getMessageIds() throws AccessToUndefinedFieldException {
        if(!messageIdsFlag) throw new AccessToUndefinedFieldException("messageIds");
        return messageIds;
    }
        
    public void setMessageIds(long[] messageIds) {
        this.messageIds = messageIds;
        this.messageIdsFlag = true;
    }
    
    public boolean hasMessageIds() {
        return messageIdsFlag;
    }
  	
    
	public void encode(BufferWriter writer) throws IOException {
		if(messageIdsFlag) {
    		writer.writeTag(1);
    		int pos = writer.size();
    		writer.writeLength(0);
    		int off = writer.size();
    		for(long v : messageIds) {
    			writer.appendLong(v);
            }
        	writer.replaceLength(writer.size()-off, pos);
    		writer.writeTag(255);
        } else {
        	throw new MissingMandatoryFieldException("messageIds");
        }   
	}
	
    
	public void decode(BufferReader reader) throws IOException {
		while(true) {
        	 int tag = reader.readTag();
        	 switch (tag) {
        	 case 1:
        		 int sz = reader.readLength() / 8;
        		 messageIds = new long[sz];
             	 for(int i = 0; i < sz; i++){
            	 messageIds[i] = reader.removeLong();
                 } 
        		 messageIdsFlag = true;
        		 continue;
        		 
        	 case 255:
        		 return;
        		 
        	 default:
        		 throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum 
        		 		+ " msg: " + mobi.torvarix.informer.admin.delivery.protogen.protocol.AddDeliveryMessagesResp.class.getName());
        	 }
        }	
	}
	
	
	
}
