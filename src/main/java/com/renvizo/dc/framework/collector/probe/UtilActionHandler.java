/*
 * Runs a step by calling a method on a WorkflowUtil built for the handler's serverName. The method
 * is chosen by reflection from the action name: the text after the first ".", cut at the first
 * "_". The input data values are passed as one Object[] argument when such a method is declared;
 * otherwise a public no-argument method of that name is called. Any failure during lookup or
 * invocation is caught and returned as ERROR together with the exception, and a non-null return
 * value becomes the response data.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.probe.cdrmConfig.Step;
import com.renvizo.dc.framework.collector.util.WorkflowUtil;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.util.LogWriter;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class UtilActionHandler extends ActionHandler {
	
	/**
	 * Passed to a fresh WorkflowUtil on every executeAction call.
	 */
	private String serverName;

		
	public UtilActionHandler(Builder builder) {
		super(builder);
		this.serverName = builder.serverName;
	}




	static class Builder extends ActionHandler.Builder {
		
		private String url;
		
		private String serverName;
				
		public Builder(MetaData metaData, Map<String,String> variables){
			super(metaData,variables);
		}

		@Override
		public ActionHandler build() {
			return new UtilActionHandler(this);
		}
		
		public Builder url(String url)
		{
			this.url =url;
			return this;
		}
		
		public Builder serverName(String serverName) {
			this.serverName = serverName;
			return this;
		}

	}

	@Override
	public ActionExecutionResponse executeAction(Step curStep, List<InputOutputDataWrapper> inputs) {
		String action = curStep.getAction();
		LogWriter.log.debug("Executing action :" + action);
		String methodNm = null;
				
		// For example, "util.getRows_2" gives "getRows_2" here and then "getRows" below. An action
		// with no "." returns ERROR without any reflection.
		if(action.indexOf(".") != -1)
			methodNm = curStep.getAction().substring(action.indexOf(".")+1);
		
		ActionExecutionResponse actionExecutionResponse = new ActionExecutionResponse();
		actionExecutionResponse.setStatus(ActionExecutionResponse.Status.SUCCESS);
		
		LogWriter.log.debug("Need to invoke method :" + methodNm);
		
		if(methodNm == null){
			actionExecutionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
			return actionExecutionResponse;
		}		
		try {
			// Want to pass variable length of parameters, so using Object[] (Essentialy passing null array needs cast type: e.g. (Object [])null)
			// Give the input data to the method
			Object[] params = (Object[])null;
			if (inputs != null) {
				params = new Object[inputs.size()];
				for (int i = 0; i < inputs.size(); i++) {
					params[i] =  inputs.get(i).getData();
				}
			} else {
				LogWriter.log.debug("No input data required to execute step: " + curStep.getAction());
			}
			WorkflowUtil genericUtil = new WorkflowUtil(serverName);
		    Class clazz = genericUtil.getClass();
		    // Action names may be of the form methodName_tag; the tag is dropped to find the method
		    if ((methodNm.contains("_")) ) {
		    	methodNm = methodNm.substring(0,methodNm.indexOf("_"));
		    }
		    Method method = null;
		    boolean paramsPresent = true;
		    try {
		    	// getDeclaredMethod finds a method declared in WorkflowUtil itself at any access
		    	// level, while the fallback getMethod finds only public methods, inherited ones
		    	// included. If the fallback also fails, the outer catch turns that into ERROR.
		    	method= clazz.getDeclaredMethod(methodNm, Object[].class);
		    } catch (Exception e) {
		    	// Method doesn't have parameters, invoke the same method without parameters
		    	LogWriter.log.info("Got exception while invoking" + methodNm + ", now invoking the same method without params" + e);
		    	method= clazz.getMethod(methodNm, null);
		    	paramsPresent = false;
		    }
		    if(method != null){
				// invoke the method.
				Object returnData = null;
				if (paramsPresent) {
					// The array is wrapped in another Object[] so that reflection passes it as the
					// single argument instead of spreading its elements over parameters.
					returnData = method.invoke(genericUtil, new Object[]{params});
				} else {
					returnData = method.invoke(genericUtil,null);
				}
				// A null return value leaves the response data unset.
				if (returnData != null) {
					actionExecutionResponse.setData(returnData);
				}
			}
		    LogWriter.log.debug("Executed method  " + methodNm);
		} catch (Exception e) {
			actionExecutionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
			actionExecutionResponse.setException(e);
			LogWriter.log.error("Exception is  ",e);
		}
		return actionExecutionResponse;
	}
}
