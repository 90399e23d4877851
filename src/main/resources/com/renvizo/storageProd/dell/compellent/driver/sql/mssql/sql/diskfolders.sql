-- Sizes in MB are turned into KB by the driver
SELECT f.DiskFolderIndex AS diskFolderIndex, f.Name AS name, f.NumberOfDisks AS numberOfDisks,
       f.TotalSizeMB, f.UsedSizeMB, f.FreeSizeMB, f.BadSpaceMB
FROM compmsauser.DiskFolder f
WHERE f.SerialNumber = :systemSN
ORDER BY f.DiskFolderIndex
