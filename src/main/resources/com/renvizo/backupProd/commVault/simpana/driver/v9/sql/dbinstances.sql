SELECT %1$s i.InstanceId AS cmvDbinstanceIdExt, i.InstanceName AS instanceName, i.AgentId AS cmvIdataagentIdExt
FROM dbo.Instance i
WHERE i.InstanceId > ?
ORDER BY i.InstanceId
