/*
 * Runs periodic real-time measurement polling with a java.util.Timer. Start schedules a single
 * task after the given delay, and each task schedules the next before calling
 * CommunicationService.Modbus_RealTimeMeasurementDone whenever ModbusInterface_2 is initialized.
 * The timer, the delay and the started flag are static, so all instances share one polling chain.
 * Stop, or an exception from the poll, clears the flag and cancels the timer, which ends the
 * chain.
 */
package communication;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LoopGetInformation{
    
	public static Timer timer;
	public static int g_mseconds;
	/**
	 * Set while the periodic real-time measurement polling is running
	 */
	private static boolean RealTimeMeasurementStarted = false;
	public static String TAG = "LoopGetInformation";
	private static boolean DEBUG = false;


	public void Start(int mseconds)
	{
    	setRealTimeMeasurementStarted(true);
    	g_mseconds = mseconds;
        timer = new Timer();
		timer.schedule(new GetInfoTask(), g_mseconds);
	}
	
	public void Stop()
	{
	  if(isRealTimeMeasurementStarted()==true)
	  {
		setRealTimeMeasurementStarted(false);
    	g_mseconds = 0;
		timer.cancel();
	  }
	}

	
	public boolean isRealTimeMeasurementStarted() {
		return RealTimeMeasurementStarted;
	}

	private static void setRealTimeMeasurementStarted(
			boolean realTimeMeasurementStarted) {
		RealTimeMeasurementStarted = realTimeMeasurementStarted;
	}
	
	class GetInfoTask extends TimerTask {

		public void run() {
			if(DEBUG)Log.d(TAG, "Time's up!%n");
			if(isRealTimeMeasurementStarted()== true) 
			{
				try {
						// The next tick is scheduled before polling, so the interval does not grow
						// by the time the poll takes.
						timer.schedule(new GetInfoTask(), g_mseconds);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if(ModbusInterface_2.isInitialized()==true)
					{
						CommunicationService.Modbus_RealTimeMeasurementDone();
					}
				} catch (Exception e) {
					Log.e(TAG, "Modbus_GetPesentRecord failed", e);
					// close timer
					this.Stop();
				}
			}
		}
        
		public void Stop() {
			setRealTimeMeasurementStarted(false);
	    	g_mseconds = 0;
			timer.cancel();
		}
	}

}
