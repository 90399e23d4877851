/*
 * Runs a CDRM step by loading a class by name, constructing it with the probe's driver, metadata,
 * sender and configuration, and calling a method on it by reflection. The Builder gathers these
 * values, and build creates the handler, which makes its data sender once at construction.
 * executeAction checks the inputs and hands off to runProcess. runProcess reports success, the
 * method's return value, or the error through an ActionExecutionResponse.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Step;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.framework.common.sender.DataSenders;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ClassActionHandler extends ActionHandler
{
	Driver driver;
	DataSender dataSender;
	ProbeConfig probeConfig;
	String serverAddress;

	ClassActionHandler(Builder builder)
	{
		super(builder);
		this.driver = builder.driver;
		this.probeConfig = builder.probeConfig;
		// Always a non-file sender, created once and shared by every object that runProcess
		// constructs.
		this.dataSender = getDataSender(builder.url, false);
		this.serverAddress = builder.serverAddress;
	}

	/**
	 * Set driver, url, probeConfig and serverAddress before calling build; any left unset reach
	 * the handler as null.
	 */
	static class Builder extends ActionHandler.Builder
	{
		Driver driver;
		String url;
		ProbeConfig probeConfig;
		String serverAddress;
		public Builder(MetaData metaData, Map<String, String> variables)
		{
			super(metaData, variables);
		}

		public Builder url(String url)
		{
			this.url = url;
			return this;
		}

		public Builder probeConfig(ProbeConfig probeConfig)
		{
			this.probeConfig = probeConfig;
			return this;
		}

		public Builder driver(Driver driver)
		{
			this.driver = driver;
			return this;
		}

		public Builder serverAddress(String serverAddress)
		{
			this.serverAddress = serverAddress;
			return this;
		}

		@Override
		public ActionHandler build()
		{
			return new ClassActionHandler(this);
		}
	}

	@Override
	public ActionExecutionResponse executeAction(Step curStep, List<InputOutputDataWrapper> inputs)
	{
		LogWriter.log.info("Executing step " + curStep.getAction());
		ActionExecutionResponse actionExecutionResponse = new ActionExecutionResponse();
		// The response starts as ERROR, so the early return below reports failure without calling
		// runProcess.
		ActionExecutionResponse.Status status = ActionExecutionResponse.Status.ERROR;
		actionExecutionResponse.setStatus(status);

		if (inputs == null || inputs.size() == 0 || inputs.get(0) == null ) {
			LogWriter.log.error("Cannot execute step " + curStep.getAction()
					+ " as input is null. Class name is required input parameter.");
			return actionExecutionResponse;
		}
		// The text after the dot in the step's action names the method to run.
		String actionNm = StringUtils.substringAfter(curStep.getAction(), ".");
		actionExecutionResponse = runProcess(inputs, actionNm);
		return actionExecutionResponse;
	}

	/**
	 * takes inputs, instantiates the class named by the first input and runs the given method on it
	 */
	public ActionExecutionResponse runProcess(List<InputOutputDataWrapper> inputs, String methodNm)
	{
		ActionExecutionResponse actionExecutionResponse = new ActionExecutionResponse();
		ActionExecutionResponse.Status status = ActionExecutionResponse.Status.SUCCESS;
		String classNm = "";
		// A null first input is reported as an error with no exception attached.
		if (inputs.get(0).getData() == null) {
			actionExecutionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
			return actionExecutionResponse;
		}
		classNm = inputs.get(0).getData().toString();
		LogWriter.log.debug("Run process " + classNm);
		Class job = null;
		Object returnData = null;
		Object instance;
		try {
			// The class must be on the classpath and have a public constructor that takes exactly
			// one java.util.List.
			job = Class.forName(classNm);
			Class[] paramTypes = new Class[1];
			paramTypes[0] = Class.forName("java.util.List");

			Constructor constructor = job.getConstructor(paramTypes);
			// The target reads its arguments by position: 0 driver, 1 metaData, 2 dataSender, 3
			// probeConfig, 4 serverAddress, then each input's data from 5 on. The class name
			// itself is therefore at index 5, with any further inputs after it.
			List dataList = new ArrayList();
			dataList.add(driver);
			dataList.add(metaData);
			dataList.add(dataSender);
			dataList.add(probeConfig);
			dataList.add(serverAddress);
			for (InputOutputDataWrapper inputOutputDataWrapper : inputs) {
				dataList.add(inputOutputDataWrapper.getData());
			}
			LogWriter.log.debug("Getting instance of  : " + classNm + " and passing input as : " + dataList);
			instance = constructor.newInstance(dataList);
			LogWriter.log.debug("Going to execute method : " + methodNm + " on class " + Arrays.asList(paramTypes));
			// Only a no-argument method declared on the class itself is found, not an inherited
			// one. A missing method throws NoSuchMethodException, which is handled below as an
			// error.
			Method method = instance.getClass().getDeclaredMethod(methodNm);

			if (method != null) {
				returnData = method.invoke(instance);
			} else {
				status = ActionExecutionResponse.Status.ERROR;
				LogWriter.log.error("Did not find the method : " + methodNm + " in " + instance);
			}
		} catch (InvocationTargetException e) {
			// Unwraps to the exception the invoked method threw, so the response carries the real
			// cause rather than the reflection wrapper.
			Throwable t = e;
			if (t.getCause() != null) {
				t = t.getCause();
			}
			status = ActionExecutionResponse.Status.ERROR;
			actionExecutionResponse.setException(t);
			t.printStackTrace();
			LogWriter.log.error("Exception while invoking the method process in " + classNm, t);
		} catch (Exception  e) {
			status = ActionExecutionResponse.Status.ERROR;
			actionExecutionResponse.setException(e);
			e.printStackTrace();
			LogWriter.log.error("Exception while invoking the method process in " + classNm, e);
		}
		// returnData stays null on any failure, so callers should check the status before using
		// the data.
		actionExecutionResponse.setData(returnData);
		actionExecutionResponse.setStatus(status);
		return actionExecutionResponse;
	}

	/**
	 * toSendFile selects a file-mode sender. Both kinds take their read timeout from the
	 * DATARCVR_READ_TIMEOUT user setting.
	 */
	DataSender getDataSender(String url, boolean toSendFile)
	{
		if (toSendFile) {
			return new DataSenders.Builder()
					.url(url)
					.isFile()
					.readTimeout(UserConfigurableParam.getInstance().getValue("DATARCVR_READ_TIMEOUT"))
					.build();
		}
		return new DataSenders.Builder()
				.url(url)
				.readTimeout(UserConfigurableParam.getInstance().getValue("DATARCVR_READ_TIMEOUT"))
				.build();
	}
}
