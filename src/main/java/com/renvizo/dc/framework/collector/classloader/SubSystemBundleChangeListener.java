/*
 * Reacts to commons-io file-alteration events for one subsystem bundle directory and passes the
 * relevant changes to a SubSystemBundleChangeCallback. Most events are only logged. onFileChange
 * alone triggers the callback: jarChange for a modified jar under a lib directory, confChange for
 * a modified XML file. For jar changes it reads RELOAD_NOW from the subsystem's meta.properties to
 * tell the callback whether to reload immediately.
 */
package com.renvizo.dc.framework.collector.classloader;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.io.monitor.FileAlterationListenerAdaptor;
import org.apache.commons.io.monitor.FileAlterationObserver;

public class SubSystemBundleChangeListener extends  FileAlterationListenerAdaptor{

	private SubSystemBundleChangeCallback callback = null;
	private String subSystem = null;
	/**
	 * The subsystem name appears in log lines and is used to locate meta.properties through
	 * SubSystemNameResolver.
	 */
	public SubSystemBundleChangeListener(final SubSystemBundleChangeCallback callback, final String subSystem) {
		this.callback = callback;
		this.subSystem = subSystem;
	}
	
	/**
	 * File system observer started checking event.
	 *
	 * @param observer The file system observer
	 */
	@Override
    public void onStart(final FileAlterationObserver observer) {
		if(LogWriter.log.isDebugEnabled()) LogWriter.log.debug("SubSystemBundleChangeListener: onStart " + observer.getDirectory().getName());
    }

    /**
     * File system observer finished checking event.
     *
     * @param observer The file system observer
     */
	@Override
    public void onStop(final FileAlterationObserver observer) {
		if(LogWriter.log.isDebugEnabled()) LogWriter.log.debug("SubSystemBundleChangeListener: onStop " + observer.getDirectory().getName());
    }

    /**
     * Directory created Event.
     *
     * @param directory The directory created
     */
	@Override
    public void onDirectoryCreate(final File directory) {
		LogWriter.log.info("SubSystemBundleChangeListener: onDirectoryCreate " +  directory.getName());
    }

    /**
     * Directory changed Event.
     *
     * @param directory The directory changed
     */
	@Override
    public void onDirectoryChange(final File directory) {
		LogWriter.log.info("SubSystemBundleChangeListener: " + subSystem +  " onDirectoryChange " + directory.getName());
    }

    /**
     * Directory deleted Event.
     *
     * @param directory The directory deleted
     */
	@Override
    public void onDirectoryDelete(final File directory) {
		LogWriter.log.info("SubSystemBundleChangeListener: " + subSystem +"  onDirectoryDelete " +  directory.getName());
    }

    /**
     * File created Event.
     *
     * @param file The file created
     */
	@Override
    public void onFileCreate(final File file) {
		// New files, like deleted ones, are only logged; no callback fires until an existing file
		// is modified.
		LogWriter.log.info("SubSystemBundleChangeListener: " + subSystem +" onFileCreate " +  file.getName());
    }

    /**
     * File changed Event.
     *
     * @param file The file changed
     */
	@Override
    public void onFileChange(final File file) {
		boolean reloadJar = false;
		boolean reloadConf = false;		
		LogWriter.log.info("SubSystemBundleChangeListener: " + subSystem + "  File Change Detected: " + file.getAbsolutePath());
		// The lib test is on the absolute path, so a jar in any directory named lib qualifies;
		// e.g. .../bundle/lib/driver.jar triggers jarChange while .../bundle/driver.jar does not.
		if(file.getName().endsWith(".jar") && (file.getAbsolutePath().contains(File.separator + "lib" + File.separator))) {
			LogWriter.log.info("Jar changed under the lib folder");
			reloadJar = true;			
		}
		
		// XML files match anywhere in the watched tree; a name cannot end in both .jar and .xml,
		// so at most one callback fires per event.
		if (file.getName().endsWith(".xml")) {
			reloadConf = true;
		}		
		if (reloadJar)
			callback.jarChange(getReloadNowProperty(file.getName()));
		if (reloadConf) 
			callback.confChange();     
		
    }

    /**
     * File deleted Event.
     *
     * @param file The file deleted
     */
	@Override
    public void onFileDelete(final File file) {
		LogWriter.log.info("SubSystemBundleChangeListener: " + subSystem + " onFileDelete " +  file.getName());
    }
	
	
	/**
	 * Reads RENVIZO_HOME/mbs/conf/subsystem/<path for subSystem>/conf/meta.properties afresh on
	 * each jar change, and is true only when RELOAD_NOW is exactly "Y", case-sensitive.
	 */
	private boolean getReloadNowProperty(final String file) {
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(System.getProperty("RENVIZO_HOME") + File.separator +  "mbs" + File.separator +  "conf" + File.separator + "subsystem" + File.separator +
					SubSystemNameResolver.getPathFromSubSystem(subSystem) + File.separator + "conf" + File.separator + "meta.properties");
			Properties props = new Properties();
			props.load(fileIn);
			if(props.getProperty("RELOAD_NOW") != null && ("Y".equals(props.getProperty("RELOAD_NOW")))) {
				return true;
			} else
				return false;
		}catch(Exception e) {

		} finally {
			// Close failures are swallowed so they cannot change the value already chosen.
			if(fileIn != null) {
				try {
					fileIn.close();
				} catch(Exception e) {
				}
			}
		}
		// Any exception while opening or loading the file ends here, so a missing meta.properties
		// means no immediate reload.
		return false;
	}
}
