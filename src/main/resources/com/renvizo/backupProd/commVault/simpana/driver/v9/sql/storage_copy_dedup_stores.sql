SELECT %1$s cd.CopyId AS cmvBackupCopyIdExt, cd.StoreId AS cmvDedupStoreIdExt
FROM dbo.CopyDedupStore cd
WHERE cd.CopyId > :cmvBackupCopyIdExt OR (cd.CopyId = :cmvBackupCopyIdExt AND cd.StoreId > :cmvDedupStoreIdExt)
ORDER BY cd.CopyId, cd.StoreId
