-- The finished backup jobs modified since a CommServe timestamp; times are CommServe timestamps.
SELECT %1$s j.JobId AS cmvJobIdExt, j.ClientId AS cmvClientIdExt, j.BackupsetId AS cmvBackupsetIdExt,
       j.SubclientId AS cmvSubclientIdExt, j.InstanceId AS cmvDbinstanceIdExt, j.AgentId AS cmvIdataagentIdExt,
       j.StoragePolicyId AS cmvBackupPolicyIdExt, j.PrimaryCopyId AS cmvPrimaryBackupCopyIdExt,
       j.StartTime AS startDate, j.EndTime AS finishDate, j.ScheduledTime AS scheduledStartTime,
       j.UncompressedBytes / 1024 AS kilobytes, j.Files AS nbrOfFiles, j.MediaType AS mediaType, j.JobType AS jobType,
       j.VendorStatus AS vendorStatus, j.Status AS jobStatus, j.CompressedBytes AS totalCompBytes,
       j.UncompressedBytes AS totalUncompBytes, j.IsAged AS isAged, j.Directories AS nbrOfDirectories,
       j.CorruptedFiles AS nbrOfCorruptedFiles, j.InUseFiles AS nbrOfInUseFiles,
       j.OtherSkippedFiles AS nbrOfOtherSkippedFiles, j.FailureReasonId AS jobFailedReasonCode,
       t.MessageText AS jobFailedReasonDescription, j.Streams AS nbrOfStreams, j.InitiatedFrom AS jobInitFrom
FROM dbo.BackupJob j
LEFT JOIN dbo.Message t ON t.MessageId = j.FailureReasonId AND t.LocaleId = :cmvLocaleIdExt
WHERE j.JobId > :cmvJobIdExt AND j.ModifiedTime >= :modifiedSince AND j.EndTime IS NOT NULL
ORDER BY j.JobId
