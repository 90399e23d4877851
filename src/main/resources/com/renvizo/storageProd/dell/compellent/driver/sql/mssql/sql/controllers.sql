SELECT c.ControllerIndex AS controllerIndex, c.Name AS name, c.Model AS model, c.ControllerSerial AS serialNumber,
       c.IPAddress AS ipAddress, c.Status AS status, c.Leader AS leader
FROM compmsauser.Controller c
WHERE c.SerialNumber = :systemSN
ORDER BY c.ControllerIndex
