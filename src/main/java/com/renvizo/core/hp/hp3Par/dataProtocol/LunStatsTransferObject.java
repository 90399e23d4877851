/*
 * Copies per-LUN I/O statistics from driver records into numbered rows. Each row holds the
 * identifiers, the read, write, hit and total I/O counters, response times and time counters, the
 * interval, three dates, a matching prev_ value for each counter, and a gap flag. The transaction
 * type is passed in as lunStatsType rather than fixed. newTransferObject passes getTransactionType
 * back into the constructor, so the new empty object carries the same type and ids.
 */
package com.renvizo.core.hp.hp3Par.dataProtocol;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.dataProtocol.CollectorTransferObject;

public class LunStatsTransferObject extends Hp3ParSimpleTransferObject {

	public LunStatsTransferObject(Long deviceManagerId, Long domainId,
			Long storageSystemId, String lunStatsType) {
		// lunStatsType becomes the transaction type handed to the superclass; the fifth id
		// argument is always null here.
		super(CollectorTransferObject.TransactionState.DO_TRANSACTION, lunStatsType, deviceManagerId, domainId, null, storageSystemId);
	}

	@Override
	public LunStatsTransferObject newTransferObject() {
	    return new LunStatsTransferObject(getDeviceManagerId(), getDomainId(), getStorageSystemId(), getTransactionType());
	}

	@Override
	public void copyFromDriver(Iterable<DriverTransferObject> data) {
	    // cnt is the row index: the first record fills row 0, the second row 1, and so on; an
	    // empty iterable adds no rows.
	    int cnt = 0;
	    for (DriverTransferObject statisticalDatum : data) {
	        addField(cnt, "lun_number", statisticalDatum.getLong("lun_number"));
	        // lun_object_id is the only identifier copied as a String; the other ids go through
	        // getLong, so changing a getter here changes the type stored in the row.
	        addField(cnt, "lun_object_id", statisticalDatum.getString("lun_object_id"));
	        addField(cnt, "logical_unit_id", statisticalDatum.getLong("logical_unit_id"));
	        addField(cnt, "kbytes_read", statisticalDatum.getLong("kbytes_read"));
	        addField(cnt, "kbytes_written", statisticalDatum.getLong("kbytes_written"));
	        addField(cnt, "read_hit_io", statisticalDatum.getLong("read_hit_io"));
	        addField(cnt, "read_io", statisticalDatum.getLong("read_io"));
	        addField(cnt, "write_hit_io", statisticalDatum.getLong("write_hit_io"));
	        addField(cnt, "write_io", statisticalDatum.getLong("write_io"));
	        addField(cnt, "total_io", statisticalDatum.getLong("total_io"));
	        addField(cnt, "read_io_response_time", statisticalDatum.getLong("read_io_response_time"));
	        addField(cnt, "write_io_response_time", statisticalDatum.getLong("write_io_response_time"));
	        addField(cnt, "total_io_response_time", statisticalDatum.getLong("total_io_response_time"));
	        addField(cnt, "total_io_time_counter", statisticalDatum.getLong("total_io_time_counter"));
	        addField(cnt, "read_io_time_counter", statisticalDatum.getLong("read_io_time_counter"));
	        addField(cnt, "write_io_time_counter", statisticalDatum.getLong("write_io_time_counter"));
	        addField(cnt, "interval_sec", statisticalDatum.getLong("interval_sec"));
	        // The three date fields are copied as Calendar values, not as longs.
	        addField(cnt, "start_date", statisticalDatum.getCalendar("start_date"));
	        addField(cnt, "statistic_date", statisticalDatum.getCalendar("statistic_date"));
	        addField(cnt, "prev_log_date", statisticalDatum.getCalendar("prev_log_date"));
	        // Each prev_ key pairs with one current key above, in the same order, so both values
	        // end up in the same row.
	        addField(cnt, "prev_kbytes_read", statisticalDatum.getLong("prev_kbytes_read"));
	        addField(cnt, "prev_kbytes_written", statisticalDatum.getLong("prev_kbytes_written"));
	        addField(cnt, "prev_read_hit_io", statisticalDatum.getLong("prev_read_hit_io"));
	        addField(cnt, "prev_read_io", statisticalDatum.getLong("prev_read_io"));
	        addField(cnt, "prev_write_hit_io", statisticalDatum.getLong("prev_write_hit_io"));
	        addField(cnt, "prev_write_io", statisticalDatum.getLong("prev_write_io"));
	        addField(cnt, "prev_total_io", statisticalDatum.getLong("prev_total_io"));
	        addField(cnt, "prev_read_io_response_time", statisticalDatum.getLong("prev_read_io_response_time"));
	        addField(cnt, "prev_write_io_response_time", statisticalDatum.getLong("prev_write_io_response_time"));
	        addField(cnt, "prev_total_io_response_time", statisticalDatum.getLong("prev_total_io_response_time"));
	        addField(cnt, "prev_total_io_time_counter", statisticalDatum.getLong("prev_total_io_time_counter"));
	        addField(cnt, "prev_read_io_time_counter", statisticalDatum.getLong("prev_read_io_time_counter"));
	        addField(cnt, "prev_write_io_time_counter", statisticalDatum.getLong("prev_write_io_time_counter"));
	        // gap_flag is the only Boolean field in the row.
	        addField(cnt, "gap_flag", statisticalDatum.getBoolean("gap_flag"));
	        // Incremented only after all fields are added, so every field of one record shares a
	        // single index.
	        cnt++;
	    }
	}

}
