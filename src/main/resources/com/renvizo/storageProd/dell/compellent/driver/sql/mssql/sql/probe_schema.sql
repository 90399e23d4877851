-- One statement a table: fails when a table or column the queries read is missing
SELECT TOP 1 SerialNumber, Name, Model, Version, ManagementIP, Status, TotalSizeMB, UsedSizeMB, FreeSizeMB, BadSpaceMB FROM compmsauser.StorageCenter;
SELECT TOP 1 SerialNumber, ControllerIndex, Name, Model, ControllerSerial, IPAddress, Status, Leader FROM compmsauser.Controller;
SELECT TOP 1 SerialNumber, DiskFolderIndex, Name, NumberOfDisks, TotalSizeMB, UsedSizeMB, FreeSizeMB, BadSpaceMB FROM compmsauser.DiskFolder;
SELECT TOP 1 SerialNumber, DiskIndex, Name, DiskFolderIndex, VendorID, Model, DiskSerial, Firmware, SizeMB, DiskClass, Status, Enclosure FROM compmsauser.Disk;
SELECT TOP 1 SerialNumber, VolFolderIndex, Name, ParentIndex, FolderPath FROM compmsauser.VolumeFolder;
SELECT TOP 1 SerialNumber, VolIndex, Name, VolFolderIndex, DiskFolderIndex, DeviceID, Status, ConfiguredSizeMB, ActiveSizeMB, ReplaySizeMB FROM compmsauser.Volume;
SELECT TOP 1 SerialNumber, VolIndex, StorageProfileIndex FROM compmsauser.VolumeStorageProfile;
SELECT TOP 1 SerialNumber, StorageProfileIndex, Name FROM compmsauser.StorageProfile;
SELECT TOP 1 SerialNumber, PortIndex, Name, WWN, ControllerIndex, PortType, Speed, Status FROM compmsauser.FcPort;
SELECT TOP 1 SerialNumber, PortIndex, Name, IscsiName, IPAddress, MACAddress, ControllerIndex, Status FROM compmsauser.IscsiPort;
SELECT TOP 1 SerialNumber, ServerFolderIndex, Name, ParentIndex FROM compmsauser.ServerFolder;
SELECT TOP 1 SerialNumber, ServerIndex, Name, ServerFolderIndex, OperatingSystem, Status FROM compmsauser.Server;
SELECT TOP 1 SerialNumber, ServerIndex, WWN FROM compmsauser.ServerHbaPort;
SELECT TOP 1 SerialNumber, VolIndex, ServerIndex, ServerPortWWN, ControllerPortWWN, Lun FROM compmsauser.Mapping;
SELECT TOP 1 SerialNumber, ReplicationIndex, SourceVolIndex, DestSerialNumber, DestVolIndex, ReplicationType, Status FROM compmsauser.Replication;
SELECT TOP 1 SerialNumber, TierIndex, Name, RaidLevel, TotalSizeMB, UsedSizeMB FROM compmsauser.StorageTier;
SELECT TOP 1 SerialNumber, DiskClassIndex, Name FROM compmsauser.DiskClass;
SELECT TOP 1 SerialNumber, VolIndex, StatTime, ReadIops, WriteIops, ReadKBps, WriteKBps, ReadLatencyUs, WriteLatencyUs FROM compmsauser.VolumeIoStats;
SELECT TOP 1 SerialNumber, PortIndex, StatTime, ReadIops, WriteIops, ReadKBps, WriteKBps FROM compmsauser.PortIoStats
