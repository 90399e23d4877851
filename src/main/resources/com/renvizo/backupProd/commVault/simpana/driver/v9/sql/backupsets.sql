SELECT %1$s b.BackupsetId AS cmvBackupsetIdExt, b.BackupsetName AS backupsetName, b.AgentId AS cmvIdataagentIdExt
FROM dbo.Backupset b
WHERE b.BackupsetId > ?
ORDER BY b.BackupsetId
