-- CommServe timestamps are seconds since 1970 (UTC).
SELECT DATEADD(second, :cmvTimestamp, CAST('1970-01-01' AS datetime)) AS utcTime
