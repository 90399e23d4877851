SELECT %1$s dp.DrivePoolId AS cmvDrivepoolIdExt, dp.DrivePoolName AS drivepoolName, l.LibraryId AS cmvLibraryIdExt,
       CASE WHEN l.MediaCategory = 'tape' THEN l.LibraryId END AS cmvTapeLibraryIdExt,
       CASE WHEN l.MediaCategory = 'disk' THEN l.LibraryId END AS cmvDiskLibraryIdExt,
       CASE WHEN l.MediaCategory = 'optical' THEN l.LibraryId END AS cmvOpticalLibraryIdExt
FROM dbo.DrivePool dp
JOIN dbo.Library l ON l.LibraryId = dp.LibraryId
WHERE dp.DrivePoolId > ? AND l.MediaCategory = ?
ORDER BY dp.DrivePoolId
