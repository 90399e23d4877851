/*
 * Builds an immutable upgrade message. The builder takes the five identifying fields up front and
 * the rest through chained setters, and build freezes all eleven into a fixed array whose order
 * decides the "|"-joined text.
 */
package com.renvizo.dc.upgrader;

/**
 * An upgrade status message for the smartupdater servlet. Its text (toString) is the fields
 * joined by "|": host|domainId|collectorName|currentVersion|messageType|targetVersion|status|
 * severity|source|timeOccurred|messageText (an unset field is empty).
 */
public class CollectorUpgradeMessage {

	private final String[] fields;

	private CollectorUpgradeMessage(Builder builder) {
		// Array order is the order of the text, so moving or adding an entry shifts every later
		// field for whoever splits it.
		fields = new String[] { builder.hostName, builder.domainId, builder.collectorName, builder.currentVersion,
				builder.messageType, builder.targetVersion, builder.status, builder.severity, builder.source,
				builder.timeOccurred, builder.messageText };
	}

	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				text.append("|");
			}
			// A null becomes empty, so a message with only the five constructor fields ends in six
			// bars: "h|d|c|1.0|T||||||".
			text.append(fields[i] == null ? "" : fields[i]);
		}
		return text.toString();
	}

	public static class Builder {
		private String hostName;
		private String domainId;
		private String collectorName;
		private String currentVersion;
		private String messageType;
		private String targetVersion;
		private String status;
		private String severity;
		private String source;
		private String timeOccurred;
		private String messageText;

		public Builder(String hostName, String domainId, String collectorName, String currentVersion, String messageType) {
			this.hostName = hostName;
			this.domainId = domainId;
			this.collectorName = collectorName;
			this.currentVersion = currentVersion;
			this.messageType = messageType;
		}

		/**
		 * Each setter returns the same builder for chaining, and calling one twice keeps the last
		 * value. build can run again later and copies the builder's current values into a new
		 * message each time.
		 */
		public Builder targetVersion(String targetVersion) {
			this.targetVersion = targetVersion;
			return this;
		}

		public Builder status(String status) {
			this.status = status;
			return this;
		}

		public Builder severity(String severity) {
			this.severity = severity;
			return this;
		}

		public Builder source(String source) {
			this.source = source;
			return this;
		}

		public Builder timeOccurred(String timeOccurred) {
			this.timeOccurred = timeOccurred;
			return this;
		}

		public Builder messageText(String messageText) {
			this.messageText = messageText;
			return this;
		}

		public CollectorUpgradeMessage build() {
			return new CollectorUpgradeMessage(this);
		}
	}
}
