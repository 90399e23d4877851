package com.renvizo.backupProd.ddm.exception;

/**
 * This exception should be thrown for any data collection related failures.
 * It holds additional information describing the error in user-friendly terms,
 * supplemented with a technical description in more detail. It is meant to be
 * used in the data collection UI for transparently exposing the cause of the
 * failure.
 *
 */
public class DataCollectionException extends Exception {

    /**
     * Set once in each constructor and only exposed through getters.
     */
    private final String summary;
    private final String resolution;
    private final String detail;

    /**
     * Creates a data collection exception.
     *
     * @param summary a high-level description of the failure, in user-friendly terms
     * @param resolution recommended fix, in user-friendly terms
     * @param detail technical description of the failure
     */
    public DataCollectionException(String summary, String resolution, String detail) {

        // The message is the summary, so getMessage and getSummary return the same text.
        super(summary);

        this.summary = summary;

        this.resolution = resolution;

        this.detail = detail;
    }

    /**
     * Creates a data collection exception from an existing error.
     *
     * @param summary a high-level description of the failure, in user-friendly terms
     * @param resolution recommended fix, in user-friendly terms
     * @param detail technical description of the failure
     * @param cause the error that needs to be wrapped inside the exception
     */
    public DataCollectionException(String summary, String resolution, String detail, Throwable cause) {

        super(summary, cause);

        this.summary = summary;

        this.resolution = resolution;

        this.detail = detail;
    }

    /**
     * Creates a data collection exception from an existing error. In this case, no additional information
     * would be available. We specify some generic placeholders and use the original error's stack trace
     * as the detail.
     *
     * @param cause the error that needs to be wrapped inside the exception
     */
    public DataCollectionException(Throwable cause) {

        // Throwable(cause) sets the message to cause.toString(), while summary takes
        // cause.getMessage(), which may be null.
        super(cause);

        // cause must not be null, or this throws NullPointerException.
        this.summary = cause.getMessage();
        this.resolution = "No resolution specified";

        StringBuilder sb = new StringBuilder();
        // One frame per line, each ending in a newline. The cause's message and nested causes are
        // left out, and an empty trace gives "".
        for (StackTraceElement trace : cause.getStackTrace()) {
            sb.append(trace.toString()).append("\n");
        }
        this.detail = sb.toString();
    }

    public String getSummary() {
        return summary;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDetail() {
        return detail;
    }
}
