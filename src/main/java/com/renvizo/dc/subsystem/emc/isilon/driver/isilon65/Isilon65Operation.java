/*
 * Maps operation names to calls on the Isilon 6.5 driver: each constant's execute casts the driver
 * object to Isilon65Driver and hands it, plus positional arguments cast to the expected types, to
 * a static method of one of the parser classes. Callers can list the supported operations, look a
 * constant up by name, or ask whether a name is supported. Both of those checks share one lazily
 * built set of constants. A wrong argument count or type surfaces as an index or cast exception
 * from execute, not as a driver error.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.driver.SupportedOperations;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonCluster;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePerformance;
import com.renvizo.dc.util.EnumUtils;

import java.util.EnumSet;
import java.util.Iterator;

public enum Isilon65Operation implements SupportedOperations {
  GETISILONCOLLECTIONSTART {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return getDriver(driverImpl).getCollectionStart();
    }
  },
  GETCLUSTER {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      // args[0] must be a String; Boolean.valueOf yields true only for "true" in any letter case,
      // so "yes", "1" or null all pass false.
      return Isilon65ClusterParser.getCluster(getDriver(driverImpl), Boolean.valueOf((String) args[0]));
    }
  },
  CHECKISILONCLUSTERID {
	  public Object execute(Object driverImpl, Object... args) throws Exception {
            // The second argument is optional: with only one argument, null is passed in its
            // place.
            return Isilon65ClusterParser.checkClusterId(getDriver(driverImpl), (String) args[0], args.length > 1? (String)args[1] : null);
          }
  },
  GETLICENSES {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65ClusterParser.getLicenses(getDriver(driverImpl));
    }
  },
  GETONEFS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65ClusterParser.getOneFS(getDriver(driverImpl));
    }
  },
  GETTIERS {
      public Object execute(Object driverImpl, Object... args) throws Exception {
        return Isilon65StoragePoolParser.getTiers(getDriver(driverImpl));
      }
  },
  GETNODEPOOLS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65StoragePoolParser.getNodePools(getDriver(driverImpl));
    }
  },
  GETDISKPOOLS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65StoragePoolParser.getDiskPools(getDriver(driverImpl));
    }
  },
  GETNODES {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65NodeParser.getNodes(getDriver(driverImpl));
    }
  },
  GETNODEINTERFACES {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65NodeParser.getInterfaces(getDriver(driverImpl), (IsilonNode) args[0]);
    }
  },
  GETNODEIPADDRESSES {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      // args[1] is a raw Iterable, so its element type is not checked here; a wrong element type
      // fails later inside the parser.
      return Isilon65NodeParser.getAddresses(getDriver(driverImpl), (IsilonNode) args[0], (Iterable) args[1]);
    }
  },
  GETCHASSIS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65DiskParser.getChassis(getDriver(driverImpl), (IsilonNode) args[0]);
    }
  },
  GETDRIVEBAYS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65DiskParser.getDriveBays(getDriver(driverImpl), (IsilonNode) args[0]);
    }
  },
  GETDISKS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65DiskParser.getDisks(getDriver(driverImpl), (IsilonNode) args[0], (Iterable) args[1]);
    }
  },
  GETCLIENTS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65NodeParser.getClients(getDriver(driverImpl), (IsilonNode) args[0]);
    }
  },
  GETNFSEXPORTS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65FilerParser.getNfsExports(getDriver(driverImpl), (Iterable) args[0]);
    }
  },
  GETSMBSHARES {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65FilerParser.getSmbShares(getDriver(driverImpl), (Iterable) args[0]);
    }
  },
  GETHDFS {
      public Object execute(Object driverImpl, Object... args) throws Exception {
        return Isilon65FilerParser.getHdfsRacks(getDriver(driverImpl), (Iterable) args[0]);
      }
  },
      GETFTP {
          public Object execute(Object driverImpl, Object... args) throws Exception {
            return Isilon65FilerParser.getFtpShares(getDriver(driverImpl), (Iterable) args[0]);
          }
      },
  GETSNAPSHOTSETTINGS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65SnapshotParser.getSettings(getDriver(driverImpl));
    }
  },
  GETSNAPSHOTSCHEDULES {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65SnapshotParser.getSchedules(getDriver(driverImpl));
    }
  },
  GETSNAPSHOTS {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      // Argument order matches getSnapshots: args[0] is the OneFS list and args[1] the snapshot
      // schedules, the latter used to resolve schedule names to indexes.
      return Isilon65SnapshotParser.getSnapshots(getDriver(driverImpl), (Iterable) args[0], (Iterable) args[1]);
    }
  },
  GETCLUSTERPERFORMANCE {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65PerformanceParser.getClusterPerformance(getDriver(driverImpl), (IsilonCluster) args[0]);
    }
  },
  GETONEFSPERFORMANCE {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65PerformanceParser.getOneFsPerformance(getDriver(driverImpl));
    }
  },
  GETNODEPERFORMANCE {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65PerformanceParser.getNodePerformance(getDriver(driverImpl));
    }
  },
  GETDISKPERFORMANCE {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      // Disk and protocol figures are read for one node, given by the node performance record in
      // args[0].
      return Isilon65PerformanceParser.getDiskPerformance(getDriver(driverImpl), (IsilonNodePerformance) args[0]);
    }
  },
  GETPROTOCOLPERFORMANCE {
    public Object execute(Object driverImpl, Object... args) throws Exception {
      return Isilon65PerformanceParser.getProtocolPerformance(getDriver(driverImpl), (IsilonNodePerformance) args[0]);
    }
  };

  /**
   * Built on first use by either static method below, and always holds every constant, so support
   * depends only on whether a name resolves.
   */
  private static EnumSet<Isilon65Operation> operations = null;
  /**
   * Returns a raw Iterator over all constants in declaration order, the iteration order of an
   * EnumSet.
   */
  public static Iterator getSupportedOperations() {
	if (operations == null) {
      operations = EnumSet.allOf(Isilon65Operation.class);
	}
    return operations.iterator();
  }

  public static boolean isOperationSupported(String operation) {
    // A name that does not resolve gives null here and is reported unsupported before the shared
    // set is touched.
    Isilon65Operation opr = getEnumFromString(operation);
    if (opr == null)
      return false;
    if (operations == null) {
      operations = EnumSet.allOf(Isilon65Operation.class);
    }
    return operations.contains(opr);
  }

  public static Isilon65Operation getEnumFromString(String name) {
    // Lookup is delegated to EnumUtils; isOperationSupported treats a null result as "no such
    // operation".
    return EnumUtils.getEnumFromString(Isilon65Operation.class, name);
  }

  /**
   * Unchecked cast: any object that is not an Isilon65Driver throws ClassCastException from every
   * execute.
   */
  public static Isilon65Driver getDriver(Object driverImpl) {
    return (Isilon65Driver)driverImpl;
  }
}
