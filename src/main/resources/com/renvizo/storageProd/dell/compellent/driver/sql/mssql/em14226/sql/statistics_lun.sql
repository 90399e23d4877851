-- Newest IO sample of each volume of the Storage Center (IO usage tables of 14.2.2.6 on)
SELECT s.VolIndex AS volumeIndex, s.SampleTime AS statTime, s.ReadIops AS readIops, s.WriteIops AS writeIops,
       s.ReadKBps AS readKBps, s.WriteKBps AS writeKBps, s.ReadLatencyUs AS readLatencyUs, s.WriteLatencyUs AS writeLatencyUs
FROM compmsauser.VolumeIoUsage s
WHERE s.SerialNumber = :systemSN
  AND s.SampleTime = (SELECT MAX(m.SampleTime) FROM compmsauser.VolumeIoUsage m WHERE m.SerialNumber = :systemSN)
ORDER BY s.VolIndex
