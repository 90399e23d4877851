SELECT %1$s c.ClientId AS cmvClientIdExt, c.HostName AS hostName, c.DisplayName AS displayName,
       c.IpAddress AS primaryIpAddress, c.Status AS clientStatus, c.Release AS cmvRelease,
       c.IsDedupEnabled AS isDedupEnabled, c.IsBackupSource AS isBackupSourceClient,
       c.IsMediaAgent AS isBackupStorageClient, c.IsCommServe AS isCommServer
FROM dbo.Client c
WHERE c.ClientId > ?
ORDER BY c.ClientId
