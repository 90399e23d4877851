SELECT %1$s cp.CopyId AS cmvBackupCopyIdExt, cp.DrivePoolId AS cmvDrivepoolIdExt,
       cp.IsHardwareCompressed AS isHardwareCompressed, cp.IsHardwareEncrypted AS isHardwareEncrypted
FROM dbo.CopyDrivePool cp
WHERE cp.CopyId > :cmvBackupCopyIdExt OR (cp.CopyId = :cmvBackupCopyIdExt AND cp.DrivePoolId > :cmvDrivepoolIdExt)
ORDER BY cp.CopyId, cp.DrivePoolId
