/*
 * Result record for a 14-day logger upload. It holds the sent record and its empty-level flag, and
 * parseProcessState sets the processed status from the server reply for this logger's serial
 * number.
 */
package View.Utilities.php;

import Model.com.Az.Event.LcdEventData14;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhpPostResult14Day extends PhpPostTransmissionResult{
	private LcdEventData14 logger;
	private boolean levelValuesEmpty;

	public PhpPostResult14Day(LcdEventData14 loggerObject) {
		this.logger=loggerObject;
		this.levelValuesEmpty = false;
	}

	@Override
	public boolean isLevelValuesEmpty() {
		return levelValuesEmpty;
	}
	
	@Override
	public void setLevelValuesEmpty(boolean levelValuesEmpty) {
		this.levelValuesEmpty = levelValuesEmpty;
	}

	@Override
	public String getSerialNumber() {
		// Serial number as text, or "---" when no record is held.
		if(logger!=null){
			return String.valueOf(logger.getSerialNumber());
		}else{
			return "---";
		}
	}

	@Override
	public String toString() {
		return "PhpPostResult14Day [logger=" + logger + ", levelValuesEmpty=" + levelValuesEmpty + ", sendResult="
				+ getSendResult() + ", receivedResult=" + getReceivedResult() + ", processedResult="
				+ getProcessedResult() + "]";
	}

	/**
	 * Methode liest Verarbeitungsstatus und Seriennummer aus dem XML Datensatz
	 * und setzt bei passender Seriennummer das Verarbeitungsergebnis.
	 */
	@Override
	public void parseProcessState(String processState) {
		// The non-greedy pattern yields each resultSet element separately. '.' does not cross line
		// breaks, but reply lines arrive already joined.
		String patternDraft="<resultSet>(.+?)</resultSet>";
		Pattern pattern =Pattern.compile(patternDraft);
		Matcher matcher= pattern.matcher(processState);
		String tmp="";
		int posOpen=-1;
		int posClose=-1;
		int posOr=-1;
		String tmpProcessFlag;
		String tmpSerialNum;
		while(matcher.find()){
			tmp=matcher.group(0);//gesamter Treffer
			posOpen=tmp.indexOf(RESULT_TAG_OPEN_TAG);
			posClose=tmp.indexOf(RESULT_TAG_CLOSE_TAG);
			if(posOpen>-1 && posClose >posOpen){
				tmp = tmp.substring(posOpen+RESULT_TAG_OPEN_TAG.length(), posClose);
				posOr= tmp.indexOf('|');
				// posOr > 0 requires a non-empty flag before the '|'. With serial 1234,
				// "<resultSet>TRUE|1234</resultSet>" sets LOGGER_PROCESSED because the flag is
				// compared case-insensitively; any other flag sets LOGGER_NOT_PROCESSED.
				if(posOr > 0){
					tmpProcessFlag=tmp.substring(0, posOr);
					tmpSerialNum=tmp.substring(posOr+1);
					// A non-numeric serial throws and is ignored, so the scan moves on to the next
					// element; if no element matches, the status stays unchanged.
					try{
						if(logger!=null){
							if(Integer.parseInt(tmpSerialNum)==logger.getSerialNumber()){
								if(tmpProcessFlag.toLowerCase().equals("true")){
									this.setProcessedResult(PhpPostTransmissionResult.LOGGER_PROCESSED);
								}else{
									this.setProcessedResult(PhpPostTransmissionResult.LOGGER_NOT_PROCESSED);
								}
								//Abbruch nach erfolgreichem Parsen der Serien Nummer
								break;
							}
						}
					}catch(Exception ex){
						//do nothing
					}
				}
			}
		}
	}

	public LcdEventData14 getEventData() {
		return this.logger;
	}
}
