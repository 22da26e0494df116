-- The program calls no stored procedure. AapHibernateConfiguration requires this script and splits it on "/",
-- and an empty script is refused, so it holds one harmless statement.
SELECT 1
/
