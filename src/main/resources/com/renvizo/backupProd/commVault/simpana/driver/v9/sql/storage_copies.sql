SELECT %1$s c.CopyId AS cmvBackupCopyIdExt, c.CopyName AS copyName, c.StoragePolicyId AS cmvBackupPolicyIdExt,
       c.DedupStoragePolicyId AS cmvDedupBackupPolicyIdExt, c.IsPrimary AS isPrimary,
       c.RetentionDays AS retentionDays, c.RetentionCycles AS retentionCycles, c.IsAgingEnabled AS isAgingEnabled,
       c.IsManagedDiskSpace AS isManagedDiskSpaceEnabled, c.IsDedupEnabled AS isDedupEnabled,
       c.IsDedupActive AS isDedupActive, c.IsDedupClientSide AS isDedupClientSideEnabled,
       c.IsDedupSoftwareCompression AS isDedupSoftwareCompEnabled, c.IsDedupGlobalPolicy AS isDedupUsingGlobalPolicy,
       c.DedupRecoveryMethod AS dedupRecoveryMethod
FROM dbo.StorageCopy c
WHERE c.CopyId > ?
ORDER BY c.CopyId
