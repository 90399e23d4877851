-- One query for every device category (tape, disk, optical): parameters previousId, then category.
SELECT %1$s l.LibraryId AS cmvLibraryIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN l.LibraryId END AS cmvTapeLibraryIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN l.LibraryId END AS cmvDiskLibraryIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN l.LibraryId END AS cmvOpticalLibraryIdExt,
       l.LibraryName AS libraryName, l.AliasName AS libraryExternalName, l.MediaAgentClientId AS cmvControllingServerIdExt,
       l.IsEnabled AS isEnabled, l.IsBroken AS isBroken, l.LibraryType AS libraryType, l.VendorLibraryType AS vendorLibraryType,
       l.SlotCount AS mediaCapacity, l.DriveCount AS nbrOfDrives, l.HasBarCodeReader AS hasBarCodeReader,
       l.SerialNumber AS serialNumber, l.WwnNumber AS wwnNumber, l.Mounts AS nbrMounts, l.SoftErrors AS nbrSoftErrors,
       l.HardErrors AS nbrHardErrors, l.Vendor AS libraryVendor, l.VendorModel AS libraryVendorModel,
       l.FirmwareRevision AS firmwareRevision
FROM dbo.Library l
WHERE l.LibraryId > ? AND l.MediaCategory = ?
ORDER BY l.LibraryId
