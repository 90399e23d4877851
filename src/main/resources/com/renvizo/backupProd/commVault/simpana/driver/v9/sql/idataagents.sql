SELECT %1$s a.AgentId AS cmvIdataagentIdExt, a.AgentName AS idataagentName, a.ClientId AS cmvClientIdExt
FROM dbo.Agent a
WHERE a.AgentId > ?
ORDER BY a.AgentId
