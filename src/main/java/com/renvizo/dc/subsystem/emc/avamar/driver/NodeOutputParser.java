package com.renvizo.dc.subsystem.emc.avamar.driver;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the node table: one tuple per node, its columns named by the heading; "Number of
 * partitions" is an Integer, the other columns text.
 */
public class NodeOutputParser extends MccliOutputParser {

	@Override
	public String getCommand(Map<String, String> parameters) {
		return "mccli server show-prop --nodes=true";
	}

	@Override
	public List<Tuple> parse(Iterator<String> lines) {
		List<Tuple> result = new ArrayList<Tuple>();
		List<String[]> table = readTable(lines);
		for (int r = 1; r < table.size(); r++) {
			Tuple tuple = new Tuple();
			for (int c = 0; c < table.get(0).length; c++) {
				String name = table.get(0)[c];
				String value = table.get(r)[c];
				if ("Number of partitions".equals(name)) {
					tuple.add(new Attribute(name, Integer.class.getName(), Integer.valueOf(value)));
				} else {
					tuple.add(new Attribute(name, String.class.getName(), value));
				}
			}
			result.add(tuple);
		}
		return result;
	}
}
