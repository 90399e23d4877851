/*
 * Pairs the processor chosen for an instruction with a default parameter map, then forwards
 * process calls to that processor.
 */
package com.renvizo.dc.spi.ipf;

import java.util.HashMap;

import com.renvizo.dc.spi.driver.DriverConfig;

/**
 * Holds the processor chosen for an instruction and the instruction's parameters.
 */
public class InstructionProcessorContext {

	private InstructionProcessor instructionProcessor;
	private HashMap context;

	public void setInstructionProcessor(InstructionProcessor instructionProcessor) {
		this.instructionProcessor = instructionProcessor;
	}

	public void setContext(HashMap context) {
		this.context = context;
	}

	public Object process(DriverConfig driverConfig, String operation, String instruction, HashMap params,
			Object[] args) throws Exception {
		// Parameters passed in override the stored context; a null params uses the context. The
		// processor must be set first, or this call throws NullPointerException.
		return instructionProcessor.process(driverConfig, operation, instruction, params != null ? params : context, args);
	}
}
