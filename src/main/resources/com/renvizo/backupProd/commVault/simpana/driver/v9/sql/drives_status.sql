-- The state of each drive now, with the medium it holds.
SELECT %1$s d.DriveId AS cmvDriveIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN d.DriveId END AS cmvTapeDriveIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN d.DriveId END AS cmvDiskDriveIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN d.DriveId END AS cmvOpticalDriveIdExt,
       d.MediaId AS cmvMediaIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN d.MediaId END AS cmvTapeMediaIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN d.MediaId END AS cmvDiskMediaIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN d.MediaId END AS cmvOpticalMediaIdExt,
       GETUTCDATE() AS utcTime, d.Status AS cmvDriveStatus, d.IsEnabled AS isEnabled, d.IsBroken AS isBroken
FROM dbo.Drive d
JOIN dbo.Library l ON l.LibraryId = d.LibraryId
WHERE d.DriveId > ? AND l.MediaCategory = ?
ORDER BY d.DriveId
