/*
 * Copies CIM instances of every class whose name starts with CMPL_ from a source client to a
 * destination client. Each side is either an SMI-S provider connection or a CIMDiskClient store,
 * chosen by the ValidateUtil.validate mode. main turns arguments and system properties into
 * Parameters and calls execute. execute sets the shared sourceClient and destClient fields,
 * filters class names, optionally skips classes already at the destination, and calls
 * copyClassInstances per class. Each instance goes through createInstance, which prints a progress
 * dot, and clients that are not CIMDiskClient are closed at the end.
 */
package com.renvizo.storageProd.dell.compellent.driver.cim;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.driver.cim.CIMDiskClient;
import com.renvizo.dc.util.common.driver.cim.CIMWrappedClient;
import com.renvizo.dc.util.common.driver.cim.CIMWrappedException;
import com.renvizo.dc.util.common.driver.cim.CIMWrappedInstance;
import com.renvizo.dc.util.common.driver.cim.CIMWrappedObjectPath;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.Progress;
import com.renvizo.dc.util.iterators.Sequences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogEnterpriseManager {
	protected CIMWrappedClient sourceClient = null;
	protected CIMWrappedClient destClient = null;

	protected Progress PROGRESS = new Progress() {
		// Integer division truncates, so 1,572,864 bytes reports as 1 MB.
		private long toMB(long bytes) {
			return bytes / 1024 / 1024;
		}

		@Override
		public void eol() {
			super.eol();

			// Logs free, total and max heap before and after requesting a garbage collection, so
			// each progress line ends with a view of memory use.
			Runtime runtime = Runtime.getRuntime();
			LogWriter.log.debug("Before GC - Free: " 
					+ toMB(runtime.freeMemory()) + "MB Total: " 
					+ toMB(runtime.totalMemory()) + "MB Max: " 
					+ toMB(runtime.maxMemory()) + "MB");
			runtime.gc();
			LogWriter.log.debug("After GC  - Free: " 
					+ toMB(runtime.freeMemory()) + "MB Total: "
					+ toMB(runtime.totalMemory()) + "MB Max: " 
					+ toMB(runtime.maxMemory()) + "MB");
		}
	};

	/**
	 * Copies all instances of one class, either by listing instance names and fetching each
	 * instance separately when byInstanceName is set, or by iterating full instances in one
	 * enumeration.
	 */
	protected void copyClassInstances(String className, 
			boolean byInstanceName) throws CIMWrappedException {
		LogWriter.log.info("Getting instances of " + className);
		long start = System.currentTimeMillis();
		int srcCount = 0;
		try {
			destClient.createInstance(className, null);
			if (byInstanceName) {
				// The timing covers only the call that returns the iterable, not the walk over it.
				long startQuery = System.currentTimeMillis();
				Iterable<CIMWrappedObjectPath> instanceNames = sourceClient.iterateInstanceNames(className);
				long endQuery = System.currentTimeMillis();

				System.out.println("Queried " + className + " instance names in " + (endQuery - startQuery) + "ms");
				LogWriter.log.info("Queried " + className + " instance names in " + (endQuery - startQuery) + "ms"); 
				for (CIMWrappedObjectPath instanceName : instanceNames) {
					// A failure fetching one instance is logged and the loop moves on to the next
					// name; creation failures are already swallowed inside createInstance.
					try {
						CIMWrappedInstance instance = sourceClient.getInstance(instanceName, null);
						createInstance(className, instance);

						// srcCount counts instances handed to createInstance, including ones whose
						// creation failed and was only logged.
						srcCount++;
					} catch (CIMWrappedException e) {
						LogWriter.log.error("Unable to create instance", e);
					}
					System.gc();
				}
			} else {
				long startQuery = System.currentTimeMillis();
				Iterable<CIMWrappedInstance> instances = sourceClient.iterateInstances(className, null);
				long endQuery = System.currentTimeMillis();

				System.out.println("Queried " + className + " instances in " + (endQuery - startQuery) + "ms");
				LogWriter.log.info("Queried " + className + " instances in " + (endQuery - startQuery) + "ms"); 
				// Unlike the by-name path, an exception thrown while iterating here ends the copy
				// of the whole class.
				for (CIMWrappedInstance instance : instances) {
					createInstance(className, instance);

					srcCount++;
					System.gc();
				}
			}
		} finally {
			// The count is logged even when an exception ends the copy early, but sync below runs
			// only when the copy finishes without throwing.
			long end = System.currentTimeMillis();
			PROGRESS.eol();
			System.out.println("Logged " + srcCount + " instances in " + (end - start) + "ms"); 
			LogWriter.log.info("Logged " + srcCount + " instances in " + (end - start) + "ms"); 
		}
		LogWriter.log.info("Source: " + srcCount + " -> Dest: " + srcCount); 
		destClient.sync();
	}

	/**
	 * Creation errors are logged and swallowed, so callers cannot tell success from failure, and
	 * the progress dot is printed either way.
	 */
	protected void createInstance(String className, 
			CIMWrappedInstance instance) {
		try {
			destClient.createInstance(className, instance);
		} catch (CIMWrappedException e) {
			LogWriter.log.error("Unable to create instance", e);
		}
		PROGRESS.dot();
	}

	/**
	 * Sorts both lists, takes the alphabetically last destination class as the last one reached,
	 * and returns only the source classes after it. Example: source [A, B, C] with destination [A,
	 * B] gives [C]; destination [A, B, C] gives an empty list; an empty destination, or a last
	 * name missing from the source, gives the whole sorted source. The last destination class
	 * itself is not copied again.
	 */
	protected static Iterable<String> classNamesFromResume(
			Iterable<String> srcClassNames, Iterable<String> destClassNames) {
		String lastClassName = null;
		List<String> srcNames = new ArrayList<>();
		List<String> destNames = new ArrayList<>();

		Sequences.addAll(srcNames, srcClassNames);
		Sequences.addAll(destNames, destClassNames);
		Collections.sort(srcNames);
		Collections.sort(destNames);

		for (String s : destNames) {
			lastClassName = s;
		}
		if (lastClassName == null) {
			return srcNames;
		}

		int size = srcNames.size();
		for (int i = 0; i < size; i++) {
			if (lastClassName.equals(srcNames.get(i))) {
				List<String> resumeList = srcNames.subList(i + 1, size);
				// get(0) on an empty tail throws IndexOutOfBoundsException, which is how this
				// detects that nothing is left to copy.
				try {
					System.out.println("Resuming logging from " + resumeList.get(0));
				} catch (IndexOutOfBoundsException e) {
					System.out.println("All instances previously collected");
				}
				return resumeList;
			}
		}
		return srcNames;
	}

	protected static class Parameters {
		public String username;
		public String password;
		public String srcInstance;
		public String destInstance;
		public int port;
		public boolean isHttp;
		public String namespace;
		public boolean resume;
		public boolean byInstanceName;

		public Parameters(String username, String password,
				String srcInstance, String destInstance, int port,
				boolean isHttp, String namespace, boolean resume,
				boolean byInstanceName) {
			this.username = username;
			this.password = password;
			this.srcInstance = srcInstance;
			this.destInstance = destInstance;
			this.port = port;
			this.isHttp = isHttp;
			this.namespace = namespace;
			this.resume = resume;
			this.byInstanceName = byInstanceName;
		}
	}

	protected void execute(Parameters params) throws Exception {
		ValidateUtil.initValidateFlag(new String[0]);
		String appHome = System.getProperty("RENVIZO_HOME");
		
		LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");
		LogWriter.init(System.getProperty("RENVIZO_HOME") + File.separator
				+ "mbs" + File.separator + "conf" + File.separator
				+ "metadatalogger.xml");
		try {
			System.out.println("Connecting to Enterprise Manager " + params.srcInstance);
			// In READ_FILE_DATA_VERBOSE mode both sides are disk clients, so identical names would
			// point source and destination at the same store; the process exits with status 1.
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE &&
					params.srcInstance.equals(params.destInstance)) {
				System.out.println("Source and destination instance names must differ for disk -> disk copy");
				System.exit(1);
			}

			// validate modes 1 and 3 read from disk, the others from the SMI-S provider
			if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE || 
					ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
				LogWriter.log.info("Source - disk client: " + params.srcInstance);
				sourceClient = new CIMDiskClient(params.srcInstance, 
						params.username, params.password, params.namespace,
						true, true);
			} else {
				LogWriter.log.info("Source - SMI-S provider: " + params.srcInstance + ":" + params.port);
				sourceClient = new CIMWrappedClient(params.srcInstance, 
						params.port, params.isHttp, params.username, 
						params.password, params.namespace);
				sourceClient.setBatchModeEnabled(true);
			}

			// Only OBJECT_DATA_VERBOSE writes to an SMI-S provider, and resume is forced off for
			// it; every other mode writes to a disk client.
			if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
				params.resume = false;
				LogWriter.log.info("Destination - SMI-S provider: " + params.destInstance + ":" + params.port);
				destClient = new CIMWrappedClient(params.destInstance, params.port,
						params.isHttp, params.username, params.password, params.namespace);
				destClient.getClassNames();
			} else {
				LogWriter.log.info("Destination - disk client: " + params.destInstance + ":" + params.port);
				destClient = new CIMDiskClient(params.destInstance, 
						params.username, params.password, params.namespace,
						true, true);
			}

			LogWriter.log.info("Start logging of Enterprise Manager " + params.srcInstance);
			List<String> classNames = sourceClient.getClassNames();

			System.out.println("Connected, starting logging. This may take some time.");

			Collections.sort(classNames);
			Iterable<String> cmplClassNames = 
					Sequences.filter(new Predicate<String>() {
						@Override
						public Boolean apply(String name) {
							return (name == null ? "" : name).startsWith("CMPL_");
						}
					}, classNames);

			if (params.resume) {
				cmplClassNames = classNamesFromResume(cmplClassNames,
						destClient.getClassNames());
			}

			long start = System.currentTimeMillis();
			for (String className : cmplClassNames) {
				// A CIM error in one class is logged and the loop continues with the next; other
				// exceptions leave execute after the finally block closes the clients.
				try {
					PROGRESS.eol();
					System.out.println(className);
					copyClassInstances(className, params.byInstanceName);
				} catch (CIMWrappedException e) {
					LogWriter.log.error("Error while copying instances of " + className, e); 
				}
			}

			long end = System.currentTimeMillis();
			PROGRESS.eol();
			System.out.println("Finished logging in " + (end - start) + "ms, closing connections");

			LogWriter.log.info("End logging of Enterprise Manager SMI-S provider " + params.srcInstance);
			Thread.sleep(5);
		} catch (CIMWrappedException e) {
			LogWriter.log.error("Unrecoverable error", e);
		} catch (InterruptedException e) {
			LogWriter.log.error("Error while copying class instances", e);
		} finally {
			// A close failure is logged rather than rethrown, so the destination client is still
			// closed when closing the source fails.
			if (sourceClient != null && !(sourceClient instanceof CIMDiskClient)) {
				try {
					sourceClient.close();
				} catch (CIMWrappedException e) {
					LogWriter.log.error("Error while closing source client", e);
				}
			}
			if (destClient != null && !(destClient instanceof CIMDiskClient)) {
				try {
					destClient.close();
				} catch (CIMWrappedException e) {
					LogWriter.log.error("Error while closing destination client", e);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (System.getProperty("validate") == null) {
			System.setProperty("validate", "2");
		}
		String srcInstanceName = null;
		String destInstanceName = null;
		int defaultHttpPort = 5988;
		boolean isHttp = false;
		String resumeStr = System.getProperty("smis.resume");
		resumeStr = resumeStr == null ? "" : resumeStr;

		// resume is on only when smis.resume starts with y in either case, while byname is on
		// unless smis.byname starts with n, so leaving both properties unset means no resume but
		// by-name copying.
		boolean resume = resumeStr.toLowerCase().startsWith("y");

		String bynameStr = System.getProperty("smis.byname");
		bynameStr = bynameStr == null ? "" : bynameStr;

		boolean byname = !bynameStr.toLowerCase().startsWith("n");

		if (args.length < 3) {
			System.err.println("Usage: LogEnterpriseManager userName password ipaddr [port [isHttps [[namespace]]]");
			System.err.println("           port defaults to 5988");
			System.err.println("           isHttps should be [true|false]");
			System.exit(1);
		}
		int arg = 0;
		String userName = args[arg++];
		String password = args[arg++];

		// The third argument names the destination, and the source name comes from the
		// rawdataprefix property, defaulting to the same value; execute rejects that default in
		// READ_FILE_DATA_VERBOSE mode unless rawdataprefix is set to a different name.
		destInstanceName = args[arg++];
		srcInstanceName = System.getProperty("rawdataprefix", destInstanceName);

		int port = defaultHttpPort;
		String nameSpace = "/root/compellent";

		// Optional arguments are read in order and parsing stops at the first missing one, keeping
		// the later defaults: with arguments u p host 5989 the port is 5989, isHttp stays false
		// and the namespace stays /root/compellent. A non-numeric port throws
		// NumberFormatException, which is not caught.
		try {
			port = Integer.valueOf(args[arg++], 10);
			isHttp = Boolean.valueOf(args[arg++]);
			nameSpace = args[arg++];
		} catch (IndexOutOfBoundsException e) {
		}

		LogEnterpriseManager log = new LogEnterpriseManager();
		Parameters params = new Parameters(userName, password, srcInstanceName,
				destInstanceName, port, isHttp, nameSpace, resume, byname);

		log.execute(params);
	}
}
