/*
 * Fills an SnmpVarbinds set in walk order, then reads it back as a table keyed by row index, as
 * single values and as subtrees, and dumps it with names from an SnmpOidFactory. A second test
 * points an SNMP4J session at a loopback socket that never answers and checks that an index walk
 * returns nothing.
 */
package com.renvizo.dc.util.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.renvizo.dc.spi.connector.Snmp4JConnector;

/**
 * Walked varbinds read as scalars, subtrees and tables (rows by index, cells by column), and
 * dumped with the names that recordOids gives.
 */
class SnmpVarbindsTest {

    /**
     * Prefix of the ifEntry table; a column number is appended to it, then a row index.
     */
    static final String IF_ENTRY = ".1.3.6.1.2.1.2.2.1";

    static SnmpVarbind varbind(String oid, Object value) {
        // Builds a varbind of type INTEGER with the value's text, then the value twice; the
        // assertions read it back through parsedValue.
        return new SnmpVarbind(new SnmpOid(oid), "INTEGER", String.valueOf(value), value, value);
    }

    @Test
    void tablesScalarsAndDump() {
        // The factory knows two formats, "n" and MIB_FORMAT. recordOids pairs the i-th numeric OID
        // with the i-th name, so sysName and the ifType column get MIB names.
        SnmpOidFactory factory = new SnmpOidFactory(new String[] { "n", SnmpConstants.MIB_FORMAT });
        factory.recordOids("n", Arrays.asList(".1.3.6.1.2.1.1.5", IF_ENTRY + ".3"));
        factory.recordOids(SnmpConstants.MIB_FORMAT, Arrays.asList("SNMPv2-MIB::sysName", "IF-MIB::ifType"));
        SnmpVarbinds varbinds = new SnmpVarbinds(factory);
        // walk order: column by column
        varbinds.add(varbind(IF_ENTRY + ".3.10", 6));
        varbinds.add(varbind(IF_ENTRY + ".3.2", 24));
        varbinds.add(varbind(IF_ENTRY + ".4.2", 1500));
        varbinds.add(varbind(".1.3.6.1.2.1.1.5.0", 7));

        List<Long> indexes = new ArrayList<Long>();
        // Rows come out ordered by index, 2 before 10, although row 10 was added first; as text
        // "10" would sort before "2", so the order is numeric.
        for (SnmpVarbindsTable.SnmpVarbindsTableRow row : varbinds.getTable(IF_ENTRY))
            indexes.add(row.getKey().getNumeric()[0]);
        assertEquals(Arrays.asList(2L, 10L), indexes);

        SnmpVarbindsTable.SnmpVarbindsTableRow row2 = varbinds.getTable(IF_ENTRY).iterator().next();
        assertEquals(1500, row2.cells.get(IF_ENTRY + ".4").parsedValue);
        assertEquals(24, row2.getValue().get(varbinds.getOid(IF_ENTRY + ".3")).parsedValue);
        // No column 5 was added, so that cell is absent rather than empty.
        assertNull(row2.cells.get(IF_ENTRY + ".5"));
        // OidBuilder.oid joins the column OID and the row's index, rebuilding the .3.2 OID for a
        // direct lookup.
        assertEquals(24, varbinds.get(OidBuilder.oid(IF_ENTRY + ".3", row2.oid)).parsedValue);

        assertEquals(7, varbinds.getScalar(".1.3.6.1.2.1.1.5.0").parsedValue);
        // The three interface varbinds lie under the table prefix; the sysName varbind does not.
        assertEquals(3, varbinds.getTree(IF_ENTRY).size());
        assertTrue(varbinds.getTree(".1.3.6.1.2.1.1.6").isEmpty());
        // Recorded OIDs print as MIB name plus instance, as sysName.0 does here. In the table dump
        // below, the unrecorded column 4 prints numerically, rows come in index order, and cells
        // come by column within a row.
        assertEquals("SNMPv2-MIB::sysName.0 = INTEGER: 7\n", varbinds.getTree(".1.3.6.1.2.1.1").dump(SnmpConstants.MIB_FORMAT));
        assertEquals("IF-MIB::ifType.2 = INTEGER: 24\n.1.3.6.1.2.1.2.2.1.4.2 = INTEGER: 1500\nIF-MIB::ifType.10 = INTEGER: 6\n",
                varbinds.getTable(IF_ENTRY).dump(SnmpConstants.MIB_FORMAT));
    }

    /** An index walk that times out gives the indexes read before the timeout, here none. */
    @Test
    void indexWalkThatTimesOut() throws Exception {
        // A bound UDP socket that never reads or replies, so every request to it times out.
        try (DatagramSocket silentAgent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            CommunityTarget target = new CommunityTarget(new UdpAddress(InetAddress.getLoopbackAddress(), silentAgent.getLocalPort()),
                    new OctetString("public"));
            // Version 1 is SNMPv2c in SNMP4J's numbering. A 200 ms timeout with no retries keeps
            // the test short.
            target.setVersion(1);
            target.setTimeout(200);
            target.setRetries(0);
            try {
                // substring(1) drops the leading dot of the prefix, and ".3" selects the ifType
                // column.
                assertTrue(Snmp4JConnector.getIndexVariable(new String[] { IF_ENTRY.substring(1) + ".3" }, snmp, target).isEmpty());
            } finally {
                // Closing the session frees its listening transport even when the assertion fails.
                snmp.close();
            }
        }
    }
}
