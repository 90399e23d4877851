/*
 * Launches the upgrade manager as a separate Java process, passing it as positional arguments the
 * settings CollectorConfigWrapper reads and the installed version CollectorUpgrader reports. It
 * does not wait for the process. Any failure while building or starting the process is logged and
 * not rethrown.
 */
package com.renvizo.dc.watchdog;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the upgrade manager (com.renvizo.dc.upgrader.UpgradeManager) in a JVM of its own, from
 * upgrade/upgradeManager/lib when it is installed there, else from this JVM's class path. Its
 * output goes to upgrade/upgradeManager/logs/upgradeManager.out.
 */
public class UpgradeManagerInvoker {

	private final CollectorConfigWrapper wrapper;

	public UpgradeManagerInvoker(CollectorConfigWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void invoke() {
		invoke(false, null);
	}

	/** abRestore: run the restore instead of the upgrade; asAdditionalParams: its flags. */
	public void invoke(boolean abRestore, String asAdditionalParams) {
		try {
			String appHome = wrapper.getAppHome();
			File managerDir = new File(appHome + File.separator + "upgrade" + File.separator + "upgradeManager");
			File libDir = new File(managerDir, "lib");
			String classPath = libDir.isDirectory() ? libDir.getAbsolutePath() + File.separator + "*" : System.getProperty("java.class.path");

			String version = new CollectorUpgrader(wrapper).getCollectorVersion();
			// Version and timestamp come from splitting at the first bar. "a|b" gives a and b, and
			// "a" gives a with an empty timestamp. A null version is treated as "|", so both are
			// empty.
			String[] versionParts = (version == null ? "|" : version).split("\\|", 2);

			List<String> command = new ArrayList<String>();
			command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
			command.add("-DRENVIZO_HOME=" + appHome);
			command.add("-cp");
			command.add(classPath);
			command.add("com.renvizo.dc.upgrader.UpgradeManager");
			command.add(appHome);
			command.add(wrapper.getCollectorName());
			command.add(wrapper.getDomainId());
			command.add(wrapper.getURL());
			command.add(wrapper.getMonitorPort());
			command.add(versionParts[0]);
			command.add(versionParts.length > 1 ? versionParts[1] : "");
			command.add(wrapper.getPasscode());
			if (abRestore) {
				// Restore and its flags travel as one argument, e.g. "restore -x", not as two.
				command.add(asAdditionalParams == null ? "restore" : "restore " + asAdditionalParams);
			}

			File logDir = new File(managerDir, "logs");
			logDir.mkdirs();
			ProcessBuilder builder = new ProcessBuilder(command);
			builder.redirectErrorStream(true);
			// Appending keeps the output of earlier runs; the log directory is created just
			// before, since the redirect needs it to exist.
			builder.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(logDir, "upgradeManager.out")));
			builder.start();
			// The logged arguments run from the class name to the timestamp, leaving out the
			// passcode and any restore argument.
			LogWriter.log.info("Started the Upgrade Manager" + (abRestore ? " to restore" : "") + ": " + command.subList(4, 12));
		} catch (Exception e) {
			LogWriter.log.error("Exception while starting the Upgrade Manager.", e);
		}
	}
}
