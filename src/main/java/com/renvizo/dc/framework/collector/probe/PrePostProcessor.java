/*
 * Runs one pre- or post-processing Step by routing it to the ActionHandler named by the part of
 * the action before the first ".". For example, "db.fetch" goes to the handler "db". Before
 * dispatch, the step's input params are resolved against the variables map given at construction,
 * and the resulting wrappers are passed to the handler. A routing failure returns a response with
 * ERROR status instead of throwing, while an input without a "value" throws
 * InvalidCDRMFormatException.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.probe.cdrmConfig.InputParam;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Step;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrePostProcessor {
	
	ProbeConfig probeConfig = null;
	
	/**
	 * Maps input keys to their values. When it is null, no input resolves.
	 */
	Map<String, String> variables = null;
	
	public PrePostProcessor(ProbeConfig probeConfig, Map<String, String> variables){
		this.probeConfig = probeConfig;
		this.variables = variables;
		
	}
		
	// Pre/Post processor which can be used to process pre steps and post steps
	public ActionExecutionResponse prePostProcess(Step processStep, Map<String,ActionHandler> handlerMap) throws Exception {
		// The response starts as SUCCESS, so a null step is reported as success.
		ActionExecutionResponse actionResponse = new ActionExecutionResponse();
		actionResponse.setStatus(ActionExecutionResponse.Status.SUCCESS);
		if (processStep == null) {
			LogWriter.log.warn("No step present, returning back.");
			return actionResponse;
		}
		String action = processStep.getAction();
		LogWriter.log.info("Action to be executed as part of pre/post processing " + action);
		// Identify the operation from the action name: the part before the first "."
		String operationName = StringUtils.substringBefore(action, ".");
		
		
		// The "#{driver}" prefix is matched case-insensitively and always rejected with ERROR.
		if ((operationName !=null) && (operationName.equalsIgnoreCase("#{driver}"))) {
			LogWriter.log.error("Action against #{driver} is not supported! ");
			actionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
			return actionResponse;
		}
		// Invoke Handleraction
		if ((operationName ==null) || (operationName.isEmpty()) || (!handlerMap.containsKey(operationName))){
			LogWriter.log.error("ERR: Unable to find appropriate handler for operation : " + action);
			actionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
		} else {
			// Inputs are resolved only after the handler is known to exist. The list is null when
			// the step has no params.
			List<InputOutputDataWrapper> params = getInputDataList(processStep);
		
			if (handlerMap != null) {
				ActionHandler handler = handlerMap.get(operationName.trim());
				if (handler != null) {
					LogWriter.log.debug("Invoking handler for action: " +  action);
					// The handler's own response replaces the default one and is returned
					// unchanged.
					actionResponse = handler.executeAction(processStep, params);
					return actionResponse;
				} else {
					LogWriter.log.error("ERR: Unable to find appropriate handler for operation : " + action);
					actionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
				}
			} else {
				LogWriter.log.error("Map with the actions handlers is not initialized properly. Unable to proceed further ");
				actionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
			}
		}
		return actionResponse;
	}
	
	/**
	 * Each InputParam's trimmed value is used as a key into variables. A blank value throws. A key
	 * missing from variables is logged and skipped, so the returned list can be shorter than the
	 * params list. Returns null rather than an empty list when the step has no params.
	 */
	private List<InputOutputDataWrapper> getInputDataList(Step step) throws InvalidCDRMFormatException, ProbeProcessException {
		String action = step.getAction().trim();
		LogWriter.log.info("Composing data for step " + action);
		List<InputParam> inputDataList = null;
		if(step.getParams() != null)
		{
			inputDataList = step.getParams().getInputParam();
		}
		
		if (inputDataList != null && !inputDataList.isEmpty()) {
			List<InputOutputDataWrapper> paramList = new ArrayList<InputOutputDataWrapper>();
			for (InputParam input : inputDataList) {
				String dataSourceKey = (input.getValue() == null) ? null : input.getValue().trim();
				if ((dataSourceKey == null) || (dataSourceKey.isEmpty())) {
					LogWriter.log.error("\"value\" is missing for inputdata in step: " + action);
					throw new InvalidCDRMFormatException("\"value\" is missing for inputdata in step: " + action);
				}
				
				InputOutputDataWrapper dw = null;
				//Check the variables map
				if (( variables != null) && (variables.containsKey(dataSourceKey))) {
					String dataValue = variables.get(dataSourceKey);
					dw = new InputOutputDataWrapper<String>(dataSourceKey, dataValue);
				}
				
				if (dw != null) {
					paramList.add(dw);
				} else {
					Object o = "";
			        // The known variable names are added to the error message only at debug level.
			        if (LogWriter.log.isDebugEnabled() && variables != null) {
			            o = new StringUtils.ToStringJoiner(StringUtils.EOL + "\t", variables.keySet()).prefix();
			        }
					LogWriter.log.error("Unable to find data for key : {}{}", dataSourceKey, o);
				}
			}
			
			return paramList;
				
		} else {
			LogWriter.log.debug("No input configured for step: " + step.getAction());
			return null;
		}
	}

}
