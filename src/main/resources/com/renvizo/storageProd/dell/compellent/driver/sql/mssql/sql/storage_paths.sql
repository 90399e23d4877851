-- Mappings of one volume to server ports
SELECT m.VolIndex AS volumeIndex, m.ServerIndex AS serverIndex, m.ServerPortWWN AS serverPortWwn,
       m.ControllerPortWWN AS controllerPortWwn, m.Lun AS lun
FROM compmsauser.Mapping m
WHERE m.SerialNumber = :systemSN AND m.VolIndex = :volumeIndex
ORDER BY m.ServerIndex, m.Lun
