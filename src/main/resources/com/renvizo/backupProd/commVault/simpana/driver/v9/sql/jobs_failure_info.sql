-- The jobs (of the given ids) that left files unprotected, with the client whose logs name them.
SELECT j.JobId AS cmvJobIdExt, j.ClientId AS cmvClientIdExt, c.HostName AS clientName,
       j.FailedFileRetries AS failedFilelistRemainAttempts
FROM dbo.BackupJob j
JOIN dbo.Client c ON c.ClientId = j.ClientId
WHERE j.JobId IN (%1$s) AND j.FailedFiles > 0
ORDER BY j.JobId
