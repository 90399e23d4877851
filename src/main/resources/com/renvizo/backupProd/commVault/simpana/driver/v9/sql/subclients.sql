SELECT %1$s s.SubclientId AS cmvSubclientIdExt, s.SubclientName AS subclientName, s.BackupsetId AS cmvBackupsetIdExt,
       s.InstanceId AS cmvDbinstanceIdExt, s.AgentId AS cmvIdataagentIdExt, s.ClientId AS cmvClientIdExt,
       s.StoragePolicyId AS cmvBackupPolicyIdExt
FROM dbo.Subclient s
WHERE s.SubclientId > ?
ORDER BY s.SubclientId
