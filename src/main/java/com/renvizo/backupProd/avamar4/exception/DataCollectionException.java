package com.renvizo.backupProd.avamar4.exception;

/**
 * An exception that encapsulates all information that need show up in a data
 * collection summary report.
 */
@SuppressWarnings("serial")
public class DataCollectionException extends Exception {
	private final String summary;
	private final String resolution;
	private final String detail;

	/**
	 * Creates a new DataCollectionException. Should set fields to null or empty
	 * strings if not used.
	 * 
	 * @param summary
	 * @param resolution
	 * @param detail
	 */
	public DataCollectionException(String summary, String resolution, String detail) {
		// The summary also becomes the exception message returned by getMessage().
		super(summary);
		this.summary = summary;
		this.resolution = resolution;
		this.detail = detail;

	}

	public DataCollectionException(String summary, String resolution, String detail, Throwable cause) {
		super(summary, cause);
		this.summary = summary;
		this.resolution = resolution;
		this.detail = detail;
	}

	/**
	 * Creates a new DataCollectionException which will be less detailed than
	 * when fields are identified.
	 * 
	 * @param cause
	 */
	public DataCollectionException(Throwable cause) {
		super(null, cause);
		// The summary is the cause's message, which may be null.
		this.summary = cause.getMessage();
		this.resolution = "No resolution specified";
		StringBuilder sb = new StringBuilder();

		// The detail is the cause's stack trace with one frame per line, each ending in a newline.
		// An empty trace gives an empty detail.
		for (StackTraceElement trace : cause.getStackTrace()) {
			sb.append(trace.toString()).append("\n");
		}

		this.detail = sb.toString();
	}

	/**
	 * The description of the issue that the user sees.
	 * 
	 * @return
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * The overall resolution that the user may undertake. This is typically the
	 * same in similar situations.
	 * 
	 * @return
	 */
	public String getResolution() {
		return resolution;
	}

	/**
	 * More details specific to the exception that this resolution might apply
	 * to as well as the reason the exception occured.
	 * 
	 * @return
	 */
	public String getDetail() {
		return detail;
	}

}
