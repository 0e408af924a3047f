/*
 * Result record for a 21-day logger upload, built like the 14-day variant. It keeps the sent
 * record so it can be resent, flags all-empty level values, and takes its processed status from
 * the server's resultSet element that names this logger's serial number.
 */
package View.Utilities.php;

import Model.com.Az.Event.LcdEventData21;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhpPostResult21Day extends PhpPostTransmissionResult{
	private LcdEventData21 logger;
	private boolean levelValuesEmpty;
	
	public PhpPostResult21Day(LcdEventData21 loggerObject) {
		super();
		this.logger=loggerObject;
		this.levelValuesEmpty = false;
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
	public boolean isLevelValuesEmpty() {
		return levelValuesEmpty;
	}

	@Override
	public void setLevelValuesEmpty(boolean levelValuesEmpty) {
		this.levelValuesEmpty = levelValuesEmpty;
	}
	
	/**
	 * Methode liest Verarbeitungsstatus und Seriennummer aus dem XML Datensatz
	 * und setzt bei passender Seriennummer das Verarbeitungsergebnis.
	 */
	@Override
	public void parseProcessState(String processState) {
		// The non-greedy pattern returns each resultSet element in turn, so a reply listing
		// several loggers is searched entry by entry.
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
				// A '|' at position 0 means an empty flag, and that element is skipped.
				// "<resultSet>false|77</resultSet>" with serial 77 sets LOGGER_NOT_PROCESSED; only
				// "true" in any letter case sets LOGGER_PROCESSED.
				if(posOr > 0){
					tmpProcessFlag=tmp.substring(0, posOr);
					tmpSerialNum=tmp.substring(posOr+1);
					// A serial that does not parse as an int is ignored and the next element is
					// tried; the first matching serial ends the search.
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

	@Override
	public String toString() {
		return "PhpPostResult21Day [logger=" + logger + ", levelValuesEmpty=" + levelValuesEmpty + ", sendResult="
				+ getSendResult() + ", receivedResult=" + getReceivedResult() + ", processedResult="
				+ getProcessedResult() + "]";
	}

	public LcdEventData21 getEventData() {
		return this.logger;
	}
	
}
