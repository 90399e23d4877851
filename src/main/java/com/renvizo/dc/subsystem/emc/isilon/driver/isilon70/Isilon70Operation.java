/*
 * Lists the collection operations of this collector as enum constants, each of which casts the
 * driver object and forwards it with its arguments to a parser. getSupportedOperations and
 * isOperationSupported share a lazily built set of all constants. getEnumFromString maps an
 * operation name to its constant.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon70;

import com.renvizo.dc.spi.driver.SupportedOperations;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFS;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonSnapshotSchedule;
import com.renvizo.dc.util.EnumUtils;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Data collect operations supported by the EMC Isilon 70 data collector.
 */
public enum Isilon70Operation implements SupportedOperations {

    GETTIERS {
        @Override
        public Object execute(Object driverImpl, Object... args) throws Exception {
            return Isilon70StoragePoolParser.getTiers(getDriver(driverImpl));
        }
    },

    GETNODEPOOLS {
        @Override
        public Object execute(Object driverImpl, Object... args) throws Exception {
            return Isilon70StoragePoolParser.getNodePools(getDriver(driverImpl));
        }
    },

    GETDISKPOOLS {
        @Override
        public Object execute(Object driverImpl, Object... args) throws Exception {
            return Isilon70StoragePoolParser.getDiskPools(getDriver(driverImpl));
        }
    },

    GETDRIVEBAYS {
        @Override
        public Object execute(Object driverImpl, Object... args) throws Exception {
            // args[0] must be the IsilonNode whose drive bays are read; any other type throws
            // ClassCastException.
            return Isilon70DiskParser.getDriveBays(getDriver(driverImpl), (IsilonNode) args[0]);
        }
    },

    GETNFSEXPORTS {
        @Override
        @SuppressWarnings("unchecked")
        public Object execute(Object driverImpl, Object... args) throws Exception {
            // args[0] must be the OneFS list that is used to derive each export's OneFS root path.
            return Isilon70FilerParser.getNfsExports(getDriver(driverImpl), (Iterable<IsilonOneFS>) args[0]);
        }
    },

    GETSMBSHARES {
        @Override
        @SuppressWarnings("unchecked")
        public Object execute(Object driverImpl, Object... args) throws Exception {
            return Isilon70FilerParser.getSmbShares(getDriver(driverImpl), (Iterable<IsilonOneFS>) args[0]);
        }
    },

    GETHDFS {
        @Override
        @SuppressWarnings("unchecked")
        public Object execute(Object driverImpl, Object... args) throws Exception {
            return Isilon70FilerParser.getHdfsRacks(getDriver(driverImpl), (Iterable<IsilonOneFS>) args[0]);
        }
    },

    GETSNAPSHOTS {
        @Override
        @SuppressWarnings("unchecked")
        public Object execute(Object driverImpl, Object... args) throws Exception {
            // Expects the OneFS list at args[0] and the snapshot schedules at args[1].
            return Isilon70SnapshotParser.getSnapshots(getDriver(driverImpl),
                (Iterable<IsilonOneFS>) args[0], (Iterable<IsilonSnapshotSchedule>) args[1]);
        }
    };

    /**
     * Built on first use by either static method, and it holds every constant.
     */
    private static EnumSet<Isilon70Operation> operations = null;

    public static Iterator getSupportedOperations() {
        if (operations == null) {
            operations = EnumSet.allOf(Isilon70Operation.class);
        }
        return operations.iterator();
    }

    /**
     * Returns false when the name matches no constant. Any name that does match is supported,
     * since the set holds all constants.
     */
    public static boolean isOperationSupported(String operation) {
        Isilon70Operation opr = getEnumFromString(operation);
        if (opr == null) {
            return false;
        }
        else {
            if (operations == null) {
                operations = EnumSet.allOf(Isilon70Operation.class);
            }
            return operations.contains(opr);
        }
    }

    public static Isilon70Operation getEnumFromString(String name) {
        return EnumUtils.getEnumFromString(Isilon70Operation.class, name);
    }

    /**
     * Casts without checking. The result is passed to parsers that take Isilon65Driver, so
     * Isilon70Driver must be usable as one.
     */
    public static Isilon70Driver getDriver(Object driverImpl) {
        return (Isilon70Driver) driverImpl;
    }
}
