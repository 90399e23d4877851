package com.renvizo.dc.spi.connector;

import java.util.Map;

import com.renvizo.dc.spi.util.CommandStatus;

/**
 * The connection a GenericDriver's instructions run their commands through (REST, SNMP, ...).
 */
public interface SubSystemConnector {

	void connectionOpen() throws Exception;

	void connectionClose();

	CommandStatus getCommandResult(String command) throws Exception;

	CommandStatus getCommandResult(String command, String param) throws Exception;

	CommandStatus getCommandResult(String command, Map<String, String> param) throws Exception;
}
