package com.renvizo.backupProd.ddm.commands;

/**
 * A generic command interface that currently represents an imperative operation
 * such as the methods that might appear in the interface declaration of an EJB.
 * 
 * @param <T>
 *            the type returned on execution of the command.
 */
public interface Command<T> {

	/**
	 * Executes the command.
	 * 
	 * @return the result of the execution
	 * @throws Exception
	 */
	public T execute() throws Exception;

}
