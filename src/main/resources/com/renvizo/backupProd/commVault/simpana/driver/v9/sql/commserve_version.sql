-- The CommCell: its release, identity, the CommServe client and the time zone of the CommServe.
SELECT %1$s cc.Release AS cmvRelease, cc.CommCellGuid AS cmvCommCellGuid, cc.CommServeClientId AS cmvClientIdExt,
       cc.CommCellName AS commCellName, c.HostName AS hostName, c.IpAddress AS ipAddress, cc.TimeZoneName AS timezoneRegion
FROM dbo.CommCell cc
JOIN dbo.Client c ON c.ClientId = cc.CommServeClientId
