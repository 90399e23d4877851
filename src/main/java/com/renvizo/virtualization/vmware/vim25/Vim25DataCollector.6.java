package com.renvizo.virtualization.vmware.vim25;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ObjectReportDumper;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.driver.virtualization.HostBusAdapter;
import com.renvizo.driver.virtualization.IscsiAdapter;
import com.renvizo.driver.virtualization.Network;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.PhysicalAdapter;
import com.renvizo.driver.virtualization.PhysicalStorage;
import com.renvizo.driver.virtualization.vmware.VMwareDataCollector;
import com.renvizo.driver.virtualization.vmware.VmwareUtils;
import com.renvizo.virtualization.Host;
import com.renvizo.virtualization.VirtualizationSystem;
import com.renvizo.virtualization.vmware.VmwareHardwareInfo;
import com.renvizo.virtualization.vmware.VmwarePartitionProfile;
import com.renvizo.virtualization.vmware.VmwarePartitionRuntimeStats;
import com.renvizo.virtualization.vmware.VmwareVirtualMachine;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfHostCpuPackage;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DynamicData;
import com.vmware.vim25.ElementDescription;
import com.vmware.vim25.HealthSystemRuntime;
import com.vmware.vim25.HostCpuInfo;
import com.vmware.vim25.HostCpuPackage;
import com.vmware.vim25.HostHardwareElementInfo;
import com.vmware.vim25.HostHardwareStatusInfo;
import com.vmware.vim25.HostHardwareSummary;
import com.vmware.vim25.HostIpConfig;
import com.vmware.vim25.HostIpRouteConfig;
import com.vmware.vim25.HostListSummaryQuickStats;
import com.vmware.vim25.HostNetworkInfo;
import com.vmware.vim25.HostNumericSensorInfo;
import com.vmware.vim25.HostRuntimeInfo;
import com.vmware.vim25.HostStorageDeviceInfo;
import com.vmware.vim25.HostSystemConnectionState;
import com.vmware.vim25.HostSystemHealthInfo;
import com.vmware.vim25.HostSystemInfo;
import com.vmware.vim25.HostSystemPowerState;
import com.vmware.vim25.HostVirtualNic;
import com.vmware.vim25.HostVirtualNicSpec;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PhysicalNic;
import com.vmware.vim25.PhysicalNicLinkInfo;
import com.vmware.vim25.PhysicalNicSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

public class Vim25DataCollector implements VMwareDataCollector, ObjectReportDumper {
    protected final Vim25Driver driver;
    protected final Vim25DatastoreCollector datastoreCollector;

    protected final Map<VirtualizationSystem, ManagedObjectReference> hostMorMap;
    protected final Map<VmwareVirtualMachine, ManagedObjectReference> vmMorMap;
    // VM mor -> host mor; access is synchronized on the map itself.
    protected final Map<String, String>        vmHostRelationMap;

    protected final List<PhysicalStorage> storageDiskList;

    /**
     * Lists console virtual NICs first, then physical NICs. Both get the console default gateway
     * when a route config is present. Returns null, not an empty list, when network info is
     * absent.
     */
    private List<PhysicalAdapter> getPhysicalAdapters(String hostDesc, HostNetworkInfo networkInfo) {
        if (networkInfo == null) {
            LogWriter.log.error("Network information is not available for host - no physical adaptors will be collected: " + hostDesc);
            return null;
        } 

        List<PhysicalAdapter> adapters = new ArrayList<PhysicalAdapter>();

        HostIpRouteConfig ipConsoleRouteConfig = networkInfo.getConsoleIpRouteConfig();

        for (HostVirtualNic nic : Sequences.create(networkInfo.getConsoleVnic(), true)) {
            com.renvizo.virtualization.PhysicalAdapter padapter = new com.renvizo.virtualization.PhysicalAdapter();
            padapter.setName(nic.getDevice());
           
            HostVirtualNicSpec nicSpec = nic.getSpec();
            
            if (nicSpec != null) {
                HostIpConfig nicSpecIp = nicSpec.getIp();

                if (nicSpecIp != null) {
                    List<Network> networkList = new ArrayList<Network>();
                    
                    com.renvizo.virtualization.Network network = new com.renvizo.virtualization.Network();
                    network.setIpAddress(nicSpecIp.getIpAddress());
                    network.setSubnetMask(nicSpecIp.getSubnetMask());
                    if (ipConsoleRouteConfig != null) {
                        network.setGateway(ipConsoleRouteConfig.getDefaultGateway());
                    }
                    
                    networkList.add(network);
                    padapter.setNetwork(networkList);
                }
                
                padapter.setMac(nicSpec.getMac());
            }
            
            adapters.add(padapter);
        }
        
        // Physical Nics
        for (PhysicalNic nic : Sequences.create(networkInfo.getPnic(), true)) {
            com.renvizo.virtualization.PhysicalAdapter padapter = new com.renvizo.virtualization.PhysicalAdapter();
            padapter.setName(nic.getDevice());
            
            // Link speed is taken as present only while the link is up, so its absence is reported
            // as "Link Down" with no speed.
            PhysicalNicLinkInfo linkInfo = nic.getLinkSpeed();
            if (linkInfo != null) {
                padapter.setSpeedMbps(linkInfo.getSpeedMb());
                padapter.setStatus("Link Up");
            } else {
                padapter.setStatus("Link Down");
            }
            
            PhysicalNicSpec nicSpec = nic.getSpec();
            if (nicSpec != null) {
                HostIpConfig nicSpecIp = nicSpec.getIp();

                if (nicSpecIp != null) {
                    List<Network> networkList = new ArrayList<Network>();
                    
                    com.renvizo.virtualization.Network network = new com.renvizo.virtualization.Network();
                    network.setIpAddress(nicSpecIp.getIpAddress());
                    network.setSubnetMask(nicSpecIp.getSubnetMask());
                    if (ipConsoleRouteConfig != null) {
                        network.setGateway(ipConsoleRouteConfig.getDefaultGateway());
                    }
                    
                    networkList.add(network);
                    padapter.setNetwork(networkList);
                }
            }
            
            adapters.add(padapter);
        }
        
        return adapters;
    }

    public com.renvizo.driver.virtualization.VirtualizationSystem getHostInformation(
            com.renvizo.driver.virtualization.VirtualizationSystem system, ManagedObjectReference hmor) throws Exception {
        if (system == null) {
            return null;
        }
        // With no hmor the system is returned as given, unchanged and not added to hostMorMap.
        if (hmor != null) {
            String hostDesc = VmwareUtils.toNameMor(system.getName(), hmor.getValue());

            // Clone the system - populating host information modifies the structure
            VirtualizationSystem copy = Vim25Utils.clone((VirtualizationSystem) system);
            // Object to Managed Object Ref to Save the information.
            hostMorMap.put(copy, hmor);
            system = copy;

            try {
                // Assumes the system has at least one host. An empty list throws here, and the
                // error is recorded like any other collection failure.
                populateHostInformation((Host) system.getHost().get(0), system, hmor);
            } catch (Exception e) {
                String msg = "Error collecting host details: " + hostDesc;
                driver.recordError(msg, e);
                LogWriter.log.error(msg, e);
            }
        }
        
        return system;
    }
   
    /**
     * Called after all hosts have been collected, so the datastore collector's data is not carried
     * into a later run.
     */
    protected void hostCollectionFinished() {
        datastoreCollector.clear();
    }
    
    protected void populateHostInformation(
            Host                                                  host,
            com.renvizo.driver.virtualization.VirtualizationSystem system,
            ManagedObjectReference                                hmor) throws Exception {
        String hostDesc = VmwareUtils.toNameMor(system.getName(), hmor.getValue());
        if (LogWriter.log.isDebugEnabled()) { LogWriter.log.debug("Getting details for host: " + hostDesc); }
                
       
        // Placeholders are installed before any remote reads. If a later step throws,
        // getHostInformation catches the exception and still returns the system, so it carries a
        // GRAY status and empty lists rather than stale or missing values.
        system.setHardwareInfo(new VmwareHardwareInfo());
        host.setPartitionProfile(new VmwarePartitionProfile());
        VmwarePartitionRuntimeStats stats = new VmwarePartitionRuntimeStats();
        stats.setStatus(ManagedEntityStatus.GRAY.value());
        host.setPartitionRuntimeStats(stats);
        
        system.setPhysicalAdapter(new ArrayList<PhysicalAdapter>());
        system.setPhysicalStorage(new ArrayList<PhysicalStorage>());
        system.setHostBusAdapter(new ArrayList<HostBusAdapter>());
        system.setIscsiBusAdapter(new ArrayList<IscsiAdapter>());
        
        String[] params = { hmor.getValue() };
        		
        ObjectContent[] objContent = (ObjectContent[])readResponseFromFile("hostInformation", params);
        
        // Only the first ObjectContent is used. A null or empty response leaves contentObj null,
        // and the properties read below are then expected to be absent.
        ObjectContent contentObj = objContent != null && objContent.length != 0? objContent[0] : null;
        
        Map<String, Object> propMap = Vim25Utils.propertiesToMap(contentObj);
        // On an auth failure collection continues with whatever properties came back. An empty
        // propMap means nothing was readable; otherwise only some properties are missing.
        if (Vim25Utils.isAuthFailure(contentObj)) {
            setAuthFailure(hmor.getValue());
            
            String msg = null;
            
            if (propMap.isEmpty()) {
                msg = "Security error retrieving details for host " + hostDesc + "." +
                      " Permissions to ESX Server with propagate option are not present for the connected user." +
                      " Please check the privileges.";   
            } else {
                msg = "Security error retrieving some details for host " + hostDesc + "." +
                      " Permissions to ESX Server with propagate option are not present for the connected user." +
                      " Please check the privileges.";
            }

            driver.recordWarning(msg, null);
            LogWriter.log.warn(msg);
        }
        
        HostNetworkInfo           networkInfo = (HostNetworkInfo)propMap.get("config.network");
        HostStorageDeviceInfo storageSystemInfo = (HostStorageDeviceInfo)propMap.get("config.storageDevice");
        ManagedObjectReference     storageMor = (ManagedObjectReference)propMap.get("configManager.storageSystem");
        HostCpuInfo                   cpuInfo = (HostCpuInfo)propMap.get("hardware.cpuInfo");
        ArrayOfHostCpuPackage   cpuPackagesArr = (ArrayOfHostCpuPackage)propMap.get("hardware.cpuPkg");
        List<HostCpuPackage>       cpuPackages = cpuPackagesArr == null? null : cpuPackagesArr.getHostCpuPackage();
        Long                        memSizeLong = (Long)propMap.get("hardware.memorySize");
        HostSystemInfo               systemInfo = (HostSystemInfo)propMap.get("hardware.systemInfo");
        AboutInfo                     aboutInfo = (AboutInfo)propMap.get("summary.config.product");
        HostHardwareSummary   hardwareSummary   = (HostHardwareSummary)propMap.get("summary.hardware"); 
        ManagedEntityStatus               hostStatus = (ManagedEntityStatus)propMap.get("summary.overallStatus");
        HostListSummaryQuickStats quickStats = (HostListSummaryQuickStats)propMap.get("summary.quickStats");  
        HostRuntimeInfo               runtimeInfo = (HostRuntimeInfo)propMap.get("summary.runtime");
        ArrayOfManagedObjectReference vmArr = (ArrayOfManagedObjectReference) propMap.get("vm");
        List<ManagedObjectReference>	vms = vmArr == null? null : vmArr.getManagedObjectReference();
        // Other threads share vmHostRelationMap, so every access locks the map itself. Each VM mor
        // value maps to this host's mor, and a VM seen again overwrites its earlier host.
        synchronized (vmHostRelationMap) {
            for (ManagedObjectReference mor : Sequences.create(vms, true)) {
                vmHostRelationMap.put(mor.getValue(), host.getMor());
            }
        }

		dumpHostAboutInformation(host, aboutInfo);

        /* 
         * Populate the Hardware Information of the Host.
         */
        VmwareHardwareInfo hardwareInfo = new VmwareHardwareInfo();
           
        if (cpuInfo != null) {
            hardwareInfo.setTotalCpu(cpuInfo.getNumCpuCores());
            // Hz is divided by 1024*1024, not 1,000,000. For example, 2,400,000,000 Hz gives 2288.
            hardwareInfo.setCpuSpeedInMHz((int)(cpuInfo.getHz() / (1024 * 1024)));
        }
        if (memSizeLong != null) {
        	// Bytes to KB: 8,589,934,592 gives 8,388,608.
        	hardwareInfo.setTotalMemoryInKb(memSizeLong / 1024);
       	}
        if (cpuPackages != null) {
            hardwareInfo.setCpuPackagesNum(cpuPackages.size());
            if (cpuPackages.size() > 0) {
                hardwareInfo.setCpuDescription(cpuPackages.get(0).getDescription());
                hardwareInfo.setCpuVendor(cpuPackages.get(0).getVendor());
            }
        }
        if (systemInfo != null) {
            hardwareInfo.setSystemModel(systemInfo.getModel());
            hardwareInfo.setSystemUuid(systemInfo.getUuid());
            hardwareInfo.setSystemVendor(systemInfo.getVendor());
        }
        
        system.setHardwareInfo(hardwareInfo);

        /*
         * Populate the Partition Profile Information of the Host.
         */
        VmwarePartitionProfile profile = new VmwarePartitionProfile();

        if (aboutInfo != null) {
            profile.setAnnotation(aboutInfo.getFullName());
            profile.setName       (aboutInfo.getName());
            profile.setOs         (aboutInfo.getOsType());
        }
        
        // Copied from hardwareInfo, so these stay at that object's defaults when cpuInfo or the
        // memory size was absent.
        profile.setNumCpu(hardwareInfo.getTotalCpu());
        profile.setMemorySizeInKb(hardwareInfo.getTotalMemoryInKb());

        if (hardwareSummary != null) {
            profile.setNumEthernetCards(hardwareSummary.getNumNics());
        }

        host.setPartitionProfile(profile);

        /* 
         * Populate the Partition Runtime stats of the current host
         */
        
        stats = new VmwarePartitionRuntimeStats();

        if (quickStats != null) {
            if (quickStats.getOverallCpuUsage() != null) {
            	stats.setOverallCpuUsage(quickStats.getOverallCpuUsage());
            }
            if (quickStats.getOverallMemoryUsage() != null) {
            	// MB to KB. The long literal keeps the product from overflowing int. For example,
            	// 4096 gives 4,194,304.
            	stats.setMemoryUsageInKb(quickStats.getOverallMemoryUsage() * 1024L);
            }
        }

        if (runtimeInfo != null) {
            XMLGregorianCalendar        bootTime = runtimeInfo.getBootTime();
            HostSystemConnectionState connectionState = runtimeInfo.getConnectionState();
            HostSystemPowerState          powerState = runtimeInfo.getPowerState();

            // Date.toString uses the JVM's default time zone and fixed format.
            stats.setBootTime(bootTime == null? null : bootTime.toGregorianCalendar().getTime().toString());
            stats.setConnectionState(connectionState == null? null : connectionState.value());
            stats.setPowerState(powerState == null? null : powerState.value());
        }
        
        if (hostStatus == null) {
        	stats.setStatus(ManagedEntityStatus.GRAY.value());
        } else {
        	stats.setStatus(hostStatus.value());
        }

        // Stays "gray" unless health data is present. Setting it to "Green" below gives
        // updateHardwareStatus a ranked starting point, and the final toLowerCase normalises the
        // mixed case.
        String hardwareStatus = "gray";
        
        HealthSystemRuntime health = runtimeInfo == null? null : runtimeInfo.getHealthSystemRuntime();
        if (health != null) {
            HostHardwareStatusInfo hardwareHealth = health.getHardwareStatusInfo();
            HostSystemHealthInfo     systemHealth = health.getSystemHealthInfo();
            
            List<CharSequence> healthLog = new ArrayList<CharSequence>();
            // The empty first entry makes the joined log start on a new line after the status. If
            // it is still the only entry, nothing was added and the log is cleared.
            healthLog.add("");          // Add new line

            if (hardwareHealth != null || systemHealth != null) {
                hardwareStatus = "Green";
            }
            if (hardwareHealth != null) {
                // Add each of the 'hardwareStatus' elements; note that this is separated into elements of type
                // HostHardwareElementInfo for CPU, Memory and Storage
                hardwareStatus = getOverallHealthStatus("CPU           ", hardwareStatus, hardwareHealth.getCpuStatusInfo(), healthLog);
                hardwareStatus = getOverallHealthStatus("Memory        ", hardwareStatus, hardwareHealth.getMemoryStatusInfo(), healthLog);
                hardwareStatus = getOverallHealthStatus("Storage       ", hardwareStatus, hardwareHealth.getStorageStatusInfo(), healthLog);
            }
            if (systemHealth != null) {
                hardwareStatus = getOverallHealthStatus("Numeric Sensor", hardwareStatus, systemHealth.getNumericSensorInfo(), healthLog);
            }
            
            // If there have been no entries then clear the log message
            if (healthLog.size() == 1) {
                healthLog.clear();
            }
            
            LogWriter.log.info("Hardware status for host {}: {}{}",
                new Object[] { hostDesc, hardwareStatus,  StringUtils.join(StringUtils.EOL + "\t", healthLog) });
        }

        stats.setHardwareStatus(hardwareStatus.toLowerCase());

        host.setPartitionRuntimeStats(stats);
        
        
        //Collect the Physical Adaptors
        List<PhysicalAdapter> padapters = getPhysicalAdapters(hostDesc, networkInfo);
        system.setPhysicalAdapter(padapters);
        
        // Collect the storage information of the host.
        List<PhysicalStorage> storage = new ArrayList<PhysicalStorage>();
        List<HostBusAdapter>      hbaList = new ArrayList<HostBusAdapter>();
        List<IscsiAdapter>       iscsiList = new ArrayList<IscsiAdapter>();
        
        getStorageInformation(system, hmor, storageMor, storageSystemInfo, storage, hbaList, iscsiList);
		system.setPhysicalStorage(storage);
		system.setHostBusAdapter(hbaList);
		system.setIscsiBusAdapter(iscsiList);
        // Accumulates across every host collected by this instance.
        storageDiskList.addAll(storage);
    }
    
    /**
     * Folds one component's element statuses into the host's overall status and appends a summary
     * line to healthLog. Only non-Green labels count: the component starts at Green and is raised
     * to its worst element label, and each such element gets its own indented log line after the
     * summary.
     */
    private String getOverallHealthStatus(
            String                    component,
            String                    hardwareStatus,
            List<? extends DynamicData> infoList,
            List<CharSequence>        healthLog) {
    	
        List<CharSequence> log = new ArrayList<CharSequence>();
        String componentStatus = "Green";
        
        for (DynamicData info : Sequences.create(infoList, true)) {
        	String              instance = null;
        	ElementDescription description = null;
        	
        	if (info instanceof HostHardwareElementInfo) {
        	    HostHardwareElementInfo element = (HostHardwareElementInfo)info;
               	instance = element.getName();
               	description = element.getStatus();
        	} else if (info instanceof HostNumericSensorInfo) {
        	    HostNumericSensorInfo element = (HostNumericSensorInfo)info;
        	    instance = element.getName();
        	    description = element.getHealthState();
        	}

            if (description != null && !"Green".equals(description.getLabel())) {
                componentStatus = updateHardwareStatus(componentStatus, description.getLabel());
                log.add("\t" + instance + ": " + description.getLabel() + ": " + description.getSummary());
            }
        }
        
        if (!"Green".equals(componentStatus)) {
            hardwareStatus = updateHardwareStatus(hardwareStatus, componentStatus);
        }
        
        // Trimming and re-padding to the untrimmed width plus one keeps the status column aligned.
        // For example, "CPU           " (14 chars) becomes "CPU:" padded to 15 characters,
        // followed by " Green".
        StringBuilder sb = new StringBuilder(component.trim());
        
        sb.append(":");
        while (sb.length() < (component.length() + 1)) {
            sb.append(" ");
        }

        healthLog.add(sb + " " + componentStatus);
        healthLog.addAll(log);
        
        return hardwareStatus;
    }
    
    /**
     * Ranks a status by its position in errPriority, searching from Green at index 1, and returns
     * whichever of the two ranks higher; on a tie the current status is kept. For example, current
     * "Yellow" (2) and label "Red" (3) gives "Red", while "Red" and "Yellow" stays "Red". Matching
     * is exact and case-sensitive, so callers must pass capitalised labels.
     */
    private String updateHardwareStatus(String hardwareStatus, String label) {
        String[] errPriority = new String[] { "Gray", "Green", "Yellow", "Red" };

        int hardwareStatusLevel = 1;
        
        for (; hardwareStatusLevel < errPriority.length; hardwareStatusLevel++) {
            if (hardwareStatus.equals(errPriority[hardwareStatusLevel])) {
                break;
            }
        }

        int labelLevel = 1;
        
        for (; labelLevel < errPriority.length; labelLevel++) {
            if (label.equals(errPriority[labelLevel])) {
                break;
            }
        }

        if (labelLevel > hardwareStatusLevel) {
            return label;
        }
        
        return hardwareStatus;
    }
    
// ------------------------------------------------------------------------------------------  Virtual Machine

    /**
     * Collects the information of a Virtual Machine
     * @param partition Contains the name of VM to be queried Information on.
     * @param vmor Contains the Managed Object Reference of the VM to be queried Information on.
     */
    public Partition getVirtualMachineInformation(Partition partition, ManagedObjectReference vmor) throws Exception {
        List<String> nullPropertiesList = new ArrayList<String>();
        String vmDesc = VmwareUtils.toNameMor(partition.getName(), vmor.getValue());

        try {
            // Clone the partition - populating VM information modifies the structure
            VmwareVirtualMachine vm = Vim25Utils.clone((VmwareVirtualMachine)partition);
            vmMorMap.put(vm, vmor);

            partition = vm;
            
            populateVirtualMachineInformation(partition, vmor, nullPropertiesList);

        } catch(Exception e) {
            String msg = "Error collecting VM details: " + vmDesc;

            driver.recordError(msg, e);

            if (LogWriter.log.isDebugEnabled()) {
                if (!nullPropertiesList.isEmpty()) {
                    // The empty first entry makes the join begin with a line break under "Unset
                    // parameters:". The list is expanded only when debug logging is on.
                    nullPropertiesList.add(0, "");
                    msg += StringUtils.EOL + "\tUnset parameters:" + StringUtils.join(StringUtils.EOL + "\t\t", nullPropertiesList);
                }
                LogWriter.log.error(msg, e);
            } else {
                LogWriter.log.error(msg);
            }
        }
        
        return partition;
    }
    
    protected void virtualMachineCollectionFinished() {
    }

    

	/**
	 * Logs the product details of the host at info level, or a warning and nothing more when
	 * aboutInfo is absent.
	 */
	private void dumpHostAboutInformation(Host host, AboutInfo aboutInfo) {
		StringBuilder sb = new StringBuilder();
        
        sb.append("ESX Server Information: ");
        
        if (aboutInfo == null) {
            sb.append("no details available for host " + host.getName());
        
            LogWriter.log.warn(sb.toString());
        
            return;
        }
		
        sb.append(host.getName());
        
        sb.append("\n\tESX Server Host Type:   " + aboutInfo.getApiType());
        sb.append("\n\tESX Server API Version: " + aboutInfo.getApiVersion());

        
        sb.append("\n\tBuild:                  " + aboutInfo.getBuild());
        sb.append("\n\tFull name:              " + aboutInfo.getFullName());
        sb.append("\n\tLocale build:           " + aboutInfo.getLocaleBuild());
        sb.append("\n\tLocale version:         " + aboutInfo.getLocaleVersion());
        sb.append("\n\tName:                   " + aboutInfo.getName());
        sb.append("\n\tOS Type:                " + aboutInfo.getOsType());
        sb.append("\n\tProduct line:           " + aboutInfo.getProductLineId());
        sb.append("\n\tVendor:                 " + aboutInfo.getVendor());
        sb.append("\n\tVersion:                " + aboutInfo.getVersion());
        
        LogWriter.log.info(StringUtils.toPlatformString(sb));
	}
}
