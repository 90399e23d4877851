-- Replications whose source is one volume
SELECT r.ReplicationIndex AS replicationIndex, r.SourceVolIndex AS sourceVolumeIndex,
       r.DestSerialNumber AS destinationSystemSN, r.DestVolIndex AS destinationVolumeIndex,
       r.ReplicationType AS type, r.Status AS status
FROM compmsauser.Replication r
WHERE r.SerialNumber = :systemSN AND r.SourceVolIndex = :volumeIndex
ORDER BY r.ReplicationIndex
