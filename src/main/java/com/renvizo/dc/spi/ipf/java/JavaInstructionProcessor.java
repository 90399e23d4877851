package com.renvizo.dc.spi.ipf.java;

import java.util.HashMap;

import com.renvizo.dc.spi.connector.SubSystemConnector;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.ipf.InstructionProcessor;

/**
 * Runs an instruction that names a Java bean: the class (loaded by the thread's class loader, the
 * subsystem's) is made with its no-argument constructor and its method
 * process(SubSystemConnector, DriverConfig, String operation, HashMap params, Object[] args) gives
 * the data.
 */
public class JavaInstructionProcessor extends InstructionProcessor {

	public Object process(DriverConfig driverConfig, String operation, String instruction, HashMap context,
			Object[] args) throws Exception {
		Class<?> beanClass = Class.forName(instruction.trim(), true, Thread.currentThread().getContextClassLoader());
		Object bean = beanClass.getDeclaredConstructor().newInstance();
		return beanClass.getMethod("process", SubSystemConnector.class, DriverConfig.class, String.class, HashMap.class,
				Object[].class).invoke(bean, subSystemConnector, driverConfig, operation, context, args);
	}
}
