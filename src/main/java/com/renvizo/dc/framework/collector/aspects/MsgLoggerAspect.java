/*
 * Turns exceptions escaping the getData and init methods of any Driver implementation into ERROR
 * messages pushed to the shared MsgLogListener. Both advice methods run only while the static
 * switch read by the if() pointcut is on. Each takes the host name from the driver's config and
 * hands off to logMessage with a fixed error code. logMessage builds the base message and, for a
 * DriverException, overlays the summary, resolution and detail that getExceptionLogMessage looks
 * up in RenvizoMessageResources. As after-throwing advice it only observes, so the exception still
 * propagates to the caller.
 */
package com.renvizo.dc.framework.collector.aspects;

import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.RenvizoMessageResources;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Reports exceptions thrown by driver init and getData calls to the message log.
 */
@Aspect
public class MsgLoggerAspect {
	
	public static final ThreadLocal<String> hostName = new ThreadLocal<String>();

    /**
     * Read on every advised call through isEnabled(); it starts on, so failures are reported until
     * setEnabled(false) is called, and being static the switch covers every advised driver at
     * once.
     */
    private static boolean isEnabled = true;

    private static final MsgLoggerAspect ajc$perSingletonInstance = new MsgLoggerAspect();

    // Woven driver code calls the advice through this (pasted as source, no weaving here).
    public static MsgLoggerAspect aspectOf() {
        if (ajc$perSingletonInstance == null)
            throw new NoAspectBoundException("com.renvizo.dc.framework.collector.aspects.MsgLoggerAspect", null);
        return ajc$perSingletonInstance;
    }

	public static void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

    /**
     * The if() pointcut makes matching depend on this return value at run time; both advice
     * pointcuts combine it with &&, so false suppresses both.
     */
    @Pointcut("if()")
    public static boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Binding throwing to Exception means the advice runs only for Exception instances, so an
     * Error thrown from getData does not trigger it.
     */
    @AfterThrowing(pointcut = ("execution(* com.renvizo.dc.spi.driver.Driver+.getData(..)) && isEnabled()"), throwing = "e")
    public void logMsgOnException(JoinPoint thisJoinPoint, Exception e) {
        LogWriter.log.debug("Executing logMsgOnException aspect: " + thisJoinPoint.getThis());
        // getThis() is the executing object, which the execution pointcut on Driver+ makes a
        // Driver.
        Driver driver = (Driver) thisJoinPoint.getThis();
        String hostName = "";
        if (driver != null) {
            hostName = driver.getConfig().getServerAddress();
        }
        // The operation label is Class.toString() plus the method, e.g. "class
        // a.b.FooDriver.getData()".
        logMessage(thisJoinPoint.getThis().getClass() + ".getData()", hostName, e, "DATA_CAPTURE_FAILURE");
        LogWriter.log.debug("END logMsgOnException aspect.");
    }

    @AfterThrowing(pointcut = " execution(* com.renvizo.dc.spi.driver.Driver+.init(..)) && isEnabled()", throwing = "e")
    public void logMsgOnDriverInitException(JoinPoint thisJoinPoint, Exception e) {
        LogWriter.log.debug("Executing logMsgOnException aspect: " + thisJoinPoint.getThis());
        Driver driver = (Driver) thisJoinPoint.getThis();
        String hostName = "";
        if (driver != null) {
            hostName = driver.getConfig().getServerAddress();
        }
        // Init failures get DRIVER_INIT_FAILURE so they can be told apart from data capture
        // failures; otherwise the handling matches the getData advice.
        logMessage(thisJoinPoint.getThis().getClass() + ".init()", hostName, e, "DRIVER_INIT_FAILURE");
        LogWriter.log.debug("END logMsgOnException aspect.");
    }

    private void logMessage(String operation, String hostName, Exception exp, String errorCode) {

        // Substitutes a generic exception so the message text never shows null; that exception is
        // not a DriverException, so only the base message is sent.
        if (null == exp) {
            exp = new Exception("Unknown Failure, please check data collector logs.");
        }

        MsgLog msgLog = new MsgLog(MsgConstants.Level.ERROR, errorCode, "Caught an exception while executing operation : "
                + operation + " \n" + exp);

        // Only summary, resolution and detail are copied over, so the error code given to
        // logMessage stays on the message even when the DriverException carries its own code;
        // fields the lookup left null keep the base message's values.
        MsgLog excLog = getExceptionLogMessage(exp,null);
        if (excLog != null) {
            if (excLog.getSummary() != null) {
                msgLog.setSummary(excLog.getSummary());
            }
            if (excLog.getResolution() != null) {
                msgLog.setResolution(excLog.getResolution());
            }
            if (excLog.getDetail() != null) {
                msgLog.setDetail(excLog.getDetail());
            }
        }
        msgLog.setHostName(hostName);

        // Pushing to the singleton listener is the only output; nothing is returned to the advice.
        MsgLogListener.getInstance().pushMsg(msgLog);
    }

    /**
     * Returns null for anything but a DriverException. The error code falls back to
     * DRIVER_CALL_FAILURE, and resource keys are the code plus _SUMMARY and _RESOLUTION, so code
     * "X" looks up "X_SUMMARY" and "X_RESOLUTION", passing param as an argument when it is
     * non-null. Being static, it can be called without the aspect instance.
     */
    public static MsgLog getExceptionLogMessage(Throwable exp, String param) {
        if (exp instanceof DriverException) {
            String errCode = ((DriverException) exp).getErrCode();
            if (errCode == null) {
                errCode = "DRIVER_CALL_FAILURE";
            }
            String summary = "";
            String resolution = "";
            if(param != null){
                summary = RenvizoMessageResources.get(errCode + "_SUMMARY", param);
                resolution = RenvizoMessageResources.get(errCode + "_RESOLUTION", param);
            }else{
                summary = RenvizoMessageResources.get(errCode + "_SUMMARY");
                resolution = RenvizoMessageResources.get(errCode + "_RESOLUTION");
            }
            String detail = null;
            // With a summary found the detail reads "<summary> error is : <exception>", otherwise
            // "Exception details : <exception>".
            if (summary != null) {
                detail = summary + " error is : " + exp;
            } else {
                detail = "Exception details : " + exp;
            }

            MsgLog excLog = new MsgLog(MsgConstants.Level.ERROR, errCode, detail);
            if (summary != null) {
                excLog.setSummary(summary);
            }
            if (resolution != null) {
                excLog.setResolution(resolution);
            }
            return excLog;
        }
        return null;
    }

}
