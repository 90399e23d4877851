package com.renvizo.backupProd.ddm.commands;

import com.renvizo.backupProd.ddm.common.Tuple;

/**
 * Base interface for different SNMP agent libraries.
 */
public interface SNMPAgent {

	/**
     * Gets the value of the given object identifier.
     *
     * @param oid the object identifier
     *
     * @return the value returned, or null if none.
	 * @throws Exception
     */
	Object get(String oid) throws Exception;

	/**
     * Walks the objects after the given oid. Each attribute in the
     * tuple is named by its oid and holds the value that was returned.
     *
     * @param oid the starting object identifier
     *
     * @return the tuple produced.
	 * @throws Exception
     */
	Tuple getNext(String oid) throws Exception;

	/**
	 * Make sure all resources are cleaned up.
	 *
	 * @throws Exception
	 */
	public void close() throws Exception;

}
