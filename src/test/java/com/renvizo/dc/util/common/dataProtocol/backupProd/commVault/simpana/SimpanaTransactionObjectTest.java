/*
 * Builds driver rows as DriverTransferObject maps together with a TransactionContext taken from
 * the commcell() row. It wraps them in a Simpana transfer object paired with a Save, Start or End
 * transaction descriptor, calls populate, and parses toXml back through CollectorReceiverObject.
 * The tests then check the transaction type, state, context values and typed field tuples. For the
 * init procedure and the job filter cursor, a ReceiverCollectorObject answer goes through XML in
 * received and is converted by getOutputParameters or getResultRows. The checks cover int values
 * arriving as Long, derived fields, nulls that keep their declared class, and refused field or
 * descriptor pairings.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;
import com.renvizo.dc.util.dataProtocol.CollectorTransferObject.TransactionState;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCursorObject;

/**
 * Driver rows turned into the XML of the Simpana transactions the worker posts, and the receiver's
 * answers read back through the cursors.
 */
class SimpanaTransactionObjectTest {

    /**
     * The commcell row supplies the context: timezoneRegion UTC becomes a context value and the
     * GUID is posted as GUIDValue by the init procedure.
     */
    private static TransactionContext<SimpanaTransactionType> commcell() {
        DriverTransferObject cc = new DriverTransferObject();
        cc.put("cmvCommCellGuid", "GUID-1");
        cc.put("cmvClientIdExt", 2);
        cc.put("hostName", "cs1");
        cc.put("ipAddress", "127.0.0.1");
        cc.put("timezoneRegion", "UTC");
        return new TransactionContext<SimpanaTransactionType>(cc);
    }

    /** The reply as the worker reads it from the receiver's XML. */
    private static ReceiverCollectorObject received(ReceiverCollectorObject reply) throws Exception {
        // The reply goes through toXml and fromXml, so the checks see values as parsed by the
        // worker rather than the objects that were put in.
        ReceiverCollectorObject read = new ReceiverCollectorObject();
        read.fromXml(reply.toXml());
        return read;
    }

    @Test
    void tapeMediaRowsPosted() throws Exception {
        DriverTransferObject m = new DriverTransferObject();
        m.put("cmvTapeMediaIdExt", 7);
        m.put("mediaName", "TAPE07");
        m.put("mediaVendorType", "LTO4");
        m.put("totalSpaceKb", 1000L);
        m.put("freeSpaceKb", 400L);
        m.put("lastBackupTime", new Timestamp(1000000000000L));
        SimpanaTapeMediaTransferObject media = new SimpanaTapeMediaTransferObject(
                new SimpanaTapeMediaTransferObject.SaveTapeMediaTransaction(), commcell());
        // The empty second row shows how fields the driver left unset are posted.
        media.populate(Arrays.asList(m, new DriverTransferObject()));
        // A context value added after populate still appears in the XML.
        media.addContext("serverInstanceID", 5L);

        CollectorReceiverObject posted = new CollectorReceiverObject(media.toXml());
        assertEquals("SAVE_TAPE_MEDIA", posted.getTransactionType());
        assertEquals(TransactionState.DO_TRANSACTION, posted.getTransactionState());
        assertEquals(5L, posted.getContext("serverInstanceID"));
        assertEquals(2, posted.getFields().size());
        Tuple row = posted.getFields().get(0);
        // Every row holds all 30 fields the descriptor lists, not only the six that were set.
        assertEquals(30, row.size());
        // The int 7 from the row arrives as the Long 7L.
        assertEquals(7L, row.getAttributeValueFromName("cmvTapeMediaIdExt"));
        // The row key mediaVendorType is posted under the field name vendorMediaType.
        assertEquals("LTO4", row.getAttributeValueFromName("vendorMediaType"));
        // usedSpaceKb is derived from totalSpaceKb minus freeSpaceKb: 1000 - 400 = 600.
        assertEquals(600L, row.getAttributeValueFromName("usedSpaceKb"));
        assertEquals(new Timestamp(1000000000000L), row.getAttributeValueFromName("lastBackupTime"));
        // a null keeps the type of its field
        assertEquals("java.lang.Boolean", row.getAttribute("mediaStatus").getClassName());
        assertEquals("java.sql.Timestamp", posted.getFields().get(1).getAttribute("lastBackupTime").getClassName());
        // The empty row has neither input, so usedSpaceKb stays null.
        assertNull(posted.getFields().get(1).getAttributeValueFromName("usedSpaceKb"));

        SimpanaTapeMediaTransferObject start = new SimpanaTapeMediaTransferObject(
                new SimpanaTapeMediaTransferObject.StartTapeMediaTransaction(), commcell());
        assertEquals(TransactionState.START_TRANSACTION, new CollectorReceiverObject(start.toXml()).getTransactionState());
        // The End state is read from the transfer object itself, without a trip through XML.
        assertEquals(TransactionState.END_TRANSACTION, new SimpanaTapeMediaTransferObject(
                new SimpanaTapeMediaTransferObject.EndTapeMediaTransaction(), commcell()).getTransactionState());
    }

    @Test
    void datesKeepTheirInstantInTheCommcellZone() throws Exception {
        DriverTransferObject cc = new DriverTransferObject();
        // The context row holds only a zone, New York, which differs from UTC.
        cc.put("timezoneRegion", "America/New_York");
        DriverTransferObject m = new DriverTransferObject();
        m.put("lastBackupTime", new Timestamp(1000000000000L));
        SimpanaTapeMediaTransferObject media = new SimpanaTapeMediaTransferObject(
                new SimpanaTapeMediaTransferObject.SaveTapeMediaTransaction(), new TransactionContext<SimpanaTransactionType>(cc));
        media.populate(Collections.singletonList(m));
        Tuple row = new CollectorReceiverObject(media.toXml()).getFields().get(0);
        // The instant 1000000000000 ms comes back unchanged, so the commcell zone does not shift
        // posted dates.
        assertEquals(new Timestamp(1000000000000L), row.getAttributeValueFromName("lastBackupTime"));
    }

    @Test
    void fieldsFollowTheListOfTheDescriptor() {
        DriverTransferObject d = new DriverTransferObject();
        d.put("cmvTapeDriveIdExt", 3);
        d.put("cmvDriveStatus", "Ready");
        // isEnabled 1 with isBroken 0 is posted as driveIsOnline TRUE.
        d.put("isEnabled", 1);
        d.put("isBroken", 0);
        SimpanaTapeDriveStatusTransferObject status = new SimpanaTapeDriveStatusTransferObject(
                new SimpanaTapeDriveStatusTransferObject.SaveTapeDriveStatusTransaction(), commcell());
        status.populate(Collections.singletonList(d));
        assertEquals("UTC", status.getContext("timezoneRegion"));
        assertEquals(Boolean.TRUE, status.getFields().get(0).getAttributeValueFromName("driveIsOnline"));
        // cmvTapeMediaIdExt was never set, yet its attribute still carries the Long type the
        // descriptor declares.
        assertEquals("java.lang.Long", status.getFields().get(0).getAttribute("cmvTapeMediaIdExt").getClassName());

        // Adding cmvTapeDriveIdExt at index 0 directly is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> status.addField(0, "cmvTapeDriveIdExt", 3L));
        // A client transfer object paired with the tape media descriptor makes populate throw on
        // this drive row.
        SimpanaClientTransferObject wrongList = new SimpanaClientTransferObject(
                new SimpanaTapeMediaTransferObject.SaveTapeMediaTransaction(), commcell());
        assertThrows(IllegalArgumentException.class, () -> wrongList.populate(Collections.singletonList(d)));
    }

    @Test
    void diskLibraryRowsMarkedAsDiskLibraries() throws Exception {
        DriverTransferObject l = new DriverTransferObject();
        l.put("cmvDiskLibraryIdExt", 4);
        l.put("libraryName", "DiskLib1");
        l.put("isEnabled", 1);
        l.put("isBroken", 0);
        SimpanaDiskLibraryTransferObject library = new SimpanaDiskLibraryTransferObject(
                new SimpanaDiskLibraryTransferObject.SaveDiskLibraryTransaction(), commcell());
        library.populate(Collections.singletonList(l));
        Tuple row = new CollectorReceiverObject(library.toXml()).getFields().get(0);
        assertEquals("DiskLib1", row.getAttributeValueFromName("libraryName"));
        // isDiskLibrary is not in the row; the disk library object sets it to TRUE.
        assertEquals(Boolean.TRUE, row.getAttributeValueFromName("isDiskLibrary"));
    }

    @Test
    void answersReadAsTheirTypes() throws Exception {
        SimpanaInitServerInstanceIdProc init = new SimpanaInitServerInstanceIdProc(
                new SimpanaInitServerInstanceIdProc.InitServerInstanceIdProc(), commcell());
        // An empty row list still posts the commcell GUID, under the context name GUIDValue.
        init.populate(Collections.<DriverTransferObject>emptyList());
        assertEquals("GUID-1", new CollectorReceiverObject(init.toXml()).getContext("GUIDValue"));
        Map<String, Object> output = new LinkedHashMap<String, Object>();
        output.put("hostID", 0);
        output.put("serverInstanceID", 9);
        ReceiverCollectorObject reply = new ReceiverCollectorObject();
        reply.addOutput(output);
        Map<String, Object> ids = init.getOutputParameters(received(reply));
        // The answer's ints 9 and 0 are read back as Longs.
        assertEquals(9L, ids.get("serverInstanceID"));
        assertEquals(0L, ids.get("hostID"));

        SimpanaFilterExistingJobsCursor filter = new SimpanaFilterExistingJobsCursor(
                new SimpanaFilterExistingJobsCursor.FilterExistingJobsCursor(), commcell());
        DriverTransferObject job = new DriverTransferObject();
        job.put("cmvJobIdExt", 42);
        filter.populate(Collections.singletonList(job));
        // Job id 42 is posted as a Long in the first column of the first row.
        assertEquals(42L, new CollectorReceiverObject(filter.toXml()).getFields().get(0).get(0).getValue());
        ReceiverCursorObject cursor = new ReceiverCursorObject();
        cursor.addField(0, "cmvJobIdExt", 42);
        output = new LinkedHashMap<String, Object>();
        output.put("resultCursor", cursor);
        reply = new ReceiverCollectorObject();
        reply.addOutput(output);
        List<DriverTransferObject> rows = filter.getResultRows(received(reply));
        assertEquals(1, rows.size());
        // Cursor rows keep the Integer 42 as it was added, unlike output parameters, which come
        // back as Long.
        assertEquals(42, rows.get(0).get("cmvJobIdExt"));
    }
}
