SELECT f.VolFolderIndex AS volumeFolderIndex, f.Name AS name, f.ParentIndex AS parentIndex, f.FolderPath AS path
FROM compmsauser.VolumeFolder f
WHERE f.SerialNumber = :systemSN
ORDER BY f.VolFolderIndex
