/*
 * Runs a workflow step's action against a Driver and reports the outcome as an
 * ActionExecutionResponse with status SUCCESS, EMPTY or ERROR. The action text either names a
 * public driver method or supplies a data id. A named method is invoked reflectively with no
 * arguments, optionally followed by one getter on its result. A data id is passed to
 * driver.getData along with the preceding steps' data. The driver's public method names are
 * captured once at construction and decide which path an action takes.
 */
package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.probe.cdrmConfig.OutputParam;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Step;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.util.LogWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DriverActionHandler extends ActionHandler {

    Driver driver;
    private static final String DATATYPE_ITERATOR = "Iterator";
    private static final String DATATYPE_ITERATOR_FULL = "java.util.Iterator";

    /**
     * Public method names of the driver's class, inherited ones included; an action id found here
     * is invoked by reflection instead of going to getData.
     */
    private List<String> driverMethodNames = new ArrayList<String>();

    private DriverActionHandler(Builder builder) {
        super(builder);
        this.driver = builder.driver;

        populateDriverMethodNames();
    }

    /**
     * The constructor reads the driver's methods immediately, so driver must be set before build
     * or the name list stays empty.
     */
    static class Builder extends ActionHandler.Builder {

        Driver driver;

        public Builder(MetaData metaData, Map<String, String> variables) {

            super(metaData, variables);

        }

        public Builder driver(Driver driver) {
            this.driver = driver;
            return this;
        }

        @Override
        public ActionHandler build() {

            return new DriverActionHandler(this);

        }

    }

    @Override
    public ActionExecutionResponse executeAction(Step curStep, List<InputOutputDataWrapper> inputs) {
        String action = curStep.getAction();
        LogWriter.log.info("DriverActionHandler executeAction for step." + action);
        ActionExecutionResponse actionExecutionResponse = new ActionExecutionResponse();
        actionExecutionResponse.setStatus(ActionExecutionResponse.Status.SUCCESS);

        Object[] params = null;
        // Check for any preceding step data to pass as params to the action
        if (inputs != null) {
            // Input payloads become getData arguments in list order; the reflective path ignores
            // them.
            params = new Object[inputs.size()];
            for (int i = 0; i < inputs.size(); i++) {
                params[i] = inputs.get(i).getData();
            }
        } else {
            LogWriter.log.debug("No input data required to execute step: " + curStep.getAction());
        }

        try {

            // 1. Check for invocation of method

            String id = StringUtils.substringBetween(action, "}.", ".");

            // For "${drv}.getConn.getState" the id is "getConn" and the inner method is
            // "getState", the text after the last dot. Without a "}." followed by another dot, the
            // id is everything after the first dot, e.g. "drv.metrics" gives "metrics".
            String innerMthdNm = "";

            if (id == null) {
                id = StringUtils.substringAfter(action, ".");
            } else {
                innerMthdNm = StringUtils.substringAfterLast(action, ".");
            }

            if (curStep.getParams() != null) {
                OutputParam outputParam = curStep.getParams().getOutputParam();
                if (outputParam != null) {
                    outputParam.getType();
                }
            }
            // Only names are matched, so an id naming a method that takes arguments still goes the
            // reflective path and ends as ERROR.
            boolean isMethod = driverMethodNames.contains(id);
            Object data = null;
            if (isMethod) {
                try {
                    data = invokeMethod(id, innerMthdNm);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWriter.log.error("Exception caught while invoking method.", e);
                    // A reflection failure is reported as ERROR and the step ends here.
                    actionExecutionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
                    return actionExecutionResponse;
                }
            } else {

                data = driver.getData(id, params);
            }

            // 2. Check the returned data is of iterable type or not
            boolean ignoreEmpty = "Ignore".equalsIgnoreCase(curStep.getActionOnEmpty());
            // A null result, an empty iterator and an empty collection all give EMPTY;
            // actionOnEmpty only changes the log level: "stop" logs a null result as an error, and
            // "Ignore" logs empty iterators or collections at info rather than warn.
            String noDataMsg = "No data collected from the driver for step: " + action;

            if (data == null) {
                if ("stop".equalsIgnoreCase(curStep.getActionOnEmpty())) {
                    LogWriter.log.error(noDataMsg);
                } else {
                    LogWriter.log.info(noDataMsg);
                }

                actionExecutionResponse.setStatus(ActionExecutionResponse.Status.EMPTY);
            } else if (data instanceof Iterator) {
                Iterator<?> iter = (Iterator<?>) data;
                // hasNext only probes, so a non-empty iterator is handed on with its first element
                // intact; an empty one is not attached.
                if (!iter.hasNext()) {
                    if (ignoreEmpty) {
                        LogWriter.log.info(noDataMsg);
                    } else {
                        LogWriter.log.warn(noDataMsg);
                    }
                    actionExecutionResponse.setStatus(ActionExecutionResponse.Status.EMPTY);
                } else {
                    actionExecutionResponse.setData(iter);
                }

            } else if (data instanceof Collection && ((Collection<?>) data).isEmpty()) {

                if (ignoreEmpty) {
                    LogWriter.log.info(noDataMsg);
                } else {
                    LogWriter.log.warn(noDataMsg);
                }
                // Unlike an empty iterator, an empty collection is still attached alongside EMPTY.
                actionExecutionResponse.setData(data);
                actionExecutionResponse.setStatus(ActionExecutionResponse.Status.EMPTY);

            } else {
                // Any other non-null value, including an empty array or string, counts as SUCCESS.
                actionExecutionResponse.setData(data);
                actionExecutionResponse.setStatus(ActionExecutionResponse.Status.SUCCESS);
            }

        } catch (DriverException e) {
            // Only DriverException is caught, and it is attached to the response; other runtime
            // failures from getData propagate.
            LogWriter.log.error("Exception from driver call  ", e);
            actionExecutionResponse.setStatus(ActionExecutionResponse.Status.ERROR);
            actionExecutionResponse.setException(e);
        }

        return actionExecutionResponse;
    }

    /**
     * A null first result combined with an inner method name raises NullPointerException, which
     * executeAction reports as ERROR.
     */
    private Object invokeMethod(String methodNm, String innerMthdNm)
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {

        LogWriter.log.info("Invoking method " + this.driver + "." + methodNm);

        Object data = null;

        Method method = this.driver.getClass().getMethod(methodNm);

        if (method != null) {
            data = method.invoke(this.driver);

            if (innerMthdNm != null && !"".equalsIgnoreCase(innerMthdNm)) {
                LogWriter.log.debug("Invoking method " + data + "." + innerMthdNm);
                method = data.getClass().getMethod(innerMthdNm);

                if (method != null) {
                    data = method.invoke(data);
                }

            }

        }

        return data;

    }

    /**
     * Only a null result counts as EMPTY, with no iterator or collection checks and no
     * actionOnEmpty handling; DriverException propagates to the caller.
     */
    ActionExecutionResponse getData(String action, String id, Object... params)
            throws DriverException {
        ActionExecutionResponse actionExecutionResponse = new ActionExecutionResponse();
        LogWriter.log.debug("Invoking driver.getData with data id as : " + id);
        Object dataObj = this.driver.getData(id, params);

        if (dataObj == null) {
            LogWriter.log.error("No data collected from the driver for step: " + action);
            actionExecutionResponse.setStatus(ActionExecutionResponse.Status.EMPTY);
        } else {
            actionExecutionResponse.setData(dataObj);
            actionExecutionResponse.setStatus(ActionExecutionResponse.Status.SUCCESS);
        }

        return actionExecutionResponse;
    }

    /**
     * A null driver leaves the list empty, so every id then goes to getData.
     */
    private void populateDriverMethodNames() {

        if (this.driver == null) {
            return;
        }
        Method[] methods = this.driver.getClass().getMethods();

        if (methods != null) {

            for (Method method : methods) {
                String mthdNm = method.getName();
                this.driverMethodNames.add(mthdNm);
            }

        }

    }

}
