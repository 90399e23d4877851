package com.renvizo.dc.framework.collector.classloader;

import com.renvizo.dc.framework.collector.startup.CollectorConfChangeCallback;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This encapsulates all the required contexts such as Classloader, List of
 * running probes and threads and creation and cleanup of the contexts. This
 * context is used across probes per SubSystem. All Classes and MetaData
 * Collectors implemented per SubSystem uses this context.
 *
 */
public class SubSystemContext implements SubSystemBundleChangeCallback, Runnable {
	private String subSystem;
	/**
	 * This map is static and shared by every context, so a probe registered by any context counts
	 * as running in doJarChangeStepsIfNoProbesRunning.
	 */
	private static ConcurrentHashMap<String, Thread> threadMap = new ConcurrentHashMap<String, Thread>();
	private SubSystemClassLoader classloader;
	private List<SubSystemChangeCallback> subSystemChangeCallbackList = null;
	private CollectorConfChangeCallback collectorConfChangeCallbackHandler = null;
	private SubSystemBundleChangeListener listener;
	private boolean isReloadLater = false;
	private AtomicBoolean jarChangeDetected = new AtomicBoolean(false);
	private AtomicLong jarChangeLastOccurred = new AtomicLong(System.currentTimeMillis());
	private AtomicBoolean classReloadInProgress = new AtomicBoolean(false);


	public SubSystemContext(String name) {
		this.subSystem = name;

		// Each context starts its own reload-check thread running run(). It loops until cleanup()
		// is called.
		Thread reloadCheckThread = new Thread(this);
		reloadCheckThread.start();
	}

	public String getName() {
		return subSystem;
	}

	public SubSystemClassLoader getClassloader() {
		return classloader;
	}

	public List<SubSystemChangeCallback> getSubSystemChangeCallbackList() {
		return subSystemChangeCallbackList;
	}

	/**
	 * A list passed here replaces the current one and is used as given, without the synchronized
	 * wrapper.
	 */
	public void setSubSystemChangeCallbackList(List<SubSystemChangeCallback> subSystemChangeCallbackList) {
		this.subSystemChangeCallbackList = subSystemChangeCallbackList;
	}

	public synchronized void addSubSystemChangeCallback(SubSystemChangeCallback subSystemChangeCallback) {
		if (subSystemChangeCallbackList == null) {
			List<SubSystemChangeCallback> newList = new ArrayList<SubSystemChangeCallback>();
			// The list is created on the first add and wrapped so that concurrent add and remove
			// calls are synchronized.
			subSystemChangeCallbackList = Collections.synchronizedList(newList);
		}
		subSystemChangeCallbackList.add(subSystemChangeCallback);
	}

	public void removeSubSystemChangeCallback(SubSystemChangeCallback subSystemChangeCallback) {
		if ((subSystemChangeCallbackList == null) || (subSystemChangeCallback == null)) {
			return;
		}
		subSystemChangeCallbackList.remove(subSystemChangeCallback);

	}

	public CollectorConfChangeCallback getCollectorConfChangeCallbackHandler() {
		return collectorConfChangeCallbackHandler;
	}

	public void setCollectorConfChangeCallbackHandler(CollectorConfChangeCallback collectorConfChangeCallbackHandler) {
		this.collectorConfChangeCallbackHandler = collectorConfChangeCallbackHandler;
	}

	public boolean isReloadLater() {
		return isReloadLater;
	}

	public synchronized void putThreadMap(String probeId, Thread t) {
		if (threadMap == null) {
			threadMap = new ConcurrentHashMap<String, Thread>();
		}
		threadMap.put(probeId, t);
	}

	public synchronized void removeThreadMap(String probeId) {
		if (threadMap == null) {
			return;
		}
		threadMap.remove(probeId);
	}

	public synchronized Thread getThread(String probeId) {
		if (threadMap == null) {
			return null;
		}
		return threadMap.get(probeId);
	}

	/**
	 * Calls initClassLoader,addDirectory, createListener
	 *
	 * @param reload
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 */
	public void init(boolean reload) throws MalformedURLException, ClassNotFoundException {
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("Invoked init for SubSystemContext SubSystemName=>" + subSystem);
		}

		// Initialize Classloader
		initClassLoader();

		// Load all Directories for the SubSystem
		addDirectory(subSystem);

		// The listener is created only on the first init, so each context has one listener across
		// reloads.
		if (!reload) {
			// Finally Create the Listener.

			createListener();
		}

	}

	/**
	 * Not singleton classloader pattern required here. To load the classes from
	 * this classloader using this parent classloader and not from
	 * main.classloader
	 */

	public void initClassLoader() {
		// The parent is the loader of this class, so classes it cannot find are delegated there.
		classloader = new SubSystemClassLoader(getClass().getClassLoader());
	}

	/**
	 * Get the SubSystem directory based on the SubSystem name. Copy the jars
	 * from its lib directory into its work directory and add the work
	 * directory to the classpath.
	 * 
	 * @param subSystem
	 * @throws MalformedURLException
	 * @throws ClassNotFoundException
	 */

	public void addDirectory(String subSystem) throws MalformedURLException, ClassNotFoundException {

		// Example: for a subsystem whose resolved path is P, the folder is
		// RENVIZO_HOME/mbs/conf/subsystem/P, with jars in lib and copies in work.
		String subSystemFolder = System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf"
				+ File.separator + "subsystem" + File.separator + SubSystemNameResolver.getPathFromSubSystem(subSystem);
		try {
			copyJars(subSystemFolder);
		} catch (IOException e) {
			LogWriter.log.error("Work Directory jars copying failed! " + subSystem, e);
			// An IO failure is rethrown as MalformedURLException to fit the throws clause of
			// addDirectory and init.
			throw new MalformedURLException("Work Directory jars copying failed! " + subSystem);
		}

		String absoluteDir = subSystemFolder + File.separator + "work";
		LogWriter.log.info("Jars for subsystem " + subSystem + " are loaded from the folder " + absoluteDir);
		// Classes load from the work copies, so a jar changed in lib takes effect only after
		// copyJars runs again during reload.
		classloader.addFileToClasspath(absoluteDir);

	}

	public void copyJars(String subSystemFolder) throws IOException {
		File srcDir = new File(subSystemFolder, "lib");
		String[] fileNames = srcDir.list();
		if ((fileNames == null) || (fileNames.length == 0)) {
			LogWriter.log.error("No files found under lib folder for " + subSystemFolder);
			return;
		}

		// Create work dir if not exists
		File destDir = new File(subSystemFolder, "work");
		// mkdir returns false when work already exists, so the isDirectory check lets an existing
		// directory pass.
		if (!destDir.mkdir() && !destDir.isDirectory()) {
			LogWriter.log.error("Work Directory create failed under " + subSystemFolder);
			throw new IOException("CopyJars failed!");
		}

		for (String fileName : fileNames) {
			// Copy only jars
			if (!fileName.endsWith(".jar")) {
				continue;
			}
			Path srcPath = Paths.get(subSystemFolder, "lib", fileName);
			long srcLastModified = srcPath.toFile().lastModified();

			// Initialize the destPath and lastModified time as null if does not
			// exists
			Path destPath = null;
			long destLastModified = -1;
			try {
				destPath = Paths.get(subSystemFolder, "work", fileName);
				destLastModified = destPath.toFile().lastModified();
			} catch (Exception e) {
				// Ignore the exception
			}
			// File.lastModified reports 0 for a missing work copy, so the timestamps differ and
			// the jar is copied.
			if ((destPath != null) && (destLastModified != -1) && (srcLastModified == destLastModified)) {
				LogWriter.log.info("No Change detected to copy to work for " + fileName);
				continue;
			}
			LogWriter.log.info("Change detected to copy to work for " + fileName);

			Files.copy(srcPath, destPath, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
		}

	}

	/**
	 * This listener is used for monitoring change in the Directory for the jar
	 * and configuration file change .
	 */
	public void createListener() {
		listener = new SubSystemBundleChangeListener(this, subSystem);
	}

	public SubSystemBundleChangeListener getListener() {
		return listener;
	}

	@SuppressWarnings("rawtypes")
	public Class getClassInstance(String className) throws ClassNotFoundException {

		try {
			while (classReloadInProgress.get()) {
				LogWriter.log.info("Waiting for classreload process to finish...");
				Thread.sleep(100);
			}

			LogWriter.log.info("Load the class " + className + " from classloader " + classloader);

			synchronized (this) {
				if (classloader != null) {
					synchronized (className) {
						LogWriter.log.info("Synchronized block entered for the " + className);
						return classloader.loadClass(className);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			LogWriter.log.error("Class " + className + " not found in the SubSystem Context " + subSystem);
		} catch (Exception e) {
			LogWriter.log.error("Class " + className + " loading failed in the SubSystem Context " + subSystem, e);
		} finally {
			LogWriter.log.info("Finally reached for the " + className);
		}

		// Null is returned both when the classloader is null and when loading failed.
		// ClassNotFoundException is logged, never thrown.
		LogWriter.log.error("Classloader for the SubSystem context is null");
		return null;
	}

	/**
	 * Removes the thread and static references tied to the classloader and
	 * then closes the classloader.
	 */
	public void close() {
		removeReferences();
		LogWriter.log.info("Close() the classloader =>" + subSystem);
		if (classloader != null) {
			try {
				classloader.close();
			} catch (Exception e) {
				LogWriter.log.error("Failed to Close() the classloader =>" + subSystem, e);
			}
			classloader = null;
		}
	}

	public synchronized void reloadClassLoader() throws MalformedURLException, ClassNotFoundException {
		LogWriter.log.info("ReloadClassLoader started for SubSystemContext SubSystemName=>" + subSystem);
		// The old loader is closed and its references cleared before the new one is built.
		// init(true) keeps the existing listener rather than creating a second one.
		close();
		init(true);
	}

	public void removeReferences() {
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("Invoked removeReferences for SubSystemContext SubSystemName=>" + subSystem);
		}
		// These two methods should be invoked in this order.
		removeThreadReferences();
		removeStaticReferences();

	}

	@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
	public void removeThreadReferences() {
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("Invoked removeThreadReferences for SubSystemContext SubSystemName=>" + subSystem);
		}
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("Removing ThreadReferences for SubSystemContext SubSystemName=>" + subSystem);
		}

		// Get all threads of the root thread group
		Thread[] threads = getThreads();

		// Interrupt each other live thread whose context classloader is this one
		for (Thread thread : threads) {
			if (thread == null) {
				continue;
			}

			ClassLoader ccl = thread.getContextClassLoader();
			// The calling thread is skipped so the reload does not interrupt itself.
			if ((ccl == classloader) && (thread != Thread.currentThread())) {
				// Only live threads are handled
				if (thread.isAlive()) {
					try {
						Object target = null;
						Field runnableField = null;
						// Read the thread's Runnable from its "target" field
						for (String fieldName : new String[] { "target" }) {
							try {
								runnableField = thread.getClass().getDeclaredField(fieldName);
								runnableField.setAccessible(true);
								target = runnableField.get(thread);
								break;
							} catch (NoSuchFieldException e) {
								// ignore and try next fieldName
							}
						}

						// If the Runnable is a ThreadPoolExecutor worker, shut
						// down its executor
						if ((target != null) && (target.getClass().getCanonicalName() != null)
								&& target.getClass().getCanonicalName().equals("java.util.concurrent.ThreadPoolExecutor.Worker")) {
							// Get this$0 value
							Field executorField = target.getClass().getDeclaredField("this$0");
							// this$0 is the Worker's enclosing ThreadPoolExecutor. shutdownNow
							// stops the whole pool so it does not start replacement workers.
							executorField.setAccessible(true);

							Object executor = executorField.get(target);
							if (executor instanceof ThreadPoolExecutor) {
								((ThreadPoolExecutor) executor).shutdownNow();
							}
						}
					} catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
						LogWriter.log.warn("Thread Stop Failed " + thread.getName());
					}
					// The interrupt is sent even when the executor lookup failed.
					thread.interrupt();
				}

			}
		}
	}

	private Thread[] getThreads() {
		// Get the ThreadGroup
		ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();

		// Travel to the top of ThreadGroup
		while (threadGroup.getParent() != null) {
			threadGroup = threadGroup.getParent();
		}

		// Guess for the active threads in the group
		int numGuessThreads = threadGroup.activeCount() + 50;
		Thread[] threads = new Thread[numGuessThreads];
		int numActualThreads = threadGroup.enumerate(threads);
		while (numActualThreads == numGuessThreads) {
			numGuessThreads *= 2;
			threads = new Thread[numGuessThreads];
			numActualThreads = threadGroup.enumerate(threads);
		}
		return threads;
	}

	/**
	 * Log the names of the classes loaded using the given classloader.
	 * 
	 * @param cloader
	 */
	public static void printLoadedClasses(ClassLoader cloader) {
		Vector<Class> classes = getLoadedClasses(cloader);

		Iterator<Class> it = classes.iterator();

		Set<String> classNameSet = new LinkedHashSet<String>();

		while (it.hasNext()) {
			Class clazz = it.next();
			classNameSet.add(clazz.getName());
		}
		LogWriter.log.info("Classes loaded under classloader " + cloader + " : " + classNameSet);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Vector<Class> getLoadedClasses(ClassLoader cloader) {
		Field f = null;
		Vector<Class> classes = null;
		try {
			Class clKlass = cloader.getClass();
			// This climbs to java.lang.ClassLoader to read its private "classes" field, its record
			// of the classes it has defined.
			while ((clKlass != ClassLoader.class)) {
				clKlass = clKlass.getSuperclass();
			}
			f = clKlass.getDeclaredField("classes");

			// Make it accessible
			f.setAccessible(true);
			// Get the value
			try {
				classes = (Vector<Class>) f.get(cloader);
			} catch (IllegalAccessException e) {
				LogWriter.log.error("Problem in finding loaded classes", e);
			}

		} catch (NoSuchFieldException e) {
			LogWriter.log.error("Problem in finding loaded classes", e);
		}
		return classes;
	}

	/**
	 * Get the classes loaded and initialized those classes that is loaded using
	 * this classloader and sets it to null which helps in closing the
	 * classloader and freeing up the memory and removes the class references.
	 * Make the values of static field to null.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void removeStaticReferences() {
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("Invoked removeStaticReferences for SubSystemContext SubSystemName=>" + subSystem);
		}

		// A null result means the loaded classes could not be read, and then no static field is
		// cleared.
		Vector<Class> classes = getLoadedClasses();
		if (classes == null) {
			return;
		}
		// Loop 1 to touch static field of each class
		Enumeration<Class> e = classes.elements();
		while (e.hasMoreElements()) {
			Class clazz = e.nextElement();
			try {
				Field[] fields = clazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (Modifier.isStatic(fields[i].getModifiers())) {
						// Reading one static field forces the class to initialize, so static
						// initializers finish before loop 2 nulls fields and cannot refill them
						// later. One read per class is enough, hence the break.
						fields[i].get(null);
						break;
					}
				}
			} catch (Throwable t) {
				// touching static field failed - move on
			}
		}

		// Loop 2 to set static fields to null

		e = classes.elements();
		while (e.hasMoreElements()) {
			Class clazz = e.nextElement();
			try {
				Field[] fields = clazz.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					// Primitive fields hold no references. Names containing '$' are
					// compiler-generated (such as this$0) and are left alone.
					if (field.getType().isPrimitive() || (field.getName().indexOf("$") != -1)) {
						continue;
					}

					int modifierSet = field.getModifiers();
					if (Modifier.isStatic(modifierSet)) {
						try {

							field.setAccessible(true);

							// Field.set cannot assign a static final, so the fields of the object
							// it refers to are cleared instead. Types from java. and javax.
							// packages are skipped.
							if (Modifier.isFinal(modifierSet)) {
								// final field: clear the fields of the
								// referenced instance instead
								if (!field.getType().getName().startsWith("java.") && !field.getType().getName().startsWith("javax.")) {

									setFinalInstanceNull(field.get(null));
								}
							}

							else {
								field.set(null, null);
								if (LogWriter.log.isDebugEnabled()) {
									LogWriter.log.debug("Set field " + field.getName() + " to null in class " + clazz.getName());
								}
							}
						} catch (Throwable t) {
							if (LogWriter.log.isDebugEnabled()) {
								LogWriter.log.debug("Could not set field " + field.getName() + " to null in class " + clazz.getName(), t);
							}
						} // try
					} // isStatic
				} // for
			} catch (Throwable t) {
				if (LogWriter.log.isDebugEnabled()) {
					LogWriter.log.debug("Setting static references to null failed for  fields for class " + clazz.getName(), t);
				}
			} // try
		} // while
	}

	/**
	 * Get the classes loaded by this current SubSystem Classloader.
	 * 
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Vector<Class> getLoadedClasses() {
		Field f = null;
		Vector<Class> classes = null;
		try {
			Class clKlass = classloader.getClass();
			while ((clKlass != ClassLoader.class)) {
				clKlass = clKlass.getSuperclass();
			}
			f = clKlass.getDeclaredField("classes");

			// Make it accessible
			f.setAccessible(true);
			// Get the value
			try {
				classes = (Vector<Class>) f.get(classloader);
			} catch (IllegalAccessException e) {
				LogWriter.log.error("Problem in finding loaded classes for SubSystemName=>" + subSystem, e);
			}

		} catch (NoSuchFieldException e) {
			LogWriter.log.error("Problem in finding loaded classes for SubSystemName=>" + subSystem, e);
		}
		return classes;
	}

	/**
	 * Sets to null the non-primitive fields of the given instance whose values
	 * were loaded by this classloader.
	 * 
	 * @param instance
	 */
	private void setFinalInstanceNull(Object instance) {
		if (instance == null) {
			return;
		}

		Object value;
		Field[] fields = instance.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];

			int modifierSet = field.getModifiers();

			// don't do static final
			if (Modifier.isStatic(modifierSet) && Modifier.isFinal(modifierSet)) {
				continue;
			}

			if (field.getType().isPrimitive() || (field.getName().indexOf("$") != -1)) {
				continue;
			}

			try {
				field.setAccessible(true);
				value = field.get(instance);

				if (value != null) {
					// if the field is one loaded by this class loader, null it
					Class<? extends Object> valueClass = value.getClass();

					// Only values whose class came from this loader are nulled. Objects of
					// parent-loader types keep their state.
					if (loadedByThisClassloader(valueClass)) {
						field.set(instance, null);
						if (LogWriter.log.isDebugEnabled()) {
							LogWriter.log.debug("Setting static field " + field.getName() + " to null in class " + instance.getClass().getName());
						}
					} else {
						if (LogWriter.log.isDebugEnabled()) {
							LogWriter.log.debug("Not setting static field " + field.getName() + " to null in object of class " + instance.getClass().getName() + " because the "
									+ "referenced object was of type " + valueClass.getName() + " which was not " + "loaded by SubSystemClassloader.");
						}
					}
				}
			} catch (Throwable t) {
				if (LogWriter.log.isDebugEnabled()) {
					// don't throw
					LogWriter.log.debug("Could not set static field " + field.getName() + " to null in object instance of class " + instance.getClass().getName(), t);
				}
			}
		}
	}

	/**
	 * Has the object been loaded by this classloader instance?
	 * 
	 * @param o
	 * @return True if it was, false otherwise
	 */
	private boolean loadedByThisClassloader(Object o) {
		if (o == null) {
			return false;
		}

		ClassLoader cl;
		Class<?> clazz;

		if (o instanceof Class) {
			clazz = (Class<?>) o;
		} else {
			clazz = o.getClass();
		}

		cl = clazz.getClassLoader();

		if (cl == classloader) {
			return true;
		}

		return false;
	}

	/************************************* Listener Changes Start ***********************************/

	@Override
	public void jarChange(boolean reloadNow) {
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("Invoked jarChange for SubSystemContext SubSystemName=>" + subSystem + " with reloadNow=> " + reloadNow);
		}

		// Every jar event restarts the quiet period measured in run().
		jarChangeDetected.set(true);
		jarChangeLastOccurred.set(System.currentTimeMillis());

		if (reloadNow) {
			/**
			 * If One reload is initiated and again reload will be skipped. Stop
			 * and Start of Probes also has to be done for this one reload only.
			 */

			LogWriter.log.info("ReloadNow is true. Reloading the Jar File immediately SubSystemName=>" + subSystem);
			isReloadLater = false;

		} else {
			LogWriter.log.info("ReloadNow is false. If Probes are not running reload will happen now, else reload will start later when running probes are done. SubSystemName=>" + subSystem);
			// With reload deferred, run() waits until no probes are registered instead of stopping
			// them.
			isReloadLater = true;
		}
	}

	public void doJarChangeSteps(boolean notifyProbes) {
		// Only one reload runs at a time. A concurrent caller returns at once and does not wait
		// for the running reload.
		if (!classReloadInProgress.compareAndSet(false, true)) {
			LogWriter.log.info("ClassReload is in Progress. Ignoring the ClassReload request");
			return;
		}

		// This consumes the pending change. A jarChange during the reload sets the flag again, and
		// run() picks it up in a later round.
		if (jarChangeDetected.compareAndSet(true, false)) {
			try {
				LogWriter.log.info("Invoked doJarChangeSteps for SubSystemContext SubSystemName=>" + subSystem);
				reloadClassLoader();
			} catch (Exception e) {
				LogWriter.log.error("Classloading Failed!", e);
			} finally {
				LogWriter.log.info("ReloadClassLoader Done. Wait for 30 seconds to inform the SubSystem Probes");
				try {
					// The reload flag stays set through this 30 s wait, so getClassInstance
					// callers keep spinning for at least 30 s after every reload.
					Thread.sleep(30000);
				} catch (Exception e2) {
					LogWriter.log.error("ReloadClassLoader Done. Wait interrupted", e2);
				} finally {
					LogWriter.log.info("ReloadClassLoader Done. Wait Finished. Informing the SubSystem Probes");
				}

				// The flag is cleared before the callbacks run, so a callback can load classes
				// through getClassInstance without waiting on itself.
				classReloadInProgress.set(false);

				if (notifyProbes) {
					try {
						if (subSystemChangeCallbackList != null) {
							for (Iterator it = new ArrayList<SubSystemChangeCallback>(subSystemChangeCallbackList).iterator(); it.hasNext();) {
								SubSystemChangeCallback changeCallback = (SubSystemChangeCallback) it.next();
								if (changeCallback == null) {
									continue;
								}

								LogWriter.log.info("Invoke onSubSystemJarChange for subSystem " + subSystem + "MetaDataCollectorID " + changeCallback.getID());
								changeCallback.onSubSystemJarChange(subSystem);
							}
						}
					} catch (Exception e1) {
						LogWriter.log.error("Notification of onSubSystemJarChange Failed!", e1);
					}
				}
			}
		} else {
			// No pending jar change: release the reload flag taken above
			classReloadInProgress.set(false);
			LogWriter.log.info("ClassReload is in Progress. Ignoring the ClassReload request");
		}

	}

	public void doJarChangeStepsIfNoProbesRunning() {

		// Reload proceeds only when no probe thread is registered in the shared map. Otherwise it
		// stays pending and run() retries every 60 s.
		if ((threadMap == null) || (threadMap.isEmpty())) {
			LogWriter.log.info("No Probes are running for the SubSystem and Reload Flag is true SubSystemName=>" + subSystem);
			doJarChangeSteps(true);
		} else {
			LogWriter.log.info("ReloadLater is true for SubSystemName=>" + subSystem + " Threads running are " + threadMap.keySet());
		}

	}

	@Override
	public void confChange() {
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("Invoked confChange for SubSystemContext SubSystemName=>" + subSystem);
		}

		if (subSystemChangeCallbackList != null) {
			for (Iterator it = new ArrayList<SubSystemChangeCallback>(subSystemChangeCallbackList).iterator(); it.hasNext();) {
				SubSystemChangeCallback changeCallback = (SubSystemChangeCallback) it.next();
				if (changeCallback == null) {
					continue;
				}

				LogWriter.log.info("Invoke onSubSystemConfChange for subSystem " + subSystem + "MetaDataCollectorID " + changeCallback.getID());
				changeCallback.onSubSystemConfChange(subSystem);
			}
		}
	}

	public void collectorConfigChange() {
		if (LogWriter.log.isDebugEnabled()) {
			LogWriter.log.debug("Invoked collectorConfigChange for SubSystemContext SubSystemName=>" + subSystem);
		}

	}

	private volatile boolean stopReloadCheckThread = false;

	/**
	 * 60000 ms; serves as both the polling interval and the required quiet period.
	 */
	private long JAR_CHANGE_DETECTION_TIME = 1 * 60 * 1000;

	@Override
	public void run() {
		// cleanup() takes effect only after the current sleep ends, up to 60 s later.
		while (!stopReloadCheckThread) {
			try {
				Thread.sleep(JAR_CHANGE_DETECTION_TIME);
			} catch (InterruptedException e1) {
				// ignore and check again
			}
			if (!jarChangeDetected.get()) {
				continue;
			}

			// Reload only once no jar change has occurred for the detection time
			if ((System.currentTimeMillis() - jarChangeLastOccurred.get()) <= JAR_CHANGE_DETECTION_TIME) {
				continue;
			}

			if (isReloadLater()) {
				doJarChangeStepsIfNoProbesRunning();
			} else {
				LogWriter.log.info("JarChange Detected and reload immediate case " + subSystem);
				try {
					LogWriter.log.info("Stop the Probes " + subSystem);
					// On the immediate path, probes are stopped, classes reloaded without
					// notification, and probes started again. A stop or start failure is logged,
					// and the remaining steps still run.
					stopProbeThreads();
				} catch (Exception e) {
					LogWriter.log.error("Stopping Probes failed! " + subSystem, e);
				}

				doJarChangeSteps(false);

				try {
					LogWriter.log.info("Start the Probes " + subSystem);
					startProbeThreads();
				} catch (Exception e) {
					LogWriter.log.error("Starting Probes failed! " + subSystem, e);
				}
			}
		}

	}

	public void cleanup() {
		// This does not interrupt the check thread. It only ends the loop at its next check.
		this.stopReloadCheckThread = true;
	}

	public void stopProbeThreads() throws Exception {
		if (subSystemChangeCallbackList != null) {
			for (Iterator it = new ArrayList<SubSystemChangeCallback>(subSystemChangeCallbackList).iterator(); it.hasNext();) {
				SubSystemChangeCallback changeCallback = (SubSystemChangeCallback) it.next();
				if (changeCallback == null) {
					continue;
				}

				LogWriter.log.info("Invoke stopProbes for subSystem " + subSystem + "MetaDataCollectorID " + changeCallback.getID());
				changeCallback.stopProbes();
			}
		}
	}

	public void startProbeThreads() throws Exception {
		if (subSystemChangeCallbackList != null) {
			for (Iterator it = new ArrayList<SubSystemChangeCallback>(subSystemChangeCallbackList).iterator(); it.hasNext();) {
				SubSystemChangeCallback changeCallback = (SubSystemChangeCallback) it.next();
				if (changeCallback == null) {
					continue;
				}

				LogWriter.log.info("Invoke startProbes for subSystem " + subSystem + "MetaDataCollectorID " + changeCallback.getID());
				changeCallback.startProbes();
			}
		}
	}

	/************************************* Listener Changes END ***********************************/
}
