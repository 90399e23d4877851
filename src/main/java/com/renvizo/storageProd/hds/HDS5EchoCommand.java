/*
 * Plain holder of the name, messageID, status and result attributes of an EchoCommand element,
 * each filled by DataParser through its String setter.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.driver.storageAdaptor.hds.HDSEchoCommand;

/**
 * Echo of a Device Manager request in its reply.
 */
public class HDS5EchoCommand extends ParserObject implements HDSEchoCommand {
	private String name;
	private String messageID;
	/**
	 * Stays null when the reply carries no status attribute.
	 */
	private String status;
	private String result;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
