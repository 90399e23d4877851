/*
 * connect writes REPOSITORY to cim/agent1.cim under a temporary RENVIZO_HOME, clears
 * cim.repository.dir and opens a CIMWrappedClient for host agent1 in namespace root/test. The
 * repository holds one fabric, two switches of a CIM_ComputerSystem subclass and two associations
 * that link the fabric, as GroupComponent, to each switch as PartComponent. The first test follows
 * these links by class, role and result role. The other tests copy the switches into a
 * CIMDiskClient and check the .ser files it writes under mbs/rawdata/agent1/5988/root_test, where
 * the '/' of the namespace is written as '_'.
 */
package com.renvizo.dc.util.common.driver.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wrapped client against the stand-in agent (a repository file per host), and the disk client
 * recording what it answers and replaying it.
 */
class CIMWrappedClientTest {

    /**
     * Each instance or association block closes with "end"; references name instances by their
     * local labels such as fab or sw1. The empty last string adds a final newline.
     */
    static final String REPOSITORY = String.join("\n",
            "class Test_Switch : CIM_ComputerSystem",
            "instance Test_Fabric fab",
            "  key Name string = F1",
            "end",
            "instance Test_Switch sw1",
            "  key Name string = S1",
            "  DomainID uint16 = 1",
            "end",
            "instance Test_Switch sw2",
            "  key Name string = S2",
            "  DomainID uint16 = 2",
            "end",
            "association Test_SwitchInFabric a1",
            "  GroupComponent ref = fab",
            "  PartComponent ref = sw1",
            "end",
            "association Test_SwitchInFabric a2",
            "  GroupComponent ref = fab",
            "  PartComponent ref = sw2",
            "end", "");

    @TempDir
    Path home;

    private CIMWrappedClient connect() throws Exception {
        Files.createDirectories(home.resolve("cim"));
        Files.writeString(home.resolve("cim/agent1.cim"), REPOSITORY);
        System.setProperty("RENVIZO_HOME", home.toString());
        // Both properties are JVM-wide; clearing cim.repository.dir keeps a value set by another
        // test from applying to this client.
        System.clearProperty("cim.repository.dir");
        return new CIMWrappedClient("agent1", "user", "secret", "root/test");
    }

    private static List<String> names(Iterable<CIMWrappedInstance> instances) {
        List<String> l = new ArrayList<String>();
        for (CIMWrappedInstance i : instances) {
            l.add(CIMUtils.getObjectString(i, "Name"));
        }
        return l;
    }

    @Test
    void enumeratesSubclassesAndFollowsAssociationsByRole() throws Exception {
        CIMWrappedClient client = connect();
        // Enumerating the parent class also returns instances of its subclass Test_Switch, here S1
        // and then S2 in repository order.
        List<CIMWrappedInstance> switches = client.enumerateInstances("CIM_ComputerSystem", null);
        assertEquals(Arrays.asList("S1", "S2"), names(switches));
        // Starting from switch S2 in the PartComponent role, the association leads to the
        // Test_Fabric in the GroupComponent role.
        CIMWrappedInstance fabric = client.getCIMInstanceListAssociator("Test_SwitchInFabric", "Test_Fabric",
                "PartComponent", "GroupComponent", switches.get(1)).get(0);
        assertEquals("F1", CIMUtils.getObjectString(fabric, "Name"));
        // The returned instance's alias is the object path of the source it was reached from, S2.
        assertEquals("Test_Switch.Name=\"S2\"", fabric.getAlias());
        // the fabric is no PartComponent of any association
        assertEquals(0, client.getCIMInstanceListAssociator("Test_SwitchInFabric", null, "PartComponent", null,
                fabric).size());
        client.setBatchModeEnabled(true);
        assertEquals(Arrays.asList("S1", "S2"), names(client.getCIMInstanceAssociaterListUsingBatchClient(
                "Test_SwitchInFabric", "Test_Switch", "GroupComponent", "PartComponent", null, Arrays.asList(fabric))));
        // The fabric takes part in both associations, so it has two references.
        assertEquals(2, client.getReferences(new CIMWrappedObjectPath(fabric.getCIMInstance().getObjectPath()),
                new ArrayList<String>()).size());
    }

    @Test
    void diskClientReplaysWhatItRecorded() throws Exception {
        CIMWrappedClient live = connect();
        CIMDiskClient recorder = new CIMDiskClient("agent1", "user", "secret", "root/test");
        for (CIMWrappedInstance i : live.iterateInstances("Test_Switch", null)) {
            recorder.createInstance("Test_Switch", i);
        }
        recorder.close();
        // The recorded class is stored as Test_Switch_1.ser in the directory for host, port and
        // namespace.
        assertEquals(true, new File(home.toFile(), "mbs/rawdata/agent1/5988/root_test/Test_Switch_1.ser").exists());

        CIMDiskClient replay = new CIMDiskClient("agent1", "user", "secret", "root/test");
        assertEquals(Arrays.asList("S1", "S2"), names(replay.iterateInstances("Test_Switch", null)));
        // The first recorded name leads back to S1, whose DomainID reads as the string "1".
        CIMWrappedObjectPath path = replay.iterateInstanceNames("Test_Switch").iterator().next();
        assertEquals("1", CIMUtils.getObjectString(replay.getInstance(path, null), "DomainID"));
    }

    @Test
    void diskClientRecordingAgainWritesNoDuplicates() throws Exception {
        CIMWrappedClient live = connect();
        for (int run = 0; run < 2; run++) {
            CIMDiskClient recorder = new CIMDiskClient("agent1", "user", "secret", "root/test");
            for (CIMWrappedInstance i : live.iterateInstances("Test_Switch", null)) {
                recorder.createInstance("Test_Switch", i);
            }
            recorder.close();
        }
        // Recording the same instances a second time does not create a Test_Switch_2.ser file.
        assertEquals(false, new File(home.toFile(), "mbs/rawdata/agent1/5988/root_test/Test_Switch_2.ser").exists());
    }
}
