package com.renvizo.core.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;

import java.util.List;

/**
 * Takes the records a Simpana worker collects, one section at a time (e.g. "clients",
 * "backup-jobs", "job-media-history"), in place of or besides sending them to the data receiver.
 */
public interface SimpanaReport {
	void addData(String section, List<DriverTransferObject> data) throws Exception;
}
