-- Newest IO sample of each front-end port of the Storage Center (IO usage tables of 14.2.2.6 on)
SELECT s.PortIndex AS portIndex, p.WWN AS wwn, s.SampleTime AS statTime, s.ReadIops AS readIops, s.WriteIops AS writeIops,
       s.ReadKBps AS readKBps, s.WriteKBps AS writeKBps
FROM compmsauser.PortIoUsage s
JOIN compmsauser.FcPort p ON p.SerialNumber = s.SerialNumber AND p.PortIndex = s.PortIndex
WHERE s.SerialNumber = :systemSN
  AND s.SampleTime = (SELECT MAX(m.SampleTime) FROM compmsauser.PortIoUsage m WHERE m.SerialNumber = :systemSN)
ORDER BY s.PortIndex
