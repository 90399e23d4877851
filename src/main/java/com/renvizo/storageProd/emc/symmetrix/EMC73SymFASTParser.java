/*
 * Builds three list commands for a given id from a shared directory, and hands each to a matching
 * EMC6SymParserUtil method. That method runs the command with the extra environment variables and
 * returns the parsed list. The SymCommand enum keeps each program name and its fixed XML-output
 * arguments. The three public methods are independent and can be called in any order.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EMC73SymFASTParser {

	public String commandHome = null;
	private HashMap<String, String> addEnvVars = null;

	private enum SymCommand {

		SYM_FAST("symfast -sid", "list -fp -v -output xml_element"), SYM_TIER(
				"symtier -sid", "list -v -output xml_element"), SYM_SG(
				"symsg -sid", "list -v -output xml_element");

		String command;
		String params;

		private SymCommand(String command, String params) {
			this.command = command;
			this.params = params;
		}

		/**
		 * Joins directory, separator, program, id and arguments; for SYM_TIER, home "/opt/bin" and
		 * sid "1234" give "/opt/bin/symtier -sid 1234 list -v -output xml_element" where the
		 * separator is "/".
		 */
		public String getCommand(String commandHome, String sid) {
			StringBuilder buffer = new StringBuilder().append(commandHome)
					.append(File.separator).append(command).append(SPACE)
					.append(sid).append(SPACE).append(params);
			return buffer.toString();
		}
	}

	private static final String SPACE = " ";

	public EMC73SymFASTParser(String commandHome,
			HashMap<String, String> addEnvVars) {
		this.commandHome = commandHome;
		this.addEnvVars = addEnvVars;
	}

	public ArrayList getSymFASTPolicies(String symId) throws Exception {

		String fastPolicyCommand = SymCommand.SYM_FAST.getCommand(commandHome,
				symId);

		ArrayList fastPolicies = EMC6SymParserUtil.getAllFASTPolicies(
				fastPolicyCommand, addEnvVars);

		return fastPolicies;
	}

	public ArrayList getSymTiers(String symId) throws Exception {

		String symTierCommand = SymCommand.SYM_TIER.getCommand(commandHome,
				symId);

		ArrayList symTiers = EMC6SymParserUtil.getSymTiers(symTierCommand,
				addEnvVars);

		return symTiers;
	}

	public ArrayList getSymSG(String symId) throws Exception {

		String symStorageGroupCommand = SymCommand.SYM_SG.getCommand(
				commandHome, symId);

		ArrayList symStorageGroups = EMC6SymParserUtil.getSymStorageGroups(
				symStorageGroupCommand, addEnvVars);

		return symStorageGroups;
	}
}
