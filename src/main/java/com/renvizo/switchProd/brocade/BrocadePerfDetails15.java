/*
 * Command-line poller that passes the user name and password to a Brocade9Driver. In rounds
 * fifteen minutes apart, it then asks the driver for Fibre Channel port statistics and port rate
 * statistics for the agent named by the third argument, and logs each list. A failure in either
 * request is logged and does not stop the other request or the loop.
 */
package com.renvizo.switchProd.brocade;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrocadePerfDetails15 {
	private static String appHome = null;

	public static void main(String args[]) {
		try // NOPMD BroadCast block
		{
			appHome = System.getProperty("RENVIZO_HOME");
			// Arguments are user name, password and agent host:port, in that order; any other
			// count prints the usage text and exits with status 0.
			if (args.length != 3) {
				System.out.println("Usage: "
						+ "BrocadePerfDetails15.[bat|sh] userName password BrocadeSMIAgentIP:Port");
				System.out
						.println("Ex: "
								+ "BrocadePerfDetails15.[bat|sh] admin password 172.16.1.73:5928");
				System.exit(0);
			}
			
			System.out.println();
			System.out.println();
			System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
			System.out.println();
			System.out.println();

			// Strat to initialize the logger
			Brocade9Driver objBrocadeDC = new Brocade9Driver();
			objBrocadeDC.userName = args[0];
			objBrocadeDC.password = args[1];
			ValidateUtil.validate = 2;
			LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");

			// Starting to fetch the data from DataCollector
			float timeTaken;
			long start = System.currentTimeMillis();
			System.out.println("start: " + start);

			// create a metatdata logger
			LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator
					+ "mbs" + File.separator + "conf" + File.separator
					+ "metadatalogger.xml");

			List lstSwitches = new ArrayList();

			String strSwitchName = args[2];
			objBrocadeDC.setInstanceName(strSwitchName);

			try {
				int iCnt = 100000;
				// Runs rounds 1 through 99,999; at 15 minutes each, that is about 1,042 days
				// before the end time below is printed.
				for (int i = 1; i < iCnt; i++) 
				{
					
					try 
					{
						ArrayList objSwitchFcPortStatsList = objBrocadeDC.getAllSwitchFcPortStats(strSwitchName+"_"+i);
	
						 LogWriter.log.info("objSwitchFcPortStatsList Size --> : " + objSwitchFcPortStatsList.size());
						 LogWriter.log.info("objSwitchFcPortStatsList --> : " + objSwitchFcPortStatsList.toString());
					} 
					catch (Exception aoExec) 
					{
						LogWriter.log.error("Not able to get the Fc Port stats List for Switches : " + strSwitchName, aoExec);
					}
					
					try 
					{
						ArrayList objSwitchFcPortRateStatsList = objBrocadeDC.getAllSwitchFcPortRateStats(strSwitchName+"_"+i);
	
						 LogWriter.log.info("objSwitchFcPortRateStatsList Size --> : " + objSwitchFcPortRateStatsList.size());
						 LogWriter.log.info("objSwitchFcPortRateStatsList --> : " + objSwitchFcPortRateStatsList.toString());
					} 
					catch (Exception aoExec) 
					{
						LogWriter.log.error("Not able to get the Fc Port Rate stats List for Switches: " + strSwitchName, aoExec);
					}
					
					// 15 × 60 × 1000 = 900,000 ms; an interrupt here reaches the handler below,
					// which logs it and exits with status 0.
					Thread.sleep(15 * 60  * 1000L);
				}
			} catch (Exception aoExec) {
				LogWriter.log.error("Not able to get the San List", aoExec);
				System.exit(0);
			}
			
			long end = System.currentTimeMillis();
			// The division is on floats, so the fraction of a second is kept: 1,999 ms gives 1.999.
			timeTaken = (end - start) / 1000f;

			System.out.println("end: " + end);
			System.out.println("Time Taken: " + timeTaken);

		} catch (Exception objExce) //NOPMD
		{
			// Any failure outside the polling loop prints the stack trace and exits with status 1.
			objExce.printStackTrace();
			System.exit(1);
		}
	}

}
