/*
 * Uploads logger event records to an HTTP server as form-encoded POST requests over raw sockets,
 * and keeps one result object per record for the current run. transmitDataToCloud is the entry
 * point: it copies host and port from the user parameters, resets the result list, then starts one
 * thread per record. Each thread calls the 14-day or 21-day send method, which builds the field
 * string, skips records whose level values are all the no-value marker, and retries
 * writeLoggerDataToSocket until an HTTP 200 reply. Each result then goes into the shared
 * synchronized list, which the three getTransfers filters read once the threads are done.
 */
package View.Utilities.php;

import Model.Properties.ProgramProperties;
import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Event.LcdEventData;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Used through a single shared instance, so host, port and result list are common to every worker
 * thread of a run.
 */
public class PhpPost {
	
	public final static String HTTP_OK= "HTTP/1.1 200 OK";
	public final static String HTTP_FAIL= "HTTP/1.1 400";
	public final static String RESULT_NULL="NULL";
	public final static String RESULT_ERROR="ERROR";

	/**
	 * Request path written into the POST line, read from a system property when the instance is
	 * built and falling back to "-" when unset.
	 */
	private String FILE_PATH_FOR_ADD_LOGGER_IN_DB=System.getProperty("FILE_PATH_FOR_ADD_LOGGER_IN_DB", "-");

	private static PhpPost instance;
	/**
	 * One entry per record whose send method finished without exception; synchronized because
	 * worker threads add to it concurrently.
	 */
	private List<PhpPostTransmissionResult> transfereList;
	private String hostName;
	private int portNumber;

	private PhpPost(){
		this.transfereList= Collections.synchronizedList(new ArrayList<PhpPostTransmissionResult>());
	}

	/**
	 * Creates the instance lazily; being synchronized on the class, two concurrent first calls
	 * cannot build two instances.
	 */
	public static synchronized PhpPost getInstance(){
		if(instance == null){
			instance= new PhpPost();
			return instance;
		}else{
			return instance;
		}
	}

	/**
	 * Sends one 14-day record and stores its result, or does nothing for a null record. Any
	 * exception, including from the socket or the sleep, is rethrown as PhpPostException carrying
	 * only the message, and then no result is stored.
	 */
	public void sendLcdEventData14ToServer(LcdEventData14 lEventData14 , UserParameter userPatameter, long timeStampMilli)throws PhpPostException{
		try {
			if(lEventData14!=null){
				int ser= lEventData14.getSerialNumber();
				PhpPostResult14Day resObj= new PhpPostResult14Day( lEventData14);
				String imsi="ERROR - NO ID";
				// A user ID of 42 gives the MASTERID "SW-42-1"; zero or negative IDs keep the
				// error text.
				if(userPatameter.getUserID()>0){
					imsi="SW-"+userPatameter.getUserID()+"-"+"1";
				}
				int tmpInt=0;//temporäre variable;
				short[] pegelVal=lEventData14.getLevelArray();
				short[] qualiVal=lEventData14.getQualityArray();
				String pegelString="";
				String qualiString="";
				// Calendar in the default time zone, so hour, minute, day and year are sent as
				// local time of the receive timestamp.
				GregorianCalendar cal= new GregorianCalendar();
				cal.setTime(lEventData14.getReciveTime());
				
				
				// Each name and value is URL-encoded and pairs are joined with "&", so the body is
				// plain ASCII.
				String data = URLEncoder.encode("GENERATIONTIMESTAMP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(timeStampMilli), "UTF-8");
				data += "&" + URLEncoder.encode("MASTERID", "UTF-8") + "=" + URLEncoder.encode(imsi, "UTF-8");
				data += "&" + URLEncoder.encode("SW", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");//SW-Version
				data += "&" + URLEncoder.encode("HW", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");//HW-Version
				data += "&" + URLEncoder.encode("GSM", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");//GSM-Level
				data += "&" + URLEncoder.encode("BATT", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");//Batterylevel
				
				tmpInt = cal.get(GregorianCalendar.HOUR_OF_DAY);
				data += "&" + URLEncoder.encode("STUNDE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.MINUTE);
				data += "&" + URLEncoder.encode("MINUTE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.SECOND);
				data += "&" + URLEncoder.encode("SEKUNDE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.DAY_OF_MONTH);
				data += "&" + URLEncoder.encode("TAG", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.MONTH);
				// Calendar.MONTH is zero-based, so January (0) is sent as 1.
				data += "&" + URLEncoder.encode("MONAT", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt+1), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.YEAR);
				data += "&" + URLEncoder.encode("JAHR", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				data += "&" + URLEncoder.encode("SERNUM", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(ser), "UTF-8");//SERIENNUMMER
				tmpInt = lEventData14.getLeakState();
				data += "&" + URLEncoder.encode("LECKSTATUS", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = lEventData14.getBaseLevel();
				data += "&" + URLEncoder.encode("GRUNDPEGEL", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");//GRUNDPEGEL
				tmpInt = lEventData14.getAmply();
				data += "&" + URLEncoder.encode("VERSTAERKUNG", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");//VERSTAERKUNG
				tmpInt = lEventData14.getActualLow();
				data += "&" + URLEncoder.encode("AL", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = lEventData14.getActualHigh();
				data += "&" + URLEncoder.encode("AH", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				
				data += "&" + URLEncoder.encode("LAT", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");//LATITUDE
				data += "&" + URLEncoder.encode("LON", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");//LONGITUDE
				
				// Builds dash-terminated lists, e.g. levels {5, 7} become "5-7-", and sums the
				// levels for the empty check below.
				int levelSum=0;
				for(int i=0; i<pegelVal.length; i++){
					levelSum=levelSum+pegelVal[i];
					pegelString+=Short.toString(pegelVal[i])+"-";
				}
				for(int i=0; i<qualiVal.length; i++){
					qualiString+=Short.toString(qualiVal[i])+"-";
				}
				
				data += "&" + URLEncoder.encode("P1N", "UTF-8") + "=" + URLEncoder.encode(pegelString, "UTF-8");//LISTE DER L-Werte
				data += "&" + URLEncoder.encode("Q1N", "UTF-8") + "=" + URLEncoder.encode(qualiString, "UTF-8");//LISTE DER Q-Werte
				
				
				//Leerlogger: alle Pegelwerte 112, Eintrag nicht durchführen
				if(levelSum==LcdEventData.NO_VALUE*pegelVal.length){
					// Flagged when the sum equals the no-value marker times the count; an empty
					// level array gives 0 == 0 and is flagged as well.
					resObj.setLevelValuesEmpty(true);
				}
				
				// Flagged records are never sent, so their send status stays LOGGER_NOT_SENT and
				// they end up only in getEmptyLogger.
				if(!resObj.isLevelValuesEmpty())
				{
					//SEND DATA TO CLOUD
					inner:for (int i=0;i<30;i++)
					{
						// Up to 30 attempts one second apart, each on a new connection; only a
						// reply containing the HTTP 200 status line marks the record received and
						// ends the loop early.
						String line= writeLoggerDataToSocket(data,resObj);
						if(line.contains(PhpPost.HTTP_OK))
						{
							resObj.setReceivedResult(PhpPostTransmissionResult.LOGGER_RECEIVED);
							if(line.contains(PhpPostTransmissionResult.RESULT_TAG_OPEN_TAG))
							{
								resObj.parseProcessState(line);
							}
							break inner;
						}
						else{
							// A reply without status 200 may still carry a resultSet element, so
							// the processed state is updated from it before the next attempt.
							if (line.contains(PhpPostTransmissionResult.RESULT_TAG_OPEN_TAG))
							{
								resObj.parseProcessState(line);
							}
						}
						Thread.sleep(1000);
					}
				}
				// Reached only when no exception occurred. Concurrent workers append to this same
				// synchronized list.
				transfereList.add(resObj);
			}
		} catch (Exception ex) {
			throw new PhpPostException(ex.getMessage());
		}
	}
	
	/**
	 * Works like the 14-day method, except that GRUNDPEGEL is always sent as -1 and the result is
	 * a PhpPostResult21Day.
	 */
	public void sendLcdEventData21ToServer(LcdEventData21 lEventData21 , UserParameter userPatameter, long timeStampMilli) throws PhpPostException{
		try {
			if(lEventData21!=null){
				int ser= lEventData21.getSerialNumber();
				PhpPostResult21Day resObj= new PhpPostResult21Day(lEventData21);
				String imsi="ERROR - NO ID";
				if(userPatameter.getUserID()>0){
					imsi="SW-"+userPatameter.getUserID()+"-"+"1";
				}
				int tmpInt=0;//temporäre variable;
				short[] pegelVal=lEventData21.getLevelArray();
				short[] qualiVal=lEventData21.getQualityArray();
				String pegelString="";
				String qualiString="";
				GregorianCalendar cal= new GregorianCalendar();
				cal.setTime(lEventData21.getReciveTime());
				
				String data = URLEncoder.encode("GENERATIONTIMESTAMP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(timeStampMilli), "UTF-8");
				data += "&" + URLEncoder.encode("MASTERID", "UTF-8") + "=" + URLEncoder.encode(imsi, "UTF-8");
				data += "&" + URLEncoder.encode("SW", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");//SW-Version
				data += "&" + URLEncoder.encode("HW", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");//HW-Version
				data += "&" + URLEncoder.encode("GSM", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");//GSM-Level
				data += "&" + URLEncoder.encode("BATT", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");//Batterylevel
				
				tmpInt = cal.get(GregorianCalendar.HOUR_OF_DAY);
				data += "&" + URLEncoder.encode("STUNDE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.MINUTE);
				data += "&" + URLEncoder.encode("MINUTE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.SECOND);
				data += "&" + URLEncoder.encode("SEKUNDE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.DAY_OF_MONTH);
				data += "&" + URLEncoder.encode("TAG", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.MONTH);
				data += "&" + URLEncoder.encode("MONAT", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt+1), "UTF-8");
				tmpInt = cal.get(GregorianCalendar.YEAR);
				data += "&" + URLEncoder.encode("JAHR", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				data += "&" + URLEncoder.encode("SERNUM", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(ser), "UTF-8");//SERIENNUMMER
				tmpInt = lEventData21.getLeakState();
				data += "&" + URLEncoder.encode("LECKSTATUS", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = -1;
				data += "&" + URLEncoder.encode("GRUNDPEGEL", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");//GRUNDPEGEL
				tmpInt = lEventData21.getAmply();
				data += "&" + URLEncoder.encode("VERSTAERKUNG", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");//VERSTAERKUNG
				tmpInt = lEventData21.getActualLow();
				data += "&" + URLEncoder.encode("AL", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				tmpInt = lEventData21.getActualHigh();
				data += "&" + URLEncoder.encode("AH", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(tmpInt), "UTF-8");
				
				data += "&" + URLEncoder.encode("LAT", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");//LATITUDE
				data += "&" + URLEncoder.encode("LON", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");//LONGITUDE
				
				int levelSum=0;
				for(int i=0; i<pegelVal.length; i++){
					levelSum=levelSum+pegelVal[i];
					pegelString+=Short.toString(pegelVal[i])+"-";
				}
				for(int i=0; i<qualiVal.length; i++){
					qualiString+=Short.toString(qualiVal[i])+"-";
				}
				
				data += "&" + URLEncoder.encode("P1N", "UTF-8") + "=" + URLEncoder.encode(pegelString, "UTF-8");//LISTE DER L-Werte
				data += "&" + URLEncoder.encode("Q1N", "UTF-8") + "=" + URLEncoder.encode(qualiString, "UTF-8");//LISTE DER Q-Werte
				
				
				//Leerlogger: alle Pegelwerte 112, Eintrag nicht durchführen
				if(levelSum==LcdEventData.NO_VALUE*pegelVal.length){
					resObj.setLevelValuesEmpty(true);
				}
				
				if(!resObj.isLevelValuesEmpty())
				{
					//SEND DATA TO CLOUD
					inner:for (int i=0;i<30;i++)
					{
						String line= writeLoggerDataToSocket(data,resObj);
						if(line.contains(PhpPost.HTTP_OK))
						{
							resObj.setReceivedResult(PhpPostTransmissionResult.LOGGER_RECEIVED);
							if(line.contains(PhpPostTransmissionResult.RESULT_TAG_OPEN_TAG))
							{
								resObj.parseProcessState(line);
							}
							break inner;
						}
						else{
							if(line.contains(PhpPostTransmissionResult.RESULT_TAG_OPEN_TAG))
							{
								resObj.parseProcessState(line);
							}
						}
						Thread.sleep(1000);
					}
				}
				transfereList.add(resObj);
			}
		} catch (Exception ex) {
			throw new PhpPostException(ex.getMessage());
		}
	}

	/**
	 * Performs one HTTP/1.1 POST over a fresh socket and returns the whole reply. Being
	 * synchronized on the instance, the worker threads send one at a time even though they run in
	 * parallel.
	 */
	private synchronized String writeLoggerDataToSocket(String data, PhpPostTransmissionResult resObj) throws IOException{

		InetAddress addr=InetAddress.getByName(hostName);
		Socket socket = new Socket(addr, portNumber);

		// Send data
		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(),"UTF8"));
		wr.write("POST "+FILE_PATH_FOR_ADD_LOGGER_IN_DB+" HTTP/1.1\r\n");
		wr.write("Host: "+hostName+"\r\n");
		wr.write("Content-Type: application/x-www-form-urlencoded\r\n");
		// The URL-encoded body is ASCII only, so its character count equals the byte count this
		// header must state.
		wr.write("Content-Length: "+data.length()+"\r\n");
		wr.write("\r\n");
		wr.write(data);
		wr.flush();
		// Marked sent as soon as the body is flushed, before any reply is read.
		resObj.setSendResult(PhpPostTransmissionResult.LOGGER_SENT);

		// Get the response
		BufferedReader rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String line;
		StringBuffer result=new StringBuffer();
		// Reads until the server closes the stream. Lines are joined without separators, so the
		// status line and any resultSet element end up in one string that the callers search with
		// contains.
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		wr.close();
		rd.close();
		socket.close();
		return result.toString();
	}



	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
		
	}

	public int getPortNumber() {
		return this.portNumber;
	}

	/**
	 * Called at the start of each run, so results from earlier runs are dropped.
	 */
	public void clearTransfereList() {
		this.transfereList = Collections.synchronizedList(new ArrayList<PhpPostTransmissionResult>());
		
	}

	/**
	 * Records whose three statuses are all success codes and that had real level values.
	 */
	public PhpPostTransmissionResult[] getErrorFreeTransfers() {
		return getTransfers(false,false);
	}

	/**
	 * Records that were not fully sent, received and processed but had real level values.
	 */
	public PhpPostTransmissionResult[] getErrorTransfers() {
		return getTransfers(true,false);
	}
	
	/**
	 * Records flagged as empty; they are never sent, so they are never error-free and every one of
	 * them lands here.
	 */
	public PhpPostTransmissionResult[] getEmptyLogger() {
		return getTransfers(true,true);
	}

	/**
	 * Scans the list and keeps entries whose error state equals withError and whose empty flag
	 * equals hasEmptyValues, growing the array by one per match. Returns null, not an empty array,
	 * when nothing matches.
	 */
	private PhpPostTransmissionResult[] getTransfers(boolean withError, boolean hasEmptyValues) {
		PhpPostTransmissionResult[] result = null;
		PhpPostTransmissionResult obj;
		for(int i=0; i<transfereList.size();i++){
			obj=transfereList.get(i);
			if(obj !=null){
				if(withError==!obj.isErrorFree() && hasEmptyValues== obj.isLevelValuesEmpty()){
					if(result==null){
						result= new PhpPostTransmissionResult[1];
						result[0]=obj;
					}else{
						result= Arrays.copyOf(result, result.length+1);
						result[result.length-1]=obj;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Jeder Logger Transfer wird nach einer Wartezeit von 400 ms in einen eigenen Thread ausgelagert.
	 * Anschließend wird <strong>nicht</strong> gewartet bis der Vorgang abgeschlossen ist.
	 * 
	 * @param lcdEventData LOGGER 14 or 21 Array
	 * @return Liefert eine Anzahl von Threads in der gleichen Anzahl wie die übermittelten Logger.
	 */
	public Thread[] transmitDataToCloud(Object[] lcdEventData, final UserParameter userPatameter) {
		// Taken once before any thread starts, so every record of a run carries the same
		// GENERATIONTIMESTAMP.
		final long timeStampMilli = GregorianCalendar.getInstance().getTimeInMillis();
		if(lcdEventData!=null && lcdEventData.length>0){
			Thread[] workerArray= new Thread[lcdEventData.length];
			// Host, port and the fresh list must be in place before the first worker starts,
			// because the send methods read these fields.
			this.setHostName(userPatameter.getHostName());
			this.setPortNumber(userPatameter.getPortNumber());
			this.clearTransfereList();
			for(int i=0; i<lcdEventData.length;i++){
				try {
					final Object tmpLED = lcdEventData[i];
					// A 400 ms pause before each thread start spreads out the uploads; an
					// interruption here is logged and leaves that array slot null.
					Thread.sleep(400);
					Thread worker = new Thread(new Runnable(){

						@Override
						public void run() {
							try {
								// Accepts raw records or earlier result objects, whose wrapped
								// record is sent again; for any other type the thread does
								// nothing.
								if(tmpLED instanceof LcdEventData14){
									sendLcdEventData14ToServer((LcdEventData14) tmpLED , userPatameter, timeStampMilli);
								}else if(tmpLED instanceof LcdEventData21){
									sendLcdEventData21ToServer((LcdEventData21) tmpLED , userPatameter, timeStampMilli);
								}else if(tmpLED instanceof PhpPostResult14Day){
									sendLcdEventData14ToServer(((PhpPostResult14Day) tmpLED).getEventData() , userPatameter, timeStampMilli);
								}else if(tmpLED instanceof PhpPostResult21Day){
									sendLcdEventData21ToServer(((PhpPostResult21Day) tmpLED).getEventData() , userPatameter, timeStampMilli);
								}
								
							} catch (PhpPostException e) {
								// Failures are only logged, so they show up as records missing
								// from the result list.
								ProgramProperties.getInstance().loggException("PhpPost transmitDataToCloud Methode", e);
							}
						}

					});
					workerArray[i]=worker;
					worker.start();
				} catch (Exception e1) {
					ProgramProperties.getInstance().loggException("PhpPost transmitDataToCloud Methode", e1);
				}
			}
			// The threads are returned still running; results read before they all finish may be
			// incomplete.
			return workerArray;
		}
		// Returned for null or empty input, without touching host, port or the list.
		return null;
	}
}
