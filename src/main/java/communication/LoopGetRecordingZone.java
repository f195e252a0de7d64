/*
 * Uploads the device's recording zone in fixed-size chunks, reading one chunk per Timer tick.
 * Start takes the zone offset, occupied size and campaign count from RecordsDetails' static
 * getters, sizes the buffer and schedules the first task. Each task reschedules itself, then
 * GetRecordingZone reads the next chunk through ModbusInterface_2 into mReceivedRecordingZone.
 * After the last chunk, the buffer is parsed and passed to
 * CommunicationService.Modbus_UploadAllRecordingZoneDone, and all state is reset. Every field is
 * static, so all instances share one upload state. A read failure stops the loop and reports the
 * connection as lost.
 */
package communication;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LoopGetRecordingZone{
    
	private static Timer timer;
	private static int m_mseconds;
	private static int m_recordingZoneAdress;
	private static int m_recordingZoneSize;
	private static int m_CompaignsNumber;
	private static int m_ReadingMaxLength;
	private static int m_ReadInc;
	private static int m_LoopReadNb;
	private static int m_ReadOffset;
	private static byte[] mReceivedRecordingZone;
	/**
	 * Set while the recording zone upload is running
	 */
	private static boolean GetRecordingZoneStarted = false;
	public static String TAG = "LoopGetRecordingZone";
	private static boolean DEBUG = false;


	public void Start(RecordsDetails MeasurementRecordingDetails, int mseconds ,int Size)
	{
		// Nothing is scheduled when the zone is empty or holds no campaign, so no completion
		// callback is sent in that case.
		if((RecordsDetails.getOccupiedRecordingZone()==0)||(RecordsDetails.getRecordingCompainNumber()==0))
		{
			//There is no record in memory
			Log.i(TAG, " There is no record in memory");
		}
    	else
    	{
    		m_ReadInc=0;
    		m_LoopReadNb=0;
    		m_ReadOffset=0;
    		m_mseconds = mseconds;
    		m_recordingZoneAdress = ModbusInterface_2.getEEP_MEMORY_FILE_ADR_Val()+RecordsDetails.getRecordingZoneOffset();
    		m_recordingZoneSize = RecordsDetails.getOccupiedRecordingZone();
    		m_CompaignsNumber = RecordsDetails.getRecordingCompainNumber();
    		m_ReadingMaxLength = Size;
    		// This is the count of full chunks; the extra pass allowed by <= in GetRecordingZone
    		// reads the remainder. For example, size 250 and chunk 100 give 2, so passes 0, 1 and
    		// 2 read 100, 100 and 50. Size must be nonzero, otherwise this division throws.
    		m_LoopReadNb = m_recordingZoneSize/m_ReadingMaxLength;
    		// The buffer holds two bytes per size unit, matching the ReadSize*2 copy below, plus
    		// 80 spare bytes.
    		mReceivedRecordingZone = new byte[(m_recordingZoneSize*2)+80];

    		// The flag must be set before scheduling, because each task checks it before doing
    		// anything.
    		setGetRecordingZoneStarted(true);
    		timer = new Timer();
    		timer.schedule(new GetInfoTask(), m_mseconds);
    	}
	}
	
	/**
	 * Stop does nothing unless an upload is running. When it runs, it also drops the buffer, so it
	 * must not be called before the buffer has been parsed.
	 */
	public static void Stop()
	{
	  if(isGetRecordingZoneStarted()==true)
	  {
		setGetRecordingZoneStarted(false);
    	m_mseconds = 0;
    	m_recordingZoneAdress = 0;
    	m_recordingZoneSize = 0;
		m_CompaignsNumber = 0;
		m_ReadingMaxLength = 0;
		m_ReadInc = 0;
		m_LoopReadNb=0;
		m_ReadOffset=0;
		mReceivedRecordingZone = null;
		timer.cancel();
	  }
	}
	/**
	 * Stop_Loop cancels only the timer and leaves the flag and fields set, so the buffer is still
	 * available for parsing.
	 */
	public static void Stop_Loop()
	{
	  timer.cancel();
	}

	public static boolean isGetRecordingZoneStarted() {
		return GetRecordingZoneStarted;
	}

	private static void setGetRecordingZoneStarted(
			boolean getRecordingZoneStarted) {
		GetRecordingZoneStarted = getRecordingZoneStarted;
	}
	/**
	 * Each call handles one tick: it either reads the chunk at index m_ReadInc or, once every pass
	 * is done, finishes the upload.
	 */
	private static void GetRecordingZone() throws Exception {

		int ReadSize=0;
		//while m_ReadInc <= m_LoopReadNb
		if(m_ReadInc<=m_LoopReadNb)
		{
			m_ReadOffset= m_recordingZoneAdress + m_ReadInc*m_ReadingMaxLength;
			if(DEBUG)Log.d(TAG, "ReadOffset:"+m_ReadOffset);
			// If the chunk ends before the zone end, it is read at full length; otherwise only the
			// part up to the zone end is read.
			if((m_ReadOffset+m_ReadingMaxLength)<(m_recordingZoneAdress + m_recordingZoneSize))
			{
				ReadSize=m_ReadingMaxLength;
			}
			else
			{
				ReadSize=(m_recordingZoneSize - m_ReadingMaxLength*m_ReadInc);
			}
			if(DEBUG)Log.d(TAG, "RealReadingSize:"+ReadSize);
			byte[] ReceivedData= ModbusInterface_2.Modbus_GetRecordingZone(m_ReadOffset, ReadSize);
			// The destination offset is in bytes, the chunk index times the chunk length times 2.
			// Math.min limits the copy to the bytes actually returned.
			System.arraycopy(ReceivedData, 0, mReceivedRecordingZone, (m_ReadInc*m_ReadingMaxLength)*2, Math.min(ReadSize*2, ReceivedData.length));
		m_ReadInc++;

			//Read ReadingMaxLength
			//Put it in the mReceivedRecordingZone buffer
		}
		else
		{
			//All recording zone has been received
			Log.i(TAG, "Recording Zone received with recordingZoneSize: "+m_recordingZoneSize+" and CompaignsNumber: "+m_CompaignsNumber);
			// The timer is cancelled first so no further tick runs during parsing. Stop comes last
			// because it nulls the buffer being parsed.
			Stop_Loop();
			CommunicationService.Modbus_UploadAllRecordingZoneDone(ModbusInterface_2.ParseReceivedRecordingZone(mReceivedRecordingZone,m_recordingZoneSize,m_CompaignsNumber));
			Stop();
		}

	}
	class GetInfoTask extends TimerTask {

		public void run() {
			if(DEBUG)Log.d(TAG, "GetRecordingZone Time's up!%n");
			if(isGetRecordingZoneStarted()== true) 
			{
				//set timer to get next value
				try {
					// The next tick is scheduled before reading. If Stop already cancelled the
					// timer, schedule throws and the task simply ends.
					timer.schedule(new GetInfoTask(), m_mseconds);
				} catch (IllegalStateException e) {
					// The timer was cancelled by a concurrent Stop
					return;
				}
				try {
					if(ModbusInterface_2.isInitialized()==true)
					{
						//Get the recording zone
						GetRecordingZone();
					}
				} catch (Exception e) {
					// On any read or parse failure, the upload state is cleared and the device is
					// reported disconnected.
					Log.e(TAG, "GetRecordingZone failed", e);
					// close timer
					LoopGetRecordingZone.Stop();
					//tell that the device has been disconnected
					CommunicationService.connectionLost(CommunicationService.getmDevice());
				}
			}
		}
        
		/**
		 * Unlike the outer Stop, this one resets only the flag and the delay and keeps the buffer
		 * and counters.
		 */
		public void Stop() {
			setGetRecordingZoneStarted(false);
	    	m_mseconds = 0;
			timer.cancel();
		}
	}

}
