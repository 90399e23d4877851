-- The retention of each subclient on each copy of its storage policy.
SELECT %1$s s.SubclientId AS cmvSubclientIdExt, c.CopyId AS cmvBackupCopyIdExt, c.RetentionDays AS retentionDays
FROM dbo.Subclient s
JOIN dbo.StorageCopy c ON c.StoragePolicyId = s.StoragePolicyId
WHERE s.SubclientId > :cmvSubclientIdExt OR (s.SubclientId = :cmvSubclientIdExt AND c.CopyId > :cmvBackupCopyIdExt)
ORDER BY s.SubclientId, c.CopyId
