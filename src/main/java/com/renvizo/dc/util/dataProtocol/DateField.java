package com.renvizo.dc.util.dataProtocol;

import java.io.Serializable;
import java.util.Date;

/**
 * A date value of a collector transfer object.
 */
public class DateField implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Date date;

	public DateField(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public String toString() {
		return String.valueOf(date);
	}
}
