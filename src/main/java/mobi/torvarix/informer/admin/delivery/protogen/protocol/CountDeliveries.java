package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

/** @generated  */
public class CountDeliveries implements PDU {
    
    int seqNum;
    Connection connection;
    
    DeliveriesFilter filter;
    boolean filterFlag = false;
	
    
	public CountDeliveries() {
            
	}
    
    public CountDeliveries(int seqNum, DeliveriesFilter filter) {
        this.seqNum = seqNum;
        this.filter = filter;
        this.filterFlag = true;
    }
	public int getTag() {
		return 54;
	}
	
    
	public void clear() {
        
        filterFlag = false;
    }
    
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if(filterFlag) {
            sb.append("filter=").append('(');
            filter.debug(sb);
            sb.append(')');
        }
    }
    
    public String toString() {
    	StringBuilder sb = new StringBuilder(128);
        sb.append("CountDeliveries:");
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
        
    public DeliveriesFilter getFilter() throws AccessToUndefinedFieldException {
        if(!filterFlag) throw new AccessToUndefinedFieldException("filter");
        return filter;
    }
        
    public void setFilter(DeliveriesFilter filter) {
        this.filter = filter;
        this.filterFlag = true;
    }
    
    public boolean hasFilter() {
        return filterFlag;
    }
  	
    
	public void encode(BufferWriter writer) throws IOException {
		if(filterFlag) {
    		writer.writeTag(1);
    		int pos = writer.size();
    		writer.writeLength(0);
    		int off = writer.size();
    		filter.encode(writer);
        	writer.replaceLength(writer.size()-off, pos);
    		writer.writeTag(255);
        } else {
        	throw new MissingMandatoryFieldException("filter");
        }   
	}
	
    
	public void decode(BufferReader reader) throws IOException {
		while(true) {
        	 int tag = reader.readTag();
        	 switch (tag) {
        	 case 1:
        		 filter = new DeliveriesFilter();
        		 reader.readLength();
         		 filter.decode(reader);
        		 filterFlag = true;
        		 continue;
        		 
        	 case 255:
        		 return;
        		 
        	 default:
        		 throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum 
        		 		+ " msg: " + mobi.torvarix.informer.admin.delivery.protogen.protocol.CountDeliveries.class.getName());
        	 }
        }	
	}
	
	
	
}
