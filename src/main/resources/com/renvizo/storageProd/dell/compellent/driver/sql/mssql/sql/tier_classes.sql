SELECT c.DiskClassIndex AS diskClassIndex, c.Name AS name
FROM compmsauser.DiskClass c
WHERE c.SerialNumber = :systemSN
ORDER BY c.DiskClassIndex
