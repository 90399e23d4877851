package com.renvizo.virtualization.vmware.vim25;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.virtualization.AptVirtualDisk;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.VirtualAdapter;
import com.renvizo.driver.virtualization.vmware.GuestDisk;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.vmware.VMFile;
import com.renvizo.virtualization.vmware.VmwareVDisk;
import com.vmware.vim25.GuestDiskInfo;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.GuestNicInfo;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskSeSparseBackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualMachineFileLayout;
import com.vmware.vim25.VirtualMachineFileLayoutDiskLayout;
import com.vmware.vim25.VirtualMachineFileLayoutEx;
import com.vmware.vim25.VirtualMachineFileLayoutExDiskLayout;
import com.vmware.vim25.VirtualMachineFileLayoutExDiskUnit;
import com.vmware.vim25.VirtualMachineFileLayoutExFileInfo;
import com.vmware.vim25.VirtualMachineFileLayoutSnapshotLayout;
import com.vmware.vim25.VirtualMachineToolsStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {
    protected final Vim25DatastoreCollector datastoreCollector;

	private VmwareVDisk createDiskFromSeSparseFileBacking(VirtualDisk vdisk, VirtualMachineFileLayoutEx layoutEx, Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk, Map<Integer, VirtualMachineFileLayoutExFileInfo> fileKeyToFile) {
        final VirtualDiskSeSparseBackingInfo backing = (VirtualDiskSeSparseBackingInfo) vdisk.getBacking();
        VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk, fileKeyToFile);
        // Files taken from layoutEx win. The backing chain is walked only when no file list was
        // set on the disk.
        if (vmwareVmdkDisk.getVmdkfiles() == null) {
            List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>(5);
            populateDiskFiles(filesInfo, backing, new Functor< VirtualDiskSeSparseBackingInfo,  VirtualDiskSeSparseBackingInfo>() {
				@Override
				public VirtualDiskSeSparseBackingInfo apply( VirtualDiskSeSparseBackingInfo obj) {
					return obj.getParent();
				}
            });
            vmwareVmdkDisk.setVmdkfiles(filesInfo);
        }
		return vmwareVmdkDisk;
	}

	private VmwareVDisk createDiskFromSparseFileV2Backing(VirtualDisk vdisk, VirtualMachineFileLayoutEx layoutEx, Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk, Map<Integer, VirtualMachineFileLayoutExFileInfo> fileKeyToFile) {
        final VirtualDiskSparseVer2BackingInfo backing = (VirtualDiskSparseVer2BackingInfo) vdisk.getBacking();
        VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk, fileKeyToFile);
        // Same rule as for SE sparse disks: the backing chain is used only when no file list was
        // set.
        if (vmwareVmdkDisk.getVmdkfiles() == null) {
            List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>(5);
            populateDiskFiles(filesInfo, backing, new Functor<VirtualDiskSparseVer2BackingInfo, VirtualDiskSparseVer2BackingInfo>() {
				@Override
				public VirtualDiskSparseVer2BackingInfo apply(VirtualDiskSparseVer2BackingInfo obj) {
					return obj.getParent();
				}
            });
            vmwareVmdkDisk.setVmdkfiles(filesInfo);
        }
		return vmwareVmdkDisk;
	}
    
    private void populateDiskFiles(VirtualDisk vdisk, List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo, VirtualMachineFileLayoutEx layoutEx, Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk, Map<Integer, VirtualMachineFileLayoutExFileInfo> fileKeyToFile) {
        // A disk with no layoutEx entry for its device key leaves filesInfo untouched.
        VirtualMachineFileLayoutExDiskLayout disk = diskKeyToDisk.get(vdisk.getKey());
        if (disk == null) {
            return;
        }
        for (VirtualMachineFileLayoutExDiskUnit u : Sequences.create(disk.getChain(), true)) {
            for (Integer fk : u.getFileKey()) {
                VirtualMachineFileLayoutExFileInfo f = fileKeyToFile.get(fk);
                // Only descriptor files are kept, so each link in the chain gives one entry. File
                // keys missing from the map are skipped.
                if (f != null && "diskDescriptor".equals(f.getType())) {
                    VMFile vmdkfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f.getName()));
                    if (vmdkfile != null) {
                        // Uses the same type value as disk files in the layout fallback of
                        // getVirtualMachineFiles.
                        vmdkfile.setType(4);
                        vmdkfile.setKey(fk.toString());
                        filesInfo.add(vmdkfile);
                    } else {
                        LogWriter.log.warn("Virtual disk does not have mapping VMDK file: " + f.getName());
                    }
                }
            }
        }
    }

    private <T extends VirtualDeviceFileBackingInfo> void populateDiskFiles(List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo, T backing, Functor<T, T> parentFunc) {
        int fileCount = 0;
        // Walks from the leaf backing up through its parents, so files are added child first. The
        // cap of 50 ends the walk on a parent chain that loops or runs too long.
        for (T parent = backing; parent != null && fileCount < 50; parent = parentFunc.apply(parent), fileCount++) {
            VMFile vmdkfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(parent.getFileName()));
            if (vmdkfile != null) {
                filesInfo.add(vmdkfile);
            } else {
                LogWriter.log.warn("Virtual disk does not have mapping VMDK file: " + parent.getFileName());
            }
        }
        // Reverses the whole list, so the base disk comes first and the leaf last. Anything
        // already in filesInfo is reversed too, which is why callers pass a fresh list.
        Collections.reverse(filesInfo);
    }
    
    /**
     * Only VmwareVDisk entries are logged; any other disk type in the list is skipped.
     */
    private void logVirtualDisks(Partition virtualMachine, List<AptVirtualDisk> virtualDiskList) {
        for (AptVirtualDisk vdisk: virtualDiskList) {
            if (vdisk instanceof VmwareVDisk) {
                VmwareVDisk disk = (VmwareVDisk)vdisk;
                StringBuilder buf = new StringBuilder();
                buf.append("Virtual disk: ").append(disk.getDiskLabel()).append(" [").append(disk.getDeviceKey()).append("]");
                buf.append(" for VM: ").append(VmwareUtils.toNameMor(virtualMachine));
                buf.append(StringUtils.EOL).append("\tCapacity: ").append(disk.getTotalCapacityDiskInKb()).append(" KB");
                buf.append(StringUtils.EOL).append("\tThin:     ").append(disk.isThinProvisioned());
                List<com.renvizo.driver.virtualization.vmware.VMFile> files = disk.getVmdkfiles();
                if (files != null && !files.isEmpty()) {
                    buf.append(StringUtils.EOL).append("\tFiles:    ");
                    boolean started = false;
                    for (com.renvizo.driver.virtualization.vmware.VMFile file: files) {
                        // Continuation lines are indented to line up under the first file.
                        if (started) {
                            buf.append(StringUtils.EOL).append("\t          ");
                        }
                        // The path and its separator are left out when the file has no path.
                        if (file.getPath() != null) {
                            buf.append(file.getPath()).append("/");
                        }
                        buf.append(file.getFile());
                        started = true;
                    }
                }
                LogWriter.log.info(buf.toString());
            }
        }
    }


	private List<com.renvizo.driver.virtualization.vmware.VMFile> getVirtualMachineFiles(Partition virtualMachine, VirtualMachineFileLayout layout, VirtualMachineFileLayoutEx layoutEx, VirtualMachineFileInfo fileInfo) {
		final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		List<com.renvizo.driver.virtualization.vmware.VMFile> vmFilesList = null;
		if (layoutEx != null) {
			// layoutEx is preferred. A null result means it gave no usable files, and the older
			// layout properties are tried next.
			vmFilesList = getVirtualMachineFiles(layoutEx);
			if (vmFilesList != null)
				return vmFilesList;
		}
		// The fallback needs both config.files and layout. If either is missing, the VM gets no
		// file list at all.
		if (fileInfo == null && layout == null) {
			LogWriter.log.error("config.files, layout and layoutEx properties not available for VM: " + vmDesc);
			return null;
		} else if (fileInfo == null) {
			LogWriter.log.error("config.files and layoutEx properties not available for VM: " + vmDesc);
			return null;
		} else if (layout == null) {
			LogWriter.log.error("layout and layoutEx properties not available for VM: " + vmDesc);
			return null;
		}
		
		// Fall back to the layout file info because layoutEx gave no files
		Set<String> vmDiskFiles = new HashSet<String>();
		vmFilesList = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>();
		
		VMFile vmConfigFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(fileInfo.getVmPathName()));
		if (vmConfigFile != null) {
		    vmConfigFile.setType(2);
		    vmFilesList.add(vmConfigFile);
		    // Adds an entry for the folder that holds the config file. It has no file name, and
		    // the other config files are placed in that folder.
		    VMFile vmConfigFolder = Vim25Utils.createVMFile(vmConfigFile.getDataStore(), null, vmConfigFile.getPath(), 6);
		    vmFilesList.add(vmConfigFolder);
		    // Other config files are placed in the same datastore folder as the main config file.
		    for (String f: Sequences.create(layout.getConfigFile(), true)) {
		    	VMFile vmFile = Vim25Utils.createVMFile(vmConfigFile.getDataStore(), vmConfigFile.getPath(), f, 2);
		    	vmFilesList.add(vmFile);
		    }
		}
		else {
			LogWriter.log.warn("VM config file format is invalid for VM " + vmDesc + ": " + fileInfo.getVmPathName());
		}
		
		for (VirtualMachineFileLayoutDiskLayout disk: Sequences.create(layout.getDisk(), true)) {
			for (String f: Sequences.create(disk.getDiskFile(), true)) {
				VMFile vmFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f));
				if (vmFile != null) {
					// Disk file names are stored as given, so snapshot files that repeat a disk
					// file are not listed twice.
					vmDiskFiles.add(f);
					vmFile.setType(4);
					vmFile.setKey(String.valueOf(disk.getKey()));
					vmFilesList.add(vmFile);
				}
				else {
					LogWriter.log.warn("VM disk file format is invalid for VM " + vmDesc + ": " + f);
				}
			}
		}

		VMFile logDir = Vim25Utils.createVMFile(Vim25Utils.getDataStorePath(fileInfo.getLogDirectory()), new String[]{null});
		if (logDir != null) {
			// Log file names from layout are placed under the log directory from config.files.
			for (String f: Sequences.create(layout.getLogFile(), true)) {
				VMFile vmFile = Vim25Utils.createVMFile(logDir.getDataStore(), logDir.getPath(), f, 1);
				vmFilesList.add(vmFile);
			}
		} else {
			LogWriter.log.warn("VM log firectory format is invalid for VM " + vmDesc + ": " + fileInfo.getLogDirectory());
		}
		
		for (VirtualMachineFileLayoutSnapshotLayout snapshot: Sequences.create(layout.getSnapshot(), true)) {
			for (String f: Sequences.create(snapshot.getSnapshotFile(), true)) {
				VMFile vmFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f));
		    	if (vmFile != null) {
					// The match is on the exact path string, so the same file written another way
					// is still added.
					if (!vmDiskFiles.contains(f)) {
						vmFile.setType(3);
						vmFile.setKey(snapshot.getKey().getValue());
						vmFilesList.add(vmFile);
					}
		    	}
		    	else {
		    		LogWriter.log.warn("VM snapshot file format is invalid for VM " + vmDesc + ": " + f);
		    	}
			}
		}
		
		String swapFile = layout.getSwapFile();
		if (swapFile != null) {
			VMFile vmFile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(swapFile));
	    	if (vmFile != null) {
				vmFile.setType(5);
				vmFilesList.add(vmFile);
	    	}
	    	else {
	    		LogWriter.log.warn("VM swap file format is invalid for VM " + vmDesc + ": " + swapFile);
	    	}
		}
		
		return vmFilesList;
	}
		
	private List<com.renvizo.driver.virtualization.vmware.VMFile> getVirtualMachineFiles(VirtualMachineFileLayoutEx layoutEx) {
		List<com.renvizo.driver.virtualization.vmware.VMFile> vmFilesList = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>();
		for (VirtualMachineFileLayoutExFileInfo f: Sequences.create(layoutEx.getFile(), true)) {
			// Only file types the datastore collector maps are kept. Names that cannot be split
			// into datastore and path are dropped without a warning.
			Integer type = datastoreCollector.getVmFileType(f.getType());
			if (type != null) {
				VMFile vmfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(f.getName()));
				if (vmfile == null)
					continue;
				vmfile.setKey(Integer.toString(f.getKey()));
				vmfile.setType(type);
				vmFilesList.add(vmfile);
			}
		}
		// Returns null rather than an empty list, so the caller falls back to layout.
		if (vmFilesList.isEmpty())
			return null;
		return vmFilesList;
	}
	
	private static final Set<VirtualMachineToolsStatus> GUEST_HAS_MORE_DETAILS = EnumSet.<VirtualMachineToolsStatus>of(VirtualMachineToolsStatus.TOOLS_OK,VirtualMachineToolsStatus.TOOLS_OLD);
	private void getGuestInfo(Partition virtualMachine, GuestInfo guestInfo, com.renvizo.virtualization.vmware.VMGuestInfo aptGuestInfo) {
        final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		
		if (guestInfo == null) {
			LogWriter.log.error("VM guest information is not available for VM: " + vmDesc);
			return;
		}
		
		List<String> guestLog = new ArrayList<String>();  // Log messages related to this guest
		aptGuestInfo.setGuestState(guestInfo.getGuestState());
		guestLog.add("Guest state for VM " + vmDesc + ": " + guestInfo.getGuestState());
		if (LogWriter.log.isDebugEnabled())
			guestLog.add("Guest state: " + guestInfo.getGuestState());
			
		VirtualMachineToolsStatus toolsStatus = guestInfo.getToolsStatus();
		if (toolsStatus != null) {
			aptGuestInfo.setToolsStatus(toolsStatus.value());
			if (LogWriter.log.isDebugEnabled())
				guestLog.add("VMWareTools: " + guestInfo.getToolsStatus().value());
		}
			
		// Extra details are read only when the guest is running and tools report OK or old. A null
		// tools status is never in the set, so it also skips the details.
		boolean moreGuestInfo =  "running".equals(guestInfo.getGuestState());
		moreGuestInfo &= GUEST_HAS_MORE_DETAILS.contains(toolsStatus);
		if (!moreGuestInfo)	{
			// The state lines gathered so far are still logged before returning early.
			LogWriter.log.info(StringUtils.join(StringUtils.EOL+"\t", guestLog));
			LogWriter.log.warn("Additional guest information not available for VM {} - either VM is not running or VMwareTools is not installed", vmDesc);
			return;
		}

		List<GuestDiskInfo> guestDisks = guestInfo.getDisk();
		if (guestDisks != null) {
			List<GuestDisk> aptGuestDisks = new ArrayList<GuestDisk>();
			boolean started = false;
			for (GuestDiskInfo gdisk: guestDisks) {
				com.renvizo.virtualization.vmware.GuestDisk aptDisk = new com.renvizo.virtualization.vmware.GuestDisk();
				aptDisk.setDiskPath(gdisk.getDiskPath());
				// Converts bytes to KB with integer division, so the remainder is dropped, e.g.
				// 1536 bytes gives 1 KB.
				aptDisk.setCapacityInKb(gdisk.getCapacity() / 1024L);
				aptDisk.setFreeSpaceInKb(gdisk.getFreeSpace() / 1024L);
				aptGuestDisks.add(aptDisk);
				
				if (LogWriter.log.isDebugEnabled()) {
					StringBuilder sb = new StringBuilder();
					// The first disk line carries the label, and later lines are padded to line up
					// under it.
					if (!started)
						sb.append("Disks:       ");
					else
						sb.append("             ");
					sb.append(aptDisk.getDiskPath());
					sb.append(", ").append(aptDisk.getCapacityInKb()).append(" KB");
					guestLog.add(sb.toString());
				}
				started = true;
			}
			// Set only when the guest reports a disk list; otherwise any earlier value on
			// aptGuestInfo is left as it was.
			aptGuestInfo.setGuestDisk(aptGuestDisks);
		}
		
		aptGuestInfo.setOsName(guestInfo.getGuestFullName());
		aptGuestInfo.setHostName(guestInfo.getHostName());
		aptGuestInfo.setIpAddress(guestInfo.getIpAddress());
		aptGuestInfo.setToolsVersion(guestInfo.getToolsVersion());

		LogWriter.log.info(StringUtils.join(StringUtils.EOL+"\t", guestLog));
	}

	private List<VirtualAdapter> getVirtualAdapters(Partition virtualMachine, GuestInfo guestInfo, VirtualHardware hardware) {
		final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		
		// Returns null, not an empty list, when hardware or its device list is missing. An empty
		// list means the VM has no ethernet cards.
		if (hardware == null) {
			LogWriter.log.error("Virtual hardware information is not available for VM - no virtual adaptors will be collected: " + vmDesc);
			return null;
		}
		List<VirtualDevice> virtualDevices = hardware.getDevice();
		if (virtualDevices == null)
			return null;
		
		// virtual nic key -> IP addresses
		HashMap<Integer, List<String>> guestIpInfo = new LinkedHashMap<Integer, List<String>>();
		String hostName = null;
		List<GuestNicInfo> nicinfo = null;
		if (guestInfo != null) {
			hostName = guestInfo.getHostName();
			nicinfo = guestInfo.getNet();
		}
		if (nicinfo != null) {
			// nicinfo is only set inside the guestInfo null check, so guestInfo cannot be null
			// here.
			assert guestInfo != null;
			for (GuestNicInfo nic: guestInfo.getNet()) {
				List<String> ips = nic.getIpAddress();
				guestIpInfo.put(nic.getDeviceConfigId(), ips);
			}
		}
		else {
			LogWriter.log.debug("Virtual NIC information from guest is not available for VM - unable to determine IP addresses of virtual adaptors: " + vmDesc);
		}
		
		List<VirtualAdapter> adapters = new ArrayList<VirtualAdapter>();
		for (VirtualDevice vdev: virtualDevices) {
			// Only ethernet cards become adapters; every other device type is skipped.
			if (!(vdev instanceof VirtualEthernetCard))
				continue;
			VirtualEthernetCard vnic = (VirtualEthernetCard)vdev;
			com.renvizo.virtualization.VirtualAdapter vadapter = new com.renvizo.virtualization.VirtualAdapter();
			vadapter.setName(vnic.getDeviceInfo().getLabel());
			vadapter.setMac(vnic.getMacAddress());
			
			// An adapter the guest does not report on gets no network list at all, rather than an
			// empty one.
			List<String> ips = guestIpInfo.get(vnic.getKey());
			if (ips != null) {
				List<com.renvizo.driver.virtualization.Network> networkList = new ArrayList<com.renvizo.driver.virtualization.Network>();
				for (String ip: ips) {
					com.renvizo.virtualization.Network network = new com.renvizo.virtualization.Network();
					network.setIpAddress(ip);
					// Every IP on every adapter carries the same guest host name.
					network.setHostName(hostName);
					networkList.add(network);
				}
				vadapter.setNetwork(networkList);
			}
			adapters.add(vadapter);
		}
		return adapters;
	}


}
