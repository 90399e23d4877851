-- Storage Centers managed by the Enterprise Manager; sizes in MB are turned into KB by the driver
SELECT sc.SerialNumber AS systemSN, sc.Name AS name, sc.Model AS model, sc.Version AS version,
       sc.ManagementIP AS managementIp, sc.Status AS status,
       sc.TotalSizeMB, sc.UsedSizeMB, sc.FreeSizeMB, sc.BadSpaceMB
FROM compmsauser.StorageCenter sc
ORDER BY sc.SerialNumber
