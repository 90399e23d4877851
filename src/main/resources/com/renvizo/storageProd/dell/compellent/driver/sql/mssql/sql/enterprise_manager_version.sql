-- Version of the Enterprise Manager that owns the database (newest installation first)
SELECT TOP 1 v.VersionString AS emVersion
FROM compmsauser.EmVersion v
ORDER BY v.InstallDate DESC
