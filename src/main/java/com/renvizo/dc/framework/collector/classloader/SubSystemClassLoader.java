/*
 * Class loader for a subsystem's jars: it starts with no URLs, delegates to the given parent, and
 * gains one URL for each jar found in a folder passed to addFileToClasspath.
 */
package com.renvizo.dc.framework.collector.classloader;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

public class SubSystemClassLoader extends URLClassLoader {
    
    public SubSystemClassLoader(final ClassLoader classLoader) {
        super(new URL[0], classLoader);
    }
    
	/**
	 * Only the folder's direct entries are scanned; a missing or non-directory path makes list()
	 * return null, which is logged and adds nothing.
	 */
	public synchronized void addFileToClasspath(final String subSystemJarFolder) throws MalformedURLException, ClassNotFoundException {
		File libDir = new File(subSystemJarFolder);
		String[] jars = libDir.list();
		if(jars == null) {
			LogWriter.log.error("No Jars found in the subsystem " + subSystemJarFolder);
		}
		else {
			for(String jar: jars) {
				// The pattern matches any name ending in jar, e.g. lib.jar, and is case-sensitive.
				if(jar.matches(".*jar")) {
					addURL(new File(subSystemJarFolder + File.separator +  jar).toURI().toURL());
				}
			}
		}
	}
	
	@Override
	public String toString() {
		if(getParent() != null)
			return "com.renvizo.dc.framework.collector.classloader.SubSystemClassLoader: Hashcode: " + this.hashCode() + " URLs: " + Arrays.asList(getURLs()) + " Parent { " + getParent() + " }"; 
		else
			return "com.renvizo.dc.framework.collector.classloader.SubSystemClassLoader: Hashcode: " + this.hashCode() + " URLs: " + Arrays.asList(getURLs());
	}
}
