SELECT %1$s d.DriveId AS cmvDriveIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN d.DriveId END AS cmvTapeDriveIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN d.DriveId END AS cmvDiskDriveIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN d.DriveId END AS cmvOpticalDriveIdExt,
       l.LibraryId AS cmvLibraryIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN l.LibraryId END AS cmvTapeLibraryIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN l.LibraryId END AS cmvDiskLibraryIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN l.LibraryId END AS cmvOpticalLibraryIdExt,
       d.DrivePoolId AS cmvDrivepoolIdExt, d.DriveName AS driveName, d.AliasName AS driveExternalName,
       d.ManagementClientId AS cmvManagementServerIdExt, d.MediaAgentClientId AS cmvControllingServerIdExt,
       ma.DisplayName AS controllingServer, ms.DisplayName AS managementServer,
       d.DriveTypeName AS driveTypeName, d.VendorDriveType AS vendorDriveType, d.IsEnabled AS isEnabled,
       d.IsBroken AS isBroken, d.IsOccupied AS driveOccupied, d.DriveNumber AS driveNumber, d.Status AS cmvDriveStatus,
       d.OfflineReason AS cmvDriveOfflineReason, d.SerialNumber AS serialNumber, d.WwnNumber AS wwnNumber,
       d.Mounts AS nbrMounts, d.BackupsLife AS nbrBackupsLife, d.RestoresLife AS nbrRestoresLife,
       d.HardErrorsLife AS nbrHardErrorsLife, d.SoftErrorsLife AS nbrSoftErrorsLife, d.MinutesUsedLife AS nbrMinutesUsedLife,
       d.HardErrorsSinceClean AS nbrHardErrorsSinceClean, d.SoftErrorsSinceClean AS nbrSoftErrorsSinceClean,
       d.MinutesUsedSinceClean AS nbrMinutesUsedSinceClean, d.LastCleanTime AS lastCleanTime, d.Vendor AS driveVendor,
       d.VendorModel AS driveVendorModel, d.FirmwareRevision AS firmwareRevision
FROM dbo.Drive d
JOIN dbo.Library l ON l.LibraryId = d.LibraryId
LEFT JOIN dbo.Client ma ON ma.ClientId = d.MediaAgentClientId
LEFT JOIN dbo.Client ms ON ms.ClientId = d.ManagementClientId
WHERE d.DriveId > ? AND l.MediaCategory = ?
ORDER BY d.DriveId
