-- The media a job wrote to, by job (the driver groups the rows by job): the job ids, then category.
SELECT %1$s h.JobId AS cmvJobIdExt, h.ClientId AS cmvClientIdExt, h.MediaId AS cmvMediaIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN h.MediaId END AS cmvTapeMediaIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN h.MediaId END AS cmvDiskMediaIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN h.MediaId END AS cmvOpticalMediaIdExt,
       h.DriveId AS cmvDriveIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN h.DriveId END AS cmvTapeDriveIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN h.DriveId END AS cmvDiskDriveIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN h.DriveId END AS cmvOpticalDriveIdExt,
       h.CopyId AS cmvBackupCopyIdExt, h.VendorStatus AS vendorStatus, h.Attempts AS numAttempts,
       h.FirstModifiedTime AS firstModifiedTime, h.LastModifiedTime AS lastModifiedTime,
       h.CompressedBytes AS totalCompBytes, h.UncompressedBytes AS totalUncompBytes
FROM dbo.JobMedia h
JOIN dbo.Media m ON m.MediaId = h.MediaId
JOIN dbo.Library l ON l.LibraryId = m.LibraryId
WHERE h.JobId IN (%2$s) AND l.MediaCategory = ?
ORDER BY h.JobId, h.MediaId
