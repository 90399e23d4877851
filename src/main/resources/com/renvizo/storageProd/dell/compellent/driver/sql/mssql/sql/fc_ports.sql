SELECT p.PortIndex AS portIndex, p.Name AS name, p.WWN AS wwn, p.ControllerIndex AS controllerIndex,
       p.PortType AS portType, p.Speed AS speed, p.Status AS status
FROM compmsauser.FcPort p
WHERE p.SerialNumber = :systemSN
ORDER BY p.PortIndex
