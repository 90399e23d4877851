-- Storage profile of each volume, cached by VolIndex
SELECT vp.VolIndex, vp.StorageProfileIndex, sp.Name AS StorageProfileName
FROM compmsauser.VolumeStorageProfile vp
JOIN compmsauser.StorageProfile sp ON sp.SerialNumber = vp.SerialNumber AND sp.StorageProfileIndex = vp.StorageProfileIndex
WHERE vp.SerialNumber = :systemSN
