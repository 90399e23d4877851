/*
 * Extends the Isilon 6.5 driver with its own operation set and a store of raw disk pool member
 * strings, with AspectJ advice inlined around its entry points. getSupportedOperations and getData
 * notify DriverResourceUtilizationAspect before and after the call, but only for the outermost
 * driver call, by checking and bumping shared control-flow counters. getData routes through
 * ProbeKeepAliveAspect's around advice via Isilon70Driver$AjcClosure1, which reaches
 * getData_aroundBody0. That body runs an Isilon70Operation when it supports the type and otherwise
 * defers to the parent driver. The static join point parts must be built at class load before
 * either method runs.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon70;

import com.renvizo.dc.framework.collector.aspects.DriverResourceUtilizationAspect;
import com.renvizo.dc.framework.collector.aspects.MsgLoggerAspect;
import com.renvizo.dc.framework.collector.aspects.ProbeKeepAliveAspect;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.LogWriter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Isilon70Driver extends Isilon65Driver {
    /**
     * Pool name to unparsed members string; Isilon70DiskParser reads this live map, and a repeated
     * pool name replaces the earlier string.
     */
    private final Map<String, String> diskPoolMembers = new HashMap<>();
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Fills both join point static parts at class load, so the Factory.makeJP calls below
        // never see null descriptors.
        ajc$preClinit();
    }

    @Override
    public Iterator<?> getSupportedOperations(DriverConfig objDriverConfig) {
        DriverConfig config = objDriverConfig;
        JoinPoint joinPoint = null;
        try {
            // Before advice fires only when none of the four counters is active, i.e. this is not
            // nested inside another advised driver call, and the aspect is enabled.
            if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
                    && DriverResourceUtilizationAspect.isEnabled()
                    || !DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
                    && DriverResourceUtilizationAspect.isEnabled()) {
                DriverResourceUtilizationAspect aspect = DriverResourceUtilizationAspect.aspectOf();
                // The join point is built lazily once and reused by the after advice, so both see
                // the same object.
                if (joinPoint == null) {
                    joinPoint = Factory.makeJP(ajc$tjp_0, this, this, config);
                }
                aspect.beforeDriverMethodsCalled(joinPoint);
            }
            int cflowEntered = 0;
            if (DriverResourceUtilizationAspect.isEnabled()) {
                cflowEntered = 1;
                // Marks that execution is now inside this method, so driver methods called from
                // here skip their own before and after advice.
                DriverResourceUtilizationAspect.ajc$cflowCounter$2.inc();
            }
            try {
                return Isilon70Operation.getSupportedOperations();
            } finally {
                if (cflowEntered != 0) {
                    // The counter is decremented before the outer finally runs, so the
                    // after-advice check sees the same counter state as the before-advice check
                    // did.
                    DriverResourceUtilizationAspect.ajc$cflowCounter$2.dec();
                }
            }
        } finally {
            if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
                    && DriverResourceUtilizationAspect.isEnabled()
                    || !DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
                    && !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
                    && DriverResourceUtilizationAspect.isEnabled()) {
                DriverResourceUtilizationAspect aspect = DriverResourceUtilizationAspect.aspectOf();
                if (joinPoint == null) {
                    joinPoint = Factory.makeJP(ajc$tjp_0, this, this, config);
                }
                aspect.afterDriverMethodsCalled(joinPoint);
            }
        }
    }

    @Override
    public Object getData(String opType, Object... args) throws DriverException
    {
        // Unlike getSupportedOperations, the join point is built eagerly because the closure needs
        // it.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, opType, args);
        ProbeKeepAliveAspect keepAliveAspect = ProbeKeepAliveAspect.aspectOf();
        // closure state: driver, operation type, arguments, join point
        Object[] closureState = new Object[4];
        closureState[0] = this;
        closureState[1] = opType;
        closureState[2] = args;
        closureState[3] = joinPoint;
        // The keep-alive advice receives the closure rather than the body, so any work it does
        // wraps the whole call, including the resource-utilization advice inside
        // getData_aroundBody0.
        return keepAliveAspect.aroundSpiDriverMethodsCalled(((AroundClosure) new Isilon70Driver$AjcClosure1(closureState))
                .linkClosureAndJoinPoint(69648), opType, args);
    }

    /**
     * Redeclaring these protected parent methods here makes them callable from other classes in
     * this package, since protected access covers the declaring class's package; each forwards
     * unchanged to Isilon65Driver.
     */
    @Override
    protected boolean gotStoragePools() { return super.gotStoragePools(); }
    @Override
    protected void setGotStoragePools() { super.setGotStoragePools(); }

    @Override
    protected Collection<IsilonTier> getTiers()
    {
        return super.getTiers();
    }
    @Override
    protected IsilonNodePool getNodePool(String nodePoolName)
    {
        return super.getNodePool(nodePoolName);
    }
    @Override
    protected Collection<IsilonNodePool> getNodePools()
    {
        return super.getNodePools();
    }
    @Override
    protected IsilonDiskPool getDiskPool(String diskPoolName)
    {
        return super.getDiskPool(diskPoolName);
    }
    @Override
    protected Collection<IsilonDiskPool> getDiskPools()
    {
        return super.getDiskPools();
    }
    /**
     * The no-argument form returns the field itself, so writes through the result change the
     * driver's state.
     */
    protected Map<String,String> getDiskPoolMembers() { return diskPoolMembers; }
    protected void setDiskPoolMembers(String diskPoolName, String diskPoolMembers) { getDiskPoolMembers().put(diskPoolName, diskPoolMembers); }
    protected String getDiskPoolMembers(String diskPoolName) { return getDiskPoolMembers().get(diskPoolName); }

    // Body of getData, run by the keep-alive aspect through Isilon70Driver$AjcClosure1
    static final Object getData_aroundBody0(Isilon70Driver driver, String opType, Object[] args,
            JoinPoint joinPoint) throws DriverException {
        try {
            try {
                // Same outermost-call test as getSupportedOperations, but it uses counter 1 for
                // nesting and the getData-specific advice.
                if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
                        && !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
                        && !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
                        && !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
                        && DriverResourceUtilizationAspect.isEnabled()) {
                    DriverResourceUtilizationAspect.aspectOf().beforeSpiDriverGetDataCalled(joinPoint, opType, args);
                }
                int cflowEntered = 0;
                if (DriverResourceUtilizationAspect.isEnabled()) {
                    cflowEntered = 1;
                    DriverResourceUtilizationAspect.ajc$cflowCounter$1.inc();
                }
                try {
                    try {
                        // An exception thrown by the support check, the lookup or execute is
                        // caught below.
                        if (Isilon70Operation.isOperationSupported(opType)) {
                            LogWriter.log.info(new StringBuilder("Getting Data for: ").append(opType).toString());
                            return Isilon70Operation.getEnumFromString(opType).execute(driver, args);
                        }
                    } catch (Exception e) {
                        // Gives throwKnownDriverException the first chance to rethrow the
                        // exception; if it returns, the exception is wrapped in a plain
                        // DriverException.
                        throwKnownDriverException(e);
                        throw new DriverException(e);
                    }
                    // Reached for unsupported types; exceptions from the parent getData bypass the
                    // inner catch and are not wrapped.
                    return driver.super$getData(opType, args);
                } finally {
                    if (cflowEntered != 0) {
                        DriverResourceUtilizationAspect.ajc$cflowCounter$1.dec();
                    }
                }
            } finally {
                // Runs after the counter decrement, whether the call returned or threw.
                if (!DriverResourceUtilizationAspect.ajc$cflowCounter$0.isValid()
                        && !DriverResourceUtilizationAspect.ajc$cflowCounter$1.isValid()
                        && !DriverResourceUtilizationAspect.ajc$cflowCounter$2.isValid()
                        && !DriverResourceUtilizationAspect.ajc$cflowCounter$3.isValid()
                        && DriverResourceUtilizationAspect.isEnabled()) {
                    DriverResourceUtilizationAspect.aspectOf().afterSpiDriverGetDataCalled(joinPoint, opType, args);
                }
            }
        } catch (Exception e) {
            // Logs any exception that reaches this point, after the after advice has run, then
            // rethrows it unchanged.
            if (MsgLoggerAspect.isEnabled()) MsgLoggerAspect.aspectOf().logMsgOnException(joinPoint, e);
            throw e;
        }
    }

    // Static join point descriptors for the woven methods
    private static void ajc$preClinit() {
        Factory factory = new Factory("Isilon70Driver.java", Isilon70Driver.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSupportedOperations",
                "com.renvizo.dc.subsystem.emc.isilon.driver.isilon70.Isilon70Driver",
                "com.renvizo.dc.spi.driver.DriverConfig", "objDriverConfig", "", "java.util.Iterator"), 28);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("81", "getData",
                "com.renvizo.dc.subsystem.emc.isilon.driver.isilon70.Isilon70Driver",
                "java.lang.String:[Ljava.lang.Object;", "operationType:args",
                "com.renvizo.dc.spi.driver.DriverException", "java.lang.Object"), 42);
    }

    /**
     * Lets the static body method invoke the parent's getData on an instance, since static code
     * cannot use super.
     */
    private Object super$getData(String opType, Object... args) throws DriverException {
        return super.getData(opType, args);
    }
}
