package com.renvizo.dc.util.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Walked varbinds read as scalars, subtrees and tables (rows by index, cells by column), and
 * dumped with the names that recordOids gives.
 */
class SnmpVarbindsTest {

    static final String IF_ENTRY = ".1.3.6.1.2.1.2.2.1";

    static SnmpVarbind varbind(String oid, Object value) {
        return new SnmpVarbind(new SnmpOid(oid), "INTEGER", String.valueOf(value), value, value);
    }

    @Test
    void tablesScalarsAndDump() {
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
        for (SnmpVarbindsTable.SnmpVarbindsTableRow row : varbinds.getTable(IF_ENTRY))
            indexes.add(row.getKey().getNumeric()[0]);
        assertEquals(Arrays.asList(2L, 10L), indexes);

        SnmpVarbindsTable.SnmpVarbindsTableRow row2 = varbinds.getTable(IF_ENTRY).iterator().next();
        assertEquals(1500, row2.cells.get(IF_ENTRY + ".4").parsedValue);
        assertEquals(24, row2.getValue().get(varbinds.getOid(IF_ENTRY + ".3")).parsedValue);
        assertNull(row2.cells.get(IF_ENTRY + ".5"));
        assertEquals(24, varbinds.get(OidBuilder.oid(IF_ENTRY + ".3", row2.oid)).parsedValue);

        assertEquals(7, varbinds.getScalar(".1.3.6.1.2.1.1.5.0").parsedValue);
        assertEquals(3, varbinds.getTree(IF_ENTRY).size());
        assertTrue(varbinds.getTree(".1.3.6.1.2.1.1.6").isEmpty());
        assertEquals("SNMPv2-MIB::sysName.0 = INTEGER: 7\n", varbinds.getTree(".1.3.6.1.2.1.1").dump(SnmpConstants.MIB_FORMAT));
        assertEquals("IF-MIB::ifType.2 = INTEGER: 24\n.1.3.6.1.2.1.2.2.1.4.2 = INTEGER: 1500\nIF-MIB::ifType.10 = INTEGER: 6\n",
                varbinds.getTable(IF_ENTRY).dump(SnmpConstants.MIB_FORMAT));
    }
}
