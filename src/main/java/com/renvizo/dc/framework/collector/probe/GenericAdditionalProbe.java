/*
 * Runs a probe once from the command line for a given date range. executeProbe sets up logging and
 * the collector configuration, builds a ProbeConfig for the given collector and subsystem ids,
 * stores the start and end dates, and then calls setProbeConfig and process. setProbeConfig writes
 * the two dates into every subsystem connection as StartDate and EndDate additional elements
 * before driver names are resolved, so the date fields must be set before it runs.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.AdditionalElementsType;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.confGen.config.impl.AdditionalElementsImpl;
import com.renvizo.dc.confGen.config.impl.AdditionalElementsTypeImpl;
import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.collector.startup.ProbeConfigGenerator;
import com.renvizo.dc.spi.ipf.InstructionContainerManager;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * This is Generic Activity Probe which will be used for running the ActivityDetailsProbe on demand.
 * This Probe will Read the Probe Configuration and overwrite the Config which is required and 
 * run the Probe on demand.
 *
 */
public class GenericAdditionalProbe extends GenericProbe {

	/**
	 * Null until executeProbe receives exactly four arguments; setProbeConfig copies these values
	 * into the connections as they are.
	 */
	public String startDate = null;
	public String endDate = null;

	public GenericAdditionalProbe(String probeId) {
		super(probeId);
	}

	/**
	 * Expects collector id, subsystem id, start date and end date in that order; with any other
	 * argument count it prints usage and returns without running the probe.
	 */
	public void executeProbe(ProbeReport report, String[] args) throws Exception {
		 String appHome = System.getProperty("RENVIZO_HOME");
		 LogWriter.init(appHome+File.separator+"mbs"+File.separator+"conf"+File.separator+"metadatalogger.xml");
		 // Any verbosity other than NO_VERBOSE raises the log level to DEBUG for this run.
		 if(ValidateUtil.validate!=ValidateUtil.NO_VERBOSE){
			 LogWriter.resetLogLevel("DEBUG");
		 }
	     
		 try {
			CollectorConf.loadProperties(appHome+File.separator+"mbs"+File.separator+"conf"+File.separator+"collectorconfig.xml");
		} catch (Exception e) {
			LogWriter.log.error("Failed to load collector configuration: " + e.getMessage(), e);
			throw e;
		}
		// User will be passing metaDataCollectorId, subSystemId, startDate and endDate as arg[0], arg[1], arg[2] and arg[3].
		if(args.length==4) {
			SubSystemClient.getInstance().initContexts();
			InstructionContainerManager.getInstance().update("netapp.netapp", false);
			ProbeConfig config =new ProbeConfigGenerator().getConfig(args[0],args[1],probeId);
			if (config == null) {
	       		String errMsg = "Either the Meta Collector Id: " + args[0] + " and Subsystem Id: " + args[1]
	       				+ " passed does not match with the collectorconfig.xml or the "
	       				+ "ActivityDetailsProbe is inactive. Please execute ListCollector.sh/bat and match the above.";
		       	LogWriter.log.warn(errMsg);
		       	throw new Exception(errMsg);
	       	}
			// The dates are stored before setProbeConfig because that method reads these fields.
			this.startDate= args[2];
			this.endDate= args[3];
			setProbeConfig(config);
			process();
		}else{
			System.out.println("Please enter metaDataCollectorId,subSystemId,probeId,startDate,endDate to run the probe");
		}
	}

	@Override
	public void setProbeConfig(ProbeConfig probeConfig) {
		LogWriter.log.info("Probe Configuration changed for Probe "+this.probeId);
		List subSystemConnectionList=probeConfig.getSubSystemConnectionList();
		Iterator<SubSystemConnection> subSystemIterator=subSystemConnectionList.iterator();
		while(subSystemIterator.hasNext()){
			SubSystemConnection con= subSystemIterator.next();
			// A fresh additional-elements object replaces whatever the connection already held, so
			// existing additional elements are discarded and each connection receives its own
			// StartDate and EndDate pair.
			AdditionalElementsType addElements = new AdditionalElementsImpl();
			AdditionalElementsTypeImpl.ElementTypeImpl element = new AdditionalElementsTypeImpl.ElementTypeImpl();
			element.setKey("StartDate");
			element.setValue(startDate);
			addElements.getElement().add(element);
			con.setAdditionalElements(addElements);
			AdditionalElementsTypeImpl.ElementTypeImpl endDateElement = new AdditionalElementsTypeImpl.ElementTypeImpl();
			endDateElement.setKey("EndDate");
			endDateElement.setValue(endDate);
			addElements.getElement().add(endDateElement);
			con.setAdditionalElements(addElements);
		}
		// The config is stored before driver names are resolved; the DriverConfigManager is
		// created once and reused, and a resolution failure is only logged, so process still runs.
		this.probeConfig = probeConfig;
		try{
			if(driverConfigMgr==null){
				LogWriter.log.info("DriverManager init for Probe "+this.probeId);
				driverConfigMgr=new DriverConfigManager();
			}
			driverConfigMgr.resolveDriverNames(probeConfig); //resolve the DriveFactory strings.
		}catch(Exception e){
			LogWriter.log.error("Failed to re-init subsystem driver: "+ e.getMessage(), e);
		}

		// Set whether or not driver resolution succeeded.
		isToReloadCDRM=true;
	}
}
