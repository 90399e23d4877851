package com.renvizo.dc.spi.ipf.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.ipf.InstructionContainerManager;
import com.renvizo.dc.spi.ipf.InstructionProcessor;
import com.renvizo.dc.spi.util.CommandStatus;

/**
 * Runs an IPF xml file of the subsystem's conf folder: each &lt;command&gt; (with its optional
 * param attribute) goes to the connector, after ${NAME} is replaced by the instruction's parameter
 * NAME and ${N} by the operation's argument N. The result is the output lines of all commands.
 * A command that fails (no result, or an exit status other than 0) stops the run.
 */
public class XMLInstructionProcessor extends InstructionProcessor {

	public Object process(DriverConfig driverConfig, String operation, String instruction, HashMap context,
			Object[] args) throws Exception {
		File file = new File(InstructionContainerManager.getConfDir(driverConfig.getSubSystem()), instruction);
		NodeList commands = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getElementsByTagName("command");
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < commands.getLength(); i++) {
			Element e = (Element) commands.item(i);
			String command = fill(e.getTextContent().trim(), context, args);
			CommandStatus status = e.hasAttribute("param")
					? subSystemConnector.getCommandResult(command, fill(e.getAttribute("param"), context, args))
					: subSystemConnector.getCommandResult(command);
			if (status == null || status.getExitStatus() != 0)
				throw new DriverException("Command " + command + " of " + operation + " failed: "
						+ (status == null ? "no result" : status.getStderr()), "DRIVER_CALL_FAILURE");
			if (status.getStdout() != null)
				lines.addAll(status.getStdout());
		}
		return lines;
	}

	private static String fill(String text, Map context, Object[] args) {
		if (context != null)
			for (Object key : context.keySet())
				text = text.replace("${" + key + "}", String.valueOf(context.get(key)));
		if (args != null)
			for (int i = 0; i < args.length; i++)
				text = text.replace("${" + i + "}", String.valueOf(args[i]));
		return text;
	}
}
