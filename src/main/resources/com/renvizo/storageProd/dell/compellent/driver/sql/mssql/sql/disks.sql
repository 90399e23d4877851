SELECT d.DiskIndex AS diskIndex, d.Name AS name, d.DiskFolderIndex AS diskFolderIndex, d.VendorID AS vendor,
       d.Model AS model, d.DiskSerial AS serialNumber, d.Firmware AS firmware,
       CAST(d.SizeMB AS BIGINT) * 1024 AS sizeKB, d.DiskClass AS diskClass, d.Status AS status, d.Enclosure AS enclosure
FROM compmsauser.Disk d
WHERE d.SerialNumber = :systemSN
ORDER BY d.DiskIndex
