/*
 * Base type for upload results, storing three status codes (sent, received, processed) that
 * PhpPost updates as a transfer goes on and that subclasses set from the server reply.
 */
package View.Utilities.php;

public abstract class PhpPostTransmissionResult {
	public static final String RESULT_TAG_OPEN_TAG="<resultSet>";
	public static final String RESULT_TAG_CLOSE_TAG="</resultSet>";
	
	public final static int LOGGER_SENT=100;
	public final static int LOGGER_RECEIVED=130;
	public final static int LOGGER_PROCESSED=160;
	
	public final static int LOGGER_NOT_SENT=200;
	public final static int LOGGER_NOT_RECEIVED=230;
	public final static int LOGGER_NOT_PROCESSED=260;
	
	/**
	 * Slot 0 holds the send status, slot 1 the received status, slot 2 the processed status.
	 */
	private int[] processResults=new int[3];
	
	public abstract boolean isLevelValuesEmpty();
	public abstract void setLevelValuesEmpty(boolean levelValuesEmpty);
	public abstract void parseProcessState(String processState);
	public abstract String getSerialNumber();
	
	
	/**
	 * Every slot starts at its failure code, so a record that is never sent is never error-free.
	 */
	public PhpPostTransmissionResult() {
		this.setSendResult(LOGGER_NOT_SENT);
		this.setProcessedResult(LOGGER_NOT_PROCESSED);
		this.setReceivedResult(LOGGER_NOT_RECEIVED);
	}

	public void setSendResult(int result){
		this.processResults[0]=result;
	}
	
	public void setReceivedResult(int result){
		this.processResults[1]=result;
	}
	
	public void setProcessedResult(int result){
		this.processResults[2]=result;
	}
	
	public int getSendResult(){
		return this.processResults[0];
	}
	
	public int getReceivedResult(){
		return this.processResults[1];
	}
	
	public int getProcessedResult(){
		return this.processResults[2];
	}
	
	/**
	 * True only when all three slots hold the success codes 100, 130 and 160; any failure code in
	 * a slot makes it false.
	 */
	public boolean isErrorFree(){
		if(processResults !=null){
			if(processResults[0]==PhpPostTransmissionResult.LOGGER_SENT
			&& processResults[1]==PhpPostTransmissionResult.LOGGER_RECEIVED
			&& processResults[2]==PhpPostTransmissionResult.LOGGER_PROCESSED
			){
				return true;
			}
		}
		return false;
	}
	

}
