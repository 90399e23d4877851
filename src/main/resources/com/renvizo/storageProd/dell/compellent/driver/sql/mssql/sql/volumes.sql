-- Volumes of one disk folder
SELECT v.VolIndex AS volumeIndex, v.Name AS name, v.VolFolderIndex AS volumeFolderIndex,
       v.DiskFolderIndex AS diskFolderIndex, v.DeviceID AS deviceId, v.Status AS status,
       CAST(v.ConfiguredSizeMB AS BIGINT) * 1024 AS configuredSizeKB, CAST(v.ActiveSizeMB AS BIGINT) * 1024 AS activeSizeKB,
       CAST(v.ReplaySizeMB AS BIGINT) * 1024 AS replaySizeKB
FROM compmsauser.Volume v
WHERE v.SerialNumber = :systemSN AND v.DiskFolderIndex = :diskFolderIndex
ORDER BY v.VolIndex
