package com.renvizo.dc.util.common.driver;

/**
 * A driver whose data can be dumped (record) and replayed: its replay driver reads the dumps.
 */
public interface ReplayableDriver<D extends ReplayableDriver<D, R>, R extends ReplayDriver<D, R>> {

	R getReplayDriver();

	DriverTransferList<D, R> createTransferList(String id, Object... params);
}
