SELECT f.ServerFolderIndex AS serverFolderIndex, f.Name AS name, f.ParentIndex AS parentIndex
FROM compmsauser.ServerFolder f
WHERE f.SerialNumber = :systemSN
ORDER BY f.ServerFolderIndex
