/*
 * Attaches a disk pool name to every drive bay of one node. Bays come from Isilon65DiskParser.
 * Each pool's members string from the driver is parsed into a map of node number to bay numbers,
 * and this node's bays are collected into a bay-to-pool lookup.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon70;

import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65DiskParser;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDriveBay;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Isilon70DiskParser
{
    public static List<IsilonDriveBay> getDriveBays(Isilon70Driver _driver, IsilonNode _node) throws Exception
    {
        List<IsilonDriveBay> bays = Isilon65DiskParser.getDriveBays(_driver,  _node);

        Map<String, String> diskPoolMembers = _driver.getDiskPoolMembers();
        Map<Integer, String> diskToDiskPool = new HashMap<>();
        for (Map.Entry<String, String> map : diskPoolMembers.entrySet())
        {
            // Only the set under this node's logical number is used; if a bay appears in two
            // pools, the pool iterated last wins because put replaces.
            Map<Integer, Set<Integer>> membersMap = Isilon70StoragePoolParser.parseDiskPoolMembers(_driver, _node.getLogicalNumber(), map.getValue());

            Set<Integer> set = membersMap.get(_node.getLogicalNumber());
            if (set == null)
                continue;

            for (Integer bayNum : set)
            {
                diskToDiskPool.put(bayNum, map.getKey());
            }
        }

        for (IsilonDriveBay bay : bays)
        {
            // For example, members parsed as {2: {1, 3}} on node 2 give bays 1 and 3 that pool
            // name, while bay 2, found in no pool, gets null.
            bay.setDiskPoolName(diskToDiskPool.get(bay.getDriveBayNumber()));
        }

        return bays;
    }
}
