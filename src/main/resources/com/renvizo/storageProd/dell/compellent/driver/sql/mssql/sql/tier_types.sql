SELECT t.TierIndex AS tierIndex, t.Name AS name, t.RaidLevel AS raidLevel,
       CAST(t.TotalSizeMB AS BIGINT) * 1024 AS totalSpaceKB, CAST(t.UsedSizeMB AS BIGINT) * 1024 AS usedSpaceKB
FROM compmsauser.StorageTier t
WHERE t.SerialNumber = :systemSN
ORDER BY t.TierIndex
