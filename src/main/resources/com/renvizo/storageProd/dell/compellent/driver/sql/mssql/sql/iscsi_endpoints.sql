SELECT p.PortIndex AS portIndex, p.Name AS name, p.IscsiName AS iscsiName, p.IPAddress AS ipAddress,
       p.MACAddress AS macAddress, p.ControllerIndex AS controllerIndex, p.Status AS status
FROM compmsauser.IscsiPort p
WHERE p.SerialNumber = :systemSN
ORDER BY p.PortIndex
