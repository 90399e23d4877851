/*
 * Bridges the framework's attribute and tuple types to the Avamar retrieval library. The bind
 * values are copied into the library's Attribute type, one retriever runs the statement, and each
 * result list is copied back, attribute by attribute, into framework tuples under the same key.
 * The retriever depends on the global validate setting: replay needs no database, while any other
 * mode gets a Postgres data source built from the same properties map that holds the statement.
 */
package com.renvizo.dc.subsystem.emc.avamar.commands;

import com.renvizo.backupProd.avamar4.common.DataRetriever;
import com.renvizo.backupProd.avamar4.common.JdbcRetriever;
import com.renvizo.backupProd.avamar4.common.PostgresDataSourceFactory;
import com.renvizo.backupProd.avamar4.common.RawdataRetriever;
import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the SQL statement held under "command_string" with the bind values of "command_arguments"
 * against the MCDB (or, with validate=3, replays it from raw data) and returns the
 * "metadata" and "data" tuples in the framework's tuple type.
 */
public class DataCollectionCommand {

	private final String instanceName;

	private final Map<String, Object> properties;

	public DataCollectionCommand(String instanceName, Map<String, Object> properties) {
		this.instanceName = instanceName;
		this.properties = properties;
	}

	@SuppressWarnings("unchecked")
	public Map<String, List<Tuple>> execute() throws Exception {
		String command = (String) properties.get("command_string");
		List<com.renvizo.backupProd.avamar4.common.Attribute> arguments = new ArrayList<com.renvizo.backupProd.avamar4.common.Attribute>();
		// The bind values keep their order, since the list is walked in order and each copy is
		// appended.
		for (Attribute attribute : (List<Attribute>) properties.get("command_arguments")) {
			arguments.add(new com.renvizo.backupProd.avamar4.common.Attribute(attribute.getName(), attribute.getClassName(), attribute.getValue()));
		}
		LogWriter.log.debug("Executing: " + command);
		// Replay reads raw data by instance name; every other validate level queries the database.
		DataRetriever retriever = ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE ? new RawdataRetriever(instanceName)
				: JdbcRetriever.getInstance(instanceName, PostgresDataSourceFactory.getInstance(properties));
		Map<String, List<com.renvizo.backupProd.avamar4.common.Tuple>> results = retriever.retrieve(command, arguments);

		Map<String, List<Tuple>> output = new HashMap<String, List<Tuple>>();
		for (Map.Entry<String, List<com.renvizo.backupProd.avamar4.common.Tuple>> entry : results.entrySet()) {
			List<Tuple> tuples = new ArrayList<Tuple>();
			for (com.renvizo.backupProd.avamar4.common.Tuple in : entry.getValue()) {
				Tuple tuple = new Tuple();
				// Each tuple keeps its attribute order; names, class names and values are passed
				// on unchanged, with no type conversion.
				for (com.renvizo.backupProd.avamar4.common.Attribute a : in.unmodifiableAttributes()) {
					tuple.add(new Attribute(a.getName(), a.getClassName(), a.getValue()));
				}
				tuples.add(tuple);
			}
			output.put(entry.getKey(), tuples);
		}
		return output;
	}
}
