package com.renvizo.dc.framework.collector.classloader;

import com.renvizo.dc.framework.collector.startup.CollectorConfChangeCallback;
import com.renvizo.dc.spi.driver.GenericDriver;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This holds handles all the SubSystem changes.
 * A subsystem context is created for every subsystem represented within the collectorconfig.xml.
 * Monitor the jar changes to a subsystem as well.
 */
public class SubSystemClient {
    private static SubSystemClient instance = null;

    SubSystemBundleMonitor monitor = null;
    Set<String> currentSubSystems = null;

    private final int SUBSYSTEM_MONITOR_FREQUENCY = 30000;

    private SubSystemClient() {
    }
    public static synchronized SubSystemClient getInstance() {
        if (instance == null) {
            instance = new SubSystemClient();
        }
        return instance;
    }
    //Create a Subsystem Context for a subsystem
    private SubSystemContext createContext(String subSystem) {
        LogWriter.log.info("Create SubSystem Context " + subSystem);

        SubSystemContext context = new SubSystemContext(subSystem);
        try {
            context.init(false);
        } catch (Exception e) {
            LogWriter.log.error("SubSystemContext init failed! for SubSystem " + subSystem, e);
            // A null result makes callers skip the subsystem, so it gets neither a manager entry
            // nor a monitored bundle.
            return null;
        }
        return context;
    }
    public void initContexts() {
        LogWriter.log.info("Init SubSystem Contexts");

        Set<String> subSystems = CollectorConfigWrapperUtil.findSubSystems();
        // Only subsystems whose context was created count as current, so one that fails to init
        // is offered as new again on a later updateContexts.
        currentSubSystems = (subSystems == null) ? null : new LinkedHashSet<String>();
        // A null set means no probes; the monitor is then created when a subsystem is added.
        if (subSystems == null) {
            LogWriter.log.info("There are no Probes Defined!");
            return;
        }

        //To monitor the subsystem changes and send a notification to the subsystem for those changes
        monitor = new SubSystemBundleMonitor(SUBSYSTEM_MONITOR_FREQUENCY);

        for (Iterator<String> it = subSystems.iterator(); it.hasNext();) {
            String subSystem = it.next();
            SubSystemContext context = createContext(subSystem);
            if (context == null) continue;
            currentSubSystems.add(subSystem);
            SubSystemContextManager.getInstance().addContext(subSystem, context);
            monitor.addSubSystemBundle(subSystem, SubSystemNameResolver.getPathFromSubSystem(subSystem),
                    context.getListener());
        }
        LogWriter.log.info("Start Monitoring SubSystem Contexts");
        // Started only after every bundle whose context could be created has been registered.
        monitor.start();

        //To debug the startup processing
        if (LogWriter.log.isDebugEnabled()) monitor.list();
    }
    //On a CollectorConfigChagnes this method is invoked.
    //1. Any new subsystems defined within the collectorconfig are created
    //2. Any subsystems removed are all stopped and deleted
    //3. Any existing subsystems have their collectorconfig changes sent to all the 
    //existing driver versions that are associated for a subsystem via the
    //CollectorConfChangeCallback handler they might have.
    public void updateContexts() {
        LogWriter.log.info("Update SubSystem Contexts");

        Set<String> subSystems = CollectorConfigWrapperUtil.findSubSystems();
        if (subSystems == null) {
            LogWriter.log.info("There are no Probes Defined to update SubSystem Contexts!");
            // No subsystems are configured any more, so every context is torn down and
            // currentSubSystems cleared. The next update then treats everything it finds as new.
            removeAllSubSystems();
            currentSubSystems = null;
            return;
        }

        // The list always holds three entries in the fixed order remove, add, update, and the
        // three next() calls below rely on that order. Any entry may be null when that group is
        // empty.
        List<Set<String>> tuple = getRemoveAddUpdateSubSystems(subSystems);
        Iterator<Set<String>> itTuple = tuple.iterator();
        Set<String> removeList = itTuple.next();
        LogWriter.log.info("The SubSystem Contexts removed: " + removeList);

        //SubSystem was removed
        if (removeList != null) {
            for (Iterator<String> it = removeList.iterator(); it.hasNext();) {
                String subSystem = it.next();
                LogWriter.log.info("Removing the SubSystem Context for " + subSystem);
                // Each removal drops the bundle from the monitor, cleans up the context if one
                // exists, then unmaps it, so the manager keeps no entry for a removed subsystem.
                monitor.removeSubSystemBundle(subSystem);
                SubSystemContext context = SubSystemContextManager.getInstance().getContext(subSystem);
                if (context != null) context.cleanup();
                SubSystemContextManager.getInstance().removeContext(subSystem);

                // Removing from currentSubSystems inside this loop does not disturb the iteration,
                // because removeList is a separate set built by getRemovedSubSystems.
                if (currentSubSystems != null) currentSubSystems.remove(subSystem);
            }
        }

        Set<String> newList = itTuple.next();
        LogWriter.log.info("The SubSystem Contexts Added: " + newList);

        //SubSystem was added
        if (newList != null) {
            for (Iterator<String> it = newList.iterator(); it.hasNext();) {
                String subSystem = it.next();
                LogWriter.log.info("Creating the SubSystem Context for " + subSystem);

                SubSystemContext context = createContext(subSystem);
                if (context == null) continue;

                // currentSubSystems is null after every subsystem was removed, so it is recreated
                // here. Only subsystems whose context was created are added, so one that failed to
                // init is offered as new again on the next update.
                if (currentSubSystems == null) currentSubSystems = new LinkedHashSet<String>();
                currentSubSystems.add(subSystem);

                //Add it to the hash map
                SubSystemContextManager.getInstance().addContext(subSystem, context);

                if (monitor == null) {
                    monitor = new SubSystemBundleMonitor(SUBSYSTEM_MONITOR_FREQUENCY);
                    monitor.start();
                }
                monitor.addSubSystemBundle(subSystem, SubSystemNameResolver.getPathFromSubSystem(subSystem),
                        context.getListener());
            }
        }

        Set<String> updateList = itTuple.next();
        LogWriter.log.info("The SubSystem Contexts Updated: " + updateList);
        //SubSystem was updated
        if (updateList != null) {
            for (Iterator<String> it = updateList.iterator(); it.hasNext();) {
                String subSystem = it.next();
                LogWriter.log.info("Updating the SubSystem Context for " + subSystem);
                //look up to see if the map has the context
                SubSystemContext context = SubSystemContextManager.getInstance().getContext(subSystem);
                // A subsystem listed as current but without a context receives no collectorconfig
                // change.
                if (context == null) continue;

                //pass the collectorconfig change on to the context
                context.collectorConfigChange();
            }
        }
    }
    //Find the subsystems removed from the stored context and the ones added from the new contexts supplied
    private List<Set<String>> getRemoveAddUpdateSubSystems(Set<String> subSystems) {
        // Example: current {A, B} and configured {B, C} give remove {A}, add {C}, update {B}. With
        // no current set everything is added and remove is null. LinkedHashSet keeps the order of
        // the configured set.
        Iterator<String> it = subSystems.iterator();
        Set<String> newList = null, updateList = null;
        while (it.hasNext()) {
            String subSystem = it.next();
            if (currentSubSystems != null && currentSubSystems.contains(subSystem)) {
                if (updateList == null) updateList = new LinkedHashSet<String>();
                updateList.add(subSystem);
                continue;
            }
            //added list
            if (newList == null) newList = new LinkedHashSet<String>();
            newList.add(subSystem);
        }
        //remove list
        Set<String> removeList = getRemovedSubSystems(subSystems);

        List<Set<String>> returnList = new ArrayList<Set<String>>();
        returnList.add(removeList);
        returnList.add(newList);
        returnList.add(updateList);

        return returnList;
    }
    private Set<String> getRemovedSubSystems(Set<String> subSystems) {
        // Null means nothing to remove, either because nothing is current or because every current
        // subsystem is still configured. A null subSystems marks every current one as removed.
        if (currentSubSystems == null) return null;
        Set<String> removeList = null;
        for (Iterator<String> it = currentSubSystems.iterator(); it.hasNext();) {
            String subSystem = it.next();
            if (subSystems != null && subSystems.contains(subSystem)) continue;

            if (removeList == null) removeList = new LinkedHashSet<String>();
            removeList.add(subSystem);
        }
        return removeList;
    }
    private void removeAllSubSystems() {
        // Leaves currentSubSystems untouched while iterating it; updateContexts sets it to null
        // afterwards.
        if (currentSubSystems == null) return;
        for (Iterator<String> it = currentSubSystems.iterator(); it.hasNext();) {
            String subSystem = it.next();
            LogWriter.log.info("Removing the SubSystem Context for " + subSystem);
            monitor.removeSubSystemBundle(subSystem);
            SubSystemContext context = SubSystemContextManager.getInstance().getContext(subSystem);
            if (context != null) context.cleanup();
            SubSystemContextManager.getInstance().removeContext(subSystem);
        }
    }
    /**
     * Should be called within the MetaDataFactories MetaDataCollectors LifeCycle Callbacks.
     * usually called within the MetaDataCollectorImpl so that it has to respond to changes in Driver jars
     * are passed to ti
     * @param handler
     */
    public void registerSubSystemChangeCallbackHandler(SubSystemChangeCallback handler, Object config) {
        LogWriter.log.info("Register SubSystem Change CallbackHandler MetaDataCollectorID " + handler.getID());

        String subSystem = CollectorConfigWrapperUtil.findSubSystems(config);
        if (subSystem == null) {
            LogWriter.log.error("SubSystem not found from collectorconfig.xml!");
            return;
        }

        // The handler is attached only if the subsystem has a context; otherwise it is dropped
        // with an error log.
        SubSystemContext context = SubSystemContextManager.getInstance().getContext(subSystem);
        if (context == null) {
            LogWriter.log.error("SubSystemContext is empty for SubSystem " + subSystem);
            return;
        }

        context.addSubSystemChangeCallback(handler);

        LogWriter.log.info("Register SubSystem Change CallbackHandler Done " + subSystem + " MetaDataCollectorID "
                + handler.getID());

    }
    /**
     * Should be called within the MetaDataFactories MetaDataCollectors LifeCycle Callbacks.
     * usually called within the MetaDataCollectorImpl so that it has to respond to changes in Driver jars
     * are passed to ti
     * @param handler
     */
    public void deRegisterSubSystemChangeCallbackHandler(SubSystemChangeCallback handler, Object config) {
        LogWriter.log.info("DeRegister SubSystem Change CallbackHandler MetaDataCollectorID " + handler.getID());

        String subSystem = CollectorConfigWrapperUtil.findSubSystems(config);
        if (subSystem == null) {
            // Logged at info rather than error as in registration, because the subsystem may
            // already have been removed from collectorconfig.
            LogWriter.log.info("SubSystem not found from collectorconfig.xml. This could have been removed already");
            return;
        }

        SubSystemContext context = SubSystemContextManager.getInstance().getContext(subSystem);
        if (context == null) {
            LogWriter.log.error("SubSystemContext is empty for SubSystem " + subSystem);
            return;
        }

        context.removeSubSystemChangeCallback(handler);

        LogWriter.log.info("DeRegister SubSystem Change CallbackHandler Done" + subSystem + " MetaDataCollectorID "
                + handler.getID());

    }
    /**
     * Should be called within the MetaDataFactories MetaDataCollectors LifeCycle Callbacks.
     * usually called within the MetaDataCollectorImpl so that it can respond to collectorconfig changes
     * @param handler
     */
    public void registerCollectorConfigChangeCallbackHandler(CollectorConfChangeCallback handler, Object config) {
        String subSystem = CollectorConfigWrapperUtil.findSubSystems(config);
        if (subSystem == null) {
            LogWriter.log.error("SubSystem not found from collectorconfig.xml!");
            return;
        }

        SubSystemContext context = SubSystemContextManager.getInstance().getContext(subSystem);
        if (context == null) {
            LogWriter.log.error("SubSystemContext is empty for SubSystem " + subSystem);
            return;
        }

        LogWriter.log.info("Setting CollectorConfChangeCallback Handler " + subSystem);
        context.setCollectorConfChangeCallbackHandler(handler);

    }
    public static Class getClassInstance(String className) throws ClassNotFoundException {
        // Matched by exact name and answered with the class loaded alongside this class, not
        // through any subsystem context. className must be non-null, since equals is called on it
        // before the null check in findSubSystemContext.
        if (className.equals("com.renvizo.dc.spi.driver.GenericDriver"))
        {
            LogWriter.log.info("Generic Driver Found for the SubSystem " + className);
            return GenericDriver.class;
        }
        SubSystemContext context = findSubSystemContext(className);
        if (context == null) {
            LogWriter.log.error("SubSystem Context not found for class " + className);
            // Reached when the name lacks the subsystem package prefix, no subsystem name can be
            // resolved from it, or no context is registered for that subsystem.
            throw new ClassNotFoundException("SubSystem Context not found for class " + className);
        }
        LogWriter.log.info("Start to create the Class Instance from the SubSystem Context " + context.getName()
                + " for class " + className);
        Class retClass = context.getClassInstance(className);
        LogWriter.log.info("Done Creating the Class Instance from the SubSystem Context " + context.getName()
                + " for class " + className);
        return retClass;
    }
    //given a className, find the subsystem and use that classloader to create the instance
    private static SubSystemContext findSubSystemContext(String className) {
        if (className == null) return null;

        // Only classes under this package prefix can be mapped to a subsystem. Anything else
        // yields null and, in getClassInstance, a ClassNotFoundException.
        if (!className.startsWith("com.renvizo.dc.subsystem.")) {
            LogWriter.log.error("Invalid Class instantiated " + className);
            return null;
        }

        //Find the subsystem name from the classname
        String subSystemName = SubSystemNameResolver.getSubSystemFromClassName(className);
        if (subSystemName == null) {
            LogWriter.log.error("SubSystem Name not found from the class name " + className);
            return null;
        }
        if (LogWriter.log.isDebugEnabled())
            LogWriter.log.debug("SubSystem Name Found from the className " + subSystemName + " className: "
                    + className);

        //Find the SubSystemContext to create the class 
        return SubSystemContextManager.getInstance().getContext(subSystemName);
    }
    /**
     * Same as the one-argument form, but takes the subsystem name as given, so no package-prefix
     * check or name resolution is done.
     */
    public static Class getClassInstance(String className, String subSystemName) throws ClassNotFoundException {
        if (className.equals("com.renvizo.dc.spi.driver.GenericDriver"))
        {
            LogWriter.log.info("Generic Driver Found for the SubSystem " + className);
            return GenericDriver.class;
        }

        SubSystemContext context = SubSystemContextManager.getInstance().getContext(subSystemName);
        if (context == null) {
            LogWriter.log.error("SubSystem Context not found for class " + className);
            throw new ClassNotFoundException("SubSystem Context not found for class " + className);
        }
        LogWriter.log.info("Start to create the Class Instance from the SubSystem Context " + context.getName()
                + " for class " + className);
        Class retClass = context.getClassInstance(className);
        LogWriter.log.info("Done Creating the Class Instance from the SubSystem Context " + context.getName()
                + " for class " + className);
        return retClass;
    }
    public SubSystemBundleMonitor getMonitor() {
        return monitor;
    }
}
