/*
 * Runs one subsystem's configured workflow as a job. process() builds a new DataCache, records
 * which cache keys each step still needs, then walks the step list recursively through
 * executeSteps. Each step either expands a named function, runs its if, for or until block, or
 * calls the ActionHandler registered under the text before the first dot of its action, caching
 * the handler's output under the action name. A step's status is mapped through onFail or
 * actionOnEmpty to Stop, Continue, Ignore or a jump target, and a pending jump held in
 * nextExecutionStep makes later steps skip until the target is reached. The overall status only
 * ever rises in level, and after each executed step maintainCache drops "#{" cache keys that no
 * remaining step lists; init must run before process.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.aspects.MsgLoggerAspect;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.For;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Function;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.If;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.InputParam;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.OutputParam;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Step;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Steps;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Until;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.WorkFlow;
import com.renvizo.dc.framework.collector.threadpool.RunnableJob;
import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Class which controls the execution of the workflow. 
 * 
 */
class WorkflowExecutor extends RunnableJob{

	
	//Name of the subsystem associated with the execution
	private String subsystemName;

	//Workflow being processed
	private WorkFlow workFlow;
	
	//Cache to hold information during execution of the workflow
	private DataCache dataCache;

	//Variables, if any defined
	private Map<String,String> variables = new HashMap<String,String>();

	//Handler used to evaluate the conditions
	ConditionEvaluator conditionEvaluator = new ConditionEvaluator();
	
	//Handler Map which interacts with the sdk to accomplish internal operations.
	Map<String,ActionHandler> handlerMap = new HashMap<String,ActionHandler>(3);
	
	//Status during processing the workflow
	Status workFlowStatus = Status.SUCCESS;
	
	/**
	 * Last non-success status seen from any step; executeUntil resets it to SUCCESS before each
	 * until loop and reads it to decide whether a failure should end that loop.
	 */
	String stepsStatus = Status.SUCCESS.toString();
	
	/**
	 * Action name to non-success status for each failed step; this class only ever adds entries,
	 * so an until loop can also see failures recorded before it started.
	 */
	Map<String, String> stepsStatusMap = new HashMap<String, String>();
	
	//Status Message during workflow processing
	private String statusMsg = "";

	/**
	 * Function name to definition, used to expand steps that name a function instead of an action;
	 * extractStepsFromFunction reads it without a null check, so init must set it first.
	 */
	Map<String,Function> functionMap;
	
	//'next' execution step, identified by onFail status
	private String nextExecutionStep = null;
	
	//Holds a map of all the steps and inputs required and to be customized to use the datacache effectively, 
	Map<String, List<String>> mStepNmInputNm = new LinkedHashMap<String, List<String>>();
	
	/**
	 * Brackets mark the cache key inside an input value or a condition operand; for example
	 * "(#{a}).getItems" yields the key "#{a}" and, in getInputDataList, the accessor "getItems".
	 */
	private static final String START_BRACKET = "(";
	private static final String END_BRACKET = ")";
	/**
	 * Joins a parent step's action to the keys of its nested steps in mStepNmInputNm, e.g. inner
	 * step "fetch" under step "loop" is keyed "loop-fetch".
	 */
	private static final String HYPHEN = "-";
	private static final String COLON = ":";
	
	/**
	 * Cap on until-loop passes: the counter starts at 0 and is incremented after each false
	 * condition check, so the body runs at most 10000 times before the loop is abandoned.
	 */
	private static final int MAX_LOOP_COUNTER = 10000;
	
	/**
	 * Holds no logic; all run state comes from init or the setters.
	 */
	public WorkflowExecutor(){
		
	}
	
	/**
	 * Binds the per-run inputs and must be called before process. The given maps are stored by
	 * reference, and serverAddress is a field of the RunnableJob base that is later used in status
	 * reporting and message logs.
	 */
	public void init(String subsystemName, WorkFlow workFlow, 
			Map<String,ActionHandler> handlerMap, 
			Map<String,String> variables,
			String serverAddress,
			Map<String,Function> functionMap){
		this.subsystemName = subsystemName;
		this.workFlow = workFlow;
		this.handlerMap = handlerMap;
		this.variables = variables;
		this.serverAddress = serverAddress;
		this.functionMap = functionMap;
	}
	
	/**
	 * Replaces the workflow whose steps process() will read.
	 */
	void setWorkFlow(WorkFlow workFlow){
		this.workFlow = workFlow;
	}
	
	/**
	 * Replaces the map that inputs and conditions fall back to when a key is not in the cache.
	 */
	void setVariables(Map<String,String> variables){
		this.variables = variables;
	}
	
	/**
	 * Replaces the handler lookup used in executeSteps; keys are operation names such as the "db"
	 * of "db.getHosts".
	 */
	void setHandlerMap(Map<String,ActionHandler> handlerMap){
		this.handlerMap = handlerMap;
	}
	
	/**
	 * Checks the stop flag once up front, then optionally sleeps for load testing, builds the
	 * cache, fills mStepNmInputNm and executes the top-level steps. Whatever happens, the finally
	 * block reports the final workFlowStatus and statusMsg together with the server address.
	 */
	@Override
	public void process() throws Exception {

		LogWriter.log.info(new StringBuilder("Process for workflow engine started for subsystem : ").append(this.subsystemName).toString());
		Steps steps = this.workFlow.getSteps();
		// A missing steps block is logged and ends the run with a format error.
		if(steps == null){
			LogWriter.log.error(new StringBuilder("No work flow STEPs defined for workFlow: ").append(this.workFlow).toString());
			throw new InvalidCDRMFormatException(new StringBuilder("No work flow STEPs defined for workFlow: ").append(this.workFlow).toString());
		}

		List<Step> stepList = steps.getStep();
		if( stepList == null || stepList.isEmpty()){
			LogWriter.log.error("No steps defined, continue.");
			if(stepList == null)
				stepList = new ArrayList<Step>();
		}

		LogWriter.log.debug(new StringBuilder("Startup free memory : ").append((Runtime.getRuntime().freeMemory())/1024).toString());
		long startTime = System.currentTimeMillis();

		// A stop requested before the run begins ends it with no steps executed;
		// updateStatus(SUCCESS) cannot lower a status that is already higher.
		if(this.stopProcess){
			LogWriter.log.info("Received a stop signal, stopping workflow from executing further.");
			this.updateStatus(Status.SUCCESS);
			return;
		}

		try{
			
			sleepForLoadTest();
			
			// Each run gets a fresh cache so nothing leaks between runs. populateStepInputMap must
			// run before executeSteps, because maintainCache decides which keys to keep from the
			// map it builds.
			this.dataCache = new DataCache();
			this.populateStepInputMap(stepList,"");
			this.executeSteps(stepList);
			
		} finally {
			// Because this is in a finally block, the status is reported even when a step throws
			// InvalidCDRMFormatException or ProbeProcessException out of executeSteps.
			this.dataCache = null;	//making the cache null, in case the instance remains in memory for extended period of time
			// The status is captured here and then used in the closing log line.
			Status processStatus = workFlowStatus;
			subSystemProcessingStatus.setStatus(workFlowStatus, this.serverAddress, this.statusMsg);

			long timeTaken = System.currentTimeMillis() - startTime;
			LogWriter.log.info(new StringBuilder("Time taken to execute workflow : ").append(timeTaken).append(" ms").toString());
			LogWriter.log.info(new StringBuilder("Ending free memory : ").append((Runtime.getRuntime().freeMemory())/1024).toString());
			LogWriter.log.info(new StringBuilder("Workflow for subsystem: ").append(this.subsystemName).append(" for server address : ").append(this.serverAddress).append(" completed with status :").append(processStatus).toString());
		}

	}

	/**
	 * This mechanism will be used for load testing of DC.
	 * whenever the LOAD_TEST_THREAD_SLEEP parameter is set as "min,max", 
	 * a random number (between min and max) will be generated. 
	 * collector threads will sleep for that many seconds.
	 */
	private void sleepForLoadTest(){
		// The value is expected as "min,max" in seconds, e.g. "2,5" makes the thread sleep a
		// random 2 to 5 seconds before the workflow starts.
		String params = UserConfigurableParam.getInstance().getValue("LOAD_TEST_THREAD_SLEEP");
		LogWriter.log.info(new StringBuilder("LOAD_TEST_THREAD_SLEEP: ").append(params).toString());

		int min = 0;
		int max = 0;
		// A missing or blank parameter means no sleep at all, which is the normal case outside
		// load tests.
		if(params!=null && params.trim().length()>0){
			String[] minMax = params.split(",");
			// A part that does not parse, or is absent, stays 0; for example "abc,3" gives min 0
			// and max 3.
			try {
				min = Integer.parseInt(minMax[0].trim());
			} catch (Exception e) {
			}
			try {
				max = Integer.parseInt(minMax[1].trim());
			} catch (Exception e) {
			}
			if(max < min)
				max = min;
			int sleep = this.generateRndInt(min, max);
			LogWriter.log.info(new StringBuilder("LOAD TEST in progress, Probe Thread will sleep for: ").append(sleep).append(" seconds.").toString());

			try {
				// Seconds are turned into milliseconds with a long multiply, so large values do
				// not overflow int. An interrupt ends the sleep early and is ignored.
				Thread.sleep(sleep*1000L);
			} catch (Exception e) {
			}
			
			LogWriter.log.info("LOAD TEST in progress, Probe Thread done sleeping.");

		}
	}
	
	/**
	 * Generate random integer between min and max. Returned integer is same as min or max is possible.
	 * @param min
	 * @param max
	 * @return
	 */
	private int generateRndInt(int min, int max){
		  // nextInt(bound) returns 0 to bound-1, so adding min gives min to max inclusive; for
		  // example min 2 and max 5 give nextInt(4) in 0..3, and so 2..5.
		  Random random = new Random();  
		  return random.nextInt( max - min + 1) + min;
	}
	
	/**
	 * Extract the steps within the function identified by the parameter.
	 * @param functionNm Name of the function for which all the steps are needed.
	 * @return List of the steps present in that function.
	 * @throws InvalidCDRMFormatException Thrown if no steps are found for the given function name.
	 */
	private List<Step> extractStepsFromFunction(String functionNm) throws InvalidCDRMFormatException{
		// The function's steps are copied into a new list, so callers never get the function's own
		// list.
		List<Step> stepList = new ArrayList<Step>();
		
		if(functionNm!=null){
			LogWriter.log.debug(new StringBuilder("Fc name ").append(functionNm).toString());
			Function function =  this.functionMap.get(functionNm);
			
			if(function!=null){
				List<Step> fSteps = function.getStep();
				if(fSteps!=null){
					LogWriter.log.debug(new StringBuilder("Adding steps ").append(fSteps).toString());
					stepList.addAll(fSteps);
				}
			}
		}
		
		// A null name, an unknown name and a function with no steps all end here, so every
		// function reference must resolve to at least one step or the run stops.
		if(stepList.size()==0){
			LogWriter.log.error(new StringBuilder("No steps found for the function : ").append(functionNm).toString());
			throw new InvalidCDRMFormatException(new StringBuilder("No steps found for the function : ").append(functionNm).append(", stopped further processing.").toString());
		}
		
		return stepList;
	}
	
	/**
	 * Sending an error notification for failures encountered while executing the workflow.
	 * @param exp
	 */
	private void logMessage(Exception exp){
		// A null exception is replaced by a generic one so the pushed message always has text.
		if(exp == null)
			exp = new Exception("Unknown Failure, please check data collector logs.");

		// Sends an ERROR-level message tagged with the server address to the MsgLogListener
		// singleton.
		MsgLog msgLog = new MsgLog(MsgConstants.Level.ERROR, "WORKFLOW_EXEC_FAILURE", new StringBuilder("Caught an exception while executing workflow. Error is: ").append(exp).toString());
		msgLog.setHostName(this.serverAddress);
		MsgLogListener.getInstance().pushMsg(msgLog);
	}
	
	/**
	 * Executes a set of logically grouped steps.
	 * @param stepList A logically grouped set of steps, may be part of a 'function' .
	 * @throws InvalidCDRMFormatException Thrown if the steps are not configured properly.
	 * @throws ProbeProcessException Thrown if some internal operation failed.
	 */
	void executeSteps(List<Step> stepList) throws InvalidCDRMFormatException, ProbeProcessException{
		// Runs the given steps in order and calls itself for functions and block bodies. All calls
		// share nextExecutionStep, the cache and the status fields, so a jump or stop set deep
		// inside a block also affects the steps of the enclosing lists.
		LogWriter.log.info(" Entering executeSteps ");
		for(Step curStep:stepList){
			String status = Status.SUCCESS.toString();	//Starting with the default status as SUCCESS.
			String curStepAction = "";	//name of the action/operation to be performed in this step.
			

			// A step with no action must name a function, which is expanded and run in place as a
			// nested step list.
			if(curStep.getAction() == null){
				String functionNm = curStep.getFunction();
				
				if(functionNm==null){
					LogWriter.log.error("Missing action/function.");
					throw new InvalidCDRMFormatException("Missing action/function.");
				}
				// While a jump is pending, a function step runs only if its name equals the
				// target, ignoring case; matching clears the jump and runs the whole function.
				if(this.nextExecutionStep!=null && !functionNm.equalsIgnoreCase(this.nextExecutionStep)){
				// if there is a step configured in 'onFail' to be executed, executing only that step.
					continue;
				}else if(functionNm.equalsIgnoreCase(this.nextExecutionStep)){
					nextExecutionStep = null;
				}
				List<Step> fSteps = extractStepsFromFunction(functionNm);
				executeSteps(fSteps);
				continue;
			}else{
				curStepAction = curStep.getAction().trim();
			}
			
			// The stop flag is checked before each action step; break leaves only this list, and
			// enclosing for and until loops check the flag themselves.
			if(this.stopProcess){
				LogWriter.log.info(new StringBuilder("Received a stop signal, stopping process after step : ").append(curStep.getAction()).toString());
				this.updateStatus(Status.SUCCESS);
				break;
			}
			
			// A pending jump skips every action step until one whose action matches the target,
			// ignoring case; the matching step runs and the jump is cleared at the end of the loop
			// body.
			if(nextExecutionStep!=null && !curStepAction.equalsIgnoreCase(nextExecutionStep)){
			// if there is a step configured in 'onFail' to be executed, executing only that step.
				continue;
			}
			
			LogWriter.log.info(new StringBuilder("Executing step: ").append(curStepAction).toString());
			final String action = curStepAction;
			Throwable actionException = null;
			// E.g. action "db.getHosts" gives the handler key "db".
			String operationName = StringUtils.substringBefore(action, ".");	//split string to extract the operation name

			//in case of loops, 'for' and 'while' can also have steps, the outcome will purely depend upon the steps.. so no role of returned action status
			this.executeIfCondition(curStep);	
			this.executeFor(curStep);
			this.executeUntil(curStep);

			// A handler is invoked only when one is registered under the operation name; otherwise
			// the step counts as a pure block step or as an error below.
			if( operationName != null && !operationName.isEmpty() && handlerMap.containsKey(operationName) == true){
				// Inputs are resolved before the handler call, so a missing input key throws
				// ProbeProcessException and the handler is not called.
				List<InputOutputDataWrapper> params = this.getInputDataList(curStep);	//Get the parameter data to be passed to the operation as per the configuration in CDRM.

				if(handlerMap == null){
					LogWriter.log.error("Map with the actions handlers is not initialized properly. Unable to proceed further ");
					throw new ProbeProcessException("Map with the actions handlers is not initialized properly. Unable to proceed further ");
				}

				ActionHandler handler = this.handlerMap.get(operationName.trim());
				if(handler==null){
					LogWriter.log.error(new StringBuilder("ERR: Unable to find appropriate handler for operation : ").append(action).toString());
					throw new InvalidCDRMFormatException(new StringBuilder("Unable to find appropriate handler for operation : ").append(action).toString());
				}
				LogWriter.log.debug(new StringBuilder("Invoking handler for action: ").append(action).toString());
				// params is null when the step has no inputs configured.
				ActionExecutionResponse actionResponse = handler.executeAction(curStep, params);
				if(actionResponse == null){
					LogWriter.log.error("ERR: Invalid response returned by the handler");
					throw new ProbeProcessException(new StringBuilder("Invalid response returned by the handler : ").append(operationName).toString());
				}
				// The handler's exception, if any, is kept so its message can be added to
				// statusMsg below.
				status = actionResponse.getStatus().toString();
				actionException = actionResponse.getException();
				// Output is cached only when the step configures an outputParam; cacheData also
				// skips null data, so an earlier value under the same key stays in the cache.
				OutputParam outputParam = curStep.getParams()!=null ? curStep.getParams().getOutputParam() : null;

				if(outputParam!=null){
					this.cacheData(curStep.getAction(),outputParam,actionResponse.getData());	//cache the data received after successful execution.
				}

			}else{	//log an error if there is no appropriate handler found and current step is not meant for loops.
				// A step that carries an if, for or until block but has no handler is not an
				// error; a step with neither becomes ERROR and goes through its onFail setting.
				if(curStep.getFor()==null && curStep.getIf()==null && curStep.getUntil()==null){
					LogWriter.log.error(new StringBuilder("ERR: Unable to find appropriate handler for operation : ").append(action).toString());
					status = Status.ERROR.toString();
				}
			}

			LogWriter.log.info(new StringBuilder("STEP : ").append(action).append(" completed with status ").append(status).toString());

			// Only failures are recorded; executeUntil uses both records to decide whether to
			// leave a loop.
			if(!Status.SUCCESS.toString().equalsIgnoreCase(status)){
				this.stepsStatus = status;
				this.stepsStatusMap.put(action, status);
			}

			// Maps the status to Stop, Continue, Ignore or the name of a step to jump to.
			String statusBasedAction = processStatus(status,curStep);

			// Stop marks the workflow ERROR and sets the jump to "stop". Unless some action or
			// function is literally named stop, every later step in the enclosing lists is
			// skipped, and enclosing until loops exit because that name is not one of their steps.
			if("Stop".equalsIgnoreCase(statusBasedAction)){
				this.statusMsg = (new StringBuilder("Probe processing stopped at step : ").append(action)).toString();
				this.updateStatusMsg(actionException, null);
				nextExecutionStep ="stop";
				this.updateStatus(Status.ERROR);
				LogWriter.log.info(new StringBuilder("Probe processing stopped at step : ").append(action).toString());
				break;
			}else if("Ignore".equalsIgnoreCase(statusBasedAction)){
				this.updateStatus(Status.SUCCESS);
			}else if("Continue".equalsIgnoreCase(statusBasedAction)){
				
				// ERROR or EMPTY with Continue means a WARNING and the run goes on; statusMsg is
				// written only while the workflow is still SUCCESS, so the first problem's message
				// is the one reported.
				if( "Continue".equalsIgnoreCase(statusBasedAction) &&
						(ActionExecutionResponse.Status.ERROR.toString().equalsIgnoreCase(status) ||
						 ActionExecutionResponse.Status.EMPTY.toString().equalsIgnoreCase(status))
				){
					// Only the text after the first dot is shown, e.g. "db.getHosts" appears as
					// "getHosts".
					String actionStr = action;
					if( actionStr.indexOf(".") != -1 )
					{
					    actionStr = actionStr.substring( actionStr.indexOf(".") + 1 );
					}
					
					if(this.workFlowStatus == Status.SUCCESS )
					{
						if(ActionExecutionResponse.Status.ERROR.toString().equalsIgnoreCase(status))
						{
							this.statusMsg = (new StringBuilder("There was an issue with step  \"").append(actionStr).append("\". The step encountered an error. Processing continued on with next steps.")).toString();
							// If updateStatusMsg appended nothing, because there was no exception
							// or it yielded no message, the length is unchanged and a generic hint
							// is added instead.
							int statusMsgLen = statusMsg.length();
							this.updateStatusMsg(actionException, null);
							//no error exception available for this status, so appending pre-defined message
							if( statusMsgLen == statusMsg.length() )
							{
								statusMsg = statusMsg + " Please review logs to determine root-cause.";
							}						
						}
						else if( ActionExecutionResponse.Status.EMPTY.toString().equalsIgnoreCase(status))
						{
							this.statusMsg = (new StringBuilder("There was an issue with step  \"").append(actionStr).append("\". The step returned no data. Processing continued on with next steps. ")).toString();
							this.updateStatusMsg(actionException, null);	
						}
					}
					
					this.updateStatus(Status.WARNING);
					
				}
				else
				{
					// A SUCCESS status with Continue leaves the workflow status as it is.
					this.updateStatus(Status.SUCCESS);
				}
			}else{
				
				// Any other value is a step name to jump to, such as an onFail of "cleanup"; the
				// workflow becomes WARNING and later steps are skipped until an action or function
				// named "cleanup" is reached.
				if(this.workFlowStatus == Status.SUCCESS ){
					this.statusMsg = (new StringBuilder("There was an issue with step  ").append(action).append(", but processing continued from step ").append(statusBasedAction)).toString();
					this.updateStatusMsg(actionException, null);
				}
				this.updateStatus(Status.WARNING);
				this.nextExecutionStep =statusBasedAction;	// make next step as the value of the 'onFail' step.
				LogWriter.log.info(new StringBuilder("Jumping to step: ").append(this.nextExecutionStep).toString());
			}
			// Clears the jump once its target step has run, including when a step's onFail names
			// the step itself. A new target set by this step differs from its action and so
			// remains pending.
			if(action.equalsIgnoreCase(this.nextExecutionStep)){
			// if the 'nextExecutionStep' is the current step, means the reference is no longer needed and fetching data from the flow can continue.
				this.nextExecutionStep = null;
			}
			// Runs only for action steps that were actually executed; skipped steps and function
			// steps never reach this point.
			maintainCache(curStep);
		}	//end of for loop
	}

	   
	/**
	 * Extracts the status of the step execution and the 'actionOnFail' or 'actionOnEmpty' configuration
	 *  and formulates the action to be taken, such as continue, stop or step to jump to.
	 * @param status Status of the step execution.
	 * @param currStep Current executed step.
	 * @return 'Stop' or 'Continue' or name of new step to be executed if 'actionOnFail'/'actionOnEmpty' is configured with the name of the step.
	 */
	String processStatus(String status, Step currStep){
		// ERROR uses onFail and EMPTY uses actionOnEmpty, each trimmed; any other status, or a
		// missing setting, gives "Continue". For example, EMPTY with actionOnEmpty " Ignore "
		// returns "Ignore".
		String action="Continue";
		
		if(ActionExecutionResponse.Status.ERROR.toString().equalsIgnoreCase(status)){
			if(currStep.getOnFail() != null)
				action = currStep.getOnFail().trim();
		}
		else if(ActionExecutionResponse.Status.EMPTY.toString().equalsIgnoreCase(status)){
			if(currStep.getActionOnEmpty() != null)
				action = currStep.getActionOnEmpty().trim();
			
			String noDataMsg = new StringBuilder("No data returned from the step ").
					append(currStep.getAction()).
					append(" , actionOnEmpty is: ").
					append(action).toString();
			// Ignore and breakLoop are expected outcomes of empty data, so they are logged at
			// info, while any other outcome is logged as a warning.
			if("Ignore".equalsIgnoreCase(action)
					|| "breakLoop".equalsIgnoreCase(action)
					){
				LogWriter.log.info(noDataMsg);
			}else{
				LogWriter.log.warn(noDataMsg);
			}
		}
		return action;
	}
	
	/**
	 * Evaluates the 'if' condition. If the condition evaluates to true, executes the steps present under the 'if'.
	 * @param curStep Current step being executed, contains the clause with 'if' condition (if any).
	 * @throws InvalidCDRMFormatException Thrown if the steps are not configured properly.
	 * @throws ProbeProcessException Thrown if some internal operation failed.
	 */
	void executeIfCondition(Step curStep) throws InvalidCDRMFormatException, ProbeProcessException{
		// Evaluates the trimmed condition against the cache and variables. When it is true, the
		// nested steps run through executeSteps and share all jump, stop and status state with the
		// caller.
		if(curStep == null) return;
		If ifCondition = curStep.getIf();
		
		if(ifCondition!=null){
			boolean executeStepFlag = conditionEvaluator.evaluateCondition(
					ifCondition.getCondition().trim(), 
					dataCache, 
					variables
			);
			LogWriter.log.info(new StringBuilder(Thread.currentThread().getName()).append(":if condition").append(ifCondition.getCondition()).append(" evaluation result is :").append(executeStepFlag).toString());
			
			if(executeStepFlag){
				Steps steps = ifCondition.getSteps();
				List<Step> stepList = steps.getStep();
				
				this.executeSteps(stepList);
			}
			// Whether or not the body ran, the entry stored under the condition text is removed,
			// so maintainCache no longer keeps the condition's operand for it.
			this.mStepNmInputNm.remove(ifCondition.getCondition().trim());
		}
	}
	
	/**
	 * Executes the logic in the 'for' block.. 
	 * @param curStep Current step being executed, contains the clause with 'for' condition (if any).
	 * @throws InvalidCDRMFormatException Thrown if the steps are not configured properly.
	 * @throws ProbeProcessException Thrown if some internal operation failed.
	 */
	void executeFor(Step curStep) throws InvalidCDRMFormatException, ProbeProcessException{
		// The each value has the form "var:key", e.g. "host:#{db.getHosts}" binds each element of
		// the cached "#{db.getHosts}" data to the name "host" for the inner steps.
		if(curStep == null) return;
		For forLoop = curStep.getFor();
		
		if(forLoop!=null){
			String eachKey = forLoop.getEach().trim();
			
			LogWriter.log.info(new StringBuilder("Executing the for loop in workflow : ").append(eachKey).toString());
			String loopItrVarNm = StringUtils.substringBefore(eachKey,":");
			// Without a variable name the loop is skipped with only a log entry, and processing
			// continues.
			if(loopItrVarNm==null){
				LogWriter.log.error("WARN: Unable to extract iteration variable, please make sure that the format in each is iterationVariable:data");
				return;
			}
			
			String dataSourceKey = StringUtils.substringAfter(eachKey,":").trim();
			LogWriter.log.debug(new StringBuilder("Variable name for the for loop is : ").append(loopItrVarNm).toString());
			loopItrVarNm = loopItrVarNm.trim();
		
			LogWriter.log.debug(new StringBuilder("Getting data in loop from cache for key : ").append(dataSourceKey).toString());
			if(dataCache.containsKey(dataSourceKey)){
				Object data = dataCache.get(dataSourceKey).getData();
				// A ResponseMessage is unwrapped so that its return data is what gets iterated.
				if(data instanceof ResponseMessage){
					data = ((ResponseMessage) data).getReturnData();
				}
				Iterator itr = null;
				Collection collection = null;
				if(data instanceof Collection){
					collection = (Collection<?>)data;
					itr = collection.iterator();
				}else if(data instanceof Iterator){
					itr = (Iterator)data;
				}
				
				if(itr!=null){
					while(itr.hasNext()){
						Object loopData = itr.next();
						LogWriter.log.debug(new StringBuilder("Data to be used in loop is: ").append(loopData).toString());
						InputOutputDataWrapper dw = new InputOutputDataWrapper(loopItrVarNm,loopData);
						
						LogWriter.log.debug(new StringBuilder("Starting steps within loop: ").append(eachKey).toString());
						// Each element is placed in the cache under the variable name for the
						// inner steps and removed after them, so the name does not outlive the
						// iteration.
						this.dataCache.put(loopItrVarNm, dw);
						this.executeSteps(forLoop.getSteps().getStep());
						this.dataCache.remove(loopItrVarNm);
						// Dropping the each-key entry lets maintainCache remove the source data
						// from the cache; the loop itself keeps iterating through its own
						// iterator.
						mStepNmInputNm.remove(eachKey);
						// A "nextIteration" jump only skips the rest of the current element's
						// steps; any other pending jump is left set and keeps later iterations
						// skipping.
						if(this.nextExecutionStep != null && this.nextExecutionStep.equalsIgnoreCase("nextIteration")){
							this.nextExecutionStep = null;
						}
						if(this.stopProcess){
							LogWriter.log.info(new StringBuilder("Received a stop signal, stopping process after step : ").append(curStep.getAction()).toString());
							this.updateStatus(Status.SUCCESS);
							break;
						}
					}	//end of while loop
					LogWriter.log.info(new StringBuilder("Completed steps within loop: ").append(eachKey).toString());
				}else{
					LogWriter.log.error(new StringBuilder("The data to be used in 'For loop' is not a collection type. Unable to apply the FOR loop LogWriter.logic: ").append(eachKey).toString());
				}
			}else{
				// At debug level the current cache keys are added to the error message to help
				// find a misspelled key.
				Object o = "";
				if (LogWriter.log.isDebugEnabled())
				    o = new StringUtils.ToStringJoiner(StringUtils.EOL+"\t", dataCache.getKeys()).prefix();
				
				LogWriter.log.error("Not able to find data for key : {}, skipping execution of for loop from : {}{})" , dataSourceKey , curStep.getAction() , o);
			}
		}
	}

	/**
	 * Executes the logic in the 'until' block.. 
	 * @param curStep Current step being executed, contains the clause with 'until' condition (if any).
	 * @throws InvalidCDRMFormatException Thrown if the steps are not configured properly.
	 * @throws ProbeProcessException Thrown if some internal operation failed.
	 */
	void executeUntil(Step curStep) throws InvalidCDRMFormatException, ProbeProcessException{
		// Runs the body, then stops once the condition is true, so the body always runs at least
		// once. It also stops on a jump out of the loop, missing condition data, a failed step
		// named in the condition, a stop signal, or the iteration cap.
		if(curStep == null) return;
		Until untilLoop = curStep.getUntil();
		
		if(untilLoop!=null){
			LogWriter.log.info(new StringBuilder("Executing the until loop with condition ").append(untilLoop.getCondition()).toString());
			
			// Holds the action names of the direct inner steps, used to tell a jump inside the
			// loop from one that leaves it.
			List<String> stepsWithinLoop = new ArrayList<String>();
			// Reset so that failures from before the loop do not end it on the first pass.
			stepsStatus = Status.SUCCESS.toString();	//reinitializing steps status
			
			for( Step loopStep : untilLoop.getSteps().getStep()) {
				stepsWithinLoop.add(loopStep.getAction());
			}//end of for loop
			
			//adding loop counter to cache, keyed by the current step action
			int loopCounter = 0;
			while(true){
				// The pass number, from 0, is cached under "<action>_WHILE_LOOP_COUNTER", e.g.
				// "poll_WHILE_LOOP_COUNTER". It is removed before the condition is checked, so
				// only the inner steps can read it.
				this.dataCache.put(
						new StringBuilder(curStep.getAction()).
						append("_WHILE_LOOP_COUNTER").toString(), 
						new InputOutputDataWrapper(
								new StringBuilder(curStep.getAction()).
								append("_WHILE_LOOP_COUNTER").toString()
								, loopCounter
						));
				
				this.executeSteps(untilLoop.getSteps().getStep());
				this.dataCache.remove(
						new StringBuilder(curStep.getAction()).
						append("_WHILE_LOOP_COUNTER").toString()
					);
				
				// breakLoop, or a jump to a step outside the loop, ends it at once; a jump to one
				// of the loop's own steps lets the next pass resume at that step.
				if("breakloop".equalsIgnoreCase(this.nextExecutionStep) || (nextExecutionStep != null && !stepsWithinLoop.contains(this.nextExecutionStep))){
					/* nextExecutionStep, only comes into picture, either in case of onFail or breakLoop, which needs to go inside the loop.
					 * breakLoop will come to null after this iteration... but other jumps can be to block outside the loop, which should result in immediate breaking out of the loop
					 * otherwise, while loop will continue to execute
					 */
					break;
				}
				
				// An until loop ends when the condition becomes true; a false result leads to
				// another pass.
				boolean executeStepFlag = 
						conditionEvaluator.evaluateCondition(untilLoop.getCondition(), dataCache, variables);
				LogWriter.log.debug(new StringBuilder("Result for the condition check for the until loop is : ").append(executeStepFlag).toString());
						
				if(executeStepFlag){
					break;
				}else{
					LogWriter.log.debug("Checking if data exists in cache for until loop.");
					// If the condition's data never reached the cache, repeating cannot change the
					// result, so the loop ends.
					boolean dataExists = conditionEvaluator.checkCache(untilLoop.getCondition(), dataCache);
					if(!dataExists){
						LogWriter.log.warn("No data exists in cache for until loop even after 1st iteration. Breaking out of until loop.");
						break;
					}
					
					// Ends the loop when a step failed and that step's name appears as text in the
					// condition. For example, a failed "poll.getState" with the condition
					// "#{poll.getState} == done" stops further passes.
					if(Status.ERROR.toString().equalsIgnoreCase(this.stepsStatus) && 
							stepsStatusMap!=null && stepsStatusMap.keySet() != null){
						
						Iterator<String> itr = stepsStatusMap.keySet().iterator();
						boolean breakFromLoop = false;
						while(itr.hasNext()){
							String stepName = itr.next();
							if(untilLoop.getCondition() != null &&
									untilLoop.getCondition().contains(stepName)){
								breakFromLoop = true;
								break;
							}
						}//end of while loop
						if(breakFromLoop){
							LogWriter.log.warn("Until loop condition not satisfied, one the steps in loop has ERROR. Breaking out of until loop.");
							break;
						}
						
						LogWriter.log.debug(new StringBuilder("The failed steps were ").append(stepsStatusMap).
								append(" , while condition is: ").
								append(untilLoop.getCondition()).toString());
					}
					
					//Looks we must execute the steps within until loop again.
					if(this.stopProcess){
						LogWriter.log.info(new StringBuilder("Received a stop signal, stopping process after step : ").append(curStep.getAction()).toString());
						this.updateStatus(Status.SUCCESS);
						break;
					}
					loopCounter++;
					if(loopCounter >= MAX_LOOP_COUNTER){
						LogWriter.log.error("The until loop execeeded more than "+MAX_LOOP_COUNTER+" iterations, breaking out of it.");
						break;
					}
				}
			}//end of while loop
			// Removes the entry keyed by action plus condition operand, the same key
			// populateStepInputMap builds for an until step.
			String conditionLHS = extractConditionLHS(untilLoop.getCondition());
			mStepNmInputNm.remove(new StringBuilder(curStep.getAction().trim()).append(conditionLHS).toString());
		}
	}
	

	/**
	 * Create a list of input to be passed to the action (i.e. operation) being executed.
	 * This method will return the list of input params initialized from the available data from the cache, as per the configuration for a given step.
	 *
	 * @param step Operation (step) configured to be executed.
	 * @return Returns the input data type initialized from the data configured for a given operation (step) or null / empty if no input is required.
	 * @throws InvalidCDRMFormatException Thrown if the configuration is not proper for any step.
	 * @throws ProbeProcessException Thrown if there are some issues with the data processing.
	 */
	private List<InputOutputDataWrapper> getInputDataList(Step step) throws InvalidCDRMFormatException, ProbeProcessException{
		// Builds one wrapper per configured input, in order. A value of the form "(key).method"
		// calls that public no-argument method on the cached data; a plain value is used as a key
		// directly. The cache is tried first, then variables.
		String action = step.getAction().trim();
		LogWriter.log.info(new StringBuilder("Composing data for step ").append(action).toString());
		List<InputParam> inputDataList = null;
		if( step.getParams() != null)
			inputDataList = step.getParams().getInputParam();
		
		if(inputDataList==null || inputDataList.isEmpty()){
			LogWriter.log.debug(new StringBuilder("No input configured for step: ").append(step.getAction()).toString());
			return null;
		}
		//look up the data for each input in the cache (or the variables) and build the param list accordingly
		List<InputOutputDataWrapper> paramList = new ArrayList<InputOutputDataWrapper>();
		Iterator<InputParam> itr = inputDataList.iterator();				
		String dataSourceKey;
		while(itr.hasNext()){
			InputParam input = itr.next();
			dataSourceKey = (input.getValue() == null) ? null : input.getValue().trim();
			if(dataSourceKey==null || dataSourceKey.isEmpty()){
				LogWriter.log.error(new StringBuilder("\"value\" is missing for inputdata in step: ").append(action).toString());
				throw new InvalidCDRMFormatException(new StringBuilder("\"value\" is missing for inputdata in step: ").append(action).toString());
			}
			String accessorMethods = null;
			if(dataSourceKey.contains(")")){
				// The +2 skips the ")" and the character after it, e.g. "(#{a}).getItems" gives
				// the accessor "getItems" and the key "#{a}".
				accessorMethods = dataSourceKey.substring(dataSourceKey.indexOf(")")+2);
				dataSourceKey = StringUtils.substringBetween(dataSourceKey, START_BRACKET,END_BRACKET);
			}
			
			InputOutputDataWrapper dw = dataCache.get(dataSourceKey);

			if(dw!=null){
				if(accessorMethods != null){
					try {
						// getMethod finds only public methods, inherited ones included. On failure
						// the error is logged and the unconverted cached wrapper is passed on.
						Object dataObj = dw.getData().getClass().getMethod(accessorMethods).invoke(dw.getData(), (Object[])null);
						dw = new InputOutputDataWrapper(dataSourceKey,dataObj);
					} catch (NoSuchMethodException e) {
						LogWriter.log.error(new StringBuilder("Unable to execute method").append(accessorMethods).append(" to get the data for key : ").append(dataSourceKey).toString());
					} catch (IllegalAccessException e) {
						LogWriter.log.error(new StringBuilder("Unable to execute method").append(accessorMethods).append(" to get the data for key : ").append(dataSourceKey).toString());
					} catch (InvocationTargetException e) {
						LogWriter.log.error(new StringBuilder("Unable to execute method").append(accessorMethods).append(" to get the data for key : ").append(dataSourceKey).toString());
					}
					catch(ClassCastException e){
						LogWriter.log.error(new StringBuilder("Not a serializable data returned for key : ").append(dataSourceKey).toString());
					}
				}
			}else if( variables != null
					&& variables.containsKey(dataSourceKey)
			){
				String dataValue = variables.get(dataSourceKey);
				dw = new InputOutputDataWrapper(dataSourceKey, dataValue);
			}
			
			if(dw==null){
				Object o = "";
				if (LogWriter.log.isDebugEnabled())
				    o = new StringUtils.ToStringJoiner(StringUtils.EOL+"\t", dataCache.getKeys()).prefix();
				
				//an input keyed by the current action itself may be absent from the cache, a "null" placeholder is passed instead.
				if(!dataSourceKey.equalsIgnoreCase(action)){
					LogWriter.log.error("Unable to find data for key: {}{}" , dataSourceKey , o);
					throw new ProbeProcessException(new StringBuilder("Unable to find data for key : ").append(dataSourceKey).toString());
				}
				LogWriter.log.debug("Unable to find data for key: {}. Input data key is same as action for current step.{}" , dataSourceKey , o);
				dw = new InputOutputDataWrapper(dataSourceKey, "null");
			}
			paramList.add(dw);
		}

		if(paramList.isEmpty()){
			return paramList;
		}else{
			return paramList;
		}
	}

	/**
	 * Store a data received against the action 'key' in the data cache.
	 * Also wrap it inside a InputOutputDataWrapper, along with the meta information (dataType and contentType).
	 * @param key Name of the step (action) whose output is being cached.
	 * @param outputParam Meta information configured for the output parameter (required for metadata)
	 * @param data the data output received from he execution, this data will be stored in the cache.
	 * @return The cached wrapper, or null if data or outputParam is null.
	 */
	InputOutputDataWrapper cacheData(String key, OutputParam outputParam, Object data){
		// Any earlier entry under the same key is overwritten, so inside loops only the latest
		// output of a step is kept. Type and content type come from the step's output
		// configuration.
		InputOutputDataWrapper dw = null;
		if(data==null || outputParam==null){
			return null;
		}else{
			dw = new InputOutputDataWrapper(key,data);
			dw.setDataType(outputParam.getType());
			dw.setContentType(outputParam.getContentType());
			dataCache.put(key, dw);
		}
		return dw;
	}
		
	/**
	 * Updating the class variable with the highest value of status of the workflow processing.
	 * the class variable 'status' will be initialized to 'SUCCESS', and hcnged to 'ERROR' in case 1 or more steps/actions fail,
	 * or 'WARNING' if few configurations in the sub-system failed, but other config may or may not have been a success.
	 * @param newStatus
	 */
	private void updateStatus(Status newStatus){
		// The status is replaced only by one with a higher level, so repeated calls leave the most
		// severe status seen, and a SUCCESS call never lowers it.
		if(newStatus.getStatusLevel() > this.workFlowStatus.getStatusLevel()){
			LogWriter.log.debug(new StringBuilder("Updating workflow status to..").append(newStatus).toString());
			this.workFlowStatus = newStatus;
		}
	}
	
	/**
	 * A status updater. Appends the message derived from the given exception to the status message
	 * of the current subsystem processing.
	 * @param exc
	 * @param param
	 */
	private void updateStatusMsg(Throwable exc, String param) {
		
		// With no exception nothing is appended; executeSteps checks the length of statusMsg to
		// detect this case.
		if(exc == null)
			return;
		
		String msg = getStatusMsg(exc, param);

		if(msg != null){

			this.statusMsg = this.statusMsg==null ? "" : this.statusMsg;
			// Later messages are added on new lines after the existing ones rather than replacing
			// them.
			this.statusMsg = (this.statusMsg.length()==0) ? msg : this.statusMsg+"\n"+msg;
		}
	}
	
	/**
	 * Uses the message that MsgLoggerAspect builds for the exception when there is one, otherwise
	 * the exception's own message, which may be null.
	 */
	static String getStatusMsg(Throwable exc, String param) {
		if(exc == null)
			return null;
		
		MsgLog excLog = MsgLoggerAspect.getExceptionLogMessage(exc, param);
		
		if(excLog == null) {
			return exc.getMessage();
		} else {
			return getStatusMsg(excLog.getSummary(), excLog.getDetail(), excLog.getResolution());
		}
	}
	
	private static String getStatusMsg(String summary, String detail, String resolution) {

		// A summary is required; the resolution follows it on a new line, e.g. "Login
		// failed\nCheck credentials". Without a summary the result is null and nothing is
		// appended.
		if( (summary != null && summary.length()>0)){
			StringBuilder sb = new StringBuilder();
			if( summary != null && summary.length()>0){
				sb.append(summary);
			}
			
			if(sb.length() > 0 && resolution != null && resolution.length()>0){
				sb.append("\n").append(resolution);
			}
			
			if(sb.length() > 0){
				return sb.toString();
			}
		}
		
		return null;
	}
	
	/**
	* After each step, its execution results are removed from the local cache unless still required.
	* This will remove the data elements from the cache, to restrict the unnecessary growth of the cache.
	* For elements which are set and defined in any of the steps, will be overwritten again.
	* @param currStep
	*/
	void maintainCache(Step currStep){
		// First removes this step's entry from mStepNmInputNm, then deletes every cache key
		// starting with "#{" that no remaining entry lists. Keys without that prefix, such as loop
		// variables and counters, are never removed here.
		if(currStep == null) return;

		String actn = currStep.getAction().trim();
		LogWriter.log.debug(new StringBuilder("Cleaning data cache after step : ").append(actn).toString());	
		
		//remove the current step reference from the local cache
		if(!this.mStepNmInputNm.containsKey(actn)){	//ex:xyz doesnt exist, mStepNmInputNm doesnt contain this entry, look for entries starting with 'xyz-'
			//need to modify the key to send it for comparison with all other keys
			String otherKey = actn.concat(HYPHEN);
			List<String> tobeRemovedKeys = new ArrayList<String>();
			
			for(String mapKey : this.mStepNmInputNm.keySet()){
				if(mapKey.startsWith(otherKey)){
					tobeRemovedKeys.add(mapKey);
				}
			}
			
			//iterating in a new loop, to avoid ConcurrentModificationException
			for(String key : tobeRemovedKeys){
				this.mStepNmInputNm.remove(key);	//removing only the entires, which matches '-'
			}
		}else{
			this.mStepNmInputNm.remove(actn);	//removing the current entry
		}
		
		boolean containsKey = false;
		
		//we have to verify, if all the data elements are still required in the cache or not..
		Set<String> keys = this.dataCache.getKeys();
		
		//iterating in a new loop, to avoid ConcurrentModificationException
		List<String> keysToBeRemoved = new ArrayList<String>();
		
		//iterate over the complete cache and check only the keys starting with '#{'
		for(String key : keys){
			if(!key.startsWith("#{")){
				continue;
			}
			
			Collection<List<String>> requiredKeys = mStepNmInputNm.values();
			
			for(List<String> values : requiredKeys){
				containsKey = values.contains(key);
				if(containsKey) break;	//once found, exiting the comparison loop.
			}
			
			if(!containsKey){
				//not able to find the cached key in local map, so get rid of it
				keysToBeRemoved.add(key);
			}
			// Reset for each cache key so a match found for one key does not carry over to the
			// next.
			containsKey = false;
		}
		//removing the cached keys now.
		LogWriter.log.debug(new StringBuilder("Keys to be removed from cache : ").append(keysToBeRemoved).toString());
		for(String key : keysToBeRemoved){
			this.dataCache.remove(key);
		}
	}

	/**
	 * For a given step, and its sub blocks of for/while/if, identifies and adds the list of inputs which are used for the current step execution.
	 * A map of step name and its required inputs are added to class variable 'mStepNmInputNm'
	 * This data will be useful to identify and remove the unwanted data elements from the cache.
	 * @param stepList List of steps from the current configuration.
	 * @throws InvalidCDRMFormatException
	 * @throws ProbeProcessException
	 */
	void populateStepInputMap(List<Step> stepList, String appendKey) throws ProbeProcessException,
	InvalidCDRMFormatException{
		// The map keys are: prefix plus action for steps with inputs, prefix plus condition for
		// if, prefix plus each value for for, and prefix plus action plus condition operand for
		// until. Nested steps get the prefix of the parent action plus "-", and functions are
		// scanned inline with the same prefix.
		LogWriter.log.debug(new StringBuilder("Creating a map of with steps and inputs required for : ").append(appendKey).toString());

		for(Step step:stepList){
			if(step.getAction() == null){
				String functionNm = step.getFunction();
				if(functionNm==null){
					LogWriter.log.error(new StringBuilder("Missing action/function from a Step, cannot proceed ahead").append(step).toString());
					throw new ProbeProcessException(new StringBuilder("Missing action/function from a Step, cannot proceed ahead").append(step).toString());
				}
				List<Step> fStepList = extractStepsFromFunction(functionNm);
				populateStepInputMap(fStepList,appendKey);
				continue;
			}
			
			List<InputParam> inputDataList = null;
			List<String> sourceKeys = new ArrayList<String>();

			if( step.getParams() != null)
				inputDataList = step.getParams().getInputParam();
			
			if(inputDataList!=null && !inputDataList.isEmpty()){
				for (InputParam inputParam : inputDataList) {
					if (inputParam.getValue() == null)
						continue;
					String value = inputParam.getValue().trim();
					// Only the bracketed key is recorded, so "(#{a}).getItems" records "#{a}".
					if(value.indexOf(START_BRACKET)!=-1){
						value = StringUtils.substringBetween(value, START_BRACKET,END_BRACKET);
					}
					sourceKeys.add(value);
				}
				// The blocks of a step that has inputs are not scanned, since this branch ends
				// here for it.
				this.mStepNmInputNm.put(appendKey.concat(step.getAction().trim()), sourceKeys);
			}else{
				//If there are no input params for this step, look at whether it has any decision running logic which requires data from cache
				If ifCondition = step.getIf();
				if(ifCondition!=null){
					String condition = ifCondition.getCondition().trim();
					
					String ifConditionDS = extractConditionLHS(condition);
					
					// sourceKeys is one list shared by all blocks of this step, so when a step has
					// several blocks each of its entries maps to the keys collected up to that
					// point.
					sourceKeys.add(ifConditionDS);
					this.mStepNmInputNm.put( appendKey.concat(condition) , sourceKeys);
					
					List<Step> innerStepList = ifCondition.getSteps().getStep();
					populateStepInputMap(innerStepList,appendKey.concat(step.getAction().trim()).concat(HYPHEN));
				}

				For forLoop = step.getFor();
				if(forLoop!=null){
					String eachKey = forLoop.getEach().trim();
					// For "host:#{db.getHosts}" this records "#{db.getHosts}", the source
					// collection, not the loop variable.
					sourceKeys.add(StringUtils.substringAfter(eachKey,":").trim());
					this.mStepNmInputNm.put( appendKey.concat(eachKey) , sourceKeys);
					
					List<Step> innerStepList = forLoop.getSteps().getStep();
					populateStepInputMap(innerStepList,appendKey.concat(step.getAction().trim()).concat(HYPHEN));
					
				}

				Until untilLoop = step.getUntil();
				if(untilLoop!=null){
					String condition = untilLoop.getCondition();
					String whileConditionDS = extractConditionLHS(condition);
					
					sourceKeys.add(whileConditionDS);
					
					//if until loop contains same operation as ifCondition, they won't overwrite each other.
					this.mStepNmInputNm.put( appendKey.concat(step.getAction().trim()).concat(whileConditionDS) , sourceKeys);
					
					List<Step> innerStepList = untilLoop.getSteps().getStep();
					populateStepInputMap(innerStepList,appendKey.concat(step.getAction().trim()).concat(HYPHEN));
				}

			}
		}
	}

	/**
	 * Extracts the LHS out of a conditional statement, and strips it off if configured in variable notation.
	 * @param condition
	 * @return The trimmed LHS of the condition.
	 */
	private String extractConditionLHS(String condition){
		// Cuts the condition at the operator text given by ConditionEvaluator, removes brackets
		// and trims; e.g. if the operator text is "==", "(#{poll.getState}) == done" gives
		// "#{poll.getState}".
		String conditionLHS = StringUtils.substringBefore(condition, conditionEvaluator.getOperationType(condition).getValue());
		if(conditionLHS!=null){
			if(conditionLHS.indexOf(START_BRACKET)!=-1)
				conditionLHS = StringUtils.substringBetween(conditionLHS, START_BRACKET,END_BRACKET);
			
			conditionLHS = conditionLHS.trim();
		}		
		return conditionLHS;
	}
}
