SELECT %1$s d.StoreId AS cmvDedupStoreIdExt, d.MediaAgentClientId AS cmvClientIdExt, d.StorePath AS storePath,
       d.IsEnabled AS isEnabled
FROM dbo.DedupStore d
WHERE d.StoreId > ?
ORDER BY d.StoreId
