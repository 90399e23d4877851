package com.renvizo.virtualization.vmware.vim25;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.virtualization.HostBusAdapter;
import com.renvizo.driver.virtualization.IscsiAdapter;
import com.renvizo.driver.virtualization.vmware.Extent;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VmwareHostBusAdapter;
import com.renvizo.driver.virtualization.vmware.VmwareIscsiAdapter;
import com.renvizo.virtualization.vmware.FcTarget;
import com.renvizo.virtualization.vmware.IscsiTarget;
import com.renvizo.virtualization.vmware.Target;
import com.renvizo.virtualization.vmware.VmwarePhysicalStorage;
import com.vmware.vim25.HostDiskPartitionAttributes;
import com.vmware.vim25.HostDiskPartitionInfo;
import com.vmware.vim25.HostDiskPartitionSpec;
import com.vmware.vim25.HostFibreChannelTargetTransport;
import com.vmware.vim25.HostInternetScsiTargetTransport;
import com.vmware.vim25.HostMultipathInfoLogicalUnit;
import com.vmware.vim25.HostMultipathInfoPath;
import com.vmware.vim25.HostPlugStoreTopologyPath;
import com.vmware.vim25.HostScsiTopologyLun;
import com.vmware.vim25.HostScsiTopologyTarget;
import com.vmware.vim25.ManagedObjectReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds VMware storage data from vim25 objects, linking each disk to its fc or iscsi targets from
 * multipath and plugstore paths.
 */
public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {

	/**
	 * flag used to inform what action is to be taken when data is missing from
	 * raw data
	 */
	protected enum RawdataMissing {
		ERROR, // logs at error level if data is missing
		DEBUG, // logs at debug level if data is missing
		SILENT // does not log if data is missing
	}

	/**
	 * Each path gets its own target: the array WWNs come from the topology target, and the path
	 * name and hba WWNs come from the path.
	 */
	private FcTarget createFcTarget(int targetNum, FcTarget appFcTarget, String pathName, String hbaNodeWWN, String hbaPortWWN) {
		FcTarget fc = new FcTarget();
		fc.setTargetNumber(targetNum);
		fc.setArrayNodeWWN(appFcTarget.getArrayNodeWWN());
		fc.setArrayPortWWN(appFcTarget.getArrayPortWWN());
		fc.setPathName(pathName);
		fc.setHbaNodeWWN(hbaNodeWWN);
		fc.setHbaPortWWN(hbaPortWWN);
		return fc;
	}

	private FcTarget createFcTarget(HostScsiTopologyTarget topoTarget, FcTarget appFcTarget, HostMultipathInfoPath path,
			String hbaNodeWWN, String hbaPortWWN) {
		FcTarget fc = createFcTarget(topoTarget.getTarget(), appFcTarget, path.getName(), hbaNodeWWN, hbaPortWWN);
		fc.setPathStatus(path.getPathState());
		return fc;
	}

	private FcTarget createFcTarget(int targetNum, FcTarget appFcTarget, HostPlugStoreTopologyPath path, String hbaNodeWWN, String hbaPortWWN) {
		return createFcTarget(targetNum, appFcTarget, path.getName(), hbaNodeWWN, hbaPortWWN);
	}

	/**
	 * Creates an fc target from the fibre channel transport of a topology
	 * target. Returns null if the port WWN of the transport is zero.
	 */
	private FcTarget createFcTarget(HostScsiTopologyTarget topoTarget) {
		int targetNum = topoTarget.getTarget();
		HostFibreChannelTargetTransport fctarget = (HostFibreChannelTargetTransport) topoTarget.getTransport();
		// A zero port WWN yields null, so callers must check the result before using it.
		if (fctarget.getPortWorldWideName() == 0) {
			return null;
		}

		// Long.toHexString gives lowercase digits with no leading zeros.
		String arrayNodeWWN = Long.toHexString(fctarget.getNodeWorldWideName());
		String arrayPortWWN = Long.toHexString(fctarget.getPortWorldWideName());

		FcTarget appFcTarget = new FcTarget();
		appFcTarget.setTargetNumber(targetNum);
		appFcTarget.setArrayNodeWWN(arrayNodeWWN);
		appFcTarget.setArrayPortWWN(arrayPortWWN);
		return appFcTarget;
	}

	/**
	 * The initiator name is taken from the adapter's name, and the target name and address from
	 * the topology target.
	 */
	private IscsiTarget createIscsiTarget(int targetNum, IscsiTarget appIscsiTarget, VmwareIscsiAdapter adapter) {
		IscsiTarget iscsi = new IscsiTarget();
		iscsi.setTargetNumber(targetNum);
		iscsi.setTargetName(appIscsiTarget.getTargetName());
		iscsi.setInitiatorName(adapter.getName());
		iscsi.setTargetAddress(appIscsiTarget.getTargetAddress());
		return iscsi;
	}

	/**
	 * Creates an iscsi target from the iscsi transport of a topology target.
	 * The target address is the first transport address without its port.
	 */
	private IscsiTarget createIscsiTarget(HostScsiTopologyTarget topoTarget) {
		int targetNum = topoTarget.getTarget();
		HostInternetScsiTargetTransport iscsitarget = (HostInternetScsiTargetTransport) topoTarget.getTransport();
		String iscsiName = iscsitarget.getIScsiName();

		List<String> address = iscsitarget.getAddress();
		// Stays null when the transport lists no addresses.
		String targetAddress = null;
		if (address != null && address.size() > 0) {
			targetAddress = address.get(0);
			int idx = targetAddress.indexOf(":");
			if (idx != -1) {
				targetAddress = targetAddress.substring(0, idx);
			}
		}

		IscsiTarget appIscsiTarget = new IscsiTarget();
		appIscsiTarget.setTargetNumber(targetNum);
		appIscsiTarget.setTargetName(iscsiName);
		appIscsiTarget.setTargetAddress(targetAddress);

		return appIscsiTarget;
	}

	/**
	 * Method which populates targets from multipath lun data per disk
	 */
	private void populateTargetsFromMultipathLuns(
			Map<String, Set<HostMultipathInfoLogicalUnit>> multipathlunsById,
			List<String> multiPathsHolder, VmwarePhysicalStorage lunDisk,
			Target appTarget, HostScsiTopologyTarget topoTarget,
			HostScsiTopologyLun topoLun, String scsiAdapterName,
			List<HostBusAdapter> hbaList, List<IscsiAdapter> iscsiList) {
		int targetNum = topoTarget.getTarget();
		Set<HostMultipathInfoLogicalUnit> mpLuns = multipathlunsById
				.get(lunDisk.getUuid());
		// The uuid is tried first; the canonical name is used only when no entry exists for the
		// uuid.
		mpLuns = mpLuns == null ? multipathlunsById.get(lunDisk
				.getCanonicalName()) : mpLuns;

		/*
		 * The multipath luns of the disk are looked up by uuid, falling back
		 * to the canonical name. Dead and disabled paths are skipped.
		 */
		for (HostMultipathInfoLogicalUnit mpLun : Sequences.create(mpLuns, true)) {
			List<HostMultipathInfoPath> paths = mpLun.getPath();
			if (paths != null) {
				// The policy is set for every multipath lun that has paths, so with several luns
				// the last one wins.
				lunDisk.setPathSelection(mpLun.getPolicy().getPolicy());
			}
			for (HostMultipathInfoPath path : Sequences.create(paths, true)) {
				// The state comparison ignores case; every other state, including unknown ones, is
				// kept.
				if ("dead".equalsIgnoreCase(path.getPathState())
						|| "disabled".equalsIgnoreCase(path.getPathState())) {
					continue;
				}
				String str = path.getName();
				/* fc paths look like fc.xxxxxxxxxxxxxxxx:xxxxxxxxxxxxxxxx-fc.xxxxxxxxxxxxxxxx:xxxxxxxxxxxxxxxx... */
				int pathTargetNum = -1;
				String adapterName = null;
				try {
					if (str.startsWith("fc.") && appTarget instanceof FcTarget) {
						/* fc paths of fc targets carry the hba and array wwns */
						populateFcTargetFromFcPath(multiPathsHolder, path, lunDisk, appTarget, topoTarget, topoLun);
					} else { 
						/* other paths are matched on adapter name and target number */
						String[] comps = str.split(":");
						if (comps != null && comps.length == 3) {
							/* comps.length is checked to ensure, the format is correct. */
							pathTargetNum = Integer.valueOf(comps[1]);
							adapterName = comps[0];
						}

						/* only paths of the same adapter and the same target are used */
						if (pathTargetNum == targetNum && adapterName != null && adapterName.equals(scsiAdapterName)) {
							if (appTarget instanceof FcTarget) {
								populateFcTargetFromIscsiPath(path, lunDisk, appTarget, topoTarget, hbaList);
							} else if (appTarget instanceof IscsiTarget) {
								populateIscsiTargetFromIscsiPath(path, lunDisk, appTarget, topoTarget, iscsiList);
							}
						}
					}
				} catch (Exception e) {
					LogWriter.log.warn("Path target found in the path is invalid: " + str);
				}
			}
		}
	}
	
	/**
	 * Populates Fc targets
	 */
	private void populateFcTargetFromFcPath(List<String> multiPathsHolder, HostMultipathInfoPath path,
			VmwarePhysicalStorage lunDisk, Target appTarget, HostScsiTopologyTarget topoTarget, HostScsiTopologyLun topoLun) throws Exception {
		String str = path.getName();
		int targetNum = topoTarget.getTarget();
		// hba wwn processing - the path will look like
		// fc.xxxxxxxxxxxxxxxx:xxxxxxxxxxxxxxxx-fc.xxxxxxxxxxxxxxxx:xxxxxxxxxxxxxxxx
		// get hba wwn and port number
		int idx = str.indexOf(':');
		int idx1 = str.indexOf('-');

		if (idx == -1 && idx1 == -1) {
			LogWriter.log.error("Path target found in the path is invalid: " + str);
			return;
		}

		// substring(3, ...) drops the "fc." prefix. If only one of ':' or '-' is found, substring
		// throws; the caller's catch logs the path and moves on to the next one.
		String hbaNodeWWN = ParserUtil.format_wwn(str.substring(3, idx));
		String hbaPortWWN = ParserUtil.format_wwn(str.substring(idx + 1, idx1));

		// target info
		str = str.substring(idx1 + 1);

		idx = str.indexOf(':');
		idx1 = str.indexOf('-');

		if (idx == -1 && idx1 == -1) {
			LogWriter.log.error("Path target found in the path is invalid: " + str);
			return;
		}

		String arrayNodeWWN = str.substring(3, idx);
		// The array part may be the last segment with no '-' after it, so the port WWN then runs
		// to the end of the string.
		String arrayPortWWN = str.substring(idx + 1, idx1 == -1 ? str.length() : idx1);

		FcTarget appFcTarget = (FcTarget) appTarget;
		if (appFcTarget.getArrayNodeWWN().equals(arrayNodeWWN)
				&& appFcTarget.getArrayPortWWN().equals(arrayPortWWN)) {
			FcTarget fc = createFcTarget(topoTarget, appFcTarget, path, hbaNodeWWN, hbaPortWWN);
			populateLunDiskTarget("fc", lunDisk, fc);

			fc.setLunNumber(topoLun.getLun());
			lunDisk.setTargetNum(targetNum);
			// Recording the path name here lets populateTargetsFromPlugstore skip it, so this must
			// run before the plugstore pass for the same disk.
			multiPathsHolder.add(path.getName());
		}
	}

	/**
	 * Populates fc targets
	 */
	private void populateFcTargetFromIscsiPath(HostMultipathInfoPath path, VmwarePhysicalStorage lunDisk,
			Target appTarget, HostScsiTopologyTarget topoTarget, List<HostBusAdapter> hbaList) {
		FcTarget appFcTarget = (FcTarget) appTarget;
		VmwareHostBusAdapter hba = getHbaByName(hbaList, path.getName());
		FcTarget fc = createFcTarget(topoTarget, appFcTarget, path, hba.getNodeWWN(), hba.getPortWWN());
		populateLunDiskTarget("fc", lunDisk, fc);
	}

	private void populateIscsiTargetFromIscsiPath(HostMultipathInfoPath path, VmwarePhysicalStorage lunDisk,
			Target appTarget, HostScsiTopologyTarget topoTarget, List<IscsiAdapter> iscsiList) {
		int targetNum = topoTarget.getTarget();
		IscsiTarget appIscsiTarget = (IscsiTarget) appTarget;
		VmwareIscsiAdapter adapter = getIscsiByName(iscsiList, path.getName());
		IscsiTarget iscsi = createIscsiTarget(targetNum, appIscsiTarget, adapter);
		populateLunDiskTarget("iscsi", lunDisk, iscsi);
	}

	/**
	 * Populates targets from plugstore topology paths, skipping the paths
	 * already taken from the multipath data
	 */
	private void populateTargetsFromPlugstore(
			List<HostPlugStoreTopologyPath> plugStoreTopologyPaths,
			List<String> multiPathsHolder, VmwarePhysicalStorage lunDisk,
			Target appTarget, HostScsiTopologyTarget topoTarget,
			HostScsiTopologyLun topoLun, String scsiAdapterName,
			List<HostBusAdapter> hbaList, List<IscsiAdapter> iscsiList) {
		int targetNum = topoTarget.getTarget();
		for (HostPlugStoreTopologyPath path : Sequences
				.create(plugStoreTopologyPaths, true)) {
			String device = path.getDevice();
			/* Filter the paths for the current disk */
			if (device == null
					|| device.indexOf(lunDisk.getCanonicalName()) == -1
					&& device.indexOf(lunDisk.getUuid()) == -1) {
				continue;
			}
			String pathName =  path.getName();
			/* Filter the path, if it is invalid or if the path is already considered */
			if (pathName == null) {
				continue;
			} else if (multiPathsHolder.contains(pathName)) {
				LogWriter.log.debug("Filtering path from plugstore: " + pathName);
				continue;
			}

			// Only fc paths of fc targets are parsed for WWNs; every other path is matched on
			// adapter name and target number.
			if (pathName.startsWith("fc.") && appTarget instanceof FcTarget) {
				populateFcTargetsFromPlugstore(path, lunDisk, appTarget, targetNum, topoLun.getLun());
			} else {
				populateOtherTargetsFromPlugstore(path, lunDisk, appTarget, targetNum, scsiAdapterName, hbaList, iscsiList);
			}
        }
	}

	/**
	 * Populate FcTarget from plugstore path
	 */
	private void populateFcTargetsFromPlugstore(HostPlugStoreTopologyPath path, VmwarePhysicalStorage lunDisk, Target appTarget, int targetNum, int lunNum) {
		String pathName = path.getName();
		try {
			int idx = pathName.indexOf(':');
			int idx1 = pathName.indexOf('-');

			// Parse errors in this method are caught below, so a bad plugstore path only logs a
			// warning.
			if (idx == -1 && idx1 == -1) {
				LogWriter.log.error("Path target found in the path is invalid: " + pathName);
				return;
			}

			String hbaNodeWWN = ParserUtil.format_wwn(pathName.substring(3, idx));
			String hbaPortWWN = ParserUtil.format_wwn(pathName.substring(idx + 1, idx1));
			pathName = pathName.substring(idx1 + 1);

			idx = pathName.indexOf(':');
			idx1 = pathName.indexOf('-');

			if (idx == -1 && idx1 == -1) {
				LogWriter.log.error("Path target found in the path is invalid: " + pathName);
				return;
			}

			String arrayNodeWWN = pathName.substring(3, idx);
			String arrayPortWWN = pathName.substring(idx + 1,
					idx1 == -1 ? pathName.length() : idx1);

			FcTarget appFcTarget = (FcTarget) appTarget;
			if (appFcTarget.getArrayNodeWWN().equals(arrayNodeWWN)
					&& appFcTarget.getArrayPortWWN().equals(arrayPortWWN)) {
				FcTarget fc = createFcTarget(targetNum, appFcTarget, path, hbaNodeWWN, hbaPortWWN);
				populateLunDiskTarget("fc", lunDisk, fc);

				fc.setLunNumber(lunNum);
				lunDisk.setTargetNum(targetNum);
			}
		} catch (Exception e) {
			LogWriter.log.warn("Invalid path target found in the plugstore topology paths: " + pathName);
		}
	}

	/**
	 * Populates targets other than fc targets from plugstore 
	 */
	private void populateOtherTargetsFromPlugstore(HostPlugStoreTopologyPath path, VmwarePhysicalStorage lunDisk, Target appTarget, int targetNum, String scsiAdapterName, List<HostBusAdapter> hbaList, List<IscsiAdapter> iscsiList) {
		int pathTargetNum = -1;
		String pathName;
		String adapterName = null;
		pathName =  path.getName();
		if (pathName == null) {
			return;
		}
		String[] comps;
		try {
			comps = pathName.split(":");
			if (comps != null && comps.length == 3) {
				pathTargetNum = Integer.valueOf(comps[1]);
				adapterName = comps[0];
			}
			if (pathTargetNum == targetNum && adapterName != null && adapterName.equals(scsiAdapterName)) {
				if (appTarget instanceof FcTarget) {
					FcTarget appFcTarget = (FcTarget) appTarget;
					VmwareHostBusAdapter hba = getHbaByName(hbaList, path.getName());
					FcTarget fc = createFcTarget(targetNum, appFcTarget, path, hba.getNodeWWN(), hba.getPortWWN());
					populateLunDiskTarget("fc", lunDisk, fc);
				} else if (appTarget instanceof IscsiTarget) {
					IscsiTarget appIscsiTarget = (IscsiTarget) appTarget;
					VmwareIscsiAdapter adapter = getIscsiByName(iscsiList, path.getName());
					IscsiTarget iscsi = createIscsiTarget(targetNum, appIscsiTarget, adapter);
					populateLunDiskTarget("iscsi", lunDisk, iscsi);
				}
			}
		} catch (Exception e) {
			LogWriter.log.warn("Invalid path target found in the plugstore topology paths: " + pathName);
		}
	}

	/**
	 * Add target to lun disk
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void populateLunDiskTarget(String adaptorType,
			VmwarePhysicalStorage lunDisk, Target target) {
		List<com.renvizo.driver.virtualization.vmware.Target> currentTargets = lunDisk
				.getTarget();
		// The adapter type is overwritten on every call, so the type of the last target added is
		// kept.
		lunDisk.setAdapterType(adaptorType);

		// The target list is created lazily on the first target; after that, targets are appended
		// to the list that getTarget returns.
		if (currentTargets == null) {
			currentTargets = new ArrayList<com.renvizo.driver.virtualization.vmware.Target>();
			((List) currentTargets).add(target);
			lunDisk.setTarget(currentTargets);
		} else {
			((List) currentTargets).add(target);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void populateExtents(HostDiskPartitionSpec hostDiskPartition,
			List<Extent> extentList) {
		for (HostDiskPartitionAttributes attrs : Sequences.create(
				hostDiskPartition.getPartition(), true)) {
			com.renvizo.virtualization.vmware.Extent extent = new com.renvizo.virtualization.vmware.Extent();
			extent.setPartitionNumber(attrs.getPartition());
			// Sectors are inclusive and 512 bytes each, so 0..2047 gives 2048 * 512 / 1024 = 1024
			// KB. The multiply comes before the divide and runs in long arithmetic, so odd sector
			// counts keep their half-KB until the final division.
			extent.setCapacityInKb((attrs.getEndSector() - attrs.getStartSector() + 1L) * 512L / 1024L);
			extent.setType(attrs.getType());
			extent.setMode(attrs.isLogical() ? "logical" : "physical");
			((List) extentList).add(extent);
		}

	}

	public List<Extent> getPartitions(String hostDesc,
			ManagedObjectReference storageMor, String devicePath)
			throws Exception {
		// A missing storage reference logs an error and returns null, the same result as when no
		// partition data is found.
		if (storageMor == null) {
			LogWriter.log.error("Getting extents failed for host "
					+ hostDesc + " for disk device path "
					+ devicePath);
			return null;
		}

		// The raw data is keyed by the storage reference value and the last segment of the device
		// path.
		String[] params = new String[]{storageMor.getValue(), getShortDevicePath(devicePath)};
		
		@SuppressWarnings("unchecked")
		List<HostDiskPartitionInfo> hostDiskPartitionInfo = (List<HostDiskPartitionInfo>) readResponseFromFile(
				"partitions", params, RawdataMissing.DEBUG);

		if (hostDiskPartitionInfo == null || hostDiskPartitionInfo.size() == 0) {
			return null;
		}

		// only the first HostDiskPartitionInfo is used
		HostDiskPartitionSpec hdps = hostDiskPartitionInfo.get(0).getSpec();

		List<Extent> extents = new ArrayList<Extent>();
		populateExtents(hdps, extents);
		return extents;
	}

	private String getShortDevicePath(final String devicePath) {
		// A path with no '/' is returned unchanged; otherwise only the part after the last '/' is
		// kept, e.g. "/a/b/disk1" becomes "disk1".
		int lastIndex = devicePath.lastIndexOf('/');
		if(lastIndex != -1){
			return devicePath.substring(lastIndex+1);
		}
		
		return devicePath;
	}

}
