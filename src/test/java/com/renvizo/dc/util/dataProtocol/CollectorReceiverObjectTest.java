/*
 * Round-trips the collector's posted transaction and the receiver's reply through their XML forms.
 * Rows added to a CollectorTransactionObject come out as XML chunks when iterated, and a
 * CollectorReceiverObject parses each chunk. A ReceiverCollectorObject written with toXml is
 * parsed by fromXml into a fresh object. After reading, values are checked for type as well as for
 * text.
 */
package com.renvizo.dc.util.dataProtocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.renvizo.dc.util.common.utils.ImposterException;

/**
 * The XML the collector posts (rows and context, in chunks) and the receiver's reply (outputs,
 * cursors and exceptions) read back as written.
 */
class CollectorReceiverObjectTest {

    @Test
    void postedRowsReadBack() throws Exception {
        // The third argument comes back as the hostID context value.
        CollectorReceiverObject tx = new CollectorTransactionObject(CollectorTransferObject.TransactionState.DO_TRANSACTION,
                "Save_Test", 12L, 3L, null, null);
        // 1001 rows is one past what the first chunk holds, so the chunks split 1000 and 1.
        for (int i = 0; i < 1001; i++)
            tx.addField(i, "id", (long) i);
        // Markup characters, a tab, quotes and a newline must survive the XML escaping unchanged.
        tx.addField(1, "name", "a<b>\t\"c\"\n&d");
        tx.addField(1, "when", new Timestamp(1234567890123L));
        // A null field value reads back as null, not as an empty string.
        tx.addField(1, "none", null);
        List<String> chunks = new ArrayList<String>();
        for (String chunk : tx)
            chunks.add(chunk);
        assertEquals(2, chunks.size());

        CollectorReceiverObject read = new CollectorReceiverObject(chunks.get(0));
        assertEquals("Save_Test", read.getTransactionType());
        assertEquals(CollectorTransferObject.TransactionState.DO_TRANSACTION, read.getTransactionState());
        assertEquals(12L, read.getContext("hostID"));
        assertEquals(1000, read.getFields().size());
        // Row 1's first field is the id, still a Long after parsing.
        assertEquals(1L, read.getFields().get(1).get(0).getValue());
        assertEquals("a<b>\t\"c\"\n&d", read.getFields().get(1).getAttributeValueFromName("name"));
        assertEquals(new Timestamp(1234567890123L), read.getFields().get(1).getAttributeValueFromName("when"));
        assertNull(read.getFields().get(1).getAttributeValueFromName("none"));
        assertEquals(1, new CollectorReceiverObject(chunks.get(1)).getFields().size());

        // Text that is not this XML, such as a bare SUCCESS reply, fails with
        // CollectorXMLException, and so does null.
        assertThrows(CollectorXMLException.class, () -> new CollectorReceiverObject("SUCCESS"));
        assertThrows(CollectorXMLException.class, () -> new CollectorReceiverObject((String) null));
    }

    @Test
    void replyReadBack() throws Exception {
        ReceiverCollectorObject reply = new ReceiverCollectorObject(7L, "INIT");
        ReceiverCursorObject cursor = new ReceiverCursorObject();
        cursor.addField(0, "cmvJobIdExt", 42);
        Map<String, Object> output = new LinkedHashMap<String, Object>();
        output.put("hostID", 0);
        output.put("resultCursor", cursor);
        reply.addOutput(output);
        reply.getExceptions().add(new ImposterException("java.sql.SQLException", "no table", "java.sql.SQLException: no table\n\tat x"));

        ReceiverCollectorObject read = new ReceiverCollectorObject();
        read.fromXml(reply.toXml());
        assertEquals(7L, read.getTransactionId());
        // A plain output value comes back as text: the int 0 reads as "0".
        assertEquals("0", read.getOutputs().get(0).get("hostID"));
        // Cursor fields keep their type: 42 reads back as an Integer, not as "42".
        assertEquals(42, ((ReceiverCursorObject) read.getOutputs().get(0).get("resultCursor")).getFields().get(0).get(0).getValue());
        // The exception reads back as an ImposterException. Its toString joins class and message,
        // and the full stack trace text is kept apart.
        assertEquals("java.sql.SQLException: no table", read.getExceptions().get(0).toString());
        assertEquals("java.sql.SQLException: no table\n\tat x", ((ImposterException) read.getExceptions().get(0)).getStackTraceContents());
    }
}
