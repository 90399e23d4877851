package com.renvizo.dc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Helpers for checking the version of the running JVM and of a Java installation.
 */
public class JavaVersion {

	static public boolean isJVER14 = false;
	
	static {
		
		// initialize the variable isJVER14
		String asVer = System.getProperties().getProperty("java.vm.version");
		LogWriter.log.info("The Java version is --> " + asVer);
		StringTokenizer aoStrTokn = new StringTokenizer(asVer);
		// The first three characters, up to any build separator, are read as a number: "1.4.2" gives 1.4 and "25.181-b13"
		// gives 25.0. A value shorter than three characters throws, which fails class
		// initialization.
		Float aoVer = Float.parseFloat((asVer.trim()).substring(0,3).split("[^0-9.]")[0]);

		if (aoVer <= 1.3F) {
			isJVER14 = false;
		} else {
			isJVER14 = true;
		}
	}
	
	/**
	 * 
	 * @param javaHome: should not end with \bin
	 * @return: null if error in executing java -version
	 */
	public static String getJavaVersion(String javaHome) {
		String commandOutput = null;
		
		String command = null;
		BufferedReader stdError = null;
		Process p = null;
		
		// The command names java.exe. exec(String) splits at whitespace, so javaHome must contain
		// no spaces.
		command = javaHome + File.separator + "bin" + File.separator + "java.exe -version";	
		
		try {
			p = Runtime.getRuntime().exec(command);
			p.waitFor();
			
			stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			// java -version prints to stderr, and only the first line is returned.
			commandOutput = stdError.readLine();

		} catch (Exception e) {
			LogWriter.log.error("Error while executing " + command, e);
			commandOutput = null;
		} finally {
			if (stdError != null) {
				try {
					stdError.close();
				} catch (Exception ex) {
					
				}
			}
			if (p != null) {
				try {
					p.getInputStream().close();
					p.getOutputStream().close();
				} catch (Exception ex) {
					
				}
			}
		}
		return commandOutput;
	}
	
	/**
	 * 
	 * @param javaVersion: Should start with "java version"
	 * @return: false if string is not "java version" or the version is 1.6 and above.
	 */
	public static boolean isPre16(String javaVersion) {
		// Example: java version "1.5.0_22" gives 1.5 and true, while "1.6.0_23" gives false.
		// Output starting with anything else, such as "openjdk version", gives false.
		if (null == javaVersion || !javaVersion.startsWith("java version")) {
			return false;
		}
		int index = javaVersion.indexOf("\"");
		
		if (index == -1) {
			return false;
		}
		javaVersion = javaVersion.substring(index + 1);
		index = javaVersion.indexOf("\"");
		if (index == -1) {
			return false;
		}
		javaVersion = javaVersion.substring(0, index);
		
		float aoVer = Float.parseFloat((javaVersion.trim()).substring(0, Math.min(3, javaVersion.trim().length())));

		return (aoVer <= 1.5F);
		
	}
	
	public static void main(String[] args) {
		LogWriter.init("c:\\opt\\exampleapp\\portalconf\\systemlogger.xml");
		System.out.println(JavaVersion.isJVER14);
		System.out.println(JavaVersion.getJavaVersion("C:\\Progra~1\\Java\\jdk1.6.0_23"));
		System.out.println(JavaVersion.getJavaVersion("C:\\Program Files\\Java\\jre6"));	
	}
}
