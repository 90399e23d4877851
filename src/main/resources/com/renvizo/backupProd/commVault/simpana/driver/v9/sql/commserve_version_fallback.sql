-- The CommCell when it has no release of its own recorded: the release of the CommServe client.
SELECT %1$s c.Release AS cmvRelease, cc.CommCellGuid AS cmvCommCellGuid, c.ClientId AS cmvClientIdExt,
       cc.CommCellName AS commCellName, c.HostName AS hostName, c.IpAddress AS ipAddress, cc.TimeZoneName AS timezoneRegion
FROM dbo.CommCell cc
JOIN dbo.Client c ON c.ClientId = cc.CommServeClientId
