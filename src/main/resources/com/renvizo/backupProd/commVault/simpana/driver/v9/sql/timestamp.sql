-- A UTC time (text in ODBC canonical form, or null for now) as a CommServe timestamp.
SELECT DATEDIFF(second, CAST('1970-01-01' AS datetime), COALESCE(CONVERT(datetime, :utcTime, 120), GETUTCDATE())) AS cmvTimestamp
