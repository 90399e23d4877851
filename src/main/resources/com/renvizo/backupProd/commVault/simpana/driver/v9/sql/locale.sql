SELECT l.LocaleId AS cmvLocaleIdExt, l.LocaleName AS localeName
FROM dbo.Locale l
WHERE l.LocaleName = ?
