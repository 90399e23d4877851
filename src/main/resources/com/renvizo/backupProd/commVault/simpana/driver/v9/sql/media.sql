SELECT %1$s m.MediaId AS cmvMediaIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN m.MediaId END AS cmvTapeMediaIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN m.MediaId END AS cmvDiskMediaIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN m.MediaId END AS cmvOpticalMediaIdExt,
       l.LibraryId AS cmvLibraryIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN l.LibraryId END AS cmvTapeLibraryIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN l.LibraryId END AS cmvDiskLibraryIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN l.LibraryId END AS cmvOpticalLibraryIdExt,
       m.MediaName AS mediaName, m.DriveId AS cmvCurrentDriveIdExt, m.MediaVendorType AS mediaVendorType,
       m.VendorMediaType AS vendorMediaType, m.VendorStatus AS vendorMediaStatus, m.SlotName AS slotName,
       m.SlotType AS slotType, m.BarCode AS barCode, m.Status AS cmvMediaStatus, m.CreationTime AS mediaCreationTime,
       m.Location AS cmvMediaLocation, m.LastBackupTime AS lastBackupTime, m.LastRestoreTime AS lastRestoreTime,
       m.LastExportTime AS lastExportTime, m.ExportLocation AS exportLocation, m.Sides AS nbrSides,
       m.BlockSizeKb AS blockSizeKb, m.TotalSpaceKb AS totalSpaceKb, m.FreeSpaceKb AS freeSpaceKb,
       m.Backups AS nbrBackups, m.Restores AS nbrRestores, m.Reuses AS nbrReuse, m.SoftErrors AS nbrSoftErrors,
       m.HardErrors AS nbrHardErrors
FROM dbo.Media m
JOIN dbo.Library l ON l.LibraryId = m.LibraryId
WHERE m.MediaId > ? AND l.MediaCategory = ?
ORDER BY m.MediaId
