SELECT %1$s p.StoragePolicyId AS cmvBackupPolicyIdExt, p.PolicyName AS backupPolicyName, p.MaxStreams AS maxStreams,
       p.DedupBlockSizeKb AS dedupBlockSizeKb, p.IsLegalHold AS isEnabledForLegalHolds
FROM dbo.StoragePolicy p
WHERE p.StoragePolicyId > ?
ORDER BY p.StoragePolicyId
