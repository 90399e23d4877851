-- One row a server HBA port (a server without ports gives one row with no portWwn)
SELECT s.ServerIndex AS serverIndex, s.Name AS name, s.ServerFolderIndex AS serverFolderIndex,
       s.OperatingSystem AS operatingSystem, s.Status AS status, h.WWN AS portWwn
FROM compmsauser.Server s
LEFT JOIN compmsauser.ServerHbaPort h ON h.SerialNumber = s.SerialNumber AND h.ServerIndex = s.ServerIndex
WHERE s.SerialNumber = :systemSN
ORDER BY s.ServerIndex, h.WWN
