-- Newest IO sample of each volume of the Storage Center
SELECT s.VolIndex AS volumeIndex, s.StatTime AS statTime, s.ReadIops AS readIops, s.WriteIops AS writeIops,
       s.ReadKBps AS readKBps, s.WriteKBps AS writeKBps, s.ReadLatencyUs AS readLatencyUs, s.WriteLatencyUs AS writeLatencyUs
FROM compmsauser.VolumeIoStats s
WHERE s.SerialNumber = :systemSN
  AND s.StatTime = (SELECT MAX(m.StatTime) FROM compmsauser.VolumeIoStats m WHERE m.SerialNumber = :systemSN)
ORDER BY s.VolIndex
