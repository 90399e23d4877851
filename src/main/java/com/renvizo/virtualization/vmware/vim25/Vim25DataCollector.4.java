package com.renvizo.virtualization.vmware.vim25;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.EnumerateSequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.virtualization.AptVirtualDisk;
import com.renvizo.driver.virtualization.HostBusAdapter;
import com.renvizo.driver.virtualization.IscsiAdapter;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.PhysicalStorage;
import com.renvizo.driver.virtualization.vmware.DataStore;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.vmware.VMFile;
import com.renvizo.virtualization.vmware.VmwarePhysicalStorage;
import com.renvizo.virtualization.vmware.VmwareRawDisk;
import com.renvizo.virtualization.vmware.VmwareVDisk;
import com.renvizo.virtualization.vmware.VmwareVirtualDisk;
import com.vmware.vim25.HostFibreChannelHba;
import com.vmware.vim25.HostHostBusAdapter;
import com.vmware.vim25.HostInternetScsiHba;
import com.vmware.vim25.HostInternetScsiHbaIPProperties;
import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer1BackingInfo;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSeSparseBackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineFileLayoutEx;
import com.vmware.vim25.VirtualMachineFileLayoutExDiskLayout;
import com.vmware.vim25.VirtualMachineFileLayoutExFileInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper
{
	/**
	 * All datastore lookups are delegated to this collector.
	 */
	protected final Vim25DatastoreCollector  datastoreCollector;
	
	/**
	 * Raw mapped LUNs with vml device names are matched against this list by UUID.
	 */
	protected final List<PhysicalStorage> storageDiskList;
	
	@Override
	public List<DataStore> getDataStores(final com.renvizo.driver.virtualization.VirtualizationSystem system) throws Exception
	{
		return datastoreCollector.getDataStores(system);
	}
	
	/**
	 * Converts one host adapter into a Fibre Channel or iSCSI entry and appends it to the matching
	 * list. All other adapter types are skipped.
	 */
	private void populateHbaIscisAdaptorLists(String hostDesc, HostHostBusAdapter hba, List<HostBusAdapter> hbaList,
			List<IscsiAdapter> iscsiList)
	{
		if (hba instanceof HostFibreChannelHba)
		{
			final HostFibreChannelHba hbaFibreChannel = (HostFibreChannelHba) hba;
			
			final com.renvizo.virtualization.vmware.VmwareHostBusAdapter fchba = new com.renvizo.virtualization.vmware.VmwareHostBusAdapter();
			fchba.setDeviceName(hba.getDevice());
			fchba.setStatus(hba.getStatus());
			fchba.setModel(StringUtils.trim(hba.getModel()));
			fchba.setPci(hba.getPci());
			
			// The L suffix makes the divisor a long, so 1024*1024 is computed in long arithmetic.
			// Integer division truncates, so 2147483648 / 1048576 = 2048 and any remainder is
			// dropped.
			fchba.setSpeedMbps(hbaFibreChannel.getSpeed() / (1024*1024L));
			
			try
			{
				// Long.toHexString drops leading zeros, and a negative value gives the 16-digit
				// two's-complement form. If formatting the port WWN throws, the node WWN has
				// already been set.
				fchba.setNodeWWN(ParserUtil.format_wwn(Long.toHexString(hbaFibreChannel.getNodeWorldWideName())));
				fchba.setPortWWN(ParserUtil.format_wwn(Long.toHexString(hbaFibreChannel.getPortWorldWideName())));
				
				String msg = "Found HBA for host " + hostDesc + ": Port WWN: " + fchba.getPortWWN() + ", Node WWN: " + fchba.getNodeWWN();
				
				// When debug is enabled, the extra detail is still written at info level.
				// Otherwise only the one-line summary is logged.
				if (LogWriter.log.isDebugEnabled())
					LogWriter.log.info(StringUtils.toPlatformString(
								msg
							+	"\n\tPort WWN: " + fchba.getPortWWN() 
								+ " [" + hbaFibreChannel.getPortWorldWideName() + "]" 
							+ 	"\n\tNode WWN: " + fchba.getNodeWWN()
								+ " [" + hbaFibreChannel.getNodeWorldWideName() + "]"				
							+	"\n\tPCI:      " + fchba.getPci()
							));
				
				else
					LogWriter.log.info(msg);
			}
			catch (Exception e)
			{
				LogWriter.log.error("Invalid WWN format for HBA for host " + hostDesc + ": Port WWN: "
						+ hbaFibreChannel.getPortWorldWideName() + ", Node WWN: " + hbaFibreChannel.getNodeWorldWideName());
				LogWriter.log.error("WWN Format is not correct!");
			}
			
			// The adapter is added even when WWN formatting failed. In that case its WWNs may be
			// unset.
			hbaList.add(fchba);
		}
		else if (hba instanceof HostInternetScsiHba)
		{
			final HostInternetScsiHba hbaInternet = (HostInternetScsiHba) hba;
			
			final com.renvizo.virtualization.vmware.VmwareIscsiAdapter iscsiAdapter = new com.renvizo.virtualization.vmware.VmwareIscsiAdapter();
			iscsiAdapter.setDeviceName(hba.getDevice());
			iscsiAdapter.setName(hbaInternet.getIScsiName());
			// getMaxSpeedMb() is a boxed Integer. Passing null through would throw on unboxing, so
			// the adapter's default speed is kept.
			if (hbaInternet.getMaxSpeedMb() != null)
				iscsiAdapter.setSpeedInMbps(hbaInternet.getMaxSpeedMb());
			
			iscsiAdapter.setSoftwareImplementation(hbaInternet.isIsSoftwareBased());
			
			final HostInternetScsiHbaIPProperties ipProps = hbaInternet.getIpProperties();
			if (ipProps != null)
			{
				if (ipProps.getAddress() != null)
				{
					// Keep only the part of the address before any ':' suffix.
					int idx = ipProps.getAddress().indexOf(':');
					// For example, an address "a:b" is stored as "a".
					if (idx != -1)
					{
						iscsiAdapter.setIpAddress(ipProps.getAddress().substring(0,idx));
					}
					else
						iscsiAdapter.setIpAddress(ipProps.getAddress());
				}
				else
					iscsiAdapter.setIpAddress(ipProps.getAddress());
				
				iscsiAdapter.setMac(ipProps.getMac());
				iscsiAdapter.setDefaultGateway(ipProps.getDefaultGateway());
			}
			
			StringBuilder msg = new StringBuilder();
			
			msg.append("Found iSCSI card for host ").append(hostDesc).append(": ").append(iscsiAdapter.getName());
			
			if (LogWriter.log.isDebugEnabled())
			{
				msg.append("\n\tName:        ").append(iscsiAdapter.getName());
				msg.append("\n\tDevice name: ").append(iscsiAdapter.getDeviceName());
				
				if (iscsiAdapter.getMac() != null)
					msg.append("\n\tMAC address: ").append(iscsiAdapter.getMac());
				
				if (iscsiAdapter.getIpAddress() != null)
				{
					msg.append("\n\tIP address:  ").append(iscsiAdapter.getIpAddress());
				}
				
				if (iscsiAdapter.getDefaultGateway() != null)
					msg.append("\n\tDefault GW:  ").append(iscsiAdapter.getDefaultGateway());
				
				LogWriter.log.info(StringUtils.toPlatformString(msg));
			}
			else
			{
				LogWriter.log.info(msg.toString());
			}
			
			iscsiList.add(iscsiAdapter);
		}
	}
	
	/**
	 * Builds the disk list for one VM and logs it. The result is null only when hardware is null.
	 */
	private List<AptVirtualDisk> getVirtualDisks(final Partition virtualMachine, 
		VirtualMachineFileLayoutEx layoutEx, VirtualHardware hardware)
	{
		final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		if (hardware == null)
		{
			LogWriter.log.error("VirtualHardware parameter is null for VM: " + vmDesc);
			// This returns null rather than an empty list, so callers can tell missing hardware
			// apart from a VM with no disks.
			return null;
		}
		final List<AptVirtualDisk> virtualDiskList = new ArrayList<AptVirtualDisk>();
		populateVirtualDisks(virtualMachine, virtualDiskList, layoutEx, hardware);
		logVirtualDisks(virtualMachine, virtualDiskList);
		return virtualDiskList;
	}
	
	/**
	 * Create the list virtual disk objects of a VM from LUNs and local VMDK files.
	 *
	 */
	void populateVirtualDisks(final Partition virtualMachine, List<AptVirtualDisk> virtualDiskList,
							VirtualMachineFileLayoutEx layoutEx, VirtualHardware hardware)
	{
		// The assert only runs with assertions enabled. Otherwise a null hardware fails on the
		// next line.
		assert hardware != null;
		final List<VirtualDevice> virtualDevices = hardware.getDevice();
		// maps each controller key to its bus number
		final Map<Integer, Integer> scsiBusMap = new LinkedHashMap<Integer, Integer>();
		
		//
		// specific keys for files and disks.
		//
		final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk = new LinkedHashMap<Integer, VirtualMachineFileLayoutExDiskLayout>();
        final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile = new LinkedHashMap<Integer, VirtualMachineFileLayoutExFileInfo>();
		
		// With no layoutEx both maps stay empty, and file-backed disks get their files from their
		// backing chain instead.
		if (layoutEx != null)
		{
			for (VirtualMachineFileLayoutExDiskLayout d: Sequences.create(layoutEx.getDisk(), true))
			{
				// If two layout entries share a key, the later one replaces the earlier.
				diskKeyToDisk.put(d.getKey(), d);
			}
			
			for (VirtualMachineFileLayoutExFileInfo f: Sequences.create(layoutEx.getFile(), true))
			{
				fileKeyToFile.put(f.getKey(), f);
			}
		}
		
		// Controllers can appear after the disks that use them in the device list, so bus numbers
		// are only collected in this pass and applied to the disks in the second loop below.
		for (EnumerateSequence.Indexed< VirtualDevice > i: Sequences.enumerate(Sequences.create(virtualDevices, true)))
		{
			final VirtualDevice vdevice = i.value();
			
			// Devices that are neither disks nor controllers are ignored.
			if (vdevice instanceof VirtualDisk)
			{
				final VirtualDisk vdisk = (VirtualDisk) vdevice;
				
				final VirtualDeviceBackingInfo backingInfo = vdisk.getBacking();
				
				// Other backing types are not supported and are skipped.
				if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo)
				{
					final VmwareRawDisk vmwareRawDisk = createDiskFromRawDiskBacking(virtualMachine, vdisk);
					virtualDiskList.add( vmwareRawDisk );
				}
				else if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo)
				{
					final VmwareVDisk vmwareVdkDisk = createDiskFromFlatFileV2Backing(vdisk
							, layoutEx 
							, diskKeyToDisk 
						    , fileKeyToFile
							);
	                virtualDiskList.add(vmwareVdkDisk);
				}
				else if (backingInfo instanceof VirtualDiskFlatVer1BackingInfo)
				{
					final VmwareVDisk vmwareVdkDisk = createDiskFromFlatFileV1Backing(vdisk
							, layoutEx 
							, diskKeyToDisk 
						    , fileKeyToFile
							);
	                virtualDiskList.add(vmwareVdkDisk);
				}
				else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo)
				{
					final VmwareVDisk vmwareVdkDisk = createDiskFromSparseFileV2Backing(vdisk
							, layoutEx 
							, diskKeyToDisk 
						    , fileKeyToFile
							);
					virtualDiskList.add(vmwareVdkDisk);
				}
				else if (backingInfo instanceof VirtualDiskSparseVer1BackingInfo)
				{
					final VmwareVDisk vmwareVdkDisk = createDiskFromSparseFileV1Backing(vdisk
							, layoutEx 
							, diskKeyToDisk 
						    , fileKeyToFile
							);
	                virtualDiskList.add(vmwareVdkDisk);
				}
				else if(backingInfo instanceof VirtualDiskSeSparseBackingInfo){
					final VmwareVDisk vmwareVdkDisk = createDiskFromSeSparseFileBacking(vdisk, layoutEx, diskKeyToDisk, fileKeyToFile);
					virtualDiskList.add(vmwareVdkDisk);
				}
			}
			else if( vdevice instanceof VirtualController ){
					final VirtualController controller = ( VirtualController ) vdevice;
					scsiBusMap.put(controller.getKey(), controller.getBusNumber());
			}
		}
		
		// Bus numbers are applied only after every device has been seen. A disk whose controller
		// key is absent from the map keeps its default bus number.
		for (AptVirtualDisk vdisk: virtualDiskList)
		{
			if (vdisk instanceof VmwareVirtualDisk)
			{
				final VmwareVirtualDisk vmwareVirtualDisk = (VmwareVirtualDisk) vdisk;
				final Integer scsiBusNumber = scsiBusMap.get(vmwareVirtualDisk.getControllerKey());
				if (scsiBusNumber != null)
					vmwareVirtualDisk.setScsiBusNumber(scsiBusNumber);
			}
		}
	}
	
	/**
     * This logic should be used when the VirtualDisk backing type is VirtualDiskRawDiskMappingVer1BackingInfo (VmwareRawDisk).
	 */
	private VmwareRawDisk createDiskFromRawDiskBacking(
			final Partition virtualMachine
			, final VirtualDisk vdisk)
	{
		final String vmDesc = VmwareUtils.toNameMor(virtualMachine);
		final VirtualDiskRawDiskMappingVer1BackingInfo backing =
			(VirtualDiskRawDiskMappingVer1BackingInfo)vdisk.getBacking();
		final VmwareRawDisk vmwareRawDisk = new VmwareRawDisk();
		if ( virtualMachine != null && LogWriter.log.isDebugEnabled())
			LogWriter.log.debug("Found raw mapped LUN: " + backing.getDeviceName() 
		 		+ " UUID: " + backing.getLunUuid() 
		 		+ " for VM: " + vmDesc);
		
		
		// Only names starting with "vml" are looked up in storageDiskList by LUN UUID. Every other
		// name, and any vml name with no match, is used as the LUN name unchanged.
		if (backing.getDeviceName().startsWith("vml"))
		{
			final VmwarePhysicalStorage lunDisk = getLunDisk(storageDiskList, backing.getLunUuid());
			if (lunDisk != null)
			{
				if ( virtualMachine != null && LogWriter.log.isDebugEnabled())
					LogWriter.log.debug("Found iSCSI LUN mapping from raw mapped LUN " 
								+ backing.getDeviceName() + " to disk " + lunDisk.getCanonicalName()
								+ " for VM: " + vmDesc);
				
				vmwareRawDisk.setLunName(lunDisk.getCanonicalName());
			}
			else
			{
				if ( LogWriter.log.isDebugEnabled())
					LogWriter.log.debug("No iSCSI LUN mapping found from raw mapped LUN " 
							+ backing.getDeviceName() + " for VM: " + vmDesc);
				
				vmwareRawDisk.setLunName(backing.getDeviceName());
			}
		}
		else
			vmwareRawDisk.setLunName(backing.getDeviceName());
		
		vmwareRawDisk.setMode(backing.getCompatibilityMode());
		
		// createVMFile may return null. The disk then gets an empty file list rather than a null
		// one.
		final VMFile vmdkfile = Vim25Utils.createVMFile(Vim25Utils.getDataStorePathFile(backing.getFileName()));
		
		final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo = new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>(1);
		
		if (vmdkfile != null)
			filesInfo.add(vmdkfile);
		else
			LogWriter.log.warn("Virtual disk does not have mapping VMDK file: " + backing.getDeviceName());
		
		vmwareRawDisk.setVmdkfiles(filesInfo);
		
		vmwareRawDisk.setDeviceKey(vdisk.getKey());
		// The controller key is copied only when present. A disk left without one gets no bus
		// number in the second pass of populateVirtualDisks.
		if (vdisk.getControllerKey() != null)
			vmwareRawDisk.setControllerKey(vdisk.getControllerKey());
		
		if (vdisk.getDeviceInfo() != null)		
			vmwareRawDisk.setDiskLabel(vdisk.getDeviceInfo().getLabel());
		
		vmwareRawDisk.setScsiUnitNumber(vdisk.getUnitNumber());
		
		return vmwareRawDisk;
	}
	
	/**
	 * Sets up the fields shared by every file-backed disk: capacity, device and controller keys,
	 * label and unit number. Files come from layoutEx when it is present.
	 */
	private VmwareVDisk createDiskFromFileBacking( 
			    final VirtualDisk vdisk 
			, final VirtualMachineFileLayoutEx layoutEx 
			, final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk 
		    , final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile
			)
	{
		final VmwareVDisk vmwareVmdkDisk = new VmwareVDisk();
		
		vmwareVmdkDisk.setTotalCapacityDiskInKb( vdisk.getCapacityInKB() );
		
		final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo =
			new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>( 5 );
		
		if (layoutEx != null)
		{
			populateDiskFiles(vdisk, filesInfo, layoutEx, diskKeyToDisk , fileKeyToFile);
			// The file list is set only when it is non-empty. The null result of getVmdkfiles() is
			// what tells the flat and sparse creators to fall back to walking the backing's parent
			// chain.
			if (!filesInfo.isEmpty())
				vmwareVmdkDisk.setVmdkfiles( filesInfo );
		}
		
		vmwareVmdkDisk.setDeviceKey(vdisk.getKey());
		if (vdisk.getControllerKey() != null)
			vmwareVmdkDisk.setControllerKey(vdisk.getControllerKey());
		
		if (vdisk.getDeviceInfo() != null)
			vmwareVmdkDisk.setDiskLabel(vdisk.getDeviceInfo().getLabel());
		
		vmwareVmdkDisk.setScsiUnitNumber(vdisk.getUnitNumber());
		
		return vmwareVmdkDisk;
	}
	
	/**
     * VirtualDiskFlatVer2BackingInfo backing indicates a VDK virtual disk (VmwareVDisk)
     */
	private VmwareVDisk createDiskFromFlatFileV2Backing( 
			    final VirtualDisk vdisk 
			, final VirtualMachineFileLayoutEx layoutEx 
			, final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk 
		    , final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile
			)
	{
		final VirtualDiskFlatVer2BackingInfo backing =
			(VirtualDiskFlatVer2BackingInfo)vdisk.getBacking();

		final VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk , fileKeyToFile);
		
		// isThinProvisioned() may return null. Unboxing it would throw, so the flag is set only
		// when the server supplied a value.
		Boolean isThinProvisionedObj = backing.isThinProvisioned();
		if(isThinProvisionedObj != null)
		{
			vmwareVmdkDisk.setThinProvisioned( backing.isThinProvisioned() );
		}

		// This is reached when layoutEx is null or has no files for this disk key. The files are
		// then rebuilt from the backing itself.
		if (vmwareVmdkDisk.getVmdkfiles() == null){
			final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo =
				new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>( 5 );
			// The functor returns each backing's parent, so the overload can collect files along
			// the chain of parent backings.
			populateDiskFiles( filesInfo , backing, new Functor<VirtualDiskFlatVer2BackingInfo, VirtualDiskFlatVer2BackingInfo>() {
				@Override
				public VirtualDiskFlatVer2BackingInfo apply( VirtualDiskFlatVer2BackingInfo obj ) {
					return obj.getParent();
				}
			} );
			vmwareVmdkDisk.setVmdkfiles( filesInfo );
		}
		return vmwareVmdkDisk;
	}

	private VmwareVDisk createDiskFromFlatFileV1Backing( 
			    final VirtualDisk vdisk 
			, final VirtualMachineFileLayoutEx layoutEx 
			, final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk 
		    , final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile
			)
	{
		final VirtualDiskFlatVer1BackingInfo backing =
			(VirtualDiskFlatVer1BackingInfo)vdisk.getBacking();

		final VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk , fileKeyToFile);
		if (vmwareVmdkDisk.getVmdkfiles() == null){
			final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo =
				new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>( 5 );
			// Unlike the Ver2 case, no thin-provisioning flag is read for this backing type.
			populateDiskFiles( filesInfo , backing, new Functor<VirtualDiskFlatVer1BackingInfo, VirtualDiskFlatVer1BackingInfo>() {
				@Override
				public VirtualDiskFlatVer1BackingInfo apply( VirtualDiskFlatVer1BackingInfo obj ) {
					return obj.getParent();
				}
			} );
			vmwareVmdkDisk.setVmdkfiles( filesInfo );
		}
		return vmwareVmdkDisk;
	}

	private VmwareVDisk createDiskFromSparseFileV1Backing( 
			    final VirtualDisk vdisk 
			, final VirtualMachineFileLayoutEx layoutEx 
			, final Map<Integer, VirtualMachineFileLayoutExDiskLayout> diskKeyToDisk 
		    , final Map<Integer, VirtualMachineFileLayoutExFileInfo>   fileKeyToFile
			)
	{
		final VirtualDiskSparseVer1BackingInfo backing =
			(VirtualDiskSparseVer1BackingInfo)vdisk.getBacking();

		final VmwareVDisk vmwareVmdkDisk = createDiskFromFileBacking(vdisk, layoutEx, diskKeyToDisk , fileKeyToFile);
		if (vmwareVmdkDisk.getVmdkfiles() == null){
			final List<com.renvizo.driver.virtualization.vmware.VMFile> filesInfo =
				new ArrayList<com.renvizo.driver.virtualization.vmware.VMFile>( 5 );
			populateDiskFiles( filesInfo , backing, new Functor<VirtualDiskSparseVer1BackingInfo, VirtualDiskSparseVer1BackingInfo>() {
				@Override
				public VirtualDiskSparseVer1BackingInfo apply( VirtualDiskSparseVer1BackingInfo obj ) {
					return obj.getParent();
				}
			} );
			vmwareVmdkDisk.setVmdkfiles( filesInfo );
		}
		return vmwareVmdkDisk;
	}
	
}
