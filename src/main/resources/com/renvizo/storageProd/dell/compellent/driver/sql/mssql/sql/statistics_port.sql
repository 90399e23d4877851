-- Newest IO sample of each front-end port of the Storage Center
SELECT s.PortIndex AS portIndex, p.WWN AS wwn, s.StatTime AS statTime, s.ReadIops AS readIops, s.WriteIops AS writeIops,
       s.ReadKBps AS readKBps, s.WriteKBps AS writeKBps
FROM compmsauser.PortIoStats s
JOIN compmsauser.FcPort p ON p.SerialNumber = s.SerialNumber AND p.PortIndex = s.PortIndex
WHERE s.SerialNumber = :systemSN
  AND s.StatTime = (SELECT MAX(m.StatTime) FROM compmsauser.PortIoStats m WHERE m.SerialNumber = :systemSN)
ORDER BY s.PortIndex
