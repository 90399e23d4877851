/*
 * Sends a step's inputs to a data receiver. executeAction turns the input wrappers into an ordered
 * map with upper-cased keys and builds ObjectMetaData holding the step's chunk size and the server
 * address from the handler's metadata. It passes both to DataPackager.send through a DataSender
 * for the configured url. A response with ERROR status maps to ERROR in the returned
 * ActionExecutionResponse, which carries the raw response as its data. The Builder collects the
 * url alongside the metadata and variables held by ActionHandler.Builder.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Step;
import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.dataPackager.ObjectMetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.framework.common.sender.DataSenders;
import com.renvizo.dc.util.LogWriter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ReceiverActionHandler extends ActionHandler {
	/**
	 * Target url copied from the builder. It stays null if the builder's url() was never called.
	 */
	private String url;
	
	public ReceiverActionHandler(Builder builder) {
		super(builder);
		this.url = builder.url;
	}
	
	static class Builder extends ActionHandler.Builder {
		
		private String url;

		public Builder(MetaData metaData,Map<String,String> variables){
			super(metaData,variables);
		}

		@Override
		public ActionHandler build() {
			return new ReceiverActionHandler(this);
		}
		
		public Builder url(String url)
		{
			this.url =url;
			return this;
		}

	}

	@Override
	public ActionExecutionResponse executeAction(Step curStep, List<InputOutputDataWrapper> inputs) {
		final String action = curStep.getAction();
		LogWriter.log.debug("ReceiverActionHandler executeAction for: " + action);		
		ActionExecutionResponse actionExecutionResponse = new ActionExecutionResponse();
		//assume success
		ActionExecutionResponse.Status status = ActionExecutionResponse.Status.SUCCESS;
		int chunkSize = getChunkSize(curStep);
		//populate the data in the object
		Map<String, Object> mapData = new LinkedHashMap<String,Object>();
		if(inputs != null)
		{
			for(InputOutputDataWrapper inputOutputDataWrapper : inputs) {			    
			    String key = inputOutputDataWrapper.getId();
			    // Anything up to and including "}." is dropped and the rest is trimmed and
			    // upper-cased. For example, "#{vars}.userName " becomes "USERNAME". If two inputs
			    // normalise to the same key, the later value wins but keeps the first entry's
			    // position in the LinkedHashMap.
			    if (key.indexOf("}.") != -1) {
			    	key = StringUtils.substringAfter(key, "}.");
			    }
			    mapData.put(key.trim().toUpperCase(), inputOutputDataWrapper.getData());
			    
			}
		}

		ObjectMetaData objectMetaData = new ObjectMetaData(this.metaData, chunkSize,this.metaData.getServerAddress());
		String dataId = action;
	    // The action name gets the same normalisation to form the dataId. For example,
	    // "#{recv}.orders" becomes "ORDERS".
	    if (dataId.indexOf("}.") != -1) {
	    	dataId = StringUtils.substringAfter(dataId, "}.");
	    }	    
		objectMetaData.setDataId(dataId.trim().toUpperCase());
		LogWriter.log.debug("Calling packager.send with url : " + this.url + 
				" with data keys as : " + mapData.keySet());
		LogWriter.log.debug("Calling packager for dataId:" + objectMetaData.getDataId());

				
		// Uses the non-file sender. If send returns null, the status stays SUCCESS and the
		// response data is null.
		ResponseMessage response =new DataPackager().send(getDataSender(this.url,false), mapData, objectMetaData);
		if(response != null && response.getStatus().equals(Status.ERROR))
		{			
			LogWriter.log.error("Response returned from DB_GET request for step " +  action + " in subsytem ID " + metaData.getSubsystemId() + 
					" with ResponseMessage status as " + response.getStatus());
			status = ActionExecutionResponse.Status.ERROR;
			actionExecutionResponse.setException(response.getException());
		}
        if(response != null && response.getReturnResponse()!= null)
        {
        	LogWriter.log.info("Completed the receiver action " + action + " with : " + response.getReturnResponse());
        }
		actionExecutionResponse.setStatus(status);
		actionExecutionResponse.setData(response);
		return actionExecutionResponse;
	}
	
	/**
	 * The flag chooses file mode. Both senders take their read timeout from the
	 * DATARCVR_READ_TIMEOUT setting.
	 */
	DataSender getDataSender(String url,boolean toSendFile)
	{
		if(toSendFile)
		{
			DataSender sender = new DataSenders.Builder().url(url).
					isFile().readTimeout(UserConfigurableParam.getInstance().getValue("DATARCVR_READ_TIMEOUT")).build();
			return sender;
		}
		
		DataSender defaultSender = new DataSenders.Builder().url(url).
				readTimeout(UserConfigurableParam.getInstance().getValue("DATARCVR_READ_TIMEOUT")).build();
		return defaultSender;
		
	}
	
	/**
	 * The step's own chunk size comes first, then the DEFAULT_CHUNK_SIZE variable, and otherwise
	 * 200. A non-numeric variable value throws NumberFormatException.
	 */
	private int getChunkSize(Step curStep){
		int chunkSize = 200;
		
		if (curStep.getChunkSize() != null) {
			chunkSize = curStep.getChunkSize();
		} else if (variables != null && variables.get("DEFAULT_CHUNK_SIZE") != null) {
			chunkSize = Integer.parseInt(variables.get("DEFAULT_CHUNK_SIZE"));
		}
		LogWriter.log.debug("Setting chunk size for this step to : " + chunkSize);
		return chunkSize;
	}
}
